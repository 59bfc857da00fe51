/*
 * Builds the extra key-value map for the collector it extends. It adds one constant pair, then an
 * app-version entry and a session entry. Each of those two falls back to a value from deviceInfo
 * when the config value is empty.
 */
package app.core;

import apkmanager.stringen.v1.StringTable;

import app.config.SdkConfig;

import java.util.HashMap;
import java.util.Map;

public class ParamsProvider extends AbstractInfoCollector {
    public final SdkConfig config;

    public ParamsProvider(InfoProvider infoProvider, SdkConfig config) {
        super(infoProvider);
        this.config = config;
    }

    @Override
    public Map extraFields() {
        HashMap fields = new HashMap();
        fields.put(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
        boolean hasAppVersion = SdkConfig.isNonEmpty(this.config.getAppVersion());
        String key = StringTable._se_v1("").intern();
        // With no configured app version and AppHolder not ready, this key is left out of the map
        // entirely.
        if (hasAppVersion) {
            fields.put(key, this.config.getAppVersion());
        } else if (AppHolder.getInstance().isReady()) {
            fields.put(key, this.deviceInfo.getSerialNumber());
        }
        boolean hasSessionId = SdkConfig.isNonEmpty(this.config.getSessionId());
        // Unlike the key above, this key is always written, taking either the configured session
        // id or the device's Android id.
        fields.put(StringTable._se_v1("").intern(), hasSessionId ? this.config.getSessionId() : this.deviceInfo.getAndroidId());
        return fields;
    }
}
