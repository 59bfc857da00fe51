/*
 * A library source for the app's native library directory that hands each lookup and call to a
 * DirectorySoSource built on that path with the given flags. Calling b(Context) rebuilds the inner
 * source with bit 1 added to the flags and returns this same object.
 */
package com.facebook.soloader;

import android.content.Context;
import android.os.StrictMode;

import apkmanager.stringen.v1.StringTable;

import java.io.File;

public class ApplicationSoSource extends SoSource implements RecoverableSoSource {
    public final int a;
    public DirectorySoSource b;

    public ApplicationSoSource(Context context, int flags) {
        this.a = flags;
        b = new DirectorySoSource(f(context), flags);
    }

    public static File f(Context context) {
        return new File(context.getApplicationInfo().nativeLibraryDir);
    }

    @Override
    public SoSource b(Context context) {
        // a is never changed, so each rebuild ORs 1 onto the original flags rather than adding to
        // earlier rebuilds.
        b = new DirectorySoSource(f(context), this.a | 1);
        return this;
    }

    @Override
    public String c() {
        return StringTable._se_v1("").intern();
    }

    @Override
    public int d(String soName, int i, StrictMode.ThreadPolicy policy) {
        return b.d(soName, i, policy);
    }

    @Override
    public void e(int i) {
        b.e(i);
    }

    @Override
    public String toString() {
        return c() + StringTable._se_v1("").intern() + b.toString() + StringTable._se_v1("").intern();
    }
}
