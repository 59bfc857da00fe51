/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.core.common;

public class TPNativeLibraryException extends Exception {
    public TPNativeLibraryException(String message) {
        super(message);
    }
}
