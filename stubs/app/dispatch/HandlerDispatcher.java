/*
 * Stand-in for kotlinx-coroutines-android's HandlerContext (its factory is copied in app/dispatch, not it; the
 * served android jar's class can't be made from Java): the main dispatcher, posting each block to a Handler.
 */
package app.dispatch;

import android.os.Handler;
import android.os.Looper;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class HandlerDispatcher extends MainCoroutineDispatcher {
    private final Handler handler;
    private final String name;
    private final boolean invokeImmediately;
    private final HandlerDispatcher immediate;

    public HandlerDispatcher(Handler handler, String name) {
        this(handler, name, false, null);
    }

    private HandlerDispatcher(Handler handler, String name, boolean invokeImmediately, HandlerDispatcher other) {
        this.handler = handler;
        this.name = name;
        this.invokeImmediately = invokeImmediately;
        this.immediate = other != null ? other : new HandlerDispatcher(handler, name, true, this);
    }

    @Override
    public MainCoroutineDispatcher getImmediate() {
        return invokeImmediately ? this : immediate;
    }

    @Override
    public boolean isDispatchNeeded(CoroutineContext context) {
        return !invokeImmediately || Looper.myLooper() != handler.getLooper();
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        if (!handler.post(block)) {
            // The looper has quit: run the block elsewhere rather than lose it.
            Dispatchers.getIO().dispatch(context, block);
        }
    }

    @Override
    public String toString() {
        String text = name != null ? name : handler.toString();
        return invokeImmediately ? text + ".immediate" : text;
    }
}
