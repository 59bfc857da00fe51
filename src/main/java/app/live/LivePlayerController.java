/*
 * Wraps one V2TXLivePlayer and its TXCloudVideoView render target, and keeps play, pause, mute and
 * binding state next to the SDK. startPlay(String) checks the URL, resumes or restarts the stream,
 * borrows a shared view from PlaybackController's host when none is set, binds it and calls
 * startLivePlay. SDK callbacks feed back into that state: onVideoPlaying marks the first frame and
 * reports, onError pauses and re-posts startPlay for some codes, and onStatisticsUpdate advances
 * the progress counter that the delayed stall check compares. Delayed tasks sit on three
 * main-looper Handlers, each removable only through its own; stopAndReset sets released, blocking
 * retries until the next startPlay(String).
 */
package app.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.StringTable;

import app.logging.AppLogger;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

import app.player2.PlayerState;
import app.player2.PlaybackController;
import app.player2.EventBridge;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import apkmanager.stringen.v1.H6997a9be;
import apkmanager.stringen.v1.StringDecoder;
import app.player.PlayerPlatformView;

/**
 * Extends the SDK observer so the overrides near the end receive this player's callbacks once the
 * constructor calls setObserver(this).
 */
public class LivePlayerController extends V2TXLivePlayerObserver {

    public final Context context;
    public final String logTag;

    /**
     * Render target; set by attachRenderView or setVideoView, or borrowed from
     * PlaybackController's host in startPlay, and null while none is known.
     */
    public TXCloudVideoView videoView;
    /**
     * Created once in the constructor and reused for every stream, so pause state left by one
     * stream carries over to the next until resume calls undo it.
     */
    public V2TXLivePlayer player;

    /**
     * True once startLivePlay returned 0 or startPlayback resumed, until a stop, reset or retried
     * error; it does not mean frames have arrived, which firstFrameShown tracks.
     */
    public boolean playing = false;
    /**
     * Current stream URL, empty rather than null after resetState; the part before the marker is
     * the base compared when switching streams.
     */
    public String url = "";
    /**
     * Set by onVideoPlaying or the resolution fallback; both check it first, so one start is
     * reported once by those paths.
     */
    public boolean firstFrameShown = false;
    /**
     * Stamped by startPlay(String) just before starting; onVideoPlaying subtracts it to log time
     * to first frame.
     */
    public long startTime = 0L;
    public int pendingResumeMs = 0;
    /**
     * Set by stopAndReset and cleared only by startPlay(String); while set, onError drops retried
     * codes and startPlay() skips its restart.
     */
    public boolean released = false;

    /**
     * Queue for onError's pendingRetry and scheduleRetry's reconnectTask; both must be removed
     * through this Handler.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The queued onError retry, kept so stopAndReset can remove it before it runs.
     */
    public Runnable pendingRetry = null;
    /**
     * When true, onError marks reconnecting instead of posting a retry.
     */
    public boolean pendingSwitch = false;
    /**
     * Set by onError under pendingSwitch and consumed by the next startPlay(String), where it
     * defeats the same-URL early return.
     */
    public boolean reconnecting = false;
    /**
     * True after pausePlayback or an onError pause; startPlay decides between resuming in place
     * and restarting on it.
     */
    public boolean paused = false;
    /**
     * Set after a resume by startPlay or startPlayback; the next reconnecting call for the same
     * URL is absorbed and clears it.
     */
    public boolean isPaused = false;
    /**
     * Wanted mute state, applied as volume 0 or 100 whenever playback starts or resumes.
     */
    public boolean muted = false;

    /**
     * Separate queue used only for delayedStopTask, so cancelStartCheck removes it from here.
     */
    public Handler mainHandler2 = new Handler(Looper.getMainLooper());
    public Runnable delayedStopTask = null;

    /**
     * Queue for the render tasks: retryTask from scheduleRenderAttempt and timeoutTask from
     * attachRenderView and scheduleRender.
     */
    public Handler delayHandler = new Handler(Looper.getMainLooper());
    public Runnable retryTask = null;
    /**
     * Counts attempts in the current scheduleRenderAttempt sequence; the sequence gives up when it
     * reaches 10.
     */
    public int retryCount = 0;

    /**
     * True while a render-attempt sequence waits for a view; cleared on success, on the tenth
     * failure, or by setVideoView while playing.
     */
    public boolean isRenderPending = false;
    /**
     * True while a 200 ms rebind task is pending; each task clears it when it runs, whichever
     * branch it takes.
     */
    public volatile boolean isRenderScheduled = false;
    public Runnable timeoutTask = null;
    /**
     * Baseline copy of currentPosition, taken by scheduleRetry and by a successful restart in
     * startPlay().
     */
    public long lastEventTime = 0L;
    public Runnable reconnectTask = null;
    /**
     * Progress counter rather than a media position: onStatisticsUpdate adds each positive fps
     * value and onVideoPlaying adds 1.
     */
    public long currentPosition = 0L;

    /**
     * Delay in ms before the stall check posted by scheduleRetry runs.
     */
    private static final int RETRY_DELAY_MS = 1500;
    /**
     * Limit on onError retries for codes -8, -4 and -2 between two handled starts.
     */
    private static final int RETRY_MAX = 10;
    /**
     * Raised for each retried onError and reset to 0 when onVideoPlaying handles a start.
     */
    public int errorRetryCount = 0;
    public Runnable errorRetryTask = null;

    public LivePlayerController(Context context, String tag) {
        this.context = context;
        this.logTag = tag;

        AppLogger.info(StringTable._se_v1("").intern() + tag);

        // ===== SDK 初始化 =====
        player = new V2TXLivePlayerImpl(context);
        AppLogger.debug(StringTable._se_v1("").intern() + tag);

        // Fill mode and zero rotation are set once here; the cache call below passes minimum and
        // maximum cache times of 1 and 2.
        player.setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill);
        player.setRenderRotation(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0);

        // 缓存配置
        player.setCacheParams(1, 2);

        // ===== 观察者 & 回调 =====
        AppLogger.info(StringTable._se_v1("").intern());
        // From here on onError, onVideoPlaying, onStatisticsUpdate and the other callbacks below
        // run against this instance's fields.
        player.setObserver(this);

        AppLogger.debug(StringTable._se_v1("").intern() + tag);
        AppLogger.debug(StringTable._se_v1("").intern() + tag);
    }

    // =========================
    // 静态访问器
    // =========================
    public static TXCloudVideoView getVideoView(LivePlayerController controller) {
        // These static accessors and call-throughs take the controller explicitly; the anonymous
        // Runnables later in the class use them to read and write this instance's fields when a
        // Handler runs them.
        return controller.videoView;
    }

    public static boolean isFirstFrameShown(LivePlayerController controller) {
        return controller.firstFrameShown;
    }

    public static boolean isPlaying(LivePlayerController controller) {
        return controller.playing;
    }

    public static V2TXLivePlayer getPlayer(LivePlayerController controller) {
        return controller.player;
    }

    public static boolean hasRenderPending(LivePlayerController controller) {
        return controller.isRenderPending;
    }

    public static String getLogTag(LivePlayerController controller) {
        return controller.logTag;
    }

    public static int getRetryCount(LivePlayerController controller) {
        return controller.retryCount;
    }

    public static void setFirstFrameShown(LivePlayerController controller, boolean firstFrameShown) {
        controller.firstFrameShown = firstFrameShown;
    }

    public static void setRenderScheduled(LivePlayerController controller, boolean isRenderScheduled) {
        controller.isRenderScheduled = isRenderScheduled;
    }

    public static void setRenderPending(LivePlayerController controller, boolean isRenderPending) {
        controller.isRenderPending = isRenderPending;
    }

    public static void setDelayedStopTask(LivePlayerController controller, Runnable delayedStopTask) {
        controller.delayedStopTask = delayedStopTask;
    }

    public static void setRetryCount(LivePlayerController controller, int retryCount) {
        controller.retryCount = retryCount;
    }

    public static void callBeginPlayback(LivePlayerController controller) {
        // Forwards to reportPlayback, exactly like callReportPlayback below.
        controller.reportPlayback();
    }

    public static void callReportPlayback(LivePlayerController controller) {
        controller.reportPlayback();
    }

    public static void callDetachRenderView(LivePlayerController controller) {
        controller.detachRenderView();
    }

    public static void callScheduleRenderAttempt(LivePlayerController controller) {
        controller.scheduleRenderAttempt();
    }

    public final void reportMessage(String msg) {
        // Treats msg as the stream URL for startPlay(String); onError posts this with the URL
        // copied at error time, so a later change of url does not redirect that retry.
        AppLogger.info(StringTable._se_v1("").intern() + msg + StringTable._se_v1("").intern() + logTag);
        startPlay(msg);
    }

    public void setMuted(boolean muted) {
        AppLogger.info(StringTable._se_v1("").intern() + logTag + StringTable._se_v1("").intern() + muted);
        // The flag is kept even when player is null, so startPlay and startPlayback apply it later
        // as volume 0 when muted or 100 otherwise.
        this.muted = muted;
        if (player != null) {
            int volume = muted ? 0 : 100;
            player.setPlayoutVolume(volume);
            AppLogger.info(StringTable._se_v1("").intern() + volume + StringTable._se_v1("").intern() + logTag);
        }
    }

    // =========================
    // 事件 / 状态上报
    // =========================

    public final void reportPlayback() {
        // roomId is the integer found after the marker in the current URL, or 0 when the marker is
        // missing or the text does not parse; the report puts it under two keys.
        int roomId = parseCodeAfterMarker(url);

        Map<String, Object> map = new HashMap<>();
        map.put(StringTable._se_v1("").intern(), logTag);
        map.put(StringTable._se_v1("").intern(), roomId);
        map.put(StringTable._se_v1("").intern(), System.currentTimeMillis());
        map.put(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
        map.put(StringTable._se_v1("").intern(), roomId);

        // phase and event start as defaults; without a PlaybackController instance they are
        // reported unchanged and no status entry is added.
        PlaybackController pc = PlaybackController.getInstance();
        String phase = StringTable._se_v1("").intern();
        String event = StringTable._se_v1("").intern();
        if (pc != null) {
            int status = pc.getPlayState();
            map.put(StringTable._se_v1("").intern(), status);
            AppLogger.info(StringTable._se_v1("").intern() + status);
            // 第一个标记字符串同时作为上报的阶段值
            String matchedPhase = StringTable._se_v1("").intern();
            String matchedEvent = StringTable._se_v1("").intern();
            String warnPrefix = StringTable._se_v1("").intern();
            String activePhase = StringTable._se_v1("").intern();
            // Branch order matters: a logTag containing the first marker wins even if it also
            // contains later ones. For the first two markers both phase and event take the matched
            // values whatever the status; the second only warns when status is not 5.
            if (logTag.contains(matchedPhase)) {
                phase = matchedPhase;
                event = matchedEvent;
                AppLogger.info(StringTable._se_v1("").intern() + logTag);
            } else if (logTag.contains(StringTable._se_v1("").intern())) {
                if (status == 5) {
                    AppLogger.info(StringTable._se_v1("").intern() + logTag);
                } else {
                    AppLogger.warn(warnPrefix + status + StringTable._se_v1("").intern() + logTag);
                }
                phase = matchedPhase;
                event = matchedEvent;
            } else if (logTag.contains(StringTable._se_v1("").intern())) {
                // For the third marker the status picks the values: 0, 3, 5 and 6 change only
                // event to activePhase, 4 sets both phase and event to the matched values, and 1,
                // 2 or an unknown status keep the defaults.
                if (status == 6) {
                    event = activePhase;
                    AppLogger.info(StringTable._se_v1("").intern() + logTag);
                } else if (status == 5) {
                    event = activePhase;
                    AppLogger.info(StringTable._se_v1("").intern() + logTag);
                } else if (status == 4) {
                    phase = matchedPhase;
                    event = matchedEvent;
                    AppLogger.info(StringTable._se_v1("").intern() + logTag);
                } else if (status == 2) {
                    AppLogger.info(StringTable._se_v1("").intern() + logTag);
                } else if (status == 1) {
                    AppLogger.info(StringTable._se_v1("").intern() + logTag);
                } else if (status == 0) {
                    event = activePhase;
                    AppLogger.info(StringTable._se_v1("").intern() + logTag);
                } else if (status == 3) {
                    event = activePhase;
                    AppLogger.info(StringTable._se_v1("").intern() + logTag);
                } else {
                    AppLogger.warn(warnPrefix + status + StringTable._se_v1("").intern() + logTag);
                }
            } else {
                // Any other tag relies on PlayerState.isActive: an active status swaps only event
                // to activePhase, and phase keeps its default.
                if (PlayerState.isActive(status)) {
                    event = activePhase;
                }
                AppLogger.info(StringTable._se_v1("").intern() + logTag);
            }
        }
        map.put(StringTable._se_v1("").intern(), phase);
        map.put(StringTable._se_v1("").intern(), event);
        AppLogger.info(StringTable._se_v1("").intern() + phase + StringTable._se_v1("").intern() + event);

        AppLogger.infoWithParams(StringTable._se_v1("").intern(), map);

        // sessionId is a fixed prefix plus the chosen phase; errorCode reads the play state again
        // as text instead of reusing status, and falls back to 0 when no PlaybackController
        // exists.
        String sessionId = StringTable._se_v1("").intern() + phase;
        String errorCode = String.valueOf(PlaybackController.getInstance() != null ? PlaybackController.getInstance().getPlayState() : 0);
        EventBridge.getInstance().reportState(sessionId, roomId, errorCode);
        EventBridge.getInstance().dispatch(StringTable._se_v1("").intern(), map);
    }

    public final void reportEvent(int errCode, String errMsg) {
        // Failure report used by startPlay: -1 for a missing URL, -2 for a missing player,
        // otherwise the nonzero startLivePlay result with its describeErrorCode text. For -1 and
        // -2 the url field still holds the previous stream, because it is updated only after those
        // checks.
        Map<String, Object> map = new HashMap<>();
        map.put(StringTable._se_v1("").intern(), logTag);
        map.put(StringTable._se_v1("").intern(), errCode);
        map.put(StringTable._se_v1("").intern(), errMsg);
        map.put(StringTable._se_v1("").intern(), url);
        map.put(StringTable._se_v1("").intern(), System.currentTimeMillis());

        AppLogger.infoWithParams(StringTable._se_v1("").intern(), map);
        EventBridge.getInstance().dispatch(StringTable._se_v1("").intern(), map);
    }

    // =========================
    // Pause 播放控制接口
    // =========================
    public void pausePlayback() {
        // Pauses both tracks but keeps playing true, so a later startPlay with the same URL
        // resumes in place rather than restarting; with no player nothing changes, paused
        // included.
        AppLogger.info(StringTable._se_v1("").intern() + logTag);
        if (player != null) {
            player.pauseVideo();
            player.pauseAudio();
            paused = true;
        }
    }

    /**
     * 开始播放
     * @param newUrl 需要播放的新流 URL。
     */
    public void startPlay(String newUrl) {
        // Up to cancelStartCheck this only logs; the checks after it run in a fixed order and can
        // each return early: empty URL, missing player, same URL already playing, reconnect
        // absorbed by isPaused, paused resume, and finally a full restart.
        AppLogger.info(StringTable._se_v1("").intern() + playing
                + StringTable._se_v1("").intern() + firstFrameShown);
        StringBuilder viewState = new StringBuilder()
                .append(StringTable._se_v1("").intern());
        String missingText = StringTable._se_v1("").intern();
        AppLogger.info(viewState.append(videoView != null ? StringTable._se_v1("").intern() : missingText).toString());
        if (videoView != null) {
            AppLogger.info(StringTable._se_v1("").intern() + (videoView.getParent() != null
                    ? StringTable._se_v1("").intern()
                    : StringTable._se_v1("").intern()));
            AppLogger.info(StringTable._se_v1("").intern() + videoView.getVisibility());
        }

        AppLogger.info(StringTable._se_v1("").intern());
        AppLogger.info(StringTable._se_v1("").intern() + logTag);
        AppLogger.info(StringTable._se_v1("").intern() + (newUrl != null ? newUrl : missingText));
        AppLogger.info(StringTable._se_v1("").intern() + url);
        AppLogger.info(StringTable._se_v1("").intern() + playing);
        AppLogger.info(StringTable._se_v1("").intern() + firstFrameShown);

        // Cancelling the delayed stopPlayback from stopAndReset keeps it from clearing
        // firstFrameShown and muted after this new start; clearing released re-enables onError
        // retries and the stall check in startPlay().
        cancelStartCheck();
        int playoutVolume = 0;
        released = false;

        if (pendingResumeMs > 0) {
            // A pending resume offset is only logged and dropped; it is never passed to the player
            // here.
            AppLogger.info(StringTable._se_v1("").intern() + pendingResumeMs + StringTable._se_v1("").intern());
            pendingResumeMs = 0;
        }

        if (newUrl == null || newUrl.isEmpty()) {
            // Both failures here are reported through reportEvent and leave url, playing and
            // paused untouched.
            AppLogger.error(StringTable._se_v1("").intern() + logTag);
            reportEvent(-1, StringTable._se_v1("").intern());
            return;
        }

        if (player == null) {
            AppLogger.error(StringTable._se_v1("").intern() + logTag);
            reportEvent(-2, StringTable._se_v1("").intern());
            return;
        }

        // 相同URL
        if (url != null && url.equals(newUrl) && playing && !reconnecting) {
            // Repeat calls for the stream already playing do nothing; only a set reconnecting flag
            // forces the same URL to be handled again while playing.
            AppLogger.info(StringTable._se_v1("").intern() + logTag);
            AppLogger.info(StringTable._se_v1("").intern());
            return;
        }

        if (reconnecting) {
            // The reconnecting flag from onError is consumed here, once per set.
            AppLogger.warn(StringTable._se_v1("").intern() + logTag);
            reconnecting = false;
        }

        // isPaused 且正在播放同一路流时清除标记并跳过本次启动；换流照常启动
        if (isPaused && playing && newUrl.equals(url)) {
            // For the same URL while playing this is reached only when reconnecting was set, since
            // the earlier same-URL check returns first otherwise; isPaused then absorbs that one
            // call.
            AppLogger.warn(StringTable._se_v1("").intern() + logTag);
            AppLogger.warn(StringTable._se_v1("").intern() + url + StringTable._se_v1("").intern() + newUrl);
            isPaused = false;
            AppLogger.info(StringTable._se_v1("").intern());
            return;
        }

        // paused 时若 videoView 仍在且仍是同一路未出错的流，直接 resumeVideo + resumeAudio 恢复；否则重新拉流
        String volumeSeparator = StringTable._se_v1("").intern();
        // The retried branch of onError sets paused and clears playing, so its retries take the
        // else path below and restart the stream.
        if (paused) {
            AppLogger.warn(StringTable._se_v1("").intern() + logTag);

            // Resuming needs playing still true; once onError has cleared it, the same URL is
            // pulled again instead.
            if (videoView != null && playing && newUrl.equals(url)) {
                AppLogger.warn(StringTable._se_v1("").intern());
                player.resumeVideo();
                player.resumeAudio();
                int volume = muted ? 0 : 100;
                player.setPlayoutVolume(volume);
                AppLogger.warn(StringTable._se_v1("").intern() + volume + volumeSeparator + muted
                        + StringTable._se_v1("").intern() + logTag);
                paused = false;
                isPaused = true;
                playing = true;
                AppLogger.warn(StringTable._se_v1("").intern() + logTag
                        + StringTable._se_v1("").intern() + muted);
                AppLogger.info(StringTable._se_v1("").intern());
                return;
            } else {
                AppLogger.warn(StringTable._se_v1("").intern() + logTag);
                paused = false;
                // Clearing playing here also skips the explicit stopPlay for a changed base URL
                // below.
                playing = false;
            }
        }

        // 基础地址变化时先停止当前播放
        if (playing) {
            // Only the part before the marker is compared, so two URLs that differ only after it
            // are not stopped here; an empty old base, as after resetState, never triggers
            // stopPlay.
            String oldBaseUrl = truncateAtMarker(url);
            String newBaseUrl = truncateAtMarker(newUrl);

            if (!oldBaseUrl.isEmpty() && !oldBaseUrl.equals(newBaseUrl)) {
                AppLogger.warn(StringTable._se_v1("").intern() + logTag);
                AppLogger.info(StringTable._se_v1("").intern() + oldBaseUrl);
                AppLogger.info(StringTable._se_v1("").intern() + newBaseUrl);
                player.stopPlay();
                AppLogger.debug(StringTable._se_v1("").intern());
            }
        }

        // 更新地址
        url = newUrl;
        // From here the new URL is committed: the first-frame flag and the start timestamp used by
        // onVideoPlaying are reset, and playing stays false until startLivePlay returns 0.
        firstFrameShown = false;
        startTime = System.currentTimeMillis();
        playing = false;

        AppLogger.info(StringTable._se_v1("").intern() + logTag);
        StringBuilder newViewState = new StringBuilder()
                .append(StringTable._se_v1("").intern());
        String presentText = StringTable._se_v1("").intern();
        AppLogger.info(newViewState.append(videoView != null ? presentText : missingText).toString());
        AppLogger.info(StringTable._se_v1("").intern() + newUrl);
        AppLogger.info(StringTable._se_v1("").intern() + Thread.currentThread().getName());

        // videoView 为空时从 PlaybackController 获取共享视图
        AppLogger.warn(StringTable._se_v1("").intern() + logTag);
        AppLogger.warn(StringTable._se_v1("").intern() + (videoView != null ? presentText : missingText));
        String suffix = StringTable._se_v1("").intern();
        String tag = StringTable._se_v1("").intern();
        // The shared host view is borrowed only when none is set; a view already given through
        // attachRenderView or setVideoView is kept.
        if (videoView == null) {
            AppLogger.warn(StringTable._se_v1("").intern());
            PlaybackController controller = PlaybackController.getInstance();
            if (controller != null) {
                PlayerPlatformView pv = controller.getVideoHost();
                if (pv != null) {
                    AppLogger.infoTagged(tag, StringTable._se_v1("").intern());

                    // 按 logTag 选择辅助视图或主视图
                    boolean isAux = (logTag.contains(StringTable._se_v1("").intern())
                            || logTag.contains(StringTable._se_v1("").intern()));
                    // Tags containing either marker take the secondary view and all other tags the
                    // primary one, so two controllers with differently marked tags render into
                    // different views.
                    TXCloudVideoView sharedVideoView = isAux ?
                            pv.getSecondaryVideoView() :
                            pv.getPrimaryVideoView();

                    AppLogger.infoTagged(tag, StringTable._se_v1("").intern() + logTag
                            + StringTable._se_v1("").intern() + isAux);

                    // When the host has no view of the chosen kind, videoView stays null and
                    // startLivePlay below still runs without a render view.
                    if (sharedVideoView != null) {
                        videoView = sharedVideoView;
                        AppLogger.warn(StringTable._se_v1("").intern() + isAux + suffix);
                    } else {
                        AppLogger.error(StringTable._se_v1("").intern()
                                + (isAux ? StringTable._se_v1("").intern() : "")
                                + StringTable._se_v1("").intern());
                    }
                } else {
                    AppLogger.error(StringTable._se_v1("").intern());
                }
            } else {
                AppLogger.error(StringTable._se_v1("").intern());
            }
        } else {
            AppLogger.info(StringTable._se_v1("").intern());
        }

        // 绑定渲染
        if (videoView != null && player != null) {
            // player was already checked non-null, so only a missing view leads to the else
            // branch.
            int visibilityBeforeBind = videoView.getVisibility();
            float alphaBeforeBind = videoView.getAlpha();
            AppLogger.warn(StringTable._se_v1("").intern() + logTag);
            AppLogger.warn(StringTable._se_v1("").intern() + visibilityBeforeBind + StringTable._se_v1("").intern());
            AppLogger.warn(StringTable._se_v1("").intern() + alphaBeforeBind);
            AppLogger.warn(StringTable._se_v1("").intern() + videoView.getWidth());
            AppLogger.warn(StringTable._se_v1("").intern() + videoView.getHeight());

            // 根据 visibility 判断 videoView 状态
            if (visibilityBeforeBind != 0) {
                AppLogger.warn(StringTable._se_v1("").intern());
                videoView.setVisibility(View.VISIBLE);
            }

            if (alphaBeforeBind < 1.0f) {
                AppLogger.warn(StringTable._se_v1("").intern() + alphaBeforeBind + StringTable._se_v1("").intern());
                videoView.setAlpha(1.0f);
            }

            AppLogger.infoTagged(tag, StringTable._se_v1("").intern());

            // 绑定渲染视图
            player.setRenderView(videoView);
            AppLogger.warn(StringTable._se_v1("").intern());
            AppLogger.info(StringTable._se_v1("").intern());
            AppLogger.infoTagged(tag, StringTable._se_v1("").intern());
        } else {
            AppLogger.error(StringTable._se_v1("").intern() + logTag);
            AppLogger.error(StringTable._se_v1("").intern() + (videoView != null ? presentText : missingText));
            AppLogger.error(StringTable._se_v1("").intern() + (player != null ? presentText : missingText));
            AppLogger.errorTagged(tag, StringTable._se_v1("").intern());
        }

        // 开始播放
        AppLogger.info(StringTable._se_v1("").intern());
        AppLogger.info(StringTable._se_v1("").intern() + (player != null));
        AppLogger.infoTagged(tag, StringTable._se_v1("").intern());
        // startLivePlay returns 0 on success; other values are logged through describeErrorCode
        // and passed to reportEvent, with playing left false.
        int result = player.startLivePlay(newUrl);
        String resultPrefix = StringTable._se_v1("").intern();
        String codeSeparator = StringTable._se_v1("").intern();
        AppLogger.infoTagged(tag, resultPrefix + result + codeSeparator + describeErrorCode(result) + suffix);
        AppLogger.info(StringTable._se_v1("").intern() + result + codeSeparator + describeErrorCode(result) + suffix);

        // 设置成功
        if (result == 0) {
            playing = true;
            AppLogger.info(StringTable._se_v1("").intern());
            AppLogger.info(StringTable._se_v1("").intern() + logTag + StringTable._se_v1("").intern() + newUrl);
            AppLogger.info(StringTable._se_v1("").intern() + startTime + StringTable._se_v1("").intern());
            AppLogger.info(StringTable._se_v1("").intern());

            // 启动播放并设置音量
            player.resumeVideo();
            player.resumeAudio();
            if (!muted) {
                playoutVolume = 100;
            }
            player.setPlayoutVolume(playoutVolume);
            AppLogger.info(StringTable._se_v1("").intern() + playoutVolume + volumeSeparator + muted + suffix);
        } else {
            playing = false;
            String error = StringTable._se_v1("").intern() + logTag
                    + StringTable._se_v1("").intern() + result + codeSeparator + describeErrorCode(result) + suffix;
            AppLogger.error(StringTable._se_v1("").intern());
            AppLogger.error(StringTable._se_v1("").intern() + error);
            reportEvent(result, describeErrorCode(result));
        }

        AppLogger.info(StringTable._se_v1("").intern());
    }

    /**
     * 停止播放：清除首帧标志与静音状态
     */
    public void stopPlayback() {
        // Clears only the first-frame and mute flags and does not stop the SDK player; the delayed
        // task from stopAndReset calls this after resetState has already run.
        AppLogger.info(StringTable._se_v1("").intern() + logTag
                + StringTable._se_v1("").intern() + firstFrameShown + StringTable._se_v1("").intern());
        firstFrameShown = false;
        muted = false;
    }

    /**
     * 重置播放器状态，并记录重置前后的值
     */
    public final void resetState() {
        // Clears the per-stream flags and url but leaves released, the render binding, muted, both
        // retry counters and any posted tasks as they are; stopAndReset calls it last, after
        // stopPlay.
        boolean wasPlaying = playing;
        boolean wasFirstFrame = firstFrameShown;
        String oldUrl = url;

        playing = false;
        firstFrameShown = false;
        url = "";
        pendingSwitch = false;
        reconnecting = false;
        paused = false;
        isPaused = false;
        pendingResumeMs = 0;

        AppLogger.info(StringTable._se_v1("").intern());
        String prefix = StringTable._se_v1("").intern();
        String arrow = StringTable._se_v1("").intern();
        AppLogger.info(prefix + wasPlaying + arrow + playing);
        AppLogger.info(StringTable._se_v1("").intern() + wasFirstFrame + arrow + firstFrameShown);
        AppLogger.info(StringTable._se_v1("").intern() + oldUrl + arrow + url);
        AppLogger.info(StringTable._se_v1("").intern());
        AppLogger.info(StringTable._se_v1("").intern());
        AppLogger.info(StringTable._se_v1("").intern());
    }

    /**
     * 启动播放
     * <p>步骤：</p>
     * <ol>
     *   <li>resumeVideo / resumeAudio — 恢复视频和音频</li>
     *   <li>setPlayoutVolume — 按静音状态设置音量</li>
     *   <li>scheduleRetry — 计划重试任务</li>
     * </ol>
     *
     * @return true=启动成功；false=播放器或视频视图为空
     */
    public boolean startPlayback() {
        // Resumes the current stream in place without calling startLivePlay; a missing player or
        // view clears paused and returns false with nothing else changed.
        AppLogger.info(StringTable._se_v1("").intern() + logTag);
        AppLogger.info(StringTable._se_v1("").intern() + paused);
        StringBuilder playerLine = new StringBuilder()
                .append(StringTable._se_v1("").intern());
        V2TXLivePlayer currentPlayer = player;
        String notNullText = StringTable._se_v1("").intern();
        String nullText = StringTable._se_v1("").intern();
        AppLogger.info(playerLine.append(currentPlayer != null ? notNullText : nullText).toString());
        AppLogger.info(new StringBuilder()
                .append(StringTable._se_v1("").intern()).append(videoView == null ? nullText : notNullText).toString());
        StringBuilder urlLine = new StringBuilder()
                .append(StringTable._se_v1("").intern());
        String currentUrl = url;
        AppLogger.info(urlLine.append(currentUrl != null ? currentUrl : nullText).toString());

        if (player == null) {
            AppLogger.warn(StringTable._se_v1("").intern());
            paused = false;
            return false;
        }

        if (videoView == null) {
            AppLogger.warn(StringTable._se_v1("").intern());
            paused = false;
            return false;
        }

        AppLogger.info(StringTable._se_v1("").intern());

        player.resumeVideo();
        player.resumeAudio();

        int volume = muted ? 0 : 100;
        player.setPlayoutVolume(volume);
        AppLogger.info(StringTable._se_v1("").intern() + volume
                + StringTable._se_v1("").intern() + muted
                + StringTable._se_v1("").intern());

        // playing is set without checking the stream, and scheduleRetry then arms the 1500 ms
        // stall check, which restarts the URL if no progress arrives.
        paused = false;
        isPaused = true;
        playing = true;
        if (pendingResumeMs > 0) {
            AppLogger.info(StringTable._se_v1("").intern() + pendingResumeMs + StringTable._se_v1("").intern());
            pendingResumeMs = 0;
        }
        scheduleRetry();
        AppLogger.info(StringTable._se_v1("").intern());
        AppLogger.info(StringTable._se_v1("").intern() + logTag + StringTable._se_v1("").intern() + muted);
        return true;
    }

    /**
     * 安全解绑渲染 View
     * <p>不在主线程时，通过 Handler 调度到主线程执行</p>
     */
    public final void detachRenderView() {
        // Off the main thread the whole method is reposted through a new main-looper Handler and
        // this call returns at once, so the view may still be bound when the caller continues.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AppLogger.warn(StringTable._se_v1("").intern());
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LivePlayerController.callDetachRenderView(LivePlayerController.this);
                }
            });
            return;
        }
        if (player == null) {
            AppLogger.info(StringTable._se_v1("").intern());
            return;
        }
        if (videoView == null) {
            AppLogger.info(StringTable._se_v1("").intern());
            return;
        }
        // A view not attached to a window is left bound.
        if (!videoView.isAttachedToWindow()) {
            AppLogger.info(StringTable._se_v1("").intern());
            return;
        }
        try {
            AppLogger.debug(StringTable._se_v1("").intern() + logTag
                    + StringTable._se_v1("").intern());
            // Passing null unbinds rendering; exceptions from the SDK are logged and swallowed, so
            // callers such as attachRenderView and scheduleRender go on to their next step.
            player.setRenderView((TXCloudVideoView) null);
            AppLogger.info(StringTable._se_v1("").intern() + logTag);
        } catch (Exception e) {
            AppLogger.errorWithCause(StringTable._se_v1("").intern() + logTag + StringTable._se_v1("").intern()
                    + e.getMessage(), e);
        }
    }

    /** 计划重试：取消旧任务后，延迟 RETRY_DELAY_MS 执行新的重试任务 */
    public final void scheduleRetry() {
        // Only one stall check is pending at a time, because the previous one is removed from
        // mainHandler first. For example, with currentPosition 120 the baseline becomes 120; if
        // onStatisticsUpdate adds 15 before the task fires, startPlay() sees elapsed 15 and does
        // nothing.
        if (reconnectTask != null) mainHandler.removeCallbacks(reconnectTask);
        lastEventTime = currentPosition;
        AppLogger.info(StringTable._se_v1("").intern() + logTag + StringTable._se_v1("").intern() + lastEventTime);
        reconnectTask = new RetryTask();
        mainHandler.postDelayed(reconnectTask, RETRY_DELAY_MS);
    }

    /** 重试任务：交由 startPlay() 检查进度并在卡顿时重新拉流 */
    private class RetryTask implements Runnable {
        @Override
        public void run() {
            // Runs the no-argument startPlay(), which returns when released is set or progress
            // advanced, so a stopped controller is not restarted by this task; it does not post
            // itself again.
            LivePlayerController.this.startPlay();
        }
    }

    /**
     * Tries to attach the render view to the player after a short delay,
     * retrying up to 10 times while the view or player is not yet available.
     */
    public final void scheduleRenderAttempt() {
        // Each call replaces the pending attempt on delayHandler and posts a new one 100 ms later;
        // retryCount is not reset here, so callers set it to 0 before starting a sequence.
        Runnable retryTask = this.retryTask;
        if (retryTask != null) {
            delayHandler.removeCallbacks(retryTask);
        }
        Runnable attemptTask = (this.retryTask = new Runnable() {
            @Override
            public void run() {
                // setVideoView or a successful attempt clears isRenderPending, so a late attempt
                // exits without counting.
                if (!LivePlayerController.hasRenderPending(LivePlayerController.this)) {
                    AppLogger.info(StringTable._se_v1("")
                            .intern());
                    return;
                }
                LivePlayerController controller = LivePlayerController.this;
                LivePlayerController.setRetryCount(controller, LivePlayerController.getRetryCount(controller) + 1);
                AppLogger.warn(StringTable._se_v1("")
                        .intern() + LivePlayerController.getRetryCount(LivePlayerController.this) + StringTable._se_v1("").intern() + "");
                if (LivePlayerController.getVideoView(LivePlayerController.this) != null && LivePlayerController.getPlayer(LivePlayerController.this) != null) {
                    AppLogger.info(StringTable._se_v1("")
                            .intern());
                    LivePlayerController.getPlayer(LivePlayerController.this).setRenderView(LivePlayerController.getVideoView(LivePlayerController.this));
                    LivePlayerController.setRenderPending(LivePlayerController.this, false);
                    AppLogger.info(StringTable._se_v1("")
                            .intern() + LivePlayerController.getLogTag(LivePlayerController.this));
                    return;
                }
                // Starting from 0 the count after each failed run goes 1, 2 and so on; the tenth
                // failure fails the below-10 test, so at most ten attempts, about one second apart
                // in total, run before isRenderPending is cleared.
                if (LivePlayerController.getRetryCount(LivePlayerController.this) < 10) {
                    AppLogger.warn(StringTable._se_v1("")
                            .intern());
                    LivePlayerController.callScheduleRenderAttempt(LivePlayerController.this);
                    return;
                }
                AppLogger.error(StringTable._se_v1("")
                        .intern());
                LivePlayerController.setRenderPending(LivePlayerController.this, false);
            }
        });
        delayHandler.postDelayed(attemptTask, 100L);
    }

    /**
     * 绑定渲染视图（对外接口：切换显示用）
     * @param v 目标TXCloudVideoView
     */
    public void attachRenderView(final TXCloudVideoView v) {
        // 取消可能正在等待的任务，避免竞态
        cancelStartCheck();
        // 打印View状态
        if (v != null) {
            AppLogger.info(StringTable._se_v1("") + v.hashCode());
            AppLogger.info(StringTable._se_v1("") + v.getWidth() + StringTable._se_v1("") + v.getHeight());
            AppLogger.info(StringTable._se_v1("") + v.isShown());
            AppLogger.info(StringTable._se_v1("") + v.getAlpha());
        }
        AppLogger.info(StringTable._se_v1(""));
        AppLogger.info(StringTable._se_v1("") + this.logTag);
        AppLogger.info(StringTable._se_v1("") + (this.videoView != null ? StringTable._se_v1("") : StringTable._se_v1("")));
        AppLogger.info(StringTable._se_v1("") + (v != null ? StringTable._se_v1("") : StringTable._se_v1("")));
        AppLogger.info(StringTable._se_v1("") + (this.player != null ? StringTable._se_v1("") : StringTable._se_v1("")));
        AppLogger.info(StringTable._se_v1("") + this.playing);
        AppLogger.info(StringTable._se_v1("") + this.url);
        AppLogger.info(StringTable._se_v1("") + this.paused);

        // 若暂停状态且view为null，忽略
        if (this.paused && this.videoView != null && v == null) {
            AppLogger.warn(StringTable._se_v1(""));
            AppLogger.info(StringTable._se_v1("") + this.videoView.hashCode());
            AppLogger.info(StringTable._se_v1(""));
            return;
        }

        // 从旧View切换到新View：先解绑旧View，再延迟绑定新View
        if (this.videoView != null && this.player != null) {
            // Switching away from a bound view hides it with GONE before unbinding; an error while
            // hiding is logged and the switch continues.
            AppLogger.warn(StringTable._se_v1("") + this.logTag);
            // 隐藏旧View
            try {
                this.videoView.setVisibility(View.GONE);
                AppLogger.debug(StringTable._se_v1(""));
            } catch (Exception e) {
                AppLogger.warn(StringTable._se_v1("") + e.getMessage());
            }
            // When v is null this branch falls through after unbinding; the direct path below then
            // sets videoView to null and may start scheduleRenderAttempt.
            detachRenderView();
            AppLogger.debug(StringTable._se_v1(""));
            // 延迟设置新View
            if (v != null) {
                videoView = v;
                AppLogger.info(StringTable._se_v1("") + this.logTag);

                // 取消之前的任务，避免竞态
                cancelTimeout();
                // 标记待渲染状态
                isRenderScheduled = true;

                // The 200 ms task binds v only if v is still videoView and the player exists, so a
                // later attachRenderView or setVideoView that replaced the view makes this task
                // just log and clear isRenderScheduled.
                timeoutTask = new Runnable() {
                    @Override
                    public void run() {
                        // 检查条件：播放器存在 & 本次操作的View与当前View一致
                        if (getPlayer(LivePlayerController.this) != null && v == getVideoView(LivePlayerController.this)) {
                            AppLogger.info(StringTable._se_v1(""));
                            // 确保View可见，然后绑定到播放器
                            if (v.getVisibility() != View.VISIBLE) {
                                AppLogger.warn(StringTable._se_v1("") + v.getVisibility() + StringTable._se_v1(""));
                                v.setVisibility(View.VISIBLE);
                            }

                            getPlayer(LivePlayerController.this).setRenderView(v);

                            setRenderScheduled(LivePlayerController.this, false);
                            AppLogger.info(StringTable._se_v1("") + getLogTag(LivePlayerController.this));
                            AppLogger.debug(StringTable._se_v1(""));
                            AppLogger.debug(StringTable._se_v1(""));
                            AppLogger.debug(StringTable._se_v1("") + v.getVisibility());
                            AppLogger.debug(StringTable._se_v1("") + isPlaying(LivePlayerController.this));
                            return;
                        }
                        // View已变更/已清除或播放器已释放，不处理
                        AppLogger.warn(StringTable._se_v1(""));
                        setRenderScheduled(LivePlayerController.this, false);
                    }
                };

                // 延迟200ms绑定新View
                delayHandler.postDelayed(timeoutTask, 200L);
                AppLogger.info(StringTable._se_v1(""));
                AppLogger.info(StringTable._se_v1(""));
                return;
            }
        }

        // 常规场景：直接绑定
        this.videoView = v;
        // Direct path: taken when no view was bound, when there is no player, or after unbinding
        // for a null v.
        AppLogger.info(StringTable._se_v1("") + this.logTag);

        // Binding here happens at once, unlike the 200 ms delay used when replacing a bound view.
        if (v != null && this.player != null) {
            AppLogger.info(StringTable._se_v1(""));
            // 确保View可见，然后绑定到播放器
            if (v.getVisibility() != View.VISIBLE) {
                AppLogger.warn(StringTable._se_v1("") + v.getVisibility() + StringTable._se_v1(""));
                v.setVisibility(View.VISIBLE);
                AppLogger.info(StringTable._se_v1(""));
            } else {
                AppLogger.debug(StringTable._se_v1(""));
            }
            this.player.setRenderView(v);
            AppLogger.info(StringTable._se_v1("") + this.logTag);
            AppLogger.debug(StringTable._se_v1(""));
            AppLogger.debug(StringTable._se_v1("") + (this.videoView != null ? StringTable._se_v1("") : StringTable._se_v1("")));
            AppLogger.debug(StringTable._se_v1("") + v.getVisibility());
            AppLogger.debug(StringTable._se_v1("") + (this.player != null ? StringTable._se_v1("") : StringTable._se_v1("")));
            AppLogger.debug(StringTable._se_v1("") + this.playing);
        } else {
            AppLogger.warn(StringTable._se_v1("") + (v != null ? StringTable._se_v1("") : StringTable._se_v1("")) + StringTable._se_v1("") + (this.player != null ? StringTable._se_v1("") : StringTable._se_v1("")));
            // View为null但仍在播放时，安排重新绑定
            if (v == null && this.player != null && this.playing) {
                // A null view while playing starts a new attempt sequence with retryCount 0;
                // because videoView was just set to null, the attempts succeed only if a view is
                // set in the meantime, for example through setVideoView.
                isRenderPending = true;
                retryCount = 0;
                scheduleRenderAttempt();
            }
        }
        AppLogger.info(StringTable._se_v1(""));
    }

    /**
     * 停止播放（非快速模式）
     */
    public void stop() {
        // The default stop uses the 400 ms delay for the deferred flag reset.
        stopAndReset(false);
    }

    /**
     * 停止播放并重置控制器状态
     * @param fastStop 是否快速停止（200ms延迟；否则400ms延迟）
     */
    public void stopAndReset(boolean fastStop) {
        // Order: released blocks retries first, a queued onError retry is removed from
        // mainHandler, the player is stopped, a deferred stopPlayback is posted on mainHandler2
        // only when both a view and a player exist, and resetState runs at once.
        AppLogger.info(StringTable._se_v1("").intern() + playing
                + StringTable._se_v1("").intern() + firstFrameShown
                + StringTable._se_v1("").intern() + fastStop);

        // 详细日志记录当前状态
        AppLogger.info(StringTable._se_v1("").intern());
        AppLogger.info(StringTable._se_v1("").intern() + logTag);
        AppLogger.info(StringTable._se_v1("").intern() + playing);
        AppLogger.info(StringTable._se_v1("").intern() + url);
        String playerLine = StringTable._se_v1("").intern();
        String labelIfNull = StringTable._se_v1("").intern();
        String labelIfSet = StringTable._se_v1("").intern();
        AppLogger.info(playerLine + (player != null ? labelIfSet : labelIfNull));
        AppLogger.info(StringTable._se_v1("").intern() + (videoView != null ? labelIfSet : labelIfNull));
        AppLogger.info(StringTable._se_v1("").intern() + fastStop);

        // 先设置released标志，然后清理pendingRetry
        released = true;

        if (pendingRetry != null) {
            // pendingRetry was posted on mainHandler, so it has to be removed through that same
            // Handler to stop it from running.
            mainHandler.removeCallbacks(pendingRetry);
            pendingRetry = null;
            AppLogger.info(StringTable._se_v1("").intern());
        }

        // 停止播放
        if (player != null) {
            AppLogger.info(StringTable._se_v1("").intern());
            player.stopPlay();
            AppLogger.info(StringTable._se_v1("").intern());
        } else {
            AppLogger.warn(StringTable._se_v1("").intern());
        }

        if (videoView != null && player != null) {
            // The deferred task does not call stopPlay again; after 200 ms when fastStop is set,
            // or 400 ms otherwise, it runs stopPlayback, which clears firstFrameShown and muted,
            // so mute is reset later than the other flags.
            if (fastStop) {
                // 快速停止：200ms后再次停止播放器
                AppLogger.info(StringTable._se_v1("").intern());
                // Any earlier deferred stop is cancelled, so delayedStopTask holds only the newest
                // one.
                cancelStartCheck();
                delayedStopTask = new Runnable() {
                    @Override
                    public void run() {
                        // The task drops its own reference when it runs, so cancelStartCheck finds
                        // nothing stale to remove.
                        if (LivePlayerController.getPlayer(LivePlayerController.this) != null) {
                            AppLogger.info(StringTable._se_v1("").intern());
                            LivePlayerController.this.stopPlayback();
                            AppLogger.info(StringTable._se_v1("").intern());
                        }
                        // 清除任务引用
                        LivePlayerController.setDelayedStopTask(LivePlayerController.this, null);
                    }
                };
                mainHandler2.postDelayed(delayedStopTask, 200L);
            } else {
                // 普通停止：400ms后再次停止播放器
                AppLogger.info(StringTable._se_v1("").intern());
                cancelStartCheck();
                delayedStopTask = new Runnable() {
                    @Override
                    public void run() {
                        if (LivePlayerController.getPlayer(LivePlayerController.this) != null) {
                            AppLogger.info(StringTable._se_v1("").intern());
                            LivePlayerController.this.stopPlayback();
                            AppLogger.info(StringTable._se_v1("").intern());
                        }
                        // 清除任务引用
                        LivePlayerController.setDelayedStopTask(LivePlayerController.this, null);
                    }
                };
                mainHandler2.postDelayed(delayedStopTask, 400L);
            }
        } else {
            AppLogger.warn(StringTable._se_v1("").intern() + (videoView != null)
                    + StringTable._se_v1("").intern() + (player != null));
        }

        // 重置状态变量
        resetState();
    }

    /**
     * 重置控制器状态变量，但保持与播放器和视图的连接
     */
    public void stopPlayKeepingView() {
        // Stops the SDK stream but keeps url, videoView, the render binding, released and any
        // posted tasks; since playing becomes false, a later startPlay with the same URL restarts
        // the stream.
        AppLogger.info(StringTable._se_v1("").intern());
        AppLogger.info(StringTable._se_v1("").intern() + logTag);
        AppLogger.info(StringTable._se_v1("").intern());

        // 停止播放但不清除视图引用
        if (player != null) {
            AppLogger.info(StringTable._se_v1("").intern());
            player.stopPlay();
            AppLogger.info(StringTable._se_v1("").intern());
        } else {
            AppLogger.warn(StringTable._se_v1("").intern());
        }

        // 更新状态变量
        playing = false;
        firstFrameShown = false;
        AppLogger.info(StringTable._se_v1("").intern());
        AppLogger.info(StringTable._se_v1("").intern());
    }

    /**
     * 带监测的渲染调度方法
     */
    public void scheduleRender() {
        // Rebinds the current view by unbinding now and binding again 200 ms later on
        // delayHandler; it is skipped with no player or view, or when the stream is playing but no
        // first frame has arrived yet.
        AppLogger.warn(StringTable._se_v1("").intern() + this.logTag
                + StringTable._se_v1("").intern() + firstFrameShown);
        if (player == null) {
            AppLogger.warn(StringTable._se_v1("").intern());
            return;
        }

        if (videoView == null) {
            AppLogger.warn(StringTable._se_v1("").intern());
            return;
        }

        // 正在播放但尚未显示首帧时不调度
        if (!firstFrameShown && playing) {
            AppLogger.warn(StringTable._se_v1("").intern() + this.logTag);
            return;
        }

        // An earlier pending rebind is only logged here and then removed by cancelTimeout, so at
        // most one timeoutTask is pending.
        if (isRenderScheduled) {
            AppLogger.warn(StringTable._se_v1("").intern());
        }
        cancelTimeout();

        AppLogger.warn(StringTable._se_v1("").intern());
        // 先分离渲染视图
        detachRenderView();
        // isRenderScheduled stays true until the task below runs, whichever branch it takes.
        isRenderScheduled = true;

        // The view is captured now so the task can tell whether attachRenderView or setVideoView
        // replaced it in the meantime.
        final TXCloudVideoView view = videoView;
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // 仅当视图未被替换时才重新绑定
                if (LivePlayerController.getPlayer(LivePlayerController.this) != null
                        && LivePlayerController.getVideoView(LivePlayerController.this) != null
                        && LivePlayerController.getVideoView(LivePlayerController.this) == view) {
                    AppLogger.warn(StringTable._se_v1("").intern());
                    LivePlayerController.getPlayer(LivePlayerController.this)
                            .setRenderView(LivePlayerController.getVideoView(LivePlayerController.this));
                    AppLogger.warn(StringTable._se_v1("").intern()
                            + LivePlayerController.getLogTag(LivePlayerController.this));
                } else {
                    AppLogger.warn(StringTable._se_v1("").intern());
                }
                LivePlayerController.setRenderScheduled(LivePlayerController.this, false);
            }
        };
        delayHandler.postDelayed(timeoutTask, 200L);
    }

    public void setVideoView(TXCloudVideoView view) {
        // A null view is ignored and never clears the current one. A non-null view is stored, but
        // it is bound at once only while playing, which also ends any render-attempt sequence;
        // otherwise startPlay binds it later.
        AppLogger.info(StringTable._se_v1("").intern()
                + (view != null ? StringTable._se_v1("").intern() : StringTable._se_v1("").intern())
                + StringTable._se_v1("").intern() + playing
                + StringTable._se_v1("").intern() + isRenderPending);
        if (view != null) {
            this.videoView = view;
            if (player != null && playing) {
                // 如果播放器已经在运行，立即设置新视图
                AppLogger.info(StringTable._se_v1("").intern());
                player.setRenderView(view);
                isRenderPending = false;

                // 取消任何等待的重试任务
                if (retryTask != null) {
                    delayHandler.removeCallbacks(retryTask);
                    retryTask = null;
                }
            }
        }
    }

    @Override
    public void onAudioLoading(V2TXLivePlayer player, Bundle extraInfo) {
        // Logging only; audio loading changes no state.
        AppLogger.info("" + logTag + "" + System.currentTimeMillis());
        AppLogger.debug("" + logTag);
    }

    @Override
    public void onError(V2TXLivePlayer v2TXLivePlayer, int code, String msg, Bundle bundle) {
        // Codes -17 and -1 are only logged, with no pause, retry or dispatch; every other code is
        // dispatched through EventBridge unless the retry branch returns early.
        AppLogger.error(StringDecoder._se_v1("").intern() + code + StringDecoder._se_v1("").intern() + msg + StringDecoder._se_v1("").intern() + logTag);

        if (code == -17 || code == -1) {
            AppLogger.warn(StringDecoder._se_v1("").intern() + code + StringDecoder._se_v1("").intern());
            AppLogger.warn(StringDecoder._se_v1("").intern());

        } else {
            // Recoverable stream errors: pause playback and retry up to RETRY_MAX times
            if (code == -8 || code == -4 || code == -2) {
                // -8, -4 and -2 are the retried codes; once stopAndReset has set released they are
                // dropped without pausing or dispatch.
                AppLogger.warn(StringDecoder._se_v1("").intern() + code + StringDecoder._se_v1("").intern() + logTag);
                if (released) {
                    AppLogger.info(StringDecoder._se_v1("").intern());
                    return;
                }

                // The pause here sets paused, which together with playing set to false below sends
                // the retried startPlay down its restart path rather than resume.
                if (!paused && player != null) {
                    AppLogger.warn(StringDecoder._se_v1("").intern() + logTag);
                    player.pauseVideo();
                    player.pauseAudio();
                    paused = true;
                    AppLogger.warn(StringDecoder._se_v1("").intern() + logTag);
                }

                if (pendingSwitch) {
                    // With pendingSwitch set no retry is posted; reconnecting makes the next
                    // startPlay(String) for the same URL restart instead of being ignored.
                    AppLogger.warn(StringDecoder._se_v1("").intern() + code + StringDecoder._se_v1("").intern() + logTag);
                    AppLogger.warn(StringDecoder._se_v1("").intern());

                    reconnecting = true;
                    return;

                } else if (errorRetryCount >= RETRY_MAX) {
                    // After RETRY_MAX, that is 10, retries without a handled start, further errors
                    // leave the player paused and return without dispatch.
                    AppLogger.error(StringDecoder._se_v1("").intern() + errorRetryCount + StringDecoder._se_v1("").intern() + "" + StringDecoder._se_v1("").intern());
                    return;
                } else {
                    // Clearing playing defeats the same-URL early return in startPlay. For example
                    // errorRetryCount 3 becomes 4 and startPlay(url) is posted; an empty url skips
                    // the post but the count still rises.
                    playing = false;
                    errorRetryCount++;
                    AppLogger.warn(StringDecoder._se_v1("").intern() + errorRetryCount + StringDecoder._se_v1("").intern() + "" + StringDecoder._se_v1("").intern());
                    if (!url.isEmpty()) {
                        String savedUrl = url;
                        // The URL is copied so the retry targets the stream that failed;
                        // stopAndReset can remove this task from mainHandler before it runs.
                        pendingRetry = () -> reportMessage(savedUrl);
                        mainHandler.post(pendingRetry);
                    }
                }
            }

            // Reached as well after a retry is posted, so retried codes are dispatched too unless
            // an early return above fired.
            Map<String, Object> param = new HashMap<>();
            param.put(StringDecoder._se_v1("").intern(), logTag);
            param.put(StringDecoder._se_v1("").intern(), code);
            param.put(StringDecoder._se_v1("").intern(), msg);
            EventBridge.getInstance().dispatch(StringDecoder._se_v1("").intern(), param);
        }

    }

    @Override
    public void onConnected(V2TXLivePlayer v2TXLivePlayer, Bundle bundle) {
        // Logging only; the connection event changes no state.
        AppLogger.info(""+ logTag +""+ System.currentTimeMillis());
        AppLogger.debug("" + logTag);
    }

    @Override
    public void onVideoLoading(V2TXLivePlayer v2TXLivePlayer, Bundle bundle) {
        // Logging only; the first frame is recorded in onVideoPlaying, not here.
        AppLogger.info(""+ logTag +""+ System.currentTimeMillis());
        AppLogger.debug("" + logTag);
    }

    @Override
    public void onStatisticsUpdate(V2TXLivePlayer v2TXLivePlayer, V2TXLiveDef.V2TXLivePlayerStatistics v2TXLivePlayerStatistics) {
        // Statistics are only logged apart from the fps value used below.
        AppLogger.debug(StringDecoder._se_v1("").intern()+v2TXLivePlayerStatistics.fps+StringDecoder._se_v1("").intern()+v2TXLivePlayerStatistics.videoBitrate+StringDecoder._se_v1("").intern()+ v2TXLivePlayerStatistics.audioBitrate+StringDecoder._se_v1("").intern()+ logTag);
        int fps = v2TXLivePlayerStatistics.fps;
        // Positive fps values feed the stall check: three updates at 20 fps raise the counter by
        // 60, while 0 or negative fps leaves it as is, which startPlay() treats as no progress.
        if (fps > 0)
            currentPosition += fps;
    }

    @Override
    public void onSnapshotComplete(V2TXLivePlayer v2TXLivePlayer, Bitmap bitmap) {
        // Logging only; the bitmap is not used.
        AppLogger.debug(StringDecoder._se_v1("").intern()+ logTag);
    }

    @Override
    public void onPlayoutVolumeUpdate(V2TXLivePlayer v2TXLivePlayer, int i) {
        // Logging only; the reported volume does not change muted.
        AppLogger.debug(StringDecoder._se_v1("").intern()+i+StringDecoder._se_v1("").intern()+ logTag);
    }

    @Override
    public void onAudioPlaying(V2TXLivePlayer v2TXLivePlayer, boolean firstPlaying, Bundle bundle) {
        // Logging only; audio playing does not set firstFrameShown.
        AppLogger.info(StringDecoder._se_v1("").intern()+firstPlaying+StringDecoder._se_v1("").intern()+ logTag +StringDecoder._se_v1("").intern()+System.currentTimeMillis());
    }

    @Override
    public void onReceiveSeiMessage(V2TXLivePlayer v2TXLivePlayer, int i, byte[] bytes) {
        // Only the payload type is logged; the message bytes are not read.
        AppLogger.debug(StringDecoder._se_v1("").intern()+ i +StringDecoder._se_v1("").intern()+ logTag);
    }

    @Override
    public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
        AppLogger.info(
                H6997a9be._se_v1("")
                        .intern() + firstPlay +
                        H6997a9be._se_v1("")
                                .intern() + logTag + H6997a9be._se_v1("")
                        .intern() + System.currentTimeMillis()
        );
        AppLogger.info(
                H6997a9be._se_v1("")
                        .intern());
        String tagPrefix = H6997a9be._se_v1("")
                .intern();
        AppLogger.info(tagPrefix + logTag);
        AppLogger.info(
                H6997a9be._se_v1("")
                        .intern() + firstPlay);
        AppLogger.info(
                H6997a9be._se_v1("")
                        .intern() + firstFrameShown);
        AppLogger.info(
                H6997a9be._se_v1("")
                        .intern() + url);
        // Every video-playing callback counts as one unit of progress for the stall check, on top
        // of the fps from onStatisticsUpdate.
        currentPosition += 1L;
        boolean started = false;
        // The resume offset is only logged and cleared here, as in startPlay.
        if (pendingResumeMs > 0) {
            AppLogger.info(
                    H6997a9be._se_v1("")
                            .intern() + pendingResumeMs
                            + H6997a9be._se_v1("")
                            .intern()
            );
            pendingResumeMs = 0;
        }
        PlaybackController manager = PlaybackController.getInstance();
        // The play state only chooses the log reason for a repeated callback; with no
        // PlaybackController it counts as 0.
        int playbackState = manager != null ? manager.getPlayState() : 0;
        boolean isStablePlay = PlayerState.isActive(playbackState);
        AppLogger.info(
                H6997a9be._se_v1("")
                        .intern() + playbackState + H6997a9be._se_v1("")
                        .intern() + isStablePlay);
        String reason;
        // Four cases: first play before the first frame marks it and starts; first play after the
        // flag was already set, or a non-first callback before any first frame, does nothing; a
        // non-first callback after the first frame starts again whatever isStablePlay is, only the
        // reason differing.
        if (firstPlay && !firstFrameShown) {
            firstFrameShown = true;
            reason = H6997a9be._se_v1("").intern();
            started = true;
        } else if (firstPlay || !firstFrameShown) {
            reason = "";
        } else {
            // 首帧已处理过，但收到非首次播放回调
            if (isStablePlay) {
                AppLogger.info(
                        H6997a9be._se_v1("")
                                .intern());
                reason = H6997a9be._se_v1("").intern();
            } else {
                AppLogger.info(
                        H6997a9be._se_v1("")
                                .intern());
                reason = H6997a9be._se_v1("").intern();
            }
            started = true;
        }
        if (started) {
            // A handled start resets the onError retry count so a later failure gets ten fresh
            // retries, logs the time since startTime (a start at t and a callback at t plus 1750
            // logs 1750), and reports through reportPlayback.
            errorRetryCount = 0;
            long stagedPlayTime = System.currentTimeMillis() - startTime;
            AppLogger.info(H6997a9be._se_v1("")
                    .intern());
            AppLogger.info(tagPrefix + logTag);
            AppLogger.info(
                    H6997a9be._se_v1("").intern() + reason);
            AppLogger.info(
                    H6997a9be._se_v1("")
                            .intern() + stagedPlayTime
                            + H6997a9be._se_v1("")
                            .intern());
            AppLogger.info(
                    H6997a9be._se_v1("")
                            .intern() + startTime);
            AppLogger.info(
                    H6997a9be._se_v1("")
                            .intern() + System.currentTimeMillis());
            reportPlayback();
            AppLogger.info(
                    H6997a9be._se_v1("")
                            .intern());
            return;
        }
        // Reached only in the cases that do nothing, with the values that led there.
        AppLogger.info(
                H6997a9be._se_v1("")
                        .intern() + firstPlay
                        + H6997a9be._se_v1("")
                        .intern() + firstFrameShown
                        + H6997a9be._se_v1("").intern()
                        + playbackState
        );
    }

    @Override
    public void onVideoResolutionChanged(V2TXLivePlayer player, int videoWidth, int videoHeight) {
        String sizePrefix = H6997a9be._se_v1("")
                .intern();
        String separator = H6997a9be._se_v1("").intern();
        AppLogger.info(
                sizePrefix + videoWidth + separator + videoHeight +
                        H6997a9be._se_v1("").intern() + logTag
        );
        AppLogger.debug(
                H6997a9be._se_v1("")
                        .intern() + logTag + H6997a9be._se_v1("")
                        .intern() + videoWidth + separator + videoHeight
        );
        // 分辨率已知但首帧未处理时，延迟 100ms 后补做起播处理
        if (videoWidth > 0 && videoHeight > 0 && !firstFrameShown && playing) {
            // Fallback for a first-frame callback that has not arrived: a positive size while
            // playing schedules a recheck in 100 ms on a new main-looper Handler, which the cancel
            // methods here cannot remove.
            AppLogger.warn("");
            AppLogger.warn(
                    H6997a9be._se_v1("").intern() +
                            videoWidth + separator + videoHeight
                            + "" + firstFrameShown + ""
                            + playing
            );
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again when run, so a first frame handled by onVideoPlaying in the
                    // meantime, or a stop that cleared playing, avoids a second report.
                    if (!LivePlayerController.isFirstFrameShown(LivePlayerController.this)
                            && LivePlayerController.isPlaying(LivePlayerController.this)) {
                        AppLogger.info(
                                H6997a9be._se_v1("").intern()
                        );
                        LivePlayerController.setFirstFrameShown(LivePlayerController.this, true);
                        LivePlayerController.callReportPlayback(LivePlayerController.this);
                        AppLogger.info(
                                H6997a9be._se_v1("").intern()
                        );
                        return;
                    }
                    AppLogger.debug(
                            H6997a9be._se_v1("").intern()
                    );
                }
            }, 100L);
        }
    }

    @Override
    public void onWarning(V2TXLivePlayer player, int warningCode, String warningMsg, Bundle extraInfo) {
        // Warnings are logged only and change no state.
        AppLogger.warn(
                H6997a9be._se_v1("").intern() + warningCode +
                        H6997a9be._se_v1("").intern() + warningMsg +
                        H6997a9be._se_v1("").intern() + logTag
        );
    }

    /** 取消启动检测任务 */
    public final void cancelStartCheck() {
        // Cancels delayedStopTask, the deferred stopPlayback from stopAndReset, by removing it
        // through mainHandler2, where it was posted.
        if (delayedStopTask != null) {
            AppLogger.info(
                    H6997a9be._se_v1("").intern()
            );
            mainHandler2.removeCallbacks(delayedStopTask);
            delayedStopTask = null;
        }
    }

    /** 取消超时任务 */
    public final void cancelTimeout() {
        // Removes the pending 200 ms rebind posted by attachRenderView or scheduleRender on
        // delayHandler; isRenderScheduled is left as it is.
        Runnable task = this.timeoutTask;
        if (task != null) {
            delayHandler.removeCallbacks(task);
            this.timeoutTask = null;
            AppLogger.debug(
                    H6997a9be._se_v1("").intern()
            );
        }
    }

    /**
     * 使用当前URL开始播放；已释放、时间差未到或缺少播放器/URL时不播放
     */
    public final void startPlay() {
        // Stall check run by RetryTask: it does nothing after stopAndReset or when currentPosition
        // moved past the baseline scheduleRetry stored; otherwise it calls startLivePlay on url
        // again without rebinding a view.
        AppLogger.info(StringTable._se_v1("").intern() + logTag);
        AppLogger.info(StringTable._se_v1("").intern() + lastEventTime);
        AppLogger.info(StringTable._se_v1("").intern() + currentPosition);
        AppLogger.info(StringTable._se_v1("").intern() + playing);
        StringBuilder builder = new StringBuilder()
                .append(StringTable._se_v1("").intern());
        String currentUrl = url;
        AppLogger.info(builder.append(currentUrl == null ? StringTable._se_v1("").intern() : currentUrl).toString());
        if (released) {
            AppLogger.info(StringTable._se_v1("").intern());
            return;
        }
        // A baseline of 100 with a counter still at 100 gives 0 and a restart; a counter of 101
        // from a single onVideoPlaying is enough to skip.
        long elapsed = currentPosition - lastEventTime;
        if (elapsed > 0L) {
            AppLogger.info(StringTable._se_v1("").intern() + elapsed
                    + StringTable._se_v1("").intern() + logTag);
            return;
        }
        AppLogger.warn(StringTable._se_v1("").intern() + logTag);
        if (player != null) {
            String playUrl = url;
            if (playUrl != null && !playUrl.isEmpty()) {
                AppLogger.warn(StringTable._se_v1("").intern());
                AppLogger.warn(StringTable._se_v1("").intern() + url);
                int result = player.startLivePlay(url);
                AppLogger.info(StringTable._se_v1("").intern() + result + StringTable._se_v1("").intern() + describeErrorCode(result)
                        + StringTable._se_v1("").intern());
                // On success the baseline moves to the current counter and playback is reported
                // again, but no new check is posted, so watching ends here until startPlayback
                // runs again.
                if (result == 0) {
                    playing = true;
                    AppLogger.info(StringTable._se_v1("").intern());
                    lastEventTime = currentPosition;
                    reportPlayback();
                    return;
                }
                // A failed restart is only logged, without reportEvent, and playing keeps its
                // earlier value.
                AppLogger.error(StringTable._se_v1("").intern() + result);
                return;
            }
        }
        AppLogger.error(StringTable._se_v1("").intern());
    }

    /**
     * 截取标记之前的部分；没有标记时返回原字符串
     *
     * @param text 输入字符串
     * @return 截取结果，输入为空时返回空字符串
     */
    public final String truncateAtMarker(String text) {
        // Null and empty input both give an empty string. The marker must be at an index above 0:
        // absent or at index 0 returns the text unchanged, and a marker at index 12 returns the
        // first 12 characters.
        if (text != null && !text.isEmpty()) {
            int index = text.indexOf(StringTable._se_v1("").intern());
            return index > 0 ? text.substring(0, index) : text;
        }
        return "";
    }

    /**
     * 解析标记之后的整数
     *
     * @param message 输入字符串
     * @return 解析出的整数，失败时返回0
     */
    public final int parseCodeAfterMarker(String message) {
        // String.split treats the marker and the separator as regular expressions. The text
        // between the first and second marker is split on the separator and its first piece
        // parsed; a null message or a non-numeric piece throws inside the try and gives 0, as does
        // a missing marker or nothing after it.
        String marker = StringTable._se_v1("").intern();
        try {
            if (message.contains(marker)) {
                String[] parts = message.split(marker);
                if (parts.length > 1) {
                    String[] subParts = parts[1].split(StringTable._se_v1("").intern());
                    if (subParts.length > 0) {
                        return Integer.parseInt(subParts[0]);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.warn(StringTable._se_v1("").intern() + message + StringTable._se_v1("").intern() + e.getMessage());
        }
        return 0;
    }

    /**
     * 获取播放URL
     *
     * @return 播放URL
     */
    public String getUrl() {
        // Empty after resetState and before the first start; startPlay changes it only after the
        // URL and player checks pass.
        return url;
    }

    /**
     * 描述错误码
     *
     * @param code 错误码
     */
    public final String describeErrorCode(int code) {
        // Maps the codes 0 to -10 to fixed texts; any other value gets a prefix followed by the
        // number.
        switch (code) {
            case 0:
                return StringTable._se_v1("").intern();
            case -10:
                return StringTable._se_v1("").intern();
            case -9:
                return StringTable._se_v1("").intern();
            case -8:
                return StringTable._se_v1("").intern();
            case -7:
                return StringTable._se_v1("").intern();
            case -6:
                return StringTable._se_v1("").intern();
            case -5:
                return StringTable._se_v1("").intern();
            case -4:
                return StringTable._se_v1("").intern();
            case -3:
                return StringTable._se_v1("").intern();
            case -2:
                return StringTable._se_v1("").intern();
            case -1:
                return StringTable._se_v1("").intern();
            default:
                return StringTable._se_v1("").intern() + code;
        }
    }

    /**
     * 检查视图是否显示中
     *
     * @return true表示显示中
     */
    public boolean isViewShowing() {
        // A missing player counts as not showing, even if the view is on screen.
        if (videoView == null || player == null) {
            AppLogger.debug(StringTable._se_v1("").intern());
            return false;
        }

        // Only a parent and VISIBLE are checked; alpha, size and whether the parent itself is
        // shown are not.
        boolean hasParent = videoView.getParent() != null;
        boolean isVisible = videoView.getVisibility() == View.VISIBLE;
        boolean parentVisible = hasParent && isVisible;

        if (!parentVisible) {
            AppLogger.debug(StringTable._se_v1("").intern() + hasParent + StringTable._se_v1("").intern() + isVisible + StringTable._se_v1("").intern());
        }

        return parentVisible;
    }

    /**
     * 是否播放
     *
     * @return true表示播放中
     */
    public boolean isPlaying() {
        // Reflects the start call and not frames: true after startLivePlay returned 0 or
        // startPlayback resumed, false after a stop, reset or retried error.
        return playing;
    }
}
