// Stand-in for the attribution SDK's device info source: serial number and Android id.
package app.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class InfoProvider {
    public final Context context;

    public InfoProvider(Context context) {
        this.context = context;
    }

    public String getSerialNumber() {
        return Build.SERIAL;
    }

    public String getAndroidId() {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
