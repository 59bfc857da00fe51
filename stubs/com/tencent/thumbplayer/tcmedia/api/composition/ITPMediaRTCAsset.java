/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.api.composition;

public interface ITPMediaRTCAsset extends ITPMediaAsset {
    String getRtcStreamUrl();

    String getRtcServerUrl();

    int getRtcSdpExchangeType();
}
