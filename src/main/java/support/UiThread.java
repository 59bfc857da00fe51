/*
 * Queues runnables on the main looper; they run later on the UI thread, even if posted from it.
 */
package support;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程执行
 */
public class UiThread {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
