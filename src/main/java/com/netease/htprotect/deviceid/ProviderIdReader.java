/*
 * Gets an identifier through a ContentProvider call. It acquires a client for a URI parsed from
 * StringTable, invokes a named method with no argument or extras, and reads the result Bundle. The
 * string is returned only when the result code stored in that bundle is 0.
 */
package com.netease.htprotect.deviceid;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;

import apkmanager.stringen.v1.StringTable;

public final class ProviderIdReader {

    public static String getIdFromProvider(Context context) {
        Uri providerUri = Uri.parse(StringTable._se_v1("").intern());
        try {
            ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(providerUri);
            if (client == null) {
                return null;
            }
            BaseBundle result = client.call(StringTable._se_v1("").intern(), null, null);
            client.close();
            if (result == null) {
                return null;
            }
            // A missing code key reads as -1 and so returns null, the same as any non-zero code.
            if (result.getInt(StringTable._se_v1("").intern(), -1) == 0) {
                return result.getString(StringTable._se_v1("").intern());
            }
            return null;
        } catch (Exception ignored) {
            return null;
        }
    }
}
