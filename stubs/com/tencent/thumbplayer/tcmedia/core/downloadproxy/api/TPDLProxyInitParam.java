/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.core.downloadproxy.api;

public class TPDLProxyInitParam {
    public final int platform;
    public final String appVersion;
    public final String guid;
    public final String cacheDir;
    public final String dataDir;
    public final String configDir;

    public TPDLProxyInitParam(int platform, String appVersion, String guid, String cacheDir, String dataDir,
            String configDir) {
        this.platform = platform;
        this.appVersion = appVersion;
        this.guid = guid;
        this.cacheDir = cacheDir;
        this.dataDir = dataDir;
        this.configDir = configDir;
    }
}
