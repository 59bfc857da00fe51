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

public class LivePlayerController extends V2TXLivePlayerObserver {

    public final Context context;
    public final String logTag;

    public TXCloudVideoView videoView;
    public V2TXLivePlayer player;

    public boolean playing = false;
    public String url = "";
    public boolean firstFrameShown = false;
    public long startTime = 0L;
    public int pendingResumeMs = 0;
    public boolean released = false;

    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public Runnable pendingRetry = null;
    public boolean pendingSwitch = false;
    public boolean reconnecting = false;
    public boolean paused = false;
    public boolean isPaused = false;
    public boolean muted = false;

    public Handler mainHandler2 = new Handler(Looper.getMainLooper());
    public Runnable delayedStopTask = null;

    public Handler delayHandler = new Handler(Looper.getMainLooper());
    public Runnable retryTask = null;
    public int retryCount = 0;

    public boolean isRenderPending = false;
    public volatile boolean isRenderScheduled = false;
    public Runnable timeoutTask = null;
    public long lastEventTime = 0L;
    public Runnable reconnectTask = null;
    public long currentPosition = 0L;

    public LivePlayerController(Context context, String tag) {
        this.context = context;
        this.logTag = tag;

        AppLogger.info(StringTable._se_v1("").intern() + tag);

        // ===== SDK 初始化 =====
        player = new V2TXLivePlayerImpl(context);
        AppLogger.debug(StringTable._se_v1("").intern() + tag);

        player.setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill);
        player.setRenderRotation(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0);

        // 缓存配置
        player.setCacheParams(1, 2);

        // ===== 观察者 & 回调 =====
        AppLogger.info(StringTable._se_v1("").intern());
        player.setObserver(this);

        AppLogger.debug(StringTable._se_v1("").intern() + tag);
        AppLogger.debug(StringTable._se_v1("").intern() + tag);
    }

    // =========================
    // 静态访问器
    // =========================
    public static TXCloudVideoView getVideoView(LivePlayerController controller) {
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
        controller.beginPlayback();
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
        AppLogger.info(StringTable._se_v1("").intern() + msg + StringTable._se_v1("").intern() + logTag);
        startPlay(msg);
    }

    public void setMuted(boolean muted) {
        AppLogger.info(StringTable._se_v1("").intern() + logTag + StringTable._se_v1("").intern() + muted);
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
        int roomId = parseCodeAfterMarker(url);

        Map<String, Object> map = new HashMap<>();
        map.put(StringTable._se_v1("").intern(), logTag);
        map.put(StringTable._se_v1("").intern(), roomId);
        map.put(StringTable._se_v1("").intern(), System.currentTimeMillis());
        map.put(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
        map.put(StringTable._se_v1("").intern(), roomId);

        PlaybackController pc = PlaybackController.getInstance();
        String phase = StringTable._se_v1("").intern();
        String event = StringTable._se_v1("").intern();
        if (pc != null) {
            int status = pc.getState();
            map.put(StringTable._se_v1("").intern(), status);
            AppLogger.info(StringTable._se_v1("").intern() + status);
            // 第一个标记字符串同时作为上报的阶段值
            String matchedPhase = StringTable._se_v1("").intern();
            String matchedEvent = StringTable._se_v1("").intern();
            String warnPrefix = StringTable._se_v1("").intern();
            String activePhase = StringTable._se_v1("").intern();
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
                if (PlayerState.isActive(status)) {
                    event = activePhase;
                }
                AppLogger.info(StringTable._se_v1("").intern() + logTag);
            }
        }
        map.put(StringTable._se_v1("").intern(), phase);
        map.put(StringTable._se_v1("").intern(), event);
        AppLogger.info(StringTable._se_v1("").intern() + phase + StringTable._se_v1("").intern() + event);

        AppLogger.infoWithMap(StringTable._se_v1("").intern(), map);

        String sessionId = StringTable._se_v1("").intern() + phase;
        String errorCode = String.valueOf(PlaybackController.getInstance() != null ? PlaybackController.getInstance().getState() : 0);
        EventBridge.getInstance().reportState(sessionId, roomId, errorCode);
        EventBridge.getInstance().dispatch(StringTable._se_v1("").intern(), map);
    }

    public final void reportEvent(int errCode, String errMsg) {
        Map<String, Object> map = new HashMap<>();
        map.put(StringTable._se_v1("").intern(), logTag);
        map.put(StringTable._se_v1("").intern(), errCode);
        map.put(StringTable._se_v1("").intern(), errMsg);
        map.put(StringTable._se_v1("").intern(), url);
        map.put(StringTable._se_v1("").intern(), System.currentTimeMillis());

        AppLogger.infoWithMap(StringTable._se_v1("").intern(), map);
        EventBridge.getInstance().dispatch(StringTable._se_v1("").intern(), map);
    }

    // =========================
    // Pause 播放控制接口
    // =========================
    public void pausePlayback() {
        AppLogger.info(StringTable._se_v1("").intern() + logTag);
        if (player != null) {
            player.pauseVideo();
            player.pauseAudio();
        }
    }

}
