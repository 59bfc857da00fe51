/*
 * Stand-in for the LiteAV SDK's public view of a download task (not served).
 */
package com.tencent.rtmp.downloader;

import com.tencent.rtmp.TXPlayerDrmBuilder;

public class TXVodDownloadMediaInfo {
    protected TXVodDownloadDataSource dataSource;
    protected String url;
    protected String userName;
    protected long preferredResolution = -1;
    protected String playPath;
    protected TXPlayerDrmBuilder drmBuilder;
    protected int downloadState;
    protected int encryptedLevel;

    public TXVodDownloadDataSource getDataSource() {
        return dataSource;
    }

    public String getUrl() {
        return url;
    }

    public String getUserName() {
        return userName;
    }

    public long getPreferredResolution() {
        return preferredResolution;
    }

    public String getPlayPath() {
        return playPath;
    }

    public TXPlayerDrmBuilder getDrmBuilder() {
        return drmBuilder;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public int getEncryptedLevel() {
        return encryptedLevel;
    }
}
