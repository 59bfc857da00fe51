/*
 * Stand-in for the LiteAV SDK's global listener (not served): the callback that TXLiveBase answers through.
 */
package com.tencent.rtmp;

public abstract class TXLiveBaseListener {
    public void onLicenceLoaded(int result, String reason) {
    }
}
