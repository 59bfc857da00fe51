/*
 * Reads an ID string from the first row of a content provider query, using a URI and column name
 * from StringTable. Any exception, a null cursor or a missing column yields null, and the cursor
 * is closed in finally.
 */
package app.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ProviderInfoReader implements IdProvider {

    @Override
    public String fetchId(Context context) {
        Cursor cursor = null;
        try {
            Uri providerUri = Uri.parse(apkmanager.stringen.v1.StringTable._se_v1("").intern());
            cursor = context.getContentResolver().query(providerUri, null, null, null, null);
            if (cursor == null) return null;
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(apkmanager.stringen.v1.StringTable._se_v1("").intern());
            if (idx < 0) return null;
            return cursor.getString(idx);
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
