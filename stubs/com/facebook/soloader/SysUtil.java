/*
 * Stand-in for SoLoader's SysUtil (the served SoLoader is not used: its SoSource has abstract members that the
 * project's sources do not implement): the called member.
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
