/*
 * Stand-in for the LiteAV SDK's device/app information (not served): read from Build and the context that
 * ContextUtils holds.
 */
package com.tencent.liteav.base.system;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.tencent.liteav.base.ContextUtils;

import java.util.UUID;

public class LiteavSystemInfo {
    private static String deviceUuid;

    public static String getAppVersion() {
        Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getSystemOSVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** The type of the active network as ConnectivityManager numbers it, -1 when there is none. */
    public static int getNetworkType() {
        Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            return -1;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    public static synchronized String getDeviceUuid() {
        if (deviceUuid == null) {
            deviceUuid = UUID.randomUUID().toString();
        }
        return deviceUuid;
    }

    public static String getAppName() {
        Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getAppPackageName() {
        Context context = ContextUtils.getApplicationContext();
        return context == null ? "" : context.getPackageName();
    }
}
