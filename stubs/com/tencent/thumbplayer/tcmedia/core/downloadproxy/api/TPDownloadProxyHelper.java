/* Stand-in for a ThumbPlayer SDK class (not served): the native download proxy is absent, so it has no version. */
package com.tencent.thumbplayer.tcmedia.core.downloadproxy.api;

public class TPDownloadProxyHelper {
    public static String getNativeLibVersion() {
        return "";
    }
}
