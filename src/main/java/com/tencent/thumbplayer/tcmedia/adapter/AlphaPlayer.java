/*
 * Adapts a swappable core player to the PlayerAdapter API. Client setters are checked against a
 * state guard, applied to the current core if one exists, and recorded in a PlayerSession so that
 * configureCorePlayer can replay them onto any core built later. prepare or prepareAsync asks a
 * lazily built strategy for a core type, then creates and configures that core. The core's
 * callbacks come back through one shared ListenerAdapter to private handlers, which update the
 * shared TPPlayerState and forward to the CallbackDispatcher. When the core reports an error, the
 * strategy may name another type: switchPlayer saves the position, replaces the core and prepares
 * it while the switching flag holds back events, and startPlayback restores the earlier state once
 * the new core is prepared.
 */
package com.tencent.thumbplayer.tcmedia.adapter;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import apkmanager.stringen.v1.StringTable;

import com.tencent.thumbplayer.tcmedia.adapter.core.CoreFactory;
import com.tencent.thumbplayer.tcmedia.adapter.core.CorePlayer;
import com.tencent.thumbplayer.tcmedia.adapter.core.NetworkDataSource;
import com.tencent.thumbplayer.tcmedia.adapter.core.PlayerEvents.AudioFrameCallback;
import com.tencent.thumbplayer.tcmedia.adapter.core.PlayerEvents.CompletionCallback;
import com.tencent.thumbplayer.tcmedia.adapter.core.PlayerEvents.DrmCallback;
import com.tencent.thumbplayer.tcmedia.adapter.core.PlayerEvents.ErrorCallback;
import com.tencent.thumbplayer.tcmedia.adapter.core.PlayerEvents.EventCallback;
import com.tencent.thumbplayer.tcmedia.adapter.core.PlayerEvents.LifecycleCallback;
import com.tencent.thumbplayer.tcmedia.adapter.core.PlayerEvents.ListenerMarker;
import com.tencent.thumbplayer.tcmedia.adapter.core.PlayerEvents.PlayerDetailCallback;
import com.tencent.thumbplayer.tcmedia.adapter.core.PlayerEvents.PostProcessCallback;
import com.tencent.thumbplayer.tcmedia.adapter.core.PlayerEvents.PostProcessFrameCallback;
import com.tencent.thumbplayer.tcmedia.adapter.core.PlayerEvents.ProgressCallback;
import com.tencent.thumbplayer.tcmedia.adapter.core.PlayerEvents.SdpCallback;
import com.tencent.thumbplayer.tcmedia.adapter.core.PlayerEvents.StateCallback;
import com.tencent.thumbplayer.tcmedia.adapter.core.PlayerEvents.SubtitleDataCallback;
import com.tencent.thumbplayer.tcmedia.adapter.core.PlayerEvents.SubtitleFrameCallback;
import com.tencent.thumbplayer.tcmedia.adapter.core.PlayerEvents.VideoFrameCallback;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.PlayerStrategy;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.StrategyFactory;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.config.StrategyConfig;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.config.StrategyInfo;
import com.tencent.thumbplayer.tcmedia.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPCaptureCallBack;
import com.tencent.thumbplayer.tcmedia.api.TPCaptureParams;
import com.tencent.thumbplayer.tcmedia.api.TPCommonEnum;
import com.tencent.thumbplayer.tcmedia.api.TPDrmInfo;
import com.tencent.thumbplayer.tcmedia.api.TPOptionalParam;
import com.tencent.thumbplayer.tcmedia.api.TPPlayerDetailInfo;
import com.tencent.thumbplayer.tcmedia.api.TPPlayerState;
import com.tencent.thumbplayer.tcmedia.api.TPPostProcessFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPProgramInfo;
import com.tencent.thumbplayer.tcmedia.api.TPRemoteSdpInfo;
import com.tencent.thumbplayer.tcmedia.api.TPSubtitleData;
import com.tencent.thumbplayer.tcmedia.api.TPSubtitleFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPTrackInfo;
import com.tencent.thumbplayer.tcmedia.api.TPVideoFrameBuffer;
import com.tencent.thumbplayer.tcmedia.api.TPVideoInfo;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.tcmedia.api.richmedia.ITPRichMediaSynchronizer;
import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;
import com.tencent.thumbplayer.tcmedia.log.PlaySource;
import com.tencent.thumbplayer.tcmedia.log.PlayerLog;
import com.tencent.thumbplayer.tcmedia.richmedia.RichMediaSynchronizer;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class AlphaPlayer implements PlayerAdapter, ListenerMarker {

    private Context context;
    /**
     * Shared with the StateGuard built in the constructor, so each changeState here alters which
     * later calls the guard permits.
     */
    private TPPlayerState playerState;
    /**
     * Session record of the client's settings (source, params, tracks, display, loop, speed,
     * volume, user agent). configureCorePlayer replays it into every new core, and reset and
     * release clear it.
     */
    private PlayerSession mediaParams;
    /**
     * Null before prepare and after reset or release; most public methods branch on this, either
     * skipping the core call or logging and returning a fallback value.
     */
    private CorePlayer corePlayer;
    /**
     * Created lazily by resolvePlayerType and cleared by reset and release. The prepare paths
     * create it before configureCorePlayer reads its status codes and before applySeekStrategy
     * asks it for a replacement type.
     */
    private PlayerStrategy strategy;
    /**
     * Zero until createCorePlayer succeeds. It is assigned before configureCorePlayer runs,
     * because that method and the NetworkDataSource setters pick callbacks and URLs by this value.
     */
    private int playerType;
    /**
     * Besides statistics, its slots serve as caches. The position slot holds the duration, the
     * bitrate slot holds the playback position, start and end time hold width and height, and the
     * range holds the loop range. Getters answer from these when the guard or a missing core
     * blocks the real call.
     */
    private StreamInfo playStatistics;
    private PlaySource playSource;
    private PlayerLog logger;
    /**
     * True from the moment switchPlayer has a new core until startPlayback handles that core's
     * prepared callback. While it is set, dispatchEvent drops core events and pause only records
     * the requested state.
     */
    private boolean switching;
    /**
     * Zero when no switch is pending. 1 marks a switch chosen by the strategy after an error
     * (events 1013 and 1014), and 2 marks resumePlayback (events 200 and 201).
     */
    private int switchType = 0;

    private CallbackDispatcher eventDispatcher;
    /**
     * The single callback object registered on every core this adapter creates, so callbacks from
     * a replacement core reach the same handlers.
     */
    private ListenerAdapter eventListener;
    private StateGuard stateChecker;
    /**
     * Set only when the synchronizer given is a RichMediaSynchronizer; seeks and speed changes are
     * mirrored into it.
     */
    private RichMediaSynchronizer richMediaSynchronizer;

    public AlphaPlayer(Context context, PlaySource playSource) {
        // Copies the caller's play source with an extra tag, so updatePlaySource can later change
        // this adapter's copy and push it to the logger, dispatcher and core.
        this.playSource = new PlaySource(playSource, StringTable._se_v1("").intern());
        this.logger = new PlayerLog(this.playSource);
        this.context = context;
        this.playerState = new TPPlayerState();
        // The adapter registers itself on the state object so that it is notified of state
        // changes.
        this.playerState.setOnPlayerStateChangeListener(this);
        this.mediaParams = new PlayerSession();
        this.eventListener = new ListenerAdapter();
        this.eventDispatcher = new CallbackDispatcher(this.playSource.getTag());
        // The guard reads playerState on every isAllowed and canDispatch call rather than taking a
        // snapshot.
        this.stateChecker = new StateGuard(this.playerState);
        this.playStatistics = new StreamInfo();
    }

    /**
     * Runs on the core's onSdpFinished callback and refreshes the cached duration only when the
     * guard permits the duration query, which lets getDuration answer from the cache afterwards.
     */
    private void refreshPlayPosition() {
        if (stateChecker.isAllowed(11) && corePlayer != null) {
            long pos = corePlayer.getDuration();
            if (playStatistics != null) {
                playStatistics.setPosition(pos);
            }
        }
    }

    /**
     * Builds the strategy from the current session on first use. Later calls reuse it until reset
     * or release clears it, so a strategy reflects the session as it was at the first prepare.
     */
    private int resolvePlayerType() {
        if (strategy == null) {
            strategy = createStrategy(mediaParams);
        }
        // The returned value is handed straight to createCorePlayer, which accepts 1, 2 or 3 and
        // yields null for anything else.
        return strategy.selectValue(playStatistics);
    }

    /**
     * Types 2 and 3 get the frame and post-process callbacks and have their statistics rebuilt
     * from the core in initStatistics.
     */
    private boolean usesAltCore() {
        return playerType == 2
            || playerType == 3;
    }

    /**
     * Returns null rather than throwing when the type is unknown or the factory throws, so callers
     * must check the result; prepare turns a null into a RuntimeException and switchPlayer into an
     * IllegalStateException.
     */
    private CorePlayer createCorePlayer(int type, PlaySource source) throws IOException {
        CorePlayer retPlayer = null;
        try {
            if (type == 1) {
                logger.info(StringTable._se_v1("").intern());
                // Only type 1 receives the session's special-source flag; types 2 and 3 use the
                // same two-argument factory call.
                retPlayer = CoreFactory.create(
                        context, mediaParams.isSpecialSource(), source);
            } else if (type == 2) {
                logger.info(StringTable._se_v1("").intern());
                retPlayer = CoreFactory.create(context, source);
            } else if (type == 3) {
                logger.info(StringTable._se_v1("").intern());
                retPlayer = CoreFactory.create(context, source);
            } else {
                logger.info(StringTable._se_v1("").intern());
            }
        } catch (Exception ex) {
            logger.info(StringTable._se_v1("").intern() + ex.toString());
            retPlayer = null;
        }
        if (retPlayer == null) {
            logger.info(StringTable._se_v1("").intern());
            return null;
        }
        // Assigned before configuring because configureCorePlayer branches on playerType; setting
        // it afterwards would attach the wrong callbacks and choose the wrong network URL.
        playerType = type;
        configureCorePlayer(retPlayer);
        return retPlayer;
    }

    /**
     * If the session makes StrategyConfig throw IllegalArgumentException, a config built from null
     * is used instead, so a strategy is still produced.
     */
    private PlayerStrategy createStrategy(PlayerSession params) {
        StrategyConfig config;
        try {
            config = new StrategyConfig(params);
        } catch (IllegalArgumentException ex) {
            config = new StrategyConfig(null);
        }
        return StrategyFactory.create(config);
    }

    private TPPostProcessFrameBuffer handlePostProcessFrame(
            TPPostProcessFrameBuffer frame) {
        if (!stateChecker.canDispatch(7)) {
            return null;
        }
        return eventDispatcher.onPostProcessFrame(frame);
    }

    private TPRemoteSdpInfo handleRemoteSdp(String sdpType, int index) {
        return eventDispatcher.onRemoteSdp(sdpType, index);
    }

    /**
     * Runs on the core's error callback. The strategy receives the current type, both error codes
     * and the stream title; zero means no alternative, so the player enters state 10 and the error
     * is forwarded. A non-zero value triggers a switch, and if that switch fails with IOException
     * or IllegalStateException the original error is forwarded after all.
     */
    private void applySeekStrategy(int oldPos, int curPos, long reserved1, long reserved2) {
        if (!stateChecker.canDispatch(4)) {
            return;
        }
        // A non-zero result names the player type to switch to
        int id = strategy.selectValue(playStatistics,
                new StrategyInfo(playerType, oldPos, curPos,
                        playStatistics.getTitle()));
        if (id == 0) {
            playerState.changeState(10);
            eventDispatcher.onError(oldPos, curPos, reserved1, reserved2);
        } else {
            try {
                switchPlayer(id, 1);
            } catch (IOException e) {
                logger.logException(e);
                playerState.changeState(10);
                eventDispatcher.onError(oldPos, curPos, reserved1, reserved2);
            } catch (IllegalStateException ex) {
                logger.logException(ex);
                playerState.changeState(10);
                eventDispatcher.onError(oldPos, curPos, reserved1, reserved2);
            }
        }
    }

    /**
     * While a switch is in progress, every core event is dropped, including 152. Otherwise event
     * 152 stores its first argument plus one as the sample count, so an arg1 of 4 makes
     * getPlayStatisticsValue return 5.
     */
    private void dispatchEvent(int eventId, long arg1, long arg2, Object data) {
        if (switching) {
            logger.info("");
            return;
        } else if (eventId == 152) {
            if (playStatistics != null) {
                playStatistics.setSampleCount((int) arg1 + 1);
            }
        }
        eventDispatcher.onEvent(eventId, arg1, arg2, data);
    }

    /**
     * The two values are cached in the end-time and start-time slots that getVideoHeight and
     * getVideoWidth read back first; for example, position 1280 and duration 720 make
     * getVideoWidth return 1280 and getVideoHeight return 720.
     */
    private void handleBufferUpdate(long position, long duration) {
        if (!stateChecker.canDispatch(6)) {
            logger.info(StringTable._se_v1("").intern());
            return;
        }
        playStatistics.setEndTime(duration);
        playStatistics.setStartTime(position);
        eventDispatcher.onProgress(position, duration);
    }

    /**
     * Re-selects the program chosen earlier with setProgramOffset by matching its URL against the
     * new core's list. The first index whose URL is equal is applied with time -1; an empty saved
     * URL or no match leaves the core's default.
     */
    private void applyProgramSelection(CorePlayer player) {
        TPProgramInfo[] programs = getProgramInfos();
        if (programs != null) {
            TPProgramInfo program = mediaParams.getProgramInfo();
            if (program != null) {
                for (int i = 0; i < programs.length; i++) {
                    if (!TextUtils.isEmpty(program.url)) {
                        TPProgramInfo item = programs[i];
                        if (item != null && program.url.equals(item.url)) {
                            player.setProgramOffset(i, -1L);
                            break;
                        }
                    }
                }
            }
        }
    }

    private void handleAudioFrame(TPAudioFrameBuffer frame) {
        if (!stateChecker.canDispatch(7)) {
            return;
        }
        eventDispatcher.onAudioFrame(frame);
    }

    private void handleDrmInfo(TPDrmInfo drm) {
        eventDispatcher.onDrmInfo(drm);
    }

    private void handlePlayerDetail(TPPlayerDetailInfo detail) {
        eventDispatcher.onPlayerDetail(detail);
    }

    /**
     * Subtitle, video and post-process frames go through the same guard check, number 7, as audio
     * frames; dropped frames log, audio and post-process ones return silently.
     */
    private void handleSubtitleData(TPSubtitleData data) {
        if (!stateChecker.canDispatch(7)) {
            logger.info(StringTable._se_v1("").intern());
            return;
        }
        eventDispatcher.onSubtitleData(data);
    }

    private void handleSubtitleFrame(TPSubtitleFrameBuffer frame) {
        if (!stateChecker.canDispatch(7)) {
            logger.info(StringTable._se_v1("").intern());
            return;
        }
        eventDispatcher.onSubtitleFrame(frame);
    }

    private void handleVideoFrame(TPVideoFrameBuffer frame) {
        if (!stateChecker.canDispatch(7)) {
            logger.info(StringTable._se_v1("").intern());
            return;
        }
        eventDispatcher.onVideoFrame(frame);
    }

    /**
     * Returns null when the guard blocks dispatch, so the core gets no processed buffer back for
     * that frame.
     */
    private TPPostProcessFrameBuffer handlePostProcessOutput(
            TPPostProcessFrameBuffer frame) {
        if (!stateChecker.canDispatch(7)) {
            return null;
        }
        return eventDispatcher.onPostProcess(frame);
    }

    /**
     * Replays the whole session onto a freshly created core, in a fixed order: callbacks, data
     * source, optional params, external tracks, track selections, loop settings, speed, volume,
     * user agent and display. It is the reason each setter stores its value in mediaParams as well
     * as passing it to the live core.
     */
    private void configureCorePlayer(CorePlayer player) throws IOException {
        player.setEventCallback(eventListener);
        player.setLifecycleCallback(eventListener);
        player.setStateCallback(eventListener);
        player.setErrorCallback(eventListener);
        player.setCompletionCallback(eventListener);
        player.setProgressCallback(eventListener);
        player.setSubtitleDataCallback(eventListener);
        player.setSubtitleFrameCallback(eventListener);
        player.setPlayerDetailCallback(eventListener);
        player.setDrmCallback(eventListener);
        player.setSdpCallback(eventListener);
        // Frame and post-process callbacks are registered only for types 2 and 3; a type 1 core
        // never receives them.
        if (usesAltCore()) {
            player.setVideoFrameCallback(eventListener);
            player.setAudioFrameCallback(eventListener);
            player.setPostProcessFrameCallback(eventListener);
            player.setPostProcessCallback(eventListener);
        }
        // Source type 1 is a plain URL, 4 an asset descriptor, 3 a network source and 2 a parcel
        // descriptor; any other type sets no source on the core.
        if (1 == mediaParams.getDataSource().getSourceType()) {
            player.setDataSource(mediaParams.getDataSource().getUrl());
        } else if (4 == mediaParams.getDataSource().getSourceType()) {
            player.setDataSourceFd(mediaParams.getDataSource().getAssetFileDescriptor());
        } else if (3 == mediaParams.getDataSource().getSourceType()) {
            // For a network source, type 2 takes the fallback URL and type 1 the primary URL; a
            // type 3 core gets no source from this branch.
            if (playerType == 2) {
                String url = mediaParams.getDataSource().getMediaInfo().getFallbackUrl();
                Map<String, String> headers = mediaParams.getDataSource().getHeaders();
                player.setDataSource(url, headers);
            } else if (playerType == 1) {
                String url = mediaParams.getDataSource().getMediaInfo().getPrimaryUrl();
                Map<String, String> headers = mediaParams.getDataSource().getHeaders();
                player.setDataSource(url, headers);
            }
        } else if (2 == mediaParams.getDataSource().getSourceType()) {
            player.setDataSourcePfd(mediaParams.getDataSource().getParcelFileDescriptor());
        }
        List<TPOptionalParam> params = mediaParams.getOptionalParams();
        for (TPOptionalParam item : params) {
            player.addOptionalParam(item);
        }
        // External tracks are matched to the session's track list by name: a subtitle track (type
        // 3) by its URL, an audio track (type 2) by its name. Only the first match is added for
        // each listed track, and entries with an empty key are skipped.
        for (int i = 0; i < mediaParams.getTrackInfos().size(); i++) {
            TPTrackInfo info = mediaParams.getTrackInfos().get(i);
            if (info.trackType == 3) {
                for (PlayerSession.ExternalSubtitleTrack subtitle : mediaParams.getSubtitleTracks()) {
                    if (!TextUtils.isEmpty(subtitle.url)
                            && subtitle.url.equals(info.name)) {
                        player.addExternalSubtitleTrack(subtitle.id, subtitle.headers,
                                subtitle.language, subtitle.url);
                        break;
                    }
                }
            } else if (info.trackType == 2) {
                for (PlayerSession.ExternalAudioTrack audio : mediaParams.getAudioTracks()) {
                    String name = audio.name;
                    if (!TextUtils.isEmpty(name) && name.equals(info.name)) {
                        player.addExternalAudioTrack(audio.id, audio.headers,
                                audio.name, audio.optionalParams);
                        break;
                    }
                }
            }
        }
        // Reselection uses the new core's own track list, matching by name; unlike the loops above
        // it does not break, so every same-named track gets the stored time.
        for (PlayerSession.TrackSelection selection : mediaParams.getTrackSelections()) {
            if (selection.trackInfo.isSelected) {
                TPTrackInfo[] trackInfos = player.getTrackInfos();
                if (trackInfos == null) {
                    logger.error(StringTable._se_v1("").intern());
                } else {
                    for (int j = 0; j < trackInfos.length; j++) {
                        if (selection.trackInfo.name.equals(trackInfos[j].name)) {
                            player.setTrackOffset(j, selection.time);
                        }
                    }
                }
            }
        }
        if (mediaParams.getLoopConfig() != null) {
            player.setLoopConfig(mediaParams.getLoopConfig().enabled,
                    mediaParams.getLoopConfig().startTime,
                    mediaParams.getLoopConfig().endTime);
        }
        player.setLooping(mediaParams.isLooping());
        // setSpeed stores its value in the session's volume slot and setVolume stores its value in
        // the speed slot; these two checks read them back crosswise so each value reaches the same
        // core setter it first went to. Zero in either slot skips the call.
        if (mediaParams.getVolume() != 0) {
            player.setSpeed(mediaParams.getVolume());
        }
        if (mediaParams.getSpeed() != 0) {
            player.setVolume(mediaParams.getSpeed());
        }
        // The comparison is with the literal empty string, so a null user agent still passes and
        // is handed to the core.
        if (!"".equals(mediaParams.getUserAgent())) {
            player.setUserAgent(mediaParams.getUserAgent());
        }
        // Whichever of SurfaceHolder or Surface was last stored is applied; any other display
        // object, including null, is not passed on.
        if (mediaParams.getDisplay() instanceof SurfaceHolder) {
            player.setSurfaceHolder((SurfaceHolder) mediaParams.getDisplay());
        } else if (mediaParams.getDisplay() instanceof Surface) {
            player.setSurface((Surface) mediaParams.getDisplay());
        }
        // Always appended last, after the client's params, and it reads the strategy, which must
        // already exist at this point.
        player.addOptionalParam(new TPOptionalParam().buildQueueInt(
                204,
                        strategy.getStatusCodes()));
    }

    // Tears down the current core player and prepares a new one of the given type
    private void switchPlayer(int type, int switchType) throws IOException {
        // The switch is announced before anything else: event 1013 carries the target type for an
        // error-driven switch, while any other switch type emits event 200.
        if (switchType == 1) {
            eventDispatcher.onEvent(1013, type, 0L, null);
        } else {
            eventDispatcher.onEvent(200, 0L, 0L, null);
        }
        this.switchType = switchType;
        // The state held before the switch is saved so startPlayback can tell whether the client
        // was still waiting for a prepared callback (last state 3).
        playerState.setLastState(playerState.state());
        if (corePlayer != null) {
            // The position and buffered position are saved into the statistics cache before the
            // old core is released, because getCurrentPosition answers from that cache while no
            // core is usable.
            long position = corePlayer.getCurrentPosition();
            logger.info(StringTable._se_v1("").intern().concat(String.valueOf(position)));
            playStatistics.setBitrate(position);
            playStatistics.setBufferedPosition(corePlayer.getBufferedPosition());
            corePlayer.reset();
            corePlayer.release();
        }
        // If creation fails the old core is already released and corePlayer stays null, so the
        // IllegalStateException leaves the adapter without a core.
        corePlayer = createCorePlayer(type, playSource);
        if (corePlayer == null) {
            throw new  IllegalStateException(StringTable._se_v1("").intern());
        }
        // Set only after the new core exists, so events from the old core were not dropped by this
        // flag.
        switching = true;
        logger.info(StringTable._se_v1("").intern() + playerType);
        if (playStatistics != null) {
            // The saved position is handed to the new core as optional param 100, so playback
            // resumes where the old core stopped.
            TPOptionalParam opParam = new TPOptionalParam().buildLong(
                    100, playStatistics.getBitrate());
            corePlayer.addOptionalParam(opParam);
        }
        playerState.setInnerPlayStateState(3);
        // Synchronous prepare; the core's lifecycle callback then reaches startPlayback with
        // switching set and inner state 3.
        corePlayer.prepare();
    }

    /**
     * Used after a switch to restore playback: only a pre-switch state of 5 restarts the core, and
     * a failed start is logged without changing state.
     */
    private void handleStateChange(int state) {
        if (state == 5) {
            try {
                corePlayer.start();
                playerState.changeState(5);
            } catch (IllegalStateException ex) {
                logger.logException(ex);
            }
        }
    }

    /**
     * Handles the core's prepared callback and always emits event 1000 with the player type first.
     * During a switch it proceeds only if the inner state is still 3; otherwise the guard decides,
     * as for a first prepare.
     */
    private void startPlayback() {
        eventDispatcher.onEvent(1000, playerType, 0L, null);
        if (switching) {
            if (playerState.innerPlayState() != 3) {
                logger.warn(StringTable._se_v1("").intern());
                return;
            }
        } else if (!stateChecker.canDispatch(1)) {
            logger.info(StringTable._se_v1("").intern());
            return;
        }
        initStatistics();
        applyProgramSelection(corePlayer);
        if (switching) {
            // Prepared after a player switch: restore the state held before it
            switching = false;
            logger.info(StringTable._se_v1("").intern() + playerState.state());
            // The state before the prepared transition is kept so that a switch started while
            // playing (state 5) restarts playback, while a pause requested during the switch
            // (state 6) keeps the new core paused.
            int oldState = playerState.state();
            playerState.changeState(4);
            // The client hears a prepared callback after a switch only when it was still preparing
            // before the switch; otherwise the switch stays invisible apart from the switch
            // events.
            if (playerState.lastState() == 3) {
                eventDispatcher.onLifecycle();
            }
            if (switchType == 1) {
                eventDispatcher.onEvent(1014, 0L, 0L, null);
            } else {
                eventDispatcher.onEvent(201, 0L, 0L, null);
            }
            switchType = 0;
            handleStateChange(oldState);
        } else {
            playerState.setInnerPlayStateState(4);
            playerState.changeState(4);
            eventDispatcher.onLifecycle();
        }
    }

    /**
     * For types 2 and 3, the statistics are rebuilt from core string 0 and overwritten with five
     * core values; a null parse result falls back to an empty StreamInfo. The duration is then
     * cached in the position slot, and a param 100 found in the session restores the start
     * position.
     */
    private void initStatistics() {
        if (usesAltCore()) {
            playStatistics = StreamInfo.fromString(getCoreString(0));
            playStatistics.setWidth(
                    (int) corePlayer.getCoreValue(204));
            playStatistics.setPriority(
                    (int) corePlayer.getCoreValue(203));
            playStatistics.setFlags(
                    (int) corePlayer.getCoreValue(102));
            playStatistics.setRetryCount(
                    (int) corePlayer.getCoreValue(201));
            playStatistics.setMode(
                    (int) corePlayer.getCoreValue(210));
        }
        if (playStatistics == null) {
            playStatistics = new StreamInfo();
        }
        playStatistics.setPosition(corePlayer.getDuration());
        // The session only holds param 100 if the client added it through addOptionalParam; the
        // one switchPlayer builds goes to the core alone.
        TPOptionalParam param = mediaParams.getOptionalParam(100);
        if (param != null) {
            playStatistics.setBitrate(param.getParamLong().value);
        }
    }

    /**
     * Runs on the core's onStateChanged callback: if the guard permits, the player enters state 7
     * and the client's state callback fires.
     */
    private void pausePlayback() {
        if (!stateChecker.canDispatch(2)) {
            logger.info(StringTable._se_v1("").intern());
            return;
        }
        playerState.changeState(7);
        eventDispatcher.onStateChanged();
    }

    /**
     * Runs on the core's completion callback and forwards it only when the guard permits dispatch
     * check 5.
     */
    private void flushBuffer() {
        if (!stateChecker.canDispatch(5)) {
            return;
        }
        eventDispatcher.onCompletion();
    }

    @Override
    public int getPlayStatisticsValue() {
        return playStatistics != null ? playStatistics.getSampleCount() : 0;
    }

    @Override
    public void setSpeed(float speed) {
        // Most setters below follow one pattern: check the guard and throw IllegalStateException,
        // call the live core if there is one, and record the value in the session for later cores.
        if (!stateChecker.isAllowed(3)) {
            throw new IllegalStateException(StringTable._se_v1("").intern() + playerState);
        }
        if (corePlayer != null) {
            corePlayer.setSpeed(speed);
        } else {
            logger.info(StringTable._se_v1("").intern());
        }
        mediaParams.setVolume(speed);
    }

    @Override
    public void seekTo(int time) {
        if (!stateChecker.isAllowed(9)) {
            throw new IllegalStateException(StringTable._se_v1("").intern() + playerState);
        }
        if (corePlayer != null) {
            // A seek from state 7 moves the player to state 5 before the core seeks; the
            // synchronizer follows the seek, and its failures are only logged.
            if (playerState.state() == 7) {
                playerState.changeState(5);
            }
            corePlayer.seekTo(time);
            if (richMediaSynchronizer != null) {
                try {
                    richMediaSynchronizer.setPosition(time);
                } catch (Exception ex) {
                    logger.warn(StringTable._se_v1("").intern());
                }
            }
        } else {
            logger.warn(StringTable._se_v1("").intern());
        }
    }

    @Override
    public void seekToWithMode(int time, @TPCommonEnum.TPSeekMode int mode) {
        if (!stateChecker.isAllowed(9)) {
            throw new IllegalStateException(StringTable._se_v1("").intern() + playerState);
        }
        if (corePlayer != null) {
            if (playerState.state() == 7) {
                playerState.changeState(5);
            }
            corePlayer.seekToWithMode(time, mode);
            if (richMediaSynchronizer != null) {
                try {
                    richMediaSynchronizer.setPosition(time);
                } catch (Exception ex) {
                    logger.warn("");
                }
            }
        } else {
            logger.warn("");
        }
    }

    /**
     * Indices are checked against getTrackInfos, which uses the session's list before a core
     * exists. A null list logs and returns, and an index outside the list throws
     * IllegalArgumentException; with three tracks, only 0 to 2 are accepted.
     */
    @Override
    public void setTrackOffset(int index, long time) {
        if (!stateChecker.isAllowed(3)) {
            throw new IllegalStateException("");
        }
        TPTrackInfo[] trackInfos = getTrackInfos();
        if (trackInfos == null) {
            logger.error("");
            return;
        }
        if (index < 0 || index > (trackInfos.length - 1)) {
            throw new IllegalArgumentException("");
        }
        if (corePlayer != null) {
            corePlayer.setTrackOffset(index, time);
        }
        // Recorded so configureCorePlayer can reapply the selection to a replacement core by track
        // name.
        mediaParams.selectTrack(index, time, trackInfos[index]);
    }

    @Override
    public void setDataSourceFd(AssetFileDescriptor afd) {
        if (!stateChecker.isAllowed(2)) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }
        if (afd == null) {
            throw new IllegalArgumentException(StringTable._se_v1("").intern());
        }
        // Setters guarded by check 2 only record the source and move to state 2; the core is
        // created from it later by prepare.
        mediaParams.setDataSource(afd);
        playerState.changeState(2);
    }

    @Override
    public void setDataSourcePfd(ParcelFileDescriptor pfd) {
        if (!stateChecker.isAllowed(2)) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }
        if (pfd == null) {
            throw new IllegalArgumentException(StringTable._se_v1("").intern());
        }
        mediaParams.setDataSource(pfd);
        playerState.changeState(2);
    }

    /**
     * Surface and holder are applied immediately when a core exists and kept for replay; the last
     * one set wins on a new core.
     */
    @Override
    public void setSurface(Surface surface) {
        if (corePlayer != null) {
            corePlayer.setSurface(surface);
        }
        mediaParams.setDisplay(surface);
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
        if (corePlayer != null) {
            corePlayer.setSurfaceHolder(holder);
        }
        mediaParams.setDisplay(holder);
    }

    /**
     * Client callbacks are stored on the dispatcher, not on the core, so they survive core
     * switches until release clears them.
     */
    @Override
    public void setAudioFrameCallback(AudioFrameCallback callback) {
        eventDispatcher.setAudioFrameCallback(callback);
    }

    @Override
    public void setPostProcessCallback(PostProcessCallback callback) {
        eventDispatcher.setPostProcessCallback(callback);
    }

    @Override
    public void setStateCallback(StateCallback callback) {
        eventDispatcher.setStateCallback(callback);
    }

    @Override
    public void setSdpCallback(SdpCallback callback) {
        eventDispatcher.setSdpCallback(callback);
    }

    @Override
    public void setPlayerDetailCallback(PlayerDetailCallback callback) {
        eventDispatcher.setPlayerDetailCallback(callback);
    }

    @Override
    public void setErrorCallback(ErrorCallback callback) {
        eventDispatcher.setErrorCallback(callback);
    }

    @Override
    public void setDrmCallback(DrmCallback callback) {
        eventDispatcher.setDrmCallback(callback);
    }

    @Override
    public void setEventCallback(EventCallback callback) {
        eventDispatcher.setEventCallback(callback);
    }

    @Override
    public void setLifecycleCallback(LifecycleCallback callback) {
        eventDispatcher.setLifecycleCallback(callback);
    }

    @Override
    public void setCompletionCallback(CompletionCallback callback) {
        eventDispatcher.setCompletionCallback(callback);
    }

    @Override
    public void setSizeCallback(ListenerMarker callback) {
        eventDispatcher.setSizeCallback(callback);
    }

    @Override
    public void setSubtitleDataCallback(SubtitleDataCallback callback) {
        eventDispatcher.setSubtitleDataCallback(callback);
    }

    @Override
    public void setSubtitleFrameCallback(SubtitleFrameCallback callback) {
        eventDispatcher.setSubtitleFrameCallback(callback);
    }

    @Override
    public void setVideoFrameCallback(VideoFrameCallback callback) {
        eventDispatcher.setVideoFrameCallback(callback);
    }

    @Override
    public void setPostProcessFrameCallback(PostProcessFrameCallback callback) {
        eventDispatcher.setPostProcessFrameCallback(callback);
    }

    @Override
    public void setProgressCallback(ProgressCallback callback) {
        eventDispatcher.setProgressCallback(callback);
    }

    @Override
    public void setDataSource(String param1, @TPCommonEnum.TPSwitchDefMode int param2, long param3) {
        // Passes null headers to the four-argument overload, so the same guard check 17 applies.
        setDataSource(param1, null, param2, param3);
    }

    @Override
    public void setDataSource(String param1,
          Map<String, String> param2) {
        if (!stateChecker.isAllowed(2)) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }
        mediaParams.setDataSource(param1, param2);
        playerState.changeState(2);
    }

    @Override
    public void setDataSource(String param1,
            Map<String, String> param2, int param3, long param4) {
        // Guard check 17 marks a source change on a live player: the session is updated and the
        // core switches sources, with no state change. Without a core it only logs.
        if (!stateChecker.isAllowed(17)) {
            throw new IllegalStateException(StringTable._se_v1("").intern() + playerState);
        }
        mediaParams.setDataSource(param1, param2);
        if (corePlayer != null) {
            corePlayer.setDataSource(param1, param2, param3, param4);
        } else {
            logger.warn(StringTable._se_v1("").intern());
        }
    }

    @Override
    public void setDataSource(NetworkDataSource source) {
        setDataSource(source, null);
    }

    @Override
    public void setDataSource(NetworkDataSource source, int moduleType, long flag) {
        if (!stateChecker.isAllowed(17)) {
            throw new IllegalStateException(StringTable._se_v1("").intern() + playerState);
        }
        mediaParams.setDataSource(source, null);
        if (corePlayer != null) {
            String url = "";
            // The URL follows the same rule as configureCorePlayer: fallback for type 2, primary
            // for type 1, and an empty string for type 3.
            if (playerType == 2) {
                url = source.getFallbackUrl();
            } else if (playerType == 1) {
                url = source.getPrimaryUrl();
            }
            corePlayer.setDataSource(url, moduleType, flag);
        } else {
            logger.warn(StringTable._se_v1("").intern());
        }
    }

    @Override
    public void setDataSource(NetworkDataSource source,
          Map<String, String> headers) {
        if (!stateChecker.isAllowed(2)) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }
        mediaParams.setDataSource(source, headers);
        playerState.changeState(2);
    }

    @Override
    public void setDataSource(NetworkDataSource source,
                              Map<String, String> headers, int moduleType, long userData) {
        if (!stateChecker.isAllowed(17)) {
            throw new IllegalStateException("" + playerState);
        }
        mediaParams.setDataSource(source, headers);
        if (corePlayer != null) {
            String url = "";
            if (playerType == 2) {
                url = source.getFallbackUrl();
            } else if (playerType == 1) {
                url = source.getPrimaryUrl();
            }
            corePlayer.setDataSource(url, headers, moduleType, userData);
        } else {
            logger.warn("");
        }
    }

    @Override
    public void capture(TPCaptureParams params, TPCaptureCallBack callback) {
        // Capture needs a live core and throws IllegalStateException otherwise, with no guard
        // check.
        if (corePlayer == null) {
            throw new IllegalStateException(StringTable._se_v1("").intern() + playerState);
        }
        corePlayer.capture(params, callback);
    }

    @Override
    public void addOptionalParam(TPOptionalParam param) {
        if (!stateChecker.isAllowed(3)) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }
        if (corePlayer != null) {
            corePlayer.addOptionalParam(param);
        }
        mediaParams.addOptionalParam(param);
    }

    @Override
    public void setVideoInfo(TPVideoInfo videoInfo) {
        // A failed guard check only logs; the video info is still written into the same statistics
        // slots that initStatistics fills from core values, and a later initStatistics for types 2
        // and 3 replaces them.
        if (!stateChecker.isAllowed(2)) {
            logger.error(StringTable._se_v1("").intern());
        }
        if (videoInfo != null) {
            playStatistics.setMode(videoInfo.getHeight());
            playStatistics.setPriority(videoInfo.getWidth());
            playStatistics.setFlags(videoInfo.getDefinition());
            playStatistics.setRetryCount(videoInfo.getVideoCodecId());
        }
    }

    @Override
    public void setDataSource(ITPMediaAsset asset) {
        if (!stateChecker.isAllowed(2)) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }
        if (asset == null) {
            throw new IllegalArgumentException(StringTable._se_v1("").intern());
        }
        mediaParams.setDataSource(asset);
        playerState.changeState(2);
    }

    @Override
    public void setDataSource(ITPMediaAsset asset, @TPCommonEnum.TPSwitchDefMode int defModel, long userData) {
        if (!stateChecker.isAllowed(17)) {
            throw new IllegalStateException(StringTable._se_v1("").intern() + playerState);
        }
        mediaParams.setDataSource(asset);
        if (corePlayer != null) {
            corePlayer.setDataSource(asset, defModel, userData);
        } else {
            logger.warn(StringTable._se_v1("").intern());
        }
    }

    @Override
    public void setRichMediaSynchronizer(
            ITPRichMediaSynchronizer synchronizer) {
        // Passing null detaches the current synchronizer's time provider before dropping it. An
        // implementation other than RichMediaSynchronizer is ignored and the current one stays
        // attached.
        if (synchronizer == null) {
            if (richMediaSynchronizer != null) {
                richMediaSynchronizer.setSyncTimeProvider(null);
            }
            richMediaSynchronizer = null;
        } else if (synchronizer instanceof RichMediaSynchronizer) {
            richMediaSynchronizer = (RichMediaSynchronizer) synchronizer;
            richMediaSynchronizer.setSyncTimeProvider(
                    new RichMediaSynchronizer.SyncTimeProvider() {
                @Override
                public long getSyncTime(ITPRichMediaSynchronizer synchronizer) {
                    // The synchronizer's clock is this adapter's getCurrentPosition, so it sees
                    // the cached position while the guard blocks the core query.
                    return AlphaPlayer.this.getCurrentPosition();
                }
            });
        }
    }

    @Override
    public void updatePlaySource(PlaySource source) {
        // The update goes to this adapter's own copy of the play source, which is then pushed to
        // the logger, dispatcher tag and live core so all log under the new source.
        playSource.update(source, StringTable._se_v1("").intern());
        logger.setSource(playSource);
        eventDispatcher.setTag(playSource.getTag());
        if (corePlayer != null) {
            corePlayer.setPlaySource(playSource);
        }
    }

    @Override
    public void setUserAgent(String userAgent) {
        if (!stateChecker.isAllowed(3)) {
            throw new IllegalStateException(StringTable._se_v1("").intern() + playerState);
        }
        if (corePlayer != null) {
            corePlayer.setUserAgent(userAgent);
        } else {
            logger.info(StringTable._se_v1("").intern());
        }
        mediaParams.setUserAgent(userAgent);
    }

    @Override
    public void addExternalSubtitleTrack(
            String id, Map<String, String> headers,
            String language, String url) {
        if (!stateChecker.isAllowed(3)) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }
        if (corePlayer != null) {
            corePlayer.addExternalSubtitleTrack(id, headers, language, url);
        }
        mediaParams.addExternalSubtitleTrack(id, headers, language, url);
    }

    @Override
    public void addExternalAudioTrack(
            String id, Map<String, String> headers, String name,
            List<TPOptionalParam> options) {
        if (!stateChecker.isAllowed(3)) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }
        if (corePlayer != null) {
            corePlayer.addExternalAudioTrack(id, headers, name, options);
        }
        mediaParams.addExternalAudioTrack(id, headers, name, options);
    }

    @Override
    public void setLooping(boolean loop) {
        if (!stateChecker.isAllowed(3)) {
            throw new IllegalStateException(StringTable._se_v1("").intern() + playerState);
        }
        if (corePlayer != null) {
            corePlayer.setLooping(loop);
        } else {
            logger.info(StringTable._se_v1("").intern());
        }
        mediaParams.setLooping(loop);
    }

    @Override
    public void setLoopConfig(boolean loop, long flag, long reserved) {
        if (!stateChecker.isAllowed(3)) {
            throw new IllegalStateException("" + playerState);
        }
        if (corePlayer != null) {
            corePlayer.setLoopConfig(loop, flag, reserved);
        } else {
            logger.info("");
        }
        mediaParams.setLoopConfig(loop, flag, reserved);
    }

    @Override
    public int getPlayerState() {
        return playerState.state();
    }

    /**
     * Returns -1 when no core exists, so callers cannot tell that case from a core that itself
     * returns -1.
     */
    @Override
    public long getCoreValue(int key) {
        if (corePlayer != null) {
            return corePlayer.getCoreValue(key);
        } else {
            logger.warn(StringTable._se_v1("").intern());
            return -1L;
        }
    }

    @Override
    public void setVolume(float gain) {
        if (!stateChecker.isAllowed(3)) {
            throw new IllegalStateException(StringTable._se_v1("").intern() + playerState);
        }
        if (corePlayer != null) {
            corePlayer.setVolume(gain);
        } else {
            logger.info(StringTable._se_v1("").intern());
        }
        // The gain is stored in the session's speed slot, which configureCorePlayer reads back
        // with setVolume; the synchronizer also receives it through setSpeed, and its failures are
        // only logged.
        mediaParams.setSpeed(gain);
        if (richMediaSynchronizer != null) {
            try {
                richMediaSynchronizer.setSpeed(gain);
            } catch (Exception ex) {
                logger.warn(StringTable._se_v1("").intern());
            }
        }
    }

    @Override
    public void onSizeChanged(int mode, int flag) {
        eventDispatcher.onSizeChanged(mode, flag);
    }

    /**
     * Validated like setTrackOffset, but the session records the track through deselectTrack with
     * the given delay.
     */
    @Override
    public void setTrackDelay(int index, long delay) {
        if (!stateChecker.isAllowed(3)) {
            throw new IllegalStateException("");
        }
        TPTrackInfo[] trackInfos = getTrackInfos();
        if (trackInfos == null) {
            logger.error("");
            return;
        }
        if (index < 0 || index > (trackInfos.length - 1)) {
            throw new IllegalArgumentException("");
        }

        if (corePlayer != null) {
            corePlayer.setTrackDelay(index, delay);
        }
        mediaParams.deselectTrack(index, delay, trackInfos[index]);
    }

    @Override
    public void updateVideoInfo(TPVideoInfo videoInfo) {
        // As in setVideoInfo, a failed guard check only logs and the values are still written.
        if (!stateChecker.isAllowed(3)) {
            logger.error(StringTable._se_v1("").intern());
        }
        if (videoInfo != null) {
            playStatistics.setMode(videoInfo.getHeight());
            playStatistics.setPriority(videoInfo.getWidth());
            playStatistics.setFlags(videoInfo.getDefinition());
            playStatistics.setRetryCount(videoInfo.getVideoCodecId());
        }
    }

    @Override
    public void setLoop(boolean loop) {
        if (!stateChecker.isAllowed(3)) {
            throw new IllegalStateException(StringTable._se_v1("").intern() + playerState);
        }
        if (corePlayer != null) {
            corePlayer.setLoop(loop);
        } else {
            logger.info(StringTable._se_v1("").intern());
        }
        mediaParams.setLoop(loop);
    }

    @Override
    public TPDynamicStatisticParams getDynamicStatistics(boolean cached) {
        return corePlayer != null ? corePlayer.getDynamicStatistics(cached) : null;
    }

    @Override
    public String getCoreString(int key) {
        if (corePlayer != null) {
            return corePlayer.getCoreString(key);
        } else {
            logger.warn(StringTable._se_v1("").intern());
            return "";
        }
    }

    @Override
    public void setProgramOffset(int index, long time) {
        // getProgramInfos never returns null, so with no core or no programs the list is empty and
        // every index throws IllegalArgumentException. A valid choice is stored so
        // applyProgramSelection can restore it by URL after a switch.
        if (!stateChecker.isAllowed(18)) {
            throw new IllegalStateException("");
        }
        TPProgramInfo[] programInfos = getProgramInfos();
        if (programInfos == null) {
            programInfos = new TPProgramInfo[0];
        }
        if (index < 0 || index > (programInfos.length - 1)) {
            throw new IllegalArgumentException("");
        }
        if (corePlayer != null) {
            corePlayer.setProgramOffset(index, time);
        }
        mediaParams.setProgramInfo(programInfos[index]);
    }

    @Override
    public boolean isPlaying() {
        return playerState != null && playerState.state() == 5;
    }

    @Override
    public int getPlayerType() { return playerType; }

    @Override
    public StreamInfo getPlayStatistics() { return playStatistics; }

    /**
     * Rebuilds a core of the current type through the switch path with switch type 2, emitting
     * events 200 and 201 around it and restoring the earlier state when the new core is prepared.
     */
    @Override
    public void resumePlayback() throws IOException {
        switchPlayer(playerType, 2);
    }

    @Override
    public void prepareAsync() throws IOException {
        // Both prepare variants create the core from the strategy's choice and enter state 3
        // before the core prepares. A missing source here throws IOException, while prepare throws
        // IllegalStateException for the same case.
        if (!stateChecker.isAllowed(1)) {
            throw new IllegalStateException(StringTable._se_v1("").intern() + playerState);
        }
        if (!mediaParams.hasDataSource()) {
            throw new IOException(StringTable._se_v1("").intern());
        }
        // Any core left from an earlier prepare is overwritten here without being released.
        corePlayer = createCorePlayer(resolvePlayerType(), playSource);
        if (corePlayer == null) {
            throw new  RuntimeException(StringTable._se_v1("").intern());
        }

        // The inner state 3 is what startPlayback later checks when it handles the prepared
        // callback.
        playerState.setInnerPlayStateState(3);
        playerState.changeState(3);
        corePlayer.prepareAsync();
    }

    @Override
    public void prepare() throws IOException {
        if (!stateChecker.isAllowed(1)) {
            throw new IllegalStateException(StringTable._se_v1("").intern() + playerState);
        }
        if (!mediaParams.hasDataSource()) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }
        corePlayer = createCorePlayer(resolvePlayerType(), playSource);
        if (corePlayer == null) {
            throw new  RuntimeException(StringTable._se_v1("").intern());
        }

        playerState.setInnerPlayStateState(3);
        playerState.changeState(3);
        corePlayer.prepare();
    }

    @Override
    public void start() {
        if (!stateChecker.isAllowed(5)) {
            throw new IllegalStateException(StringTable._se_v1("").intern() + playerState);
        }
        if (corePlayer == null) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }
        // A core IllegalStateException is rethrown as a new one, so the state changes to 5 only
        // after the core has started.
        try {
            corePlayer.start();
            playerState.changeState(5);
        } catch (IllegalStateException ex) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }
    }

    @Override
    public void pause() {
        if (!stateChecker.isAllowed(6)) {
            throw new IllegalStateException(StringTable._se_v1("").intern() + playerState);
        }
        if (corePlayer == null) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }
        // During a switch the core is not paused; only state 6 is recorded, which startPlayback
        // later reads to keep the new core from starting.
        if (switching) {
            playerState.changeState(6);
            return;
        }
        try {
            corePlayer.pause();
            playerState.changeState(6);
        } catch (IllegalStateException ex) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }
    }

    @Override
    public void stop() {
        if (!stateChecker.isAllowed(7)) {
            throw new IllegalStateException(StringTable._se_v1("").intern() + playerState);
        }
        if (corePlayer == null) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }
        try {
            // The state moves to 8 before the core stops and to 9 in the finally block, so even a
            // failed stop leaves state 9 before the exception propagates.
            playerState.changeState(8);
            corePlayer.stop();
        } catch (IllegalStateException ex) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        } finally {
            playerState.changeState(9);
        }
    }

    /**
     * Unlike release, reset keeps client callbacks, clears the statistics cache and returns to
     * state 1, also saving 1 as the last state for a later switch.
     */
    @Override
    public void reset() {
        logger.info(StringTable._se_v1("").intern() + playerState);
        if (corePlayer != null) {
            corePlayer.reset();
            corePlayer.release();
            corePlayer = null;
        }
        mediaParams.reset();
        playStatistics.reset();
        strategy = null;
        switching = false;
        playerState.changeState(1);
        playerState.setLastState(1);
    }

    /**
     * Release drops client callbacks and moves to state 11 but leaves the statistics object
     * untouched.
     */
    @Override
    public void release() {
        logger.info(StringTable._se_v1("").intern() + playerState);
        if (corePlayer != null) {
            corePlayer.release();
            corePlayer = null;
        }
        mediaParams.reset();
        eventDispatcher.resetCallbacks();
        strategy = null;
        switching = false;
        playerState.changeState(11);
    }

    @Override
    public long getDuration() {
        // A positive cached duration is returned without consulting the guard or the core; zero or
        // less falls through to a live query that refreshes the cache.
        if (playStatistics != null && playStatistics.getPosition() > 0) {
            return playStatistics.getPosition();
        }
        if (!stateChecker.isAllowed(11)) {
            return 0;
        }
        if (corePlayer == null) {
            logger.warn(StringTable._se_v1("").intern());
            return 0;
        }
        long position = corePlayer.getDuration();
        if (playStatistics != null) {
            playStatistics.setPosition(position);
        }
        return position;
    }

    @Override
    public long getCurrentPosition() {
        // When the guard blocks the query, the last position cached by this method or by
        // switchPlayer is returned, so the position stays steady during a switch.
        if (!stateChecker.isAllowed(12)) {
            return playStatistics != null ? playStatistics.getBitrate() : 0;
        }
        if (corePlayer == null) {
            logger.warn(StringTable._se_v1("").intern());
            return 0;
        }
        long position = corePlayer.getCurrentPosition();
        if (playStatistics != null) {
            playStatistics.setBitrate(position);
        }
        return position;
    }

    @Override
    public long getBufferedPosition() {
        if (!stateChecker.isAllowed(12)) {
            return 0;
        }
        if (corePlayer == null) {
            logger.warn(StringTable._se_v1("").intern());
            return 0;
        }
        long duration = corePlayer.getBufferedPosition();
        if (playStatistics != null) {
            playStatistics.setBufferedPosition(duration);
        }
        return duration;
    }

    @Override
    public int getVideoWidth() {
        // A positive cached width wins; it is filled either by this method or by the progress
        // handler, which stores its first argument there.
        if (playStatistics != null && playStatistics.getStartTime() > 0) {
            return (int) playStatistics.getStartTime();
        }
        if (!stateChecker.isAllowed(13)) {
            logger.warn(StringTable._se_v1("").intern());
        } else if (corePlayer != null) {
            int width =  corePlayer.getVideoWidth();
            if (playStatistics != null) {
                playStatistics.setStartTime((long) width);
            }
            return width;
        } else {
            logger.warn(StringTable._se_v1("").intern());
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        // Mirrors getVideoWidth using the end-time slot, which the progress handler fills with its
        // second argument.
        if (playStatistics != null && playStatistics.getEndTime() > 0) {
            return (int) playStatistics.getEndTime();
        }
        if (!stateChecker.isAllowed(13)) {
            logger.warn(StringTable._se_v1("").intern());
        } else if (corePlayer != null) {
            int height = corePlayer.getVideoHeight();
            if (playStatistics != null) {
                playStatistics.setEndTime((long) height);
            }
            return height;
        } else {
            logger.warn(StringTable._se_v1("").intern());
        }
        return 0;
    }

    @Override
    public TPTrackInfo[] getTrackInfos() {
        // Before a core exists, the session's track list is returned as an array, so index checks
        // in setTrackOffset and setTrackDelay still work.
        if (corePlayer != null) {
            return corePlayer.getTrackInfos();
        } else {
            List<TPTrackInfo> trackInfos = mediaParams.getTrackInfos();
            return trackInfos.toArray(new TPTrackInfo[0]);
        }
    }

    @Override
    public TPProgramInfo[] getProgramInfos() {
        // Never returns null: a missing core or a null core list both give an empty array.
        if (corePlayer == null || corePlayer.getProgramInfos() == null) {
            return new TPProgramInfo[0];
        } else {
            return corePlayer.getProgramInfos();
        }
    }

    @Override
    public long[] getLoopRange() {
        // When the guard blocks the query, the cached range is returned, or {-1, -1} if there is
        // no statistics object; a live query refreshes the cache.
        if (!stateChecker.isAllowed(19)) {
            return playStatistics != null ? playStatistics.getRange() : new long[]{-1, -1};
        }
        if (corePlayer == null) {
            logger.warn(StringTable._se_v1("").intern());
            return new long[]{-1, -1};
        }
        long[] range = corePlayer.getLoopRange();
        if (playStatistics != null) {
            playStatistics.setRange(range);
        }
        return range;
    }

    @Override
    public TPGeneralPlayFlowParams getFlowParams() {
        if (corePlayer == null) {
            return null;
        }
        return corePlayer.getFlowParams();
    }

    /**
     * Receives every core callback and routes each one to the matching private handler of the
     * enclosing adapter, which applies the guard and forwards to the client. Some routes are not
     * one-to-one: prepared goes to startPlayback, error to applySeekStrategy, state change to
     * pausePlayback and onSdpFinished to refreshPlayPosition.
     */
    public class ListenerAdapter
            implements AudioFrameCallback
            , PostProcessCallback, StateCallback , SdpCallback , PlayerDetailCallback
            , ErrorCallback, DrmCallback , EventCallback , LifecycleCallback
            , CompletionCallback , SubtitleDataCallback , SubtitleFrameCallback
            , VideoFrameCallback , PostProcessFrameCallback, ProgressCallback  {

      /**
       * Private so that only the enclosing adapter can create the instance it registers on each
       * core.
       */
      private ListenerAdapter() {
      }

        @Override
        public TPPostProcessFrameBuffer onPostProcessFrame(TPPostProcessFrameBuffer frame) {
            return handlePostProcessFrame(frame);
        }

        @Override
        public TPRemoteSdpInfo onRemoteSdp(String sdpType, int index) {
            return handleRemoteSdp(sdpType, index);
        }

        @Override
        public void onLifecycle() {
            startPlayback();
        }

        @Override
        public void onError(int arg1, int arg2, long arg3, long arg4) {
            applySeekStrategy(arg1, arg2, arg3, arg4);
        }

        @Override
        public void onEvent(int eventId, long arg1, long arg2, Object data) {
            dispatchEvent(eventId, arg1, arg2, data);
        }

        @Override
        public void onProgress(long position, long duration) {
            handleBufferUpdate(position, duration);
        }

        @Override
        public void onAudioFrame(TPAudioFrameBuffer frame) {
            handleAudioFrame(frame);
        }

        @Override
        public void onDrmInfo(TPDrmInfo drm) {
            handleDrmInfo(drm);
        }

        @Override
        public void onPlayerDetail(TPPlayerDetailInfo detail) {
            handlePlayerDetail(detail);
        }

        @Override
        public void onSubtitleData(TPSubtitleData data) {
            handleSubtitleData(data);
        }

        @Override
        public void onSubtitleFrame(TPSubtitleFrameBuffer frame) {
            handleSubtitleFrame(frame);
        }

        @Override
        public void onVideoFrame(TPVideoFrameBuffer frame) {
            handleVideoFrame(frame);
        }

        @Override
        public TPPostProcessFrameBuffer onPostProcess(TPPostProcessFrameBuffer frame) {
            return handlePostProcessOutput(frame);
        }

        @Override
        public void onStateChanged() {
            pausePlayback();
        }

        @Override
        public void onCompletion() {
            flushBuffer();
        }

        @Override
        public void onSdpFinished() {
            refreshPlayPosition();
        }
    }
}
