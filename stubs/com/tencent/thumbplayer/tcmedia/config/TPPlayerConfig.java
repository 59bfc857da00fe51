/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.config;

import android.content.Context;
import android.content.pm.PackageManager;

/** The SDK's settings, with the defaults of an app that sets none. */
public class TPPlayerConfig {
    /**
     * The stub has no setters, so every getter returns these defaults: platform 0, empty guid and
     * folders, reporting on, limits 0. The SDK lets the app set them.
     */
    private static int platform;
    private static String guid = "";
    private static String proxyCacheDir = "";
    private static String proxyDataDir = "";
    private static String proxyConfigDir = "";
    private static boolean dataReportEnable = true;
    private static long proxyMaxUseMemoryMB;
    private static long proxyMaxStorageSizeMB;

    public static int getPlatform() {
        return platform;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getGuid() {
        return guid;
    }

    public static String getProxyCacheDir() {
        return proxyCacheDir;
    }

    public static String getProxyDataDir() {
        return proxyDataDir;
    }

    public static String getProxyConfigDir() {
        return proxyConfigDir;
    }

    public static boolean isDataReportEnable() {
        return dataReportEnable;
    }

    public static long getProxyMaxUseMemoryMB() {
        return proxyMaxUseMemoryMB;
    }

    public static long getProxyMaxStorageSizeMB() {
        return proxyMaxStorageSizeMB;
    }
}
