/*
 * Calls a method on a content provider and returns the bundle's string only when the bundle's
 * status int equals 0; otherwise it returns null.
 */
package app.core;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.RemoteException;

import apkmanager.stringen.v1.StringTable;

public class ProviderIdReader implements IdProvider {
    @Override
    public String fetchId(Context context) {
        Uri uri = Uri.parse(StringTable._se_v1("").intern());
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(uri);
        BaseBundle bundle = null;
        // A null client means no provider answers the URI, so bundle stays null and the method
        // returns null.
        if (client != null) {
            try {
                bundle = client.call(StringTable._se_v1("").intern(), null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Reached after a RemoteException too, because the catch only prints it.
            client.close();
        }
        // A missing status key reads as -1 and counts as failure; a missing value key yields the
        // empty string.
        if (bundle != null && bundle.getInt(StringTable._se_v1("").intern(), -1) == 0) {
            return bundle.getString(StringTable._se_v1("").intern(), "");
        }
        return null;
    }
}
