/*
 * Stand-in for the LiteAV SDK's thread helper (not served): the main-looper handler and a main-thread test.
 */
package com.tencent.liteav.base;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static Handler uiHandler;

    public static synchronized Handler getUiThreadHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static boolean runningOnUiThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
