package app.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import apkmanager.stringen.v1.StringTable;

import app.logging.AppLogger;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 基于TXCloudVideoView的直播播放控制器
 */
public class LivePlayerController extends V2TXLivePlayerObserver {
    // 腾讯视频View
    public TXCloudVideoView videoView;
    public boolean playing = false;
    public String url = "";
    public boolean firstFrameShown = false;
    public boolean stopping = false;
    public boolean destroyed = false;

    // 暂停状态
    public boolean paused = false;
    public Handler mainHandler2 = new Handler(Looper.getMainLooper());
    public Handler delayHandler = new Handler(Looper.getMainLooper());

    // 重试次数
    public int retryCount = 0;

    // 等待重新绑定渲染View
    public boolean isRenderPending = false;

    // 已安排延迟绑定新View
    public volatile boolean isRenderScheduled = false;
    public Runnable timeoutTask = null;

    public final Context context;
    // 日志标签
    public final String logTag;

    // 腾讯播放器
    public V2TXLivePlayer player;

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
            AppLogger.warn(StringTable._se_v1("") + this.logTag);
            // 隐藏旧View
            try {
                this.videoView.setVisibility(View.GONE);
                AppLogger.debug(StringTable._se_v1(""));
            } catch (Exception e) {
                AppLogger.warn(StringTable._se_v1("") + e.getMessage());
            }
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

                timeoutTask = new Runnable() {
                    @Override
                    public void run() {
                        // 检查条件：播放器存在 & 本次操作的View与当前View一致
                        if (playerOf(LivePlayerController.this) != null && v == videoViewOf(LivePlayerController.this)) {
                            AppLogger.info(StringTable._se_v1(""));
                            // 确保View可见，然后绑定到播放器
                            if (v.getVisibility() != View.VISIBLE) {
                                AppLogger.warn(StringTable._se_v1("") + v.getVisibility() + StringTable._se_v1(""));
                                v.setVisibility(View.VISIBLE);
                            }

                            playerOf(LivePlayerController.this).setRenderView(v);

                            setStopping(LivePlayerController.this, false);
                            AppLogger.info(StringTable._se_v1("") + instanceIdOf(LivePlayerController.this));
                            AppLogger.debug(StringTable._se_v1(""));
                            AppLogger.debug(StringTable._se_v1(""));
                            AppLogger.debug(StringTable._se_v1("") + v.getVisibility());
                            AppLogger.debug(StringTable._se_v1("") + isStarted(LivePlayerController.this));
                            return;
                        }
                        // View已变更/已清除或播放器已释放，不处理
                        AppLogger.warn(StringTable._se_v1(""));
                        setStopping(LivePlayerController.this, false);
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
        AppLogger.info(StringTable._se_v1("") + this.logTag);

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
                isRenderPending = true;
                retryCount = 0;
                scheduleRenderAttempt();
            }
        }
        AppLogger.info(StringTable._se_v1(""));
    }

}
