/* Stand-in for kotlinx-coroutines-android's Looper.asHandler (copied factory's helper): an async Handler where the platform has one. */
package app.dispatch;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public final class AppLog {
    private AppLog() {
    }

    public static Handler createHandler(Looper looper, boolean async) {
        if (async && Build.VERSION.SDK_INT >= 28) {
            return Handler.createAsync(looper);
        }
        return new Handler(looper);
    }
}
