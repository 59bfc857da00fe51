/*
 * Stand-in for the LiteAV SDK's download source of a VOD file (not served): keeps what it is given.
 */
package com.tencent.rtmp.downloader;

import com.tencent.rtmp.TXPlayerAuthBuilder;

public class TXVodDownloadDataSource {
    protected TXPlayerAuthBuilder authBuilder;
    protected int appId;
    protected String fileId;
    protected int quality;
    protected String templateName;
    protected String token;
    protected String userName;
    protected String overlayKey;
    protected String overlayIv;

    public TXVodDownloadDataSource(TXPlayerAuthBuilder authBuilder, int quality) {
        this.authBuilder = authBuilder;
        this.quality = quality;
    }

    public TXVodDownloadDataSource(TXPlayerAuthBuilder authBuilder, String templateName) {
        this.authBuilder = authBuilder;
        this.templateName = templateName;
        this.quality = 1000;
    }

    public int getAppId() {
        return authBuilder != null ? authBuilder.getAppId() : appId;
    }

    public String getFileId() {
        return authBuilder != null ? authBuilder.getFileId() : fileId;
    }

    public int getQuality() {
        return quality;
    }

    public String getTemplateName() {
        return templateName;
    }

    public TXPlayerAuthBuilder getAuthBuilder() {
        return authBuilder;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getOverlayKey() {
        return overlayKey;
    }

    public String getOverlayIv() {
        return overlayIv;
    }
}
