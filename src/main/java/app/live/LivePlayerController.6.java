package app.live;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.StringTable;

import app.logging.AppLogger;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class LivePlayerController extends V2TXLivePlayerObserver {

    public final Context context;
    public final String logTag;

    public V2TXLivePlayer player;
    public TXCloudVideoView videoView;

    public boolean playing = false;
    public String url = "";
    public boolean firstFrameShown = false;

    public boolean released = false;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public Runnable pendingRetry = null;
    public boolean reconnecting = false;
    public boolean isPaused = false;

    public Handler mainHandler2 = new Handler(Looper.getMainLooper());
    public Runnable delayedStopTask = null;

    public Handler delayHandler = new Handler(Looper.getMainLooper());
    public Runnable retryTask = null;

    // 标记是否需要重新绑定渲染视图
    public boolean isRenderPending = false;
    public volatile boolean isRenderScheduled = false;
    public Runnable timeoutTask = null;

    /**
     * 停止播放（非快速模式）
     */
    public void stop() {
        stopAndReset(false);
    }

    /**
     * 停止播放并重置控制器状态
     * @param fastStop 是否快速停止（200ms延迟；否则400ms延迟）
     */
    public void stopAndReset(boolean fastStop) {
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
            if (fastStop) {
                // 快速停止：200ms后再次停止播放器
                AppLogger.info(StringTable._se_v1("").intern());
                cancelStartCheck();
                delayedStopTask = new Runnable() {
                    @Override
                    public void run() {
                        if (LivePlayerController.playerOf(LivePlayerController.this) != null) {
                            AppLogger.info(StringTable._se_v1("").intern());
                            LivePlayerController.stopPlayback(LivePlayerController.this);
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
                        if (LivePlayerController.playerOf(LivePlayerController.this) != null) {
                            AppLogger.info(StringTable._se_v1("").intern());
                            LivePlayerController.stopPlayback(LivePlayerController.this);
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
    public void resetState2() {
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

        if (isRenderScheduled) {
            AppLogger.warn(StringTable._se_v1("").intern());
        }
        cancelTimeout();

        AppLogger.warn(StringTable._se_v1("").intern());
        // 先分离渲染视图
        detachRenderView();
        isRenderScheduled = true;

        final TXCloudVideoView view = videoView;
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // 仅当视图未被替换时才重新绑定
                if (LivePlayerController.playerOf(LivePlayerController.this) != null
                        && LivePlayerController.videoViewOf(LivePlayerController.this) != null
                        && LivePlayerController.videoViewOf(LivePlayerController.this) == view) {
                    AppLogger.warn(StringTable._se_v1("").intern());
                    LivePlayerController.playerOf(LivePlayerController.this)
                            .setRenderView(LivePlayerController.videoViewOf(LivePlayerController.this));
                    AppLogger.warn(StringTable._se_v1("").intern()
                            + LivePlayerController.playerIdOf(LivePlayerController.this));
                } else {
                    AppLogger.warn(StringTable._se_v1("").intern());
                }
                LivePlayerController.setRenderScheduled(LivePlayerController.this, false);
            }
        };
        delayHandler.postDelayed(timeoutTask, 200L);
    }

    public void setVideoView(TXCloudVideoView view) {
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
        AppLogger.info("" + logTag + "" + System.currentTimeMillis());
        AppLogger.debug("" + logTag);
    }

}
