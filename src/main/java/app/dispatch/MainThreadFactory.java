/*
 * Supplies the main coroutine dispatcher by wrapping the Android main looper in a HandlerContext,
 * and throws IllegalStateException when there is no main looper.
 */
package app.dispatch;

import android.os.Looper;

import apkmanager.stringen.v1.StringTable;

import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.android.HandlerContext;
import kotlinx.coroutines.android.HandlerDispatcherKt;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import java.util.List;

public final class MainThreadFactory implements MainDispatcherFactory {

    @Override
    public String hintOnError() {
        return StringTable._se_v1("").intern();
    }

    @Override
    public int getLoadPriority() {
        // This is Integer.MAX_VALUE / 2, so this factory is preferred over loaded factories with a
        // lower priority.
        return 1073741823;
    }

    @Override
    public MainCoroutineDispatcher createDispatcher(List list) {
        Looper m = Looper.getMainLooper();
        if (m == null) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }

        // The true argument requests an asynchronous handler.
        return new HandlerContext(HandlerDispatcherKt.asHandler(m, true), null);
    }
}
