/*
 * Stand-in for the Kiwi native SDK (a native library that can't be had here).
 * Every call reports "not available" (a negative code) and fills nothing.
 */
package com.draviria.sdk;

import android.util.Log;

public final class Kiwi {
    public static final int NOT_AVAILABLE = -1;
    private static final String TAG = "Kiwi";

    private Kiwi() {
    }

    public static int Init(String appKey) {
        Log.w(TAG, "not available");
        return NOT_AVAILABLE;
    }

    public static int RestartAllServer() {
        Log.w(TAG, "not available");
        return NOT_AVAILABLE;
    }

    public static int ServerToLocal(String name, StringBuffer host, StringBuffer port) {
        Log.w(TAG, "not available");
        return NOT_AVAILABLE;
    }
}
