/*
 * Stand-in for the LiteAV SDK's signed-request parameters for a VOD file (not served): keeps what it is set to.
 */
package com.tencent.rtmp;

public class TXPlayerAuthBuilder {
    private boolean https;
    private int appId;
    private String fileId;
    private String timeout;
    private String us;
    private int exper = -1;
    private String sign;

    public boolean isHttps() {
        return https;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getTimeout() {
        return timeout;
    }

    public String getUs() {
        return us;
    }

    public int getExper() {
        return exper;
    }

    public String getSign() {
        return sign;
    }
}
