/*
 * Stand-in for the LiteAV SDK's VOD play parameters (not served): keeps the app id and file id (the signature is not used here).
 */
package com.tencent.rtmp;

public class TXPlayInfoParams {
    private final int appId;
    private final String fileId;

    public TXPlayInfoParams(int appId, String fileId, String sign) {
        this.appId = appId;
        this.fileId = fileId;
    }

    public int getAppId() {
        return appId;
    }

    public String getFileId() {
        return fileId;
    }

    @Override
    public String toString() {
        return "TXPlayInfoParams{appId=" + appId + ", fileId=" + fileId + "}";
    }
}
