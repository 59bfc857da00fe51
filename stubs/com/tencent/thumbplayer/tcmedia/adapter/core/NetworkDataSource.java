/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.adapter.core;

/** A network source with a primary URL for the self-developed core and a fallback URL for the system core. */
public class NetworkDataSource {
    private final String primaryUrl;
    private final String fallbackUrl;

    public NetworkDataSource(String primaryUrl, String fallbackUrl) {
        this.primaryUrl = primaryUrl;
        this.fallbackUrl = fallbackUrl;
    }

    public String getPrimaryUrl() {
        return primaryUrl;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }
}
