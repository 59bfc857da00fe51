/* Stand-in for the ThumbPlayer SDK's player adapter interface (not served): the members AlphaPlayer implements. */
package com.tencent.thumbplayer.tcmedia.adapter;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.thumbplayer.tcmedia.adapter.core.NetworkDataSource;
import com.tencent.thumbplayer.tcmedia.adapter.core.PlayerEvents;
import com.tencent.thumbplayer.tcmedia.api.TPCaptureCallBack;
import com.tencent.thumbplayer.tcmedia.api.TPCaptureParams;
import com.tencent.thumbplayer.tcmedia.api.TPCommonEnum;
import com.tencent.thumbplayer.tcmedia.api.TPOptionalParam;
import com.tencent.thumbplayer.tcmedia.api.TPProgramInfo;
import com.tencent.thumbplayer.tcmedia.api.TPTrackInfo;
import com.tencent.thumbplayer.tcmedia.api.TPVideoInfo;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.tcmedia.api.richmedia.ITPRichMediaSynchronizer;
import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;
import com.tencent.thumbplayer.tcmedia.log.PlaySource;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface PlayerAdapter {
    int getPlayStatisticsValue();

    void setSpeed(float speed);

    void seekTo(int time);

    void seekToWithMode(int time, @TPCommonEnum.TPSeekMode int mode);

    void setTrackOffset(int index, long time);

    void setDataSourceFd(AssetFileDescriptor afd);

    void setDataSourcePfd(ParcelFileDescriptor pfd);

    void setSurface(Surface surface);

    void setSurfaceHolder(SurfaceHolder holder);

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

    void setSizeCallback(PlayerEvents.ListenerMarker callback);

    void setSubtitleDataCallback(PlayerEvents.SubtitleDataCallback callback);

    void setSubtitleFrameCallback(PlayerEvents.SubtitleFrameCallback callback);

    void setVideoFrameCallback(PlayerEvents.VideoFrameCallback callback);

    void setPostProcessFrameCallback(PlayerEvents.PostProcessFrameCallback callback);

    void setProgressCallback(PlayerEvents.ProgressCallback callback);

    void setDataSource(String param1, @TPCommonEnum.TPSwitchDefMode int param2, long param3);

    void setDataSource(String param1, Map<String, String> param2);

    void setDataSource(String param1, Map<String, String> param2, int param3, long param4);

    void setDataSource(NetworkDataSource source);

    void setDataSource(NetworkDataSource source, int moduleType, long flag);

    void setDataSource(NetworkDataSource source, Map<String, String> headers);

    void setDataSource(NetworkDataSource source, Map<String, String> headers, int moduleType, long userData);

    void capture(TPCaptureParams params, TPCaptureCallBack callback);

    void addOptionalParam(TPOptionalParam param);

    void setVideoInfo(TPVideoInfo videoInfo);

    void setDataSource(ITPMediaAsset asset);

    void setDataSource(ITPMediaAsset asset, @TPCommonEnum.TPSwitchDefMode int defModel, long userData);

    void setRichMediaSynchronizer(ITPRichMediaSynchronizer synchronizer);

    void updatePlaySource(PlaySource source);

    void setUserAgent(String userAgent);

    void addExternalSubtitleTrack(String id, Map<String, String> headers, String language, String url);

    void addExternalAudioTrack(String id, Map<String, String> headers, String name, List<TPOptionalParam> options);

    void setLooping(boolean loop);

    void setLoopConfig(boolean loop, long flag, long reserved);

    int getPlayerState();

    long getCoreValue(int key);

    void setVolume(float gain);

    void setTrackDelay(int index, long delay);

    void updateVideoInfo(TPVideoInfo videoInfo);

    void setLoop(boolean loop);

    TPDynamicStatisticParams getDynamicStatistics(boolean cached);

    String getCoreString(int key);

    void setProgramOffset(int index, long time);

    boolean isPlaying();

    int getPlayerType();

    StreamInfo getPlayStatistics();

    void resumePlayback() throws IOException;

    void prepareAsync() throws IOException;

    void prepare() throws IOException;

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    long getCurrentPosition();

    long getBufferedPosition();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    TPTrackInfo[] getTrackInfos();

    TPProgramInfo[] getProgramInfos();

    long[] getLoopRange();

    TPGeneralPlayFlowParams getFlowParams();
}
