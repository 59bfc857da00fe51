package app.dispatch;

import android.os.Looper;

import apkmanager.stringen.v1.StringTable;

import jobs.MainDispatcher;

import hb.DispatcherFactory;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public final class MainThreadFactory implements DispatcherFactory {

    @Override
    public String getErrorHint() {
        return StringTable._se_v1("").intern();
    }

    @Override
    public int getLoadPriority() {
        return 1073741823;
    }

    @Override
    public MainDispatcher createDispatcher(List list) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Looper m = Looper.getMainLooper();
        if (m == null) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }

        return new HandlerDispatcher(AppLog.createHandler(m, true), null, 2, null);
    }
}
