/*
 * Stand-in for SoLoader internals under their shrunk names (Fresco/SoLoader AAR, not served): the called members.
 */
package com.facebook.soloader;

import android.content.Context;
import android.os.StrictMode;

/** A place native libraries are loaded from: loadLibrary is d(soName, flags, policy), 1 when loaded, 0 when not there. */
public abstract class a0_2 {
    public a0_2 b(Context context) {
        return this;
    }

    public abstract String c();

    public abstract int d(String soName, int loadFlags, StrictMode.ThreadPolicy threadPolicy);

    /** Prepares the source before loading. */
    public void e(int flags) {
    }
}
