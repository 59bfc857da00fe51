/*
 * Stand-in for SoLoader's DirectorySoSource, its members under shrunk names that the served SoLoader lacks: the called
 * members.
 */
package com.facebook.soloader;

import android.os.StrictMode;

import java.io.File;

/** Loads libraries from one directory. */
public class DirectorySoSource extends SoSource {
    public final File a;
    public final int b;

    public DirectorySoSource(File soDirectory, int flags) {
        this.a = soDirectory;
        this.b = flags;
    }

    @Override
    public String c() {
        return "DirectorySoSource";
    }

    @Override
    public int d(String soName, int loadFlags, StrictMode.ThreadPolicy threadPolicy) {
        File soFile = new File(a, soName);
        if (!soFile.exists()) {
            return 0;
        }
        System.load(soFile.getAbsolutePath());
        return 1;
    }

    @Override
    public String toString() {
        return c() + "[root = " + a + " flags = " + b + "]";
    }
}
