/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.adapter.strategy.utils;

public class TPStrategyUtils {
    public static boolean isTVPlatform() {
        return false;
    }
}
