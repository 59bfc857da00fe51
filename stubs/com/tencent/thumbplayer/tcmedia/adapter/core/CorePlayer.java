/* Stand-in for the ThumbPlayer SDK's core player interface (not served): one type, under both namings its callers use. */
package com.tencent.thumbplayer.tcmedia.adapter.core;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.thumbplayer.tcmedia.api.TPCaptureCallBack;
import com.tencent.thumbplayer.tcmedia.api.TPCaptureParams;
import com.tencent.thumbplayer.tcmedia.api.TPCommonEnum;
import com.tencent.thumbplayer.tcmedia.api.TPOptionalParam;
import com.tencent.thumbplayer.tcmedia.api.TPProgramInfo;
import com.tencent.thumbplayer.tcmedia.api.TPTrackInfo;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;
import com.tencent.thumbplayer.tcmedia.log.PlaySource;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface CorePlayer {
    TPTrackInfo[] tracks();

    void setVolume(float volume);

    void seekTo(int msec);

    void seekTo(int msec, @TPCommonEnum.TPSeekMode int mode);

    void selectTrack(int index, long seekPos);

    void setDataSource(AssetFileDescriptor fd);

    void setDataSource(ParcelFileDescriptor fd);

    void setDisplay(Surface surface);

    void setDisplay(SurfaceHolder holder);

    void setAudioFrameCallback(PlayerEvents.AudioFrameCallback callback);

    void setPostProcessCallback(PlayerEvents.PostProcessCallback callback);

    void setStateCallback(PlayerEvents.StateCallback callback);

    void setSdpCallback(PlayerEvents.SdpCallback callback);

    void setPlayerDetailCallback(PlayerEvents.PlayerDetailCallback callback);

    void setErrorCallback(PlayerEvents.ErrorCallback callback);

    void setDrmCallback(PlayerEvents.DrmCallback callback);

    void setEventCallback(PlayerEvents.EventCallback callback);

    void setLifecycleCallback(PlayerEvents.LifecycleCallback callback);

    void setCompletionCallback(PlayerEvents.CompletionCallback callback);

    void setSubtitleDataCallback(PlayerEvents.SubtitleDataCallback callback);

    void setSubtitleFrameCallback(PlayerEvents.SubtitleFrameCallback callback);

    void setVideoFrameCallback(PlayerEvents.VideoFrameCallback callback);

    void setPostProcessFrameCallback(PlayerEvents.PostProcessFrameCallback callback);

    void setProgressCallback(PlayerEvents.ProgressCallback callback);

    void captureFrame(TPCaptureParams captureParams, TPCaptureCallBack callBack);

    void setOptionalParam(TPOptionalParam param);

    void setDataSourceAsset(ITPMediaAsset asset);

    void switchDefinition(ITPMediaAsset asset, @TPCommonEnum.TPSwitchDefMode int seekMode, long positionMs);

    void setDataSource(PlaySource config);

    void setDataSource(String path);

    void switchDefinition(String path, @TPCommonEnum.TPSwitchDefMode int seekMode, long positionMs);

    void setDataSource(String path, Map<String, String> headers);

    void switchDefinition(String path, Map<String, String> headers, @TPCommonEnum.TPSwitchDefMode int seekMode, long positionMs);

    void addSubtitleSource(String id, Map<String, String> headers, String name, String path);

    void addAudioTrackSource(String id, Map<String, String> headers, String name, List<TPOptionalParam> options);

    void setLooping(boolean isLooping);

    void setLooping(boolean loopMode, long loopStart, long loopEnd);

    long getPropertyLong(int key);

    void setRate(float rate);

    void deselectTrack(int key, long value);

    void setMuted(boolean mute);

    TPDynamicStatisticParams getDynamicStatistics(boolean flag);

    String getMetaString(int metadata_key);

    void selectProgram(int actionId, long value);

    void prepare() throws IOException;

    void prepareAsync() throws IOException;

    void pause();

    void start();

    void stop();

    void release();

    void reset();

    long totalDurationMs();

    long currentPositionMs();

    long bufferedPositionMs();

    int videoWidth();

    int videoHeight();

    long[] durationsAll();

    TPProgramInfo[] programs();

    TPGeneralPlayFlowParams generalPlayFlowParams();

    // The same calls under the names AlphaPlayer uses.

    default void setDataSourceFd(AssetFileDescriptor fd) throws IOException {
        setDataSource(fd);
    }

    default void setDataSourcePfd(ParcelFileDescriptor fd) throws IOException {
        setDataSource(fd);
    }

    default void setDataSource(String url, @TPCommonEnum.TPSwitchDefMode int mode, long userData) {
        switchDefinition(url, mode, userData);
    }

    default void setDataSource(String url, Map<String, String> headers, @TPCommonEnum.TPSwitchDefMode int mode, long userData) {
        switchDefinition(url, headers, mode, userData);
    }

    default void setDataSource(ITPMediaAsset asset, @TPCommonEnum.TPSwitchDefMode int mode, long userData) {
        switchDefinition(asset, mode, userData);
    }

    default void setPlaySource(PlaySource source) {
        setDataSource(source);
    }

    default void setSurface(Surface surface) {
        setDisplay(surface);
    }

    default void setSurfaceHolder(SurfaceHolder holder) {
        setDisplay(holder);
    }

    default void addOptionalParam(TPOptionalParam param) {
        setOptionalParam(param);
    }

    default void addExternalSubtitleTrack(String id, Map<String, String> headers, String language, String url) {
        addSubtitleSource(id, headers, language, url);
    }

    default void addExternalAudioTrack(String id, Map<String, String> headers, String name, List<TPOptionalParam> options) {
        addAudioTrackSource(id, headers, name, options);
    }

    default void setTrackOffset(int index, long time) {
        selectTrack(index, time);
    }

    default void setTrackDelay(int index, long time) {
        deselectTrack(index, time);
    }

    default void setProgramOffset(int index, long time) {
        selectProgram(index, time);
    }

    default void setLoopConfig(boolean loop, long start, long end) {
        setLooping(loop, start, end);
    }

    /** Loops the whole stream, as PlayerSession.setLoop records it. */
    default void setLoop(boolean loop) {
        setLooping(loop, 0L, -1L);
    }

    default void setSpeed(float speed) {
        setRate(speed);
    }

    /** A core that takes no user agent leaves it. */
    default void setUserAgent(String userAgent) {
    }

    default long getCoreValue(int key) {
        return getPropertyLong(key);
    }

    default String getCoreString(int key) {
        return getMetaString(key);
    }

    default void capture(TPCaptureParams params, TPCaptureCallBack callback) {
        captureFrame(params, callback);
    }

    default void seekToWithMode(int time, @TPCommonEnum.TPSeekMode int mode) {
        seekTo(time, mode);
    }

    default long getCurrentPosition() {
        return currentPositionMs();
    }

    default long getBufferedPosition() {
        return bufferedPositionMs();
    }

    default long getDuration() {
        return totalDurationMs();
    }

    default int getVideoWidth() {
        return videoWidth();
    }

    default int getVideoHeight() {
        return videoHeight();
    }

    default TPTrackInfo[] getTrackInfos() {
        return tracks();
    }

    default TPProgramInfo[] getProgramInfos() {
        return programs();
    }

    default long[] getLoopRange() {
        return durationsAll();
    }

    default TPGeneralPlayFlowParams getFlowParams() {
        return generalPlayFlowParams();
    }
}
