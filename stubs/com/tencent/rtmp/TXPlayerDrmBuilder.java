/*
 * Stand-in for the LiteAV SDK's DRM play parameters (not served): the licence URL and the play URL.
 */
package com.tencent.rtmp;

public class TXPlayerDrmBuilder {
    private final String keyLicenseUrl;
    private final String playUrl;

    public TXPlayerDrmBuilder(String keyLicenseUrl, String playUrl) {
        this.keyLicenseUrl = keyLicenseUrl;
        this.playUrl = playUrl;
    }

    public String getKeyLicenseUrl() {
        return keyLicenseUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
