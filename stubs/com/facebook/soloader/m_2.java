/*
 * Stand-in for SoLoader internals under their shrunk names (Fresco/SoLoader AAR, not served): the called members.
 */
package com.facebook.soloader;

import android.util.Log;

/** Logging. */
public final class m_2 {
    private m_2() {
    }

    public static void c(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }
}
