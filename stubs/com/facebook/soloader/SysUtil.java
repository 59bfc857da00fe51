/*
 * Stand-in for SoLoader internals under their shrunk names (Fresco/SoLoader AAR, not served): the called members.
 */
package com.facebook.soloader;

/** System facts. */
public final class SysUtil {
    private SysUtil() {
    }

    /** The path the class loader's loadLibrary searches. */
    public static String getClassLoaderLdLoadLibrary() {
        return System.getProperty("java.library.path");
    }
}
