/*
 * Stand-in for SoLoader's SoSource, its members under shrunk names that the served SoLoader lacks: the called members.
 */
package com.facebook.soloader;

import android.content.Context;
import android.os.StrictMode;

/** A place native libraries are loaded from: loadLibrary is d(soName, flags, policy), 1 when loaded, 0 when not there. */
public abstract class SoSource {
    public SoSource b(Context context) {
        return this;
    }

    public abstract String c();

    public abstract int d(String soName, int loadFlags, StrictMode.ThreadPolicy threadPolicy);

    /** Prepares the source before loading. */
    public void e(int flags) {
    }
}
