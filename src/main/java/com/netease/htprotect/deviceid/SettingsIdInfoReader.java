/*
 * Reads an identifier and a limited flag from two global settings, and checks whether one package
 * is installed and answers a given service intent. Both methods catch failures and fall back to
 * null or false rather than throwing.
 */
package com.netease.htprotect.deviceid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringTable;

import java.util.List;

public final class SettingsIdInfoReader {

    public static SettingsIdInfo readSettingsInfo(Context context) {
        try {
            String id = Settings.Global.getString(context.getContentResolver(),
                    StringTable._se_v1("").intern());
            String limited = Settings.Global.getString(context.getContentResolver(),
                    StringTable._se_v1("").intern());
            // Both values must be non-empty, or the result is null; the flag is true only when the
            // text parses as true, ignoring case.
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(limited)) {
                return new SettingsIdInfo(id, Boolean.parseBoolean(limited));
            }
        } catch (Throwable ignored) { }
        return null;
    }

    public static boolean isServiceAvailable(Context ctx) {
        String pkg = StringTable._se_v1("").intern();
        try {
            PackageManager pm = ctx.getPackageManager();
            // getPackageInfo throws when the package is absent, which the catch turns into false
            // before the service query runs.
            pm.getPackageInfo(pkg, 0);
            Intent i = new Intent(StringTable._se_v1("").intern());
            i.setPackage(pkg);
            List<ResolveInfo> infos = pm.queryIntentServices(i, 0);
            // An installed package with no matching service still gives false.
            return infos != null && !infos.isEmpty();
        } catch (Exception ignored) {
            return false;
        }
    }

    public static final class SettingsIdInfo {
        final String id;
        private final boolean limited;

        public SettingsIdInfo(String id, boolean limited) {
            this.id = id;
            this.limited = limited;
        }
    }
}
