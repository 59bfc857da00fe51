/*
 * Stand-in for the ThumbPlayer SDK's clip player, the player engine behind a core (not served). It decodes nothing:
 * it keeps what it is told (source, options, position, state) and answers through the callbacks registered with it.
 * prepare() reports the player prepared; an engine's other reports (errors, info, completion) are made by calling the
 * registered callbacks, which it keeps in public fields.
 */
package com.tencent.thumbplayer.tcmedia.adapter.playlist;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.thumbplayer.tcmedia.adapter.core.CorePlayer;
import com.tencent.thumbplayer.tcmedia.adapter.core.PlayerEvents;
import com.tencent.thumbplayer.tcmedia.api.TPCaptureCallBack;
import com.tencent.thumbplayer.tcmedia.api.TPCaptureParams;
import com.tencent.thumbplayer.tcmedia.api.TPOptionalParam;
import com.tencent.thumbplayer.tcmedia.api.TPProgramInfo;
import com.tencent.thumbplayer.tcmedia.api.TPTrackInfo;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;
import com.tencent.thumbplayer.tcmedia.log.PlaySource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClipPlayer implements CorePlayer {
    public static final int IDLE = 0, PREPARED = 1, STARTED = 2, PAUSED = 3, STOPPED = 4, RELEASED = 5;

    public final Context context;
    public PlaySource source;
    public Object dataSource;
    public Map<String, String> headers;
    public Object display;
    public final Map<Integer, TPOptionalParam> options = new HashMap<>();
    public final List<TPTrackInfo> tracks = new ArrayList<>();
    public boolean looping;
    public long loopStart;
    public long loopEnd = -1L;
    public boolean muted;
    public float volume = 1.0F;
    public float rate = 1.0F;
    public long positionMs;
    public long durationMs;
    public int state = IDLE;
    public PlayerEvents.AudioFrameCallback audioFrameCallback;
    public PlayerEvents.PostProcessCallback postProcessCallback;
    public PlayerEvents.StateCallback stateCallback;
    public PlayerEvents.SdpCallback sdpCallback;
    public PlayerEvents.PlayerDetailCallback playerDetailCallback;
    public PlayerEvents.ErrorCallback errorCallback;
    public PlayerEvents.DrmCallback drmCallback;
    public PlayerEvents.EventCallback eventCallback;
    public PlayerEvents.LifecycleCallback lifecycleCallback;
    public PlayerEvents.CompletionCallback completionCallback;
    public PlayerEvents.SubtitleDataCallback subtitleDataCallback;
    public PlayerEvents.SubtitleFrameCallback subtitleFrameCallback;
    public PlayerEvents.VideoFrameCallback videoFrameCallback;
    public PlayerEvents.PostProcessFrameCallback postProcessFrameCallback;
    public PlayerEvents.ProgressCallback progressCallback;

    public ClipPlayer(Context context, PlaySource source) {
        this.context = context;
        this.source = source;
    }

    @Override
    public void setAudioFrameCallback(PlayerEvents.AudioFrameCallback callback) {
        audioFrameCallback = callback;
    }

    @Override
    public void setPostProcessCallback(PlayerEvents.PostProcessCallback callback) {
        postProcessCallback = callback;
    }

    @Override
    public void setStateCallback(PlayerEvents.StateCallback callback) {
        stateCallback = callback;
    }

    @Override
    public void setSdpCallback(PlayerEvents.SdpCallback callback) {
        sdpCallback = callback;
    }

    @Override
    public void setPlayerDetailCallback(PlayerEvents.PlayerDetailCallback callback) {
        playerDetailCallback = callback;
    }

    @Override
    public void setErrorCallback(PlayerEvents.ErrorCallback callback) {
        errorCallback = callback;
    }

    @Override
    public void setDrmCallback(PlayerEvents.DrmCallback callback) {
        drmCallback = callback;
    }

    @Override
    public void setEventCallback(PlayerEvents.EventCallback callback) {
        eventCallback = callback;
    }

    @Override
    public void setLifecycleCallback(PlayerEvents.LifecycleCallback callback) {
        lifecycleCallback = callback;
    }

    @Override
    public void setCompletionCallback(PlayerEvents.CompletionCallback callback) {
        completionCallback = callback;
    }

    @Override
    public void setSubtitleDataCallback(PlayerEvents.SubtitleDataCallback callback) {
        subtitleDataCallback = callback;
    }

    @Override
    public void setSubtitleFrameCallback(PlayerEvents.SubtitleFrameCallback callback) {
        subtitleFrameCallback = callback;
    }

    @Override
    public void setVideoFrameCallback(PlayerEvents.VideoFrameCallback callback) {
        videoFrameCallback = callback;
    }

    @Override
    public void setPostProcessFrameCallback(PlayerEvents.PostProcessFrameCallback callback) {
        postProcessFrameCallback = callback;
    }

    @Override
    public void setProgressCallback(PlayerEvents.ProgressCallback callback) {
        progressCallback = callback;
    }

    @Override
    public TPTrackInfo[] tracks() {
        return tracks.toArray(new TPTrackInfo[0]);
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public void seekTo(int msec) {
        positionMs = msec;
    }

    @Override
    public void seekTo(int msec, int mode) {
        positionMs = msec;
    }

    @Override
    public void selectTrack(int index, long seekPos) {
        tracks.get(index).isSelected = true;
    }

    @Override
    public void deselectTrack(int index, long value) {
        tracks.get(index).isSelected = false;
    }

    @Override
    public void setDataSource(AssetFileDescriptor fd) {
        dataSource = fd;
    }

    @Override
    public void setDataSource(ParcelFileDescriptor fd) {
        dataSource = fd;
    }

    @Override
    public void setDisplay(Surface surface) {
        display = surface;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    /**
     * In this stub the body is empty, so no frame is taken and the callback is never invoked; the
     * SDK player captures a frame and delivers it through the callback.
     */
    @Override
    public void captureFrame(TPCaptureParams captureParams, TPCaptureCallBack callBack) {
    }

    @Override
    public void setOptionalParam(TPOptionalParam param) {
        options.put(param.getKey(), param);
        if (param.getKey() == 100 && param.getParamLong() != null) {
            positionMs = param.getParamLong().value;
        }
    }

    @Override
    public void setDataSourceAsset(ITPMediaAsset asset) {
        dataSource = asset;
    }

    @Override
    public void switchDefinition(ITPMediaAsset asset, int seekMode, long positionMs) {
        dataSource = asset;
    }

    @Override
    public void setDataSource(PlaySource config) {
        source = config;
    }

    @Override
    public void setDataSource(String path) {
        dataSource = path;
    }

    @Override
    public void switchDefinition(String path, int seekMode, long positionMs) {
        dataSource = path;
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        dataSource = path;
        this.headers = headers;
    }

    @Override
    public void switchDefinition(String path, Map<String, String> headers, int seekMode, long positionMs) {
        dataSource = path;
        this.headers = headers;
    }

    @Override
    public void addSubtitleSource(String id, Map<String, String> headers, String name, String path) {
        TPTrackInfo track = new TPTrackInfo();
        track.trackType = 3;
        track.name = path;
        tracks.add(track);
    }

    @Override
    public void addAudioTrackSource(String id, Map<String, String> headers, String name, List<TPOptionalParam> options) {
        TPTrackInfo track = new TPTrackInfo();
        track.trackType = 2;
        track.name = name;
        tracks.add(track);
    }

    @Override
    public void setLooping(boolean isLooping) {
        looping = isLooping;
    }

    @Override
    public void setLooping(boolean loopMode, long loopStart, long loopEnd) {
        looping = loopMode;
        this.loopStart = loopStart;
        this.loopEnd = loopEnd;
    }

    @Override
    public long getPropertyLong(int key) {
        return -1L;
    }

    @Override
    public void setRate(float rate) {
        this.rate = rate;
    }

    @Override
    public void setMuted(boolean mute) {
        muted = mute;
    }

    @Override
    public TPDynamicStatisticParams getDynamicStatistics(boolean flag) {
        return null;
    }

    @Override
    public String getMetaString(int key) {
        return "";
    }

    @Override
    public void selectProgram(int index, long value) {
    }

    @Override
    public void prepare() {
        state = PREPARED;
        if (lifecycleCallback != null) {
            lifecycleCallback.onLifecycle();
        }
    }

    /**
     * Here prepare() runs at once, on the caller's thread. The state becomes PREPARED and the
     * lifecycle callback fires before this call returns, whereas the SDK prepares in the
     * background and reports later.
     */
    @Override
    public void prepareAsync() {
        prepare();
    }

    @Override
    public void start() {
        state = STARTED;
    }

    @Override
    public void pause() {
        state = PAUSED;
    }

    @Override
    public void stop() {
        state = STOPPED;
    }

    @Override
    public void reset() {
        state = IDLE;
        positionMs = 0;
    }

    @Override
    public void release() {
        state = RELEASED;
    }

    @Override
    public long totalDurationMs() {
        return durationMs;
    }

    @Override
    public long currentPositionMs() {
        return positionMs;
    }

    @Override
    public long bufferedPositionMs() {
        return positionMs;
    }

    /**
     * In this stub the width and height are always 0 because nothing is decoded; the SDK reports
     * the size of the decoded video.
     */
    @Override
    public int videoWidth() {
        return 0;
    }

    @Override
    public int videoHeight() {
        return 0;
    }

    @Override
    public long[] durationsAll() {
        return new long[]{loopStart, loopEnd};
    }

    @Override
    public TPProgramInfo[] programs() {
        return new TPProgramInfo[0];
    }

    @Override
    public TPGeneralPlayFlowParams generalPlayFlowParams() {
        return null;
    }
}
