/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.adapter.strategy.utils;

/** Maps values between the native core's numbering and the API's; the stand-in uses one numbering for both. */
public class TPNativeKeyMapUtil {
    public static int toTPIntValue(Class<?> mapClass, int nativeValue) {
        return nativeValue;
    }

    public static int toNativeIntValue(Class<?> mapClass, int tpValue) {
        return tpValue;
    }
}
