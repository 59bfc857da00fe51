// Stand-in for the attribution SDK's settings (its own code is missing): what DeepLinkManager,
// ParamsProvider and AvailabilityCheck read.
package app.config;

import android.text.TextUtils;

public class SdkConfig {
    public final boolean disabled;
    public final String appVersion;
    public final String sessionId;

    public SdkConfig(boolean disabled, String appVersion, String sessionId) {
        this.disabled = disabled;
        this.appVersion = appVersion;
        this.sessionId = sessionId;
    }

    public static SdkConfig createDefault() {
        return new SdkConfig(false, null, null);
    }

    public static boolean isNonEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }

    public boolean isDisabled() {
        return disabled;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getSessionId() {
        return sessionId;
    }
}
