/*
 * Stand-in for the LiteAV SDK's player cache folder (not served): the cache directory of the context that
 * ContextUtils holds, or null before there is one.
 */
package com.tencent.liteav.txcplayer.common;

import android.content.Context;

import com.tencent.liteav.base.ContextUtils;

public class CacheDirectory {
    public static String getPath() {
        Context context = ContextUtils.getApplicationContext();
        return context == null ? null : context.getCacheDir().getAbsolutePath();
    }
}
