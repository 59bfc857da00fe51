/*
 * Stand-in for the Play-services-style client's Handler subclass (not served; the code also named it BaseHandler,
 * HandlerPoster, MainHandler and HandlerWrapper): an android.os.Handler bound to a given looper.
 */
package handler;

import android.os.Handler;
import android.os.Looper;

public class LooperHandler extends Handler {
    public LooperHandler(Looper looper) {
        super(looper);
    }

    public LooperHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
