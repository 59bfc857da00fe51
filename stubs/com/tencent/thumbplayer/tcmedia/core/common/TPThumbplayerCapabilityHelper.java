/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.core.common;

/** The capability query goes to the native ThumbPlayer library, which this build does not carry. */
public class TPThumbplayerCapabilityHelper {
    public static int[] getDRMCapabilities() throws TPNativeLibraryException {
        throw new TPNativeLibraryException("native library not loaded");
    }
}
