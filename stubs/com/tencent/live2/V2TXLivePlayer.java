/*
 * Stand-in for Tencent LiteAV's V2TXLivePlayer (not served): the members the app calls.
 */
package com.tencent.live2;

import com.tencent.rtmp.ui.TXCloudVideoView;

public abstract class V2TXLivePlayer {
    public abstract void setObserver(V2TXLivePlayerObserver observer);

    public abstract int setRenderView(TXCloudVideoView view);

    public abstract int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode);

    public abstract int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation);

    public abstract int setCacheParams(float minTime, float maxTime);

    public abstract int startLivePlay(String url);

    public abstract int stopPlay();

    public abstract int pauseVideo();

    public abstract int pauseAudio();

    public abstract int resumeVideo();

    public abstract int resumeAudio();

    public abstract int setPlayoutVolume(int volume);
}
