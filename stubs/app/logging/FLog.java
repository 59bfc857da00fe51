/*
 * Stand-in for an image-pipeline (Fresco) piece under a renamed package (not served): the called members.
 */
package app.logging;

import android.util.Log;

public final class FLog {
    private FLog() {
    }

    public static void warn(Class<?> cls, String msg, Object arg) {
        Log.w(cls.getSimpleName(), String.format(msg, arg));
    }
}
