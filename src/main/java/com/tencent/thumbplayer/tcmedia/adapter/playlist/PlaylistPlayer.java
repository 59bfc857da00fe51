/*
 * Plays a list of media clips as one continuous timeline, keeping one child ClipPlayer at a time
 * for the current clip and rebuilding it whenever playback moves to another clip. buildClips
 * flattens an asset into clips with start offsets. startClip releases the old child, points the
 * stored PlayerSession at the new clip's file, and replays every recorded setting onto a fresh
 * child through applyParams before preparing it at a clip-relative offset. Public setters both
 * forward to the live child and record into params, so later children inherit them. Child
 * callbacks reach the shared Callbacks instance, pass StateGuard checks and go out through
 * CallbackDispatcher. Positions are converted between absolute timeline milliseconds and
 * clip-relative milliseconds using each clip's start offset.
 */
package com.tencent.thumbplayer.tcmedia.adapter.playlist;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;
import android.view.Surface;
import android.view.SurfaceHolder;

import apkmanager.stringen.v1.StringTable;

import com.tencent.thumbplayer.tcmedia.adapter.CallbackDispatcher;
import com.tencent.thumbplayer.tcmedia.adapter.PlayerSession;
import com.tencent.thumbplayer.tcmedia.adapter.StateGuard;
import com.tencent.thumbplayer.tcmedia.adapter.StreamInfo;
import com.tencent.thumbplayer.tcmedia.adapter.core.CorePlayer;
import com.tencent.thumbplayer.tcmedia.adapter.core.PlayerEvents;
import com.tencent.thumbplayer.tcmedia.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPCaptureCallBack;
import com.tencent.thumbplayer.tcmedia.api.TPCaptureParams;
import com.tencent.thumbplayer.tcmedia.api.TPCommonEnum;
import com.tencent.thumbplayer.tcmedia.api.TPOptionalParam;
import com.tencent.thumbplayer.tcmedia.api.TPPlayerState;
import com.tencent.thumbplayer.tcmedia.api.TPPostProcessFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPProgramInfo;
import com.tencent.thumbplayer.tcmedia.api.TPSubtitleData;
import com.tencent.thumbplayer.tcmedia.api.TPTrackInfo;
import com.tencent.thumbplayer.tcmedia.api.TPVideoFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaTrack;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaTrackClip;
import com.tencent.thumbplayer.tcmedia.log.PlayerLog;
import com.tencent.thumbplayer.tcmedia.log.PlaySource;
import com.tencent.thumbplayer.tcmedia.utils.CollectionUtil;
import com.tencent.thumbplayer.tcmedia.xml.ClipAsset;
import com.tencent.thumbplayer.tcmedia.xml.MultiTrackComposition;
import com.tencent.thumbplayer.tcmedia.xml.TrackClipAsset;
import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 把多个 clip 串接成一条时间线播放的播放器。
 *
 * 每次只为当前 clip 创建一个 ClipPlayer; clip 播完后切到下一个, seek 落在别的 clip 范围内时切到该 clip。
 *
 * 内部状态
 *  - clipIndex: 当前在放的 clip 下标；
 *  - loading: 已经切换过 clip；
 *  - pendingSeek/pendingSeeks: switchDefinition 时记录的位置, 在子 player 准备好后通过 info 事件发出；
 *  - player: 当前 clip 的 ClipPlayer 实例。
 *
 * 总时长 = 所有 clip 的 getOriginalDurationMs 总和；当前位置 = 前面 clip 的总时长 + 当前 player 的位置。
 */
public class PlaylistPlayer implements CorePlayer {
    private Context context;
    private PlaySource config;
    private PlayerLog log;
    /**
     * Holds every setting the caller has made (source, optional params, external tracks, looping,
     * volume, rate, display); applyParams replays it onto each new child, so it must be kept up to
     * date even while a child exists.
     */
    private PlayerSession params;
    /**
     * Shared with stateGuard, which the constructor builds from this object, so each changeState
     * call here changes which APIs and callbacks the guard lets through.
     */
    private TPPlayerState playerState;
    /**
     * The current clip's child player; null until prepare or prepareAsync and again after reset.
     */
    private CorePlayer player;
    /**
     * A single instance attached to every child, so callbacks from a newly created child take the
     * same routes as those from the previous one.
     */
    private Callbacks callbacks;
    private CallbackDispatcher dispatcher;
    private StateGuard stateGuard;
    private List<ITPMediaTrackClip> clips;
    private int clipIndex = 0;
    /**
     * Decides in updateProgress whether a child's lifecycle callback finishes the caller's first
     * prepare or auto-starts a clip that startClip switched to; reset sets it back to false.
     */
    private boolean loading;
    /**
     * Created lazily by createClipPlayer and never cleared here, so values stored in it survive
     * clip switches and reset.
     */
    private StreamInfo stats;
    private boolean pendingSeek;
    /**
     * FIFO queue; switchDefinition appends one position per call, and updateProgress takes at most
     * one per switched-clip lifecycle callback.
     */
    private LinkedList<Long> pendingSeeks;

    public PlaylistPlayer(Context context, PlaySource config) {
        // Works on a copy of the given PlaySource built with an extra string, and the logger and
        // dispatcher are keyed by that copy's tag.
        this.config = new PlaySource(config, StringTable._se_v1("").intern());
        log = new PlayerLog(this.config);
        this.context = context;

        playerState = new TPPlayerState();
        params = new PlayerSession();
        callbacks = new Callbacks();
        dispatcher = new CallbackDispatcher(log.getTag());
        stateGuard = new StateGuard(playerState);
        // Stays empty until setDataSourceAsset or switchDefinition; while it is empty, seekTo
        // passes raw positions straight to the child.
        clips = new ArrayList<>();
    }

    private TPPostProcessFrameBuffer processPostBuffer(TPPostProcessFrameBuffer buffer) {
        // Returns null when the guard refuses, so the child receives no replacement buffer.
        if (!stateGuard.isCallbackAllowed(7)) return null;
        return dispatcher.onPostProcessFrame(buffer);
    }

    /**
     * Handles a child's lifecycle callback: it first emits event 152 with the current clip index,
     * then takes one of two paths depending on loading.
     */
    private void updateProgress() {
        if (dispatcher != null) {
            dispatcher.onEvent(152, clipIndex, 0, null);
        }
        // First prepare of the playlist: the state changes, the lifecycle is reported outward, and
        // the session's stored track choices are applied to the child.
        if (!loading) {
            if (!stateGuard.isCallbackAllowed(1)) return;

            playerState.changeState(4);

            if (dispatcher != null) {
                dispatcher.onLifecycle();
            }

            applySelectedTracks(player);

            return;
        }

        // After a clip switch the lifecycle is not reported outward again; the child is started
        // directly so playback continues without the caller calling start. start returns silently
        // if the guard refuses it.
        start();

        // switchDefinition 时记录的位置在这里通过 info 事件 3 发出.
        if (pendingSeek && dispatcher != null && !CollectionUtil.isEmpty(pendingSeeks)) {
            // The oldest queued position is emitted; pendingSeek is cleared only after a position
            // was taken, so one switch emits one entry even when several are queued.
            Long pendingSeek = pendingSeeks.poll();
            if (pendingSeek != null) {
                dispatcher.onEvent(3, pendingSeek, 0, null);
            }
            this.pendingSeek = false;
        }
    }

    /**
     * Forwards child error reports outward unchanged, including any clip-relative values they
     * carry.
     */
    private void forwardRangeEvent(int event, int range, long extra1, long extra2) {
        if (!stateGuard.isCallbackAllowed(4)) return;

        dispatcher.onError(event, range, extra1, extra2);
    }

    private void forwardObjectEvent(int event, long extra1, long extra2, Object obj) {
        if (!stateGuard.isCallbackAllowed(3)) return;

        dispatcher.onEvent(event, extra1, extra2, obj);
    }

    /**
     * Values come from the child, so they are clip-relative and are not shifted by the clip's
     * start offset before being stored and forwarded.
     */
    private void forwardTimeEvent(long start, long end) {
        if (!stateGuard.isCallbackAllowed(6)) return;

        stats.setEndTime(end);
        stats.setStartTime(start);

        dispatcher.onProgress(start, end);
    }

    private void forwardAudioFrame(TPAudioFrameBuffer buffer) {
        if (!stateGuard.isCallbackAllowed(7)) return;

        dispatcher.onAudioFrame(buffer);
    }

    private void forwardSubtitle(TPSubtitleData data) {
        if (!stateGuard.isCallbackAllowed(7)) return;

        dispatcher.onSubtitleData(data);
    }

    private void forwardVideoFrame(TPVideoFrameBuffer buffer) {
        if (!stateGuard.isCallbackAllowed(7)) return;

        dispatcher.onVideoFrame(buffer);
    }

    private TPPostProcessFrameBuffer processPostBufferB(TPPostProcessFrameBuffer buffer) {
        if (!stateGuard.isCallbackAllowed(7)) return null;
        return dispatcher.onPostProcess(buffer);
    }


    /**
     * Accepts only three asset kinds and throws for any other. A composition contributes the clips
     * of its first AV track only; a single ClipAsset becomes a one-element list.
     */
    private List<ITPMediaTrackClip> buildClips(ITPMediaAsset asset) {
        if (!(asset instanceof MultiTrackComposition) && !(asset instanceof TrackClipAsset) && !(asset instanceof ClipAsset)) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }

        List<ITPMediaTrackClip> clips = new ArrayList<>();
        if (asset instanceof MultiTrackComposition) {
            List<ITPMediaTrack> tracks = ((MultiTrackComposition) asset).getAllAVTracks();
            if (CollectionUtil.isEmpty(tracks) || tracks.get(0) == null) {
                throw new IllegalStateException(StringTable._se_v1("").intern());
            }
            // Uses the track's own list, so the setStartPositionMs calls below change those clip
            // objects in place.
            clips = tracks.get(0).getAllTrackClips();
        } else if (asset instanceof TrackClipAsset) {
            clips = ((TrackClipAsset) asset).getAllTrackClips();
        } else {
            clips.add((ITPMediaTrackClip) asset);
        }

        // clips 首尾相接：[clip0: 0..d0][clip1: d0..d0+d1][clip2: ...]。
        long nextClipStart = 0;
        for (int i = 0; i < clips.size(); i++) {
            clips.get(i).setStartPositionMs(nextClipStart);
            nextClipStart += clips.get(i).getOriginalDurationMs();
        }

        return clips;
    }

    /**
     * Runs on a child state callback. On the last clip the playlist state changes and the state
     * callback goes outward, so only the end of the final clip is reported; otherwise the next
     * clip starts at offset 0. With three clips, clipIndex 2 satisfies 2 >= 2 and ends the
     * playlist.
     */
    private void advanceClip() {
        if (!stateGuard.isCallbackAllowed(2)) return;

        if (clipIndex >= clips.size() - 1) {
            playerState.changeState(7);
            dispatcher.onStateChanged();
            return;
        }

        try {
            startClip(clipIndex + 1, 0);
        } catch (IOException e) {
            log.info(StringTable._se_v1("").intern() + e.toString());
        }
    }

    /**
     * Selects on the child each track whose info equals the session's stored track of the same
     * type, passing the track's array position as the index.
     */
    private void applySelectedTracks(CorePlayer player) {
        TPTrackInfo[] trackInfos = tracks();
        if (trackInfos == null) return;

        for (int i = 0; i < trackInfos.length; i++) {
            int type = trackInfos[i].getTrackType();
            TPTrackInfo playerSessionTrack = params.getTrackInfo(type);

            if (trackInfos[i].equals(playerSessionTrack)) {
                player.selectTrack(i, -1);
            }
        }
    }

    /**
     * Replays params onto a fresh child in a fixed order: data source, optional params, external
     * subtitle and audio tracks, looping, volume, mute, rate, display, then callbacks. The data
     * source setter is chosen by the stored source type.
     */
    private void applyParams(CorePlayer player) throws IOException {
        if (1 == params.getDataSource().getType()) {
            player.setDataSource(params.getDataSource().getAssetFileDescriptor());
        } else if (4 == params.getDataSource().getType()) {
            player.setDataSource(params.getDataSource().getParcelFileDescriptor());
        }

        if (params.getDataSource().getType() == 0) {
            player.setDataSource(params.getDataSource().getUrl(), params.getDataSource().getHeaders());
        }

        // Optional params are replayed in the order they were added, including start positions
        // that setOptionalParam rewrote to clip-relative values; startClip sets its own offset
        // after this, so that one is applied last.
        for (TPOptionalParam i : params.getOptionalParams()) {
            player.setOptionalParam(i);
        }

        for (PlayerSession.ExternalSubtitleTrack track : params.getSubtitleTracks()) {
            player.addSubtitleSource(track.id,
                    track.headers,
                    track.language,
                    track.url);
        }

        for (PlayerSession.ExternalAudioTrack track : params.getAudioTracks()) {
            player.addAudioTrackSource(track.id,
                    track.headers,
                    track.name,
                    track.optionalParams);
        }

        if (params.getLoopConfig() != null) {
            player.setLooping(params.getLoopConfig().enabled,
                    params.getLoopConfig().startTime,
                    params.getLoopConfig().endTime);
        }

        // The plain looping flag is applied after the ranged loop config, so both reach the child
        // and the flag comes second.
        player.setLooping(params.isLooping());

        player.setVolume(params.getVolume());
        player.setMuted(params.isMuted());

        // A rate of 0 counts as never set, and the child keeps its own default.
        if (params.getSpeed() != 0) {
            player.setRate(params.getSpeed());
        }

        // A display that is neither a SurfaceHolder nor a Surface, null included, leaves the child
        // without a display.
        if (params.getDisplay() instanceof SurfaceHolder) {
            player.setDisplay((SurfaceHolder) params.getDisplay());
        } else if (params.getDisplay() instanceof Surface) {
            player.setDisplay((Surface) params.getDisplay());
        }

        // 同一个 callbacks 实例挂到每个 clip player 上.
        player.setEventCallback((PlayerEvents.EventCallback) callbacks);
        player.setLifecycleCallback((PlayerEvents.LifecycleCallback) callbacks);
        player.setStateCallback((PlayerEvents.StateCallback) callbacks);
        player.setErrorCallback((PlayerEvents.ErrorCallback) callbacks);
        player.setCompletionCallback((PlayerEvents.CompletionCallback) callbacks);
        player.setProgressCallback((PlayerEvents.ProgressCallback) callbacks);
        player.setSubtitleDataCallback((PlayerEvents.SubtitleDataCallback) callbacks);
    }


    @Override
    public TPTrackInfo[] tracks() {
        // Track listing is not provided by the playlist; it logs and returns an empty array.
        log.error(StringTable._se_v1("").intern());
        return new TPTrackInfo[0];
    }

    /**
     * Throws IndexOutOfBoundsException when clips is empty, so seekTo checks isEmpty before
     * calling it.
     */
    private ITPMediaTrackClip currentClip() {
        return clips.get(clipIndex);
    }

    /**
     * Runs on the child's completion callback; if the playlist is in state 7, the state
     * advanceClip sets after the last clip, start is called before completion is forwarded
     * outward.
     */
    private void forwardCapture() {
        if (!stateGuard.isCallbackAllowed(5)) return;
        if (playerState.is(7)) {
            start();
        }

        dispatcher.onCompletion();
    }

    /**
     * Takes an absolute position and picks the first clip whose closed range [start, start +
     * duration] contains it. Adjacent ranges share their boundary, so with starts 0, 3000 and 8000
     * a seek to 3000 lands at the end of clip 0, while 4500 rebuilds clip 1 at offset 1500. A
     * position outside every clip does nothing.
     */
    private void seekAcrossClips(int seekPositionMs) {
        for (int i = 0; i < clips.size(); i++) {
            if (clips.get(i).getStartPositionMs() <= seekPositionMs
                    && seekPositionMs <= clips.get(i).getStartPositionMs() + clips.get(i).getOriginalDurationMs()) {
                try {
                    long seekPositionOffset = seekPositionMs - clips.get(i).getStartPositionMs();
                    startClip(i, seekPositionOffset);
                } catch (IOException e) {
                    log.info(StringTable._se_v1("").intern() + e.toString());
                }
                break;
            }
        }
    }

    /**
     * 切换到第 targetClipIndex 个 clip, 以 clip 内的起播位置 seekPositionMs 重新创建并准备子 player.
     */
    private void startClip(int targetClipIndex, long seekPositionMs) throws IOException {
        log.debug(StringTable._se_v1("").intern() + targetClipIndex
                + StringTable._se_v1("").intern() + seekPositionMs);

        // The old child is reset and released first, so only one child exists at a time.
        if (player != null) {
            player.reset();
            player.release();
        }

        // Set before the new child is prepared, so its lifecycle callback takes the auto-start
        // path in updateProgress.
        loading = true;
        clipIndex = targetClipIndex;
        // Must come before createClipPlayer, because applyParams reads the data source from
        // params.
        params.setDataSource(clips.get(clipIndex).getFilePath(), clips.get(clipIndex).getHttpHeader());

        player = createClipPlayer();
        if (player == null) {
            throw new RuntimeException(StringTable._se_v1("").intern());
        }

        // Key 100 is the same key setOptionalParam treats as a start position. This param is not
        // added to params, so later children do not replay it.
        TPOptionalParam param = new TPOptionalParam().buildLong(100, seekPositionMs);
        player.setOptionalParam(param);

        // The playlist state is not changed here; it keeps whatever state it had before the
        // switch.
        player.prepare();
    }

    private CorePlayer createClipPlayer() throws IOException {
        CorePlayer mediaPlayer = new ClipPlayer(context, config);

        // Created only once, so a value cached by videoWidth or videoHeight is kept when clips
        // change.
        if (stats == null) {
            stats = new StreamInfo();
        }

        applyParams(mediaPlayer);

        return mediaPlayer;
    }

    /**
     * Same pattern for every guarded setter below: a guard refusal drops the call silently;
     * otherwise the value goes to the live child and is recorded in params so the next child
     * inherits it.
     */
    @Override
    public void setVolume(float volume) {
        if (!stateGuard.isApiAllowed(3)) return;

        if (player != null) {
            player.setVolume(volume);
        }
        params.setVolume(volume);
    }

    /**
     * msec is absolute on the timeline. Example with starts 0, 3000 and 8000: on clip 1, a seek to
     * 6200 becomes child.seekTo(3200), while a seek to 9000 falls outside [3000, 8000] and
     * rebuilds the child for clip 2 at offset 1000.
     */
    @Override
    public void seekTo(int msec) {
        if (!stateGuard.isApiAllowed(9)) return;
        if (clips.isEmpty()) {
            player.seekTo(msec);
            return;
        }
        if (msec < currentClip().getStartPositionMs()
                || msec > currentClip().getStartPositionMs() + currentClip().getOriginalDurationMs()) {
            seekAcrossClips(msec);
            return;
        }

        if (player != null) {
            log.debug(StringTable._se_v1("").intern() + msec);

            player.seekTo((int)(msec - currentClip().getStartPositionMs()));
        }
    }

    /**
     * Same translation as seekTo(int); when the target lies in another clip, the mode is not used
     * and the new child starts through its prepare offset instead.
     */
    @Override
    public void seekTo(int msec, @TPCommonEnum.TPSeekMode int mode) {
        if (!stateGuard.isApiAllowed(9)) return;
        if (clips.isEmpty()) {
            player.seekTo(msec, mode);
            return;
        }

        if (msec < currentClip().getStartPositionMs()
                || msec > currentClip().getStartPositionMs() + currentClip().getOriginalDurationMs()) {
            seekAcrossClips(msec);
            return;
        }

        if (player != null) {
            log.debug(StringTable._se_v1("").intern() + msec + StringTable._se_v1("").intern() + mode);

            player.seekTo((int) (msec - currentClip().getStartPositionMs()), mode);
        }
    }

    @Override
    public void selectTrack(int index, long seekPos) {
        log.error(StringTable._se_v1("").intern());
    }

    /**
     * Records the source and changes state only; the clip list is left unchanged, and prepare
     * builds the child from this source.
     */
    @Override
    public void setDataSource(AssetFileDescriptor fd) {
        params.setDataSource(fd);
        playerState.changeState(2);
    }

    @Override
    public void setDataSource(ParcelFileDescriptor fd) {
        params.setDataSource(fd);
        playerState.changeState(2);
    }

    /**
     * Unlike the volume-style setters, a guard refusal here throws instead of returning silently.
     */
    @Override
    public void setDisplay(Surface surface) {
        if (!stateGuard.isApiAllowed(4)) throw new IllegalStateException(StringTable._se_v1("").intern());

        if (player != null) {
            player.setDisplay(surface);
        }
        params.setDisplay(surface);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        if (!stateGuard.isApiAllowed(4)) throw new IllegalStateException(StringTable._se_v1("").intern());

        if (player != null) {
            player.setDisplay(holder);
        }
        params.setDisplay(holder);
    }

    @Override
    public void setAudioFrameCallback(PlayerEvents.AudioFrameCallback callback) {
        throw new IllegalStateException(StringTable._se_v1("").intern());
    }

    @Override
    public void setPostProcessCallback(PlayerEvents.PostProcessCallback callback) {
        throw new IllegalStateException(StringTable._se_v1("").intern());
    }

    /**
     * Caller callbacks are kept in the dispatcher, not on the child, so they survive clip
     * switches; release and reset clear them through resetCallbacks.
     */
    @Override
    public void setStateCallback(PlayerEvents.StateCallback callback) {
        dispatcher.setStateCallback(callback);
    }

    @Override
    public void setSdpCallback(PlayerEvents.SdpCallback callback) {
        // not support
    }

    @Override
    public void setPlayerDetailCallback(PlayerEvents.PlayerDetailCallback callback) {
        // not support
    }

    @Override
    public void setErrorCallback(PlayerEvents.ErrorCallback callback) {
        dispatcher.setErrorCallback(callback);
    }

    @Override
    public void setDrmCallback(PlayerEvents.DrmCallback callback) {
        // not support
    }

    @Override
    public void setEventCallback(PlayerEvents.EventCallback callback) {
        dispatcher.setEventCallback(callback);
    }

    @Override
    public void setLifecycleCallback(PlayerEvents.LifecycleCallback callback) {
        dispatcher.setLifecycleCallback(callback);
    }

    @Override
    public void setCompletionCallback(PlayerEvents.CompletionCallback callback) {
        dispatcher.setCompletionCallback(callback);
    }

    @Override
    public void setSubtitleDataCallback(PlayerEvents.SubtitleDataCallback callback) {
        dispatcher.setSubtitleDataCallback(callback);
    }

    @Override
    public void setSubtitleFrameCallback(PlayerEvents.SubtitleFrameCallback callback) {
        // not support
    }

    @Override
    public void setVideoFrameCallback(PlayerEvents.VideoFrameCallback callback) {
        throw new IllegalStateException(StringTable._se_v1("").intern());
    }

    @Override
    public void setPostProcessFrameCallback(PlayerEvents.PostProcessFrameCallback callback) {
        throw new IllegalStateException(StringTable._se_v1("").intern());
    }

    @Override
    public void setProgressCallback(PlayerEvents.ProgressCallback callback) {
        dispatcher.setProgressCallback(callback);
    }

    /**
     * Captures from the current clip's child only, and does nothing when no child exists.
     */
    @Override
    public void captureFrame(TPCaptureParams captureParams, TPCaptureCallBack callBack) {
        if (player != null) {
            player.captureFrame(captureParams, callBack);
        }
    }

    /**
     * Key 100 is treated as an absolute start position: it selects the containing clip, sets
     * clipIndex and the data source, and rewrites the param's value in place. Example with starts
     * 0, 3000 and 8000: a value of 9500 sets clipIndex to 2 and the value to 1500.
     */
    @Override
    public void setOptionalParam(TPOptionalParam param) {
        if (param.getKey() == 100) {
            // The long value is cast to int before the range search.
            int seekMs = (int) param.getParamLong().value;
            log.debug(StringTable._se_v1("").intern() + seekMs);

            // 根据外部传入的绝对位置定位到目标 clip
            for (int i = 0; i < clips.size(); i++) {
                if (clips.get(i).getStartPositionMs() <= seekMs
                        && seekMs <= clips.get(i).getStartPositionMs() + clips.get(i).getOriginalDurationMs()) {
                    clipIndex = i;
                    params.setDataSource(clips.get(i).getFilePath(), clips.get(i).getHttpHeader());
                    
                    // 把绝对时间减去起始位置, 作为相对于该 ClipPlayer 的偏移值向下传递
                    param.getParamLong().value = seekMs - clips.get(i).getStartPositionMs();
                    break;
                }
            }
        }

        // The same param object, possibly rewritten, is both forwarded and stored, so a later
        // applyParams replays the clip-relative value. If no clip contains the position, the value
        // is left unchanged.
        if (player != null) {
            player.setOptionalParam(param);
        }
        params.addOptionalParam(param);
    }

    @Override
    public void setDataSourceAsset(ITPMediaAsset asset) {
        // Errors from buildClips are thrown before the try block and reach the caller as they are.
        List<ITPMediaTrackClip> clipList = buildClips(asset);

        try {
            clips = clipList;
            // Uses the clip at the current clipIndex, which is 0 unless setOptionalParam or an
            // earlier switch changed it; an index outside the new list is logged and turned into
            // IllegalStateException.
            params.setDataSource(clips.get(clipIndex).getFilePath(), clips.get(clipIndex).getHttpHeader());
            playerState.changeState(2);
        } catch (Exception e) {
            log.logException(e);
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }
    }

    /**
     * Keeps the absolute playback position across the swap: the position is read, the clip list is
     * replaced, and the child is rebuilt at the same timeline position in the new list. positionMs
     * is not used for seeking; it is queued and emitted later from updateProgress, and seekMode is
     * not read.
     */
    @Override
    public void switchDefinition(ITPMediaAsset asset, @TPCommonEnum.TPSwitchDefMode int seekMode, long positionMs) {
        List<ITPMediaTrackClip> targetClips = buildClips(asset);

        if (CollectionUtil.isEmpty(targetClips)) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }

        // Must be read before clips is replaced, because currentPositionMs sums the durations of
        // the current list.
        long prePlayPosition = currentPositionMs();

        try {
            clips = targetClips;

            pendingSeek = true;
            // A new queue is made only when there is none or it is empty, so earlier positions
            // still waiting stay ahead of this one.
            if (CollectionUtil.isEmpty(pendingSeeks)) {
                pendingSeeks = new LinkedList<>();
            }
            pendingSeeks.offer(positionMs);
            log.info(StringTable._se_v1("").intern() + clipIndex);
            seekAcrossClips((int)prePlayPosition);
        } catch (Exception e) {
            log.logException(e);
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }
    }

    /**
     * Only the log source and the dispatcher tag change; the playback source and the state are
     * untouched.
     */
    @Override
    public void setDataSource(PlaySource config) {
        log.setSource(new PlaySource(config, StringTable._se_v1("").intern()));

        if (dispatcher != null && config != null) {
            dispatcher.setTag(log.getContext().getTag());
        }
    }

    @Override
    public void setDataSource(String path) {
        // not support
    }

    @Override
    public void switchDefinition(String path, @TPCommonEnum.TPSwitchDefMode int seekMode, long positionMs) {
        // not support
    }

    /**
     * Stores a URL source that the next createClipPlayer applies; it does not affect clips.
     */
    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        params.setDataSource(path, headers);
        playerState.changeState(2);
    }

    @Override
    public void switchDefinition(String path, Map<String, String> headers, @TPCommonEnum.TPSwitchDefMode int seekMode, long positionMs) {
        // not support
    }

    @Override
    public void addSubtitleSource(String id, Map<String, String> headers, String name, String path) {
        log.error(StringTable._se_v1("").intern());
    }

    @Override
    public void addAudioTrackSource(String id, Map<String, String> headers, String name, List<TPOptionalParam> options) {
        log.error(StringTable._se_v1("").intern());
    }

    @Override
    public void setLooping(boolean isLooping) {
        if (!stateGuard.isApiAllowed(3)) return;
        if (player != null) {
            player.setLooping(isLooping);
        }
        params.setLooping(isLooping);
    }

    /**
     * Stored as the ranged loop config, which applyParams applies before the plain looping flag.
     */
    @Override
    public void setLooping(boolean loopMode, long loopStart, long loopEnd) {
        if (!stateGuard.isApiAllowed(3)) return;
        if (player != null) {
            player.setLooping(loopMode, loopStart, loopEnd);
        }
        params.setLoopConfig(loopMode, loopStart, loopEnd);
    }

    @Override
    public long getPropertyLong(int key) {
        // Reads only the current child; -1 means no child exists.
        if (player != null) {
            return player.getPropertyLong(key);
        }

        return -1;
    }

    /**
     * A rate of 0 is recorded too, but applyParams skips it when building later children.
     */
    @Override
    public void setRate(float rate) {
        if (!stateGuard.isApiAllowed(3)) return;
        if (player != null) {
            player.setRate(rate);
        }
        params.setSpeed(rate);
    }

    @Override
    public void deselectTrack(int key, long value) {
        log.error(StringTable._se_v1("").intern());
    }

    @Override
    public void setMuted(boolean mute) {
        if (!stateGuard.isApiAllowed(3)) return;
        if (player != null) {
            player.setMuted(mute);
        }
        params.setMuted(mute);
    }

    @Override
    public TPDynamicStatisticParams getDynamicStatistics(boolean flag) {
        return null;
    }

    /**
     * Reads metadata from the current clip's child only.
     */
    @Override
    public String getMetaString(int metadata_key) {
        if (player != null) {
            return player.getMetaString(metadata_key);
        }

        return "";
    }

    @Override
    public void selectProgram(int actionId, long value) {
        log.error(StringTable._se_v1("").intern());
    }

    /**
     * Builds the first child from the stored source. The state changes before child.prepare, so
     * callbacks raised during prepare see the new state; loading is still false, so the resulting
     * lifecycle callback finishes the first prepare instead of auto-starting. A start position set
     * earlier through key 100 reaches the child through applyParams.
     */
    @Override
    public void prepare() throws IOException {
        if (!stateGuard.isApiAllowed(1)) return;
        if (!params.hasDataSource()) {
            throw new IOException(StringTable._se_v1("").intern());
        }

        player = createClipPlayer();
        if (player == null) {
            throw new RuntimeException(StringTable._se_v1("").intern());
        }

        playerState.changeState(3);
        player.prepare();
    }

    /**
     * Same as prepare except that a missing source throws IllegalStateException instead of
     * IOException, and the child prepares asynchronously.
     */
    @Override
    public void prepareAsync() throws IOException {
        if (!stateGuard.isApiAllowed(1)) return;
        if (!params.hasDataSource()) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }

        player = createClipPlayer();
        if (player == null) {
            throw new RuntimeException(StringTable._se_v1("").intern());
        }

        playerState.changeState(3);
        player.prepareAsync();
    }

    @Override
    public void pause() {
        // The playlist state changes only after the child pauses successfully; a child failure is
        // rethrown as a new IllegalStateException.
        if (!stateGuard.isApiAllowed(6)) return;

        if (player == null) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }

        try {
            player.pause();
        } catch (IllegalStateException e) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }

        playerState.changeState(6);
    }

    @Override
    public void start() {
        // Also called internally by updateProgress after a clip switch and by the completion path,
        // so it must stay callable from child callbacks.
        if (!stateGuard.isApiAllowed(5)) return;
        if (player == null) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }

        try {
            player.start();
        } catch (IllegalStateException e) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }

        playerState.changeState(5);
    }

    @Override
    public void stop() {
        if (!stateGuard.isApiAllowed(7)) return;
        if (player == null) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }

        try {
            // The playlist goes through two states: one before the child stops, and the other in
            // finally, so it is reached even when the child throws.
            playerState.changeState(8);
            player.stop();
        } catch (IllegalStateException e) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        } finally {
            playerState.changeState(9);
        }
    }

    @Override
    public void release() {
        log.info(StringTable._se_v1("").intern() + playerState);

        // The child is released but the reference, clips and clipIndex are kept; the cleared
        // params leave nothing for another prepare until a source is set again.
        if (player != null) {
            player.release();
        }

        params.reset();
        dispatcher.resetCallbacks();
        playerState.changeState(11);
    }

    @Override
    public void reset() {
        log.info(StringTable._se_v1("").intern() + playerState);
        // The child is dropped and clipIndex and loading go back to their start values, but the
        // clip list and stats are kept. Callbacks and params are cleared, so the caller must
        // register callbacks and set a source again.
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        clipIndex = 0;
        loading = false;

        params.reset();
        dispatcher.resetCallbacks();
        playerState.changeState(1);
    }

    @Override
    public long totalDurationMs() {
        long duration = 0;

        for (ITPMediaTrackClip clip : clips) {
            duration += clip.getOriginalDurationMs();
        }

        return duration;
    }

    @Override
    public long currentPositionMs() {
        // 当前全局时间 = 前面所有 clip 总时长 + 当前 clip 在 player 里的位置
        long position = 0;

        // Sums original durations rather than reading start offsets. Example: with clipIndex 2 and
        // the child at 1200 ms, the result is 3000 + 5000 + 1200 = 9200.
        for (int i = 0; i < clips.size(); i++) {
            if (i >= clipIndex) {
                break;
            }

            position += clips.get(i).getOriginalDurationMs();
        }

        // If the guard refuses reading the child, only the sum of the earlier clips is returned.
        if (!stateGuard.isApiAllowed(12)) return position;
        return position + player.currentPositionMs();
    }

    @Override
    public long bufferedPositionMs() {
        // The child's buffered position is clip-relative and is returned without the clip's start
        // offset; otherwise the value stored in stats is used, or 0 when stats does not exist yet.
        if (stateGuard.isApiAllowed(15)) {
            return player.bufferedPositionMs();
        }

        if (stats != null) {
            return stats.getBufferedPosition();
        }
        return 0;
    }

    @Override
    public int videoWidth() {
        // The value read from the child is stored in stats the first time the stored value is 0 or
        // less, and later calls return the stored value; the result is 0 when there is no stats or
        // the guard refuses.
        if (stats == null) return 0;

        if (stats.getStartTime() <= 0) {
            if (!stateGuard.isApiAllowed(13)) return 0;
            stats.setStartTime(player.videoWidth());
        }

        return (int) stats.getStartTime();
    }

    @Override
    public int videoHeight() {
        // Same caching as videoWidth, using the other stored field in stats.
        if (stats == null) return 0;

        if (stats.getEndTime() <= 0) {
            if (!stateGuard.isApiAllowed(13)) return 0;
            stats.setEndTime(player.videoHeight());
        }

        return (int) stats.getEndTime();
    }

    @Override
    public long[] durationsAll() {
        // not support
        return new long[]{-1L, -1L};
    }

    @Override
    public TPProgramInfo[] programs() {
        log.error(StringTable._se_v1("").intern());
        return new TPProgramInfo[0];
    }

    @Override
    public TPGeneralPlayFlowParams generalPlayFlowParams() {
        // not support
        return null;
    }

    // 把子 player 的回调转回本类处理, 再经 CallbackDispatcher 发给外部.
    public class Callbacks implements PlayerEvents.AudioFrameCallback, PlayerEvents.PostProcessCallback, PlayerEvents.StateCallback, PlayerEvents.ErrorCallback, PlayerEvents.EventCallback, PlayerEvents.LifecycleCallback, PlayerEvents.CompletionCallback, PlayerEvents.SubtitleDataCallback, PlayerEvents.VideoFrameCallback, PlayerEvents.PostProcessFrameCallback, PlayerEvents.ProgressCallback {

        private Callbacks() {
        }

        @Override
        public TPPostProcessFrameBuffer onPostProcessFrame(TPPostProcessFrameBuffer original) {
            return processPostBuffer(original);
        }

        /**
         * Every lifecycle callback from a child goes through updateProgress, which decides between
         * the first-prepare path and the auto-start path.
         */
        @Override
        public void onLifecycle() {
            updateProgress();
        }

        @Override
        public void onError(int what, int info, long arg1, long arg2) {
            forwardRangeEvent(what, info, arg1, arg2);
        }

        @Override
        public void onEvent(int what, long arg1, long arg2, Object obj) {
            forwardObjectEvent(what, arg1, arg2, obj);
        }

        @Override
        public void onProgress(long pos, long duration) {
            forwardTimeEvent(pos, duration);
        }

        @Override
        public void onAudioFrame(TPAudioFrameBuffer audio) {
            forwardAudioFrame(audio);
        }

        @Override
        public void onSubtitleData(TPSubtitleData data) {
            forwardSubtitle(data);
        }

        @Override
        public void onVideoFrame(TPVideoFrameBuffer video) {
            forwardVideoFrame(video);
        }

        @Override
        public TPPostProcessFrameBuffer onPostProcess(TPPostProcessFrameBuffer original) {
            return processPostBufferB(original);
        }

        /**
         * Any state callback from a child is treated as the end of the clip and triggers
         * advanceClip.
         */
        @Override
        public void onStateChanged() {
            advanceClip();
        }

        /**
         * Completion callbacks pass through forwardCapture, which may restart playback before
         * forwarding them.
         */
        @Override
        public void onCompletion() {
            forwardCapture();
        }
    }
}
