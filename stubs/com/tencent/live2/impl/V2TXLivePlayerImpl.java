/*
 * Stand-in for Tencent LiteAV's V2TXLivePlayerImpl (not served). No stream is pulled or decoded:
 * it keeps what it is handed (observer, render view, URL, pause and volume state) and answers 0.
 */
package com.tencent.live2.impl;

import android.content.Context;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Records each setting and the URL but plays nothing and never calls its observer, unlike the SDK
 * player, which plays the stream and reports to it; a null or empty URL gives -2, every other call
 * answers 0.
 */
public class V2TXLivePlayerImpl extends V2TXLivePlayer {
    public final Context context;
    public V2TXLivePlayerObserver observer;
    public TXCloudVideoView renderView;
    public V2TXLiveDef.V2TXLiveFillMode fillMode;
    public V2TXLiveDef.V2TXLiveRotation rotation;
    public float cacheMin, cacheMax;
    public String url;
    public boolean videoPaused, audioPaused;
    public int volume = 100;

    public V2TXLivePlayerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void setObserver(V2TXLivePlayerObserver observer) {
        this.observer = observer;
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        renderView = view;
        return 0;
    }

    @Override
    public int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode) {
        fillMode = mode;
        return 0;
    }

    @Override
    public int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation) {
        this.rotation = rotation;
        return 0;
    }

    @Override
    public int setCacheParams(float minTime, float maxTime) {
        cacheMin = minTime;
        cacheMax = maxTime;
        return 0;
    }

    @Override
    public int startLivePlay(String url) {
        if (url == null || url.isEmpty()) {
            return -2;
        }
        this.url = url;
        videoPaused = false;
        audioPaused = false;
        return 0;
    }

    @Override
    public int stopPlay() {
        url = null;
        return 0;
    }

    @Override
    public int pauseVideo() {
        videoPaused = true;
        return 0;
    }

    @Override
    public int pauseAudio() {
        audioPaused = true;
        return 0;
    }

    @Override
    public int resumeVideo() {
        videoPaused = false;
        return 0;
    }

    @Override
    public int resumeAudio() {
        audioPaused = false;
        return 0;
    }

    @Override
    public int setPlayoutVolume(int volume) {
        this.volume = volume;
        return 0;
    }
}
