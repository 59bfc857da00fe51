package app.live;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.H6997a9be;

import app.logging.AppLogger;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

import app.player.PlayerManager;
import app.player.PlayerStates;

/**
 * 直播播放控制器，监听 V2TXLivePlayer 的播放回调。
 */
public class LivePlayerController extends V2TXLivePlayerObserver {

    public TXCloudVideoView videoView;
    public boolean playing = false;
    public String url = "";
    /**
     * 是否已处理过首帧渲染
     */
    public boolean firstFrameShown = false;
    public long startTime = 0L;
    public int pendingResumeMs = 0;
    public boolean released = false;
    public Runnable pendingRetry = null;
    public boolean reconnecting = false;
    public boolean paused = false;
    /**
     * 主线程 Handler，用于启动检测任务
     */
    public Handler mainHandler2 = new Handler(Looper.getMainLooper());
    /**
     * 启动检测任务
     */
    public Runnable delayedStopTask = null;
    public Handler delayHandler = new Handler(Looper.getMainLooper());
    public Runnable timeoutTask = null;
    /**
     * onVideoPlaying 回调次数
     */
    public long currentPosition = 0L;
    public final Context context;
    public final String logTag;
    public V2TXLivePlayer player;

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
        currentPosition += 1L;
        boolean started = false;
        if (pendingResumeMs > 0) {
            AppLogger.info(
                    H6997a9be._se_v1("")
                            .intern() + pendingResumeMs
                            + H6997a9be._se_v1("")
                            .intern()
            );
            pendingResumeMs = 0;
        }
        PlayerManager manager = PlayerManager.getInstance();
        int playbackState = manager != null ? manager.getState() : 0;
        boolean isStablePlay = PlayerStates.isStable(playbackState);
        AppLogger.info(
                H6997a9be._se_v1("")
                        .intern() + playbackState + H6997a9be._se_v1("")
                        .intern() + isStablePlay);
        String reason;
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
            handlePlaybackStarted();
            AppLogger.info(
                    H6997a9be._se_v1("")
                            .intern());
            return;
        }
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
                    if (!LivePlayerController.isPrepared(LivePlayerController.this)
                            && LivePlayerController.isStarted(LivePlayerController.this)) {
                        AppLogger.info(
                                H6997a9be._se_v1("").intern()
                        );
                        LivePlayerController.setPrepared(LivePlayerController.this, true);
                        LivePlayerController.triggerReport(LivePlayerController.this);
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
        AppLogger.warn(
                H6997a9be._se_v1("").intern() + warningCode +
                        H6997a9be._se_v1("").intern() + warningMsg +
                        H6997a9be._se_v1("").intern() + logTag
        );
    }

    /** 取消启动检测任务 */
    public final void cancelStartCheck() {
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
        Runnable task = this.timeoutTask;
        if (task != null) {
            delayHandler.removeCallbacks(task);
            this.timeoutTask = null;
            AppLogger.debug(
                    H6997a9be._se_v1("").intern()
            );
        }
    }
}
