/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.core.downloadproxy.utils;

import android.content.Context;

import java.io.File;

public class TPDLFileSystem {
    /** A file in the app's external cache (its internal cache when there is none), under the given folder. */
    public static File getExternalCacheFile(Context context, String folder, String name) {
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        return new File(new File(root, folder), name);
    }
}
