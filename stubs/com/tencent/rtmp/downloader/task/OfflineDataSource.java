/*
 * Stand-in for the LiteAV SDK's stored download source (not served): a TXVodDownloadDataSource that also keeps the
 * protected key and IV, and maps the quality numbers to video heights; a definition is named by its height.
 */
package com.tencent.rtmp.downloader.task;

import com.tencent.rtmp.TXPlayerAuthBuilder;
import com.tencent.rtmp.downloader.TXVodDownloadDataSource;

public class OfflineDataSource extends TXVodDownloadDataSource {
    private static final int[] HEIGHTS = {-1, 240, 480, 720, 1080, 1440, 2160};

    public OfflineDataSource(int appId, String fileId, int quality, String token, String userName) {
        super((TXPlayerAuthBuilder) null, quality);
        this.appId = appId;
        this.fileId = fileId;
        this.token = token;
        this.userName = userName;
    }

    public OfflineDataSource(TXPlayerAuthBuilder authBuilder, int quality) {
        super(authBuilder, quality);
    }

    public OfflineDataSource(TXPlayerAuthBuilder authBuilder, String templateName) {
        super(authBuilder, templateName);
        this.quality = 1000;
    }

    /** The video height of a quality number, -1 for the original or an unknown quality. */
    public static int qualityToHeight(int quality) {
        return quality >= 0 && quality < HEIGHTS.length ? HEIGHTS[quality] : -1;
    }

    public static String qualityToLabel(int quality) {
        int height = qualityToHeight(quality);
        return height > 0 ? height + "p" : null;
    }

    public void setKeyUrl(String keyUrl) {
        this.overlayKey = keyUrl;
    }

    public void setIvUrl(String ivUrl) {
        this.overlayIv = ivUrl;
    }
}
