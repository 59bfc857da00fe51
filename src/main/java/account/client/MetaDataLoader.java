/*
 * Reads two values from the application's manifest meta-data once per process and caches them in
 * static fields. The LOCK monitor guards both the loading and the initialized flag.
 */
package account.client;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.util.Log;

import apkmanager.stringen.v1.StringTable;

import packages.AppLabelSource;
import packages.PackageManagerWrapper;

public abstract class MetaDataLoader {
    public static final Object LOCK = new Object();
    public static String metaDataString = null;
    public static int metaDataInt = 0;
    public static boolean initialized = false;

    public static int getMetaDataInt(Context context) {
        loadMetaData(context);
        return metaDataInt;
    }

    public static void loadMetaData(Context context) {
        synchronized (LOCK) {
            if (initialized) {
                return;
            }
            // The flag is set before the lookup, so a missing bundle or a failed lookup is never
            // retried. In that case the values stay at null and 0.
            initialized = true;
            String packageName = context.getPackageName();
            PackageManagerWrapper packageManager = AppLabelSource.getPackageManager(context);
            try {
                // The flag 128 is PackageManager.GET_META_DATA. Without it,
                // ApplicationInfo.metaData would not be filled in.
                BaseBundle bundle = packageManager.getApplicationInfo(packageName, 128).metaData;
                if (bundle == null) {
                    return;
                }
                metaDataString = bundle.getString(StringTable._se_v1("").intern());
                metaDataInt = bundle.getInt(StringTable._se_v1("").intern());
            } catch (PackageManager.NameNotFoundException e) {
                // The app's own package is expected to resolve, so a failure here is logged as a
                // should-never-happen error instead of being thrown.
                Log.wtf(StringTable._se_v1("").intern(), StringTable._se_v1("").intern(), e);
            }
        }
    }
}
