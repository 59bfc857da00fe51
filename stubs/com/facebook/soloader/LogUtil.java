/*
 * Stand-in for SoLoader's LogUtil, its member under a shrunk name that the served SoLoader lacks: the called member.
 */
package com.facebook.soloader;

import android.util.Log;

/** Logging. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void c(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }
}
