/*
 * Returns one non-empty string read from another package's content provider, or null. It first
 * checks that a given package is installed, then queries a fixed URI with one selection argument,
 * takes the first row and reads a named column.
 */
package com.netease.htprotect.deviceid;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringTable;

/**
 * Reads a single value from another package's content provider,
 * provided that package is installed.
 */
public final class ProviderReader {

    public static String readProviderValue(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            // getPackageInfo throws when the package is absent, which returns null before any
            // query runs.
            pm.getPackageInfo(StringTable._se_v1("").intern(), 0);
        } catch (Exception e) {
            return null;
        }

        try {
            Uri uri = Uri.parse(StringTable._se_v1("").intern());
            ContentResolver resolver = ctx.getContentResolver();
            Cursor c = resolver.query(uri, null, null, new String[]{StringTable._se_v1("").intern()}, null);
            if (c == null) {
                return null;
            }

            if (!c.moveToFirst()) {
                c.close();
                return null;
            }

            int colIndex = c.getColumnIndex(StringTable._se_v1("").intern());
            String val = null;
            if (colIndex >= 0) {
                val = c.getString(colIndex);
            }
            c.close();

            // A missing column, a null value and an empty string all lead to the final null
            // return.
            if (!TextUtils.isEmpty(val)) {
                return val;
            }
        } catch (Throwable t) {
            // any provider failure yields no value
        }

        return null;
    }
}
