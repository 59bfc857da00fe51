/*
 * A library source that loads libraries through System.loadLibrary, returning 1 on success and 0,
 * after logging, when linking fails.
 */
package com.facebook.soloader;

import android.os.StrictMode;

import apkmanager.stringen.v1.StringTable;

public class SystemLoadLibrarySoSource extends SoSource {
    @Override
    public String c() {
        return StringTable._se_v1("").intern();
    }

    @Override
    public int d(String soName, int i, StrictMode.ThreadPolicy policy) {
        // For example, libfoo.so becomes foo, which System.loadLibrary maps back to a platform
        // library file name.
        try {
            // strips the "lib" prefix and ".so" suffix
            System.loadLibrary(soName.substring(3, soName.length() - 3));
            return 1;
        } catch (UnsatisfiedLinkError e) {
            String logMessage = StringTable._se_v1("").intern() + soName;
            LogUtil.c(StringTable._se_v1("").intern(), logMessage, e);
            // Only UnsatisfiedLinkError is caught here; the 0 result comes with a log entry naming
            // the full file name.
            return 0;
        }
    }

    @Override
    public String toString() {
        return c() + StringTable._se_v1("").intern() + SysUtil.getClassLoaderLdLoadLibrary() + StringTable._se_v1("").intern();
    }
}
