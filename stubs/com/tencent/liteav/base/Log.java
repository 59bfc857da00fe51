/*
 * Stand-in for the LiteAV SDK's log helper (not served).
 */
package com.tencent.liteav.base;

public class Log {
    public static String getStackTraceString(Throwable t) {
        return android.util.Log.getStackTraceString(t);
    }
}
