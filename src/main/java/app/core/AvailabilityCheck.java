/*
 * Decides whether this provider can run and what detail it reports. isAvailable and getDetail both
 * check the settings' disabled flag first. getDetail then asks the shared RootDetector instance
 * whether the device is rooted. The key and path come from the string table.
 */
package app.core;

import android.content.Context;

import app.config.SdkConfig;

import apkmanager.stringen.v1.StringTable;

public class AvailabilityCheck extends BaseProvider {
    public final Context context;
    public final SdkConfig settings;

    public AvailabilityCheck(Context context, SdkConfig settings) {
        this.context = context;
        this.settings = settings;
    }

    @Override
    public boolean isAvailable() {
        if (settings.isDisabled()) {
            return false;
        }
        return true;
    }

    @Override
    public String getKey() {
        return StringTable._se_v1("").intern();
    }

    @Override
    public String getPath() {
        return StringTable._se_v1("").intern();
    }

    @Override
    public String getDetail() {
        if (settings.isDisabled()) {
            return null;
        }
        if (RootDetector.getInstance().isRooted(context)) {
            if (Logger.debugEnabled) Logger.warn(StringTable._se_v1("").intern());
            // Returns the text "true" rather than a boolean to fit the String contract; a disabled
            // or non-rooted case yields null instead.
            return String.valueOf(true);
        }
        return null;
    }
}
