package app.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.StringTable;

import app.logging.AppLogger;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 直播播放控制器
 * 封装腾讯 V2TXLivePlayer 的播放逻辑
 */
public class LivePlayerController extends V2TXLivePlayerObserver {

    public final Context context;
    public final String logTag;
    public V2TXLivePlayer player;
    public TXCloudVideoView videoView;

    public boolean playing = false;
    public String url = "";

    /** 是否已显示首帧 */
    public boolean firstFrameShown = false;

    /** 待处理的恢复位置（毫秒），播放启动时清零 */
    public int pendingResumeMs = 0;

    /** 是否已释放 */
    public boolean released = false;

    /** 主线程 Handler */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 是否正在切换画质 */
    public boolean pendingSwitch = false;

    /** 是否正在重连中 */
    public boolean reconnecting = false;

    private static final int RETRY_DELAY_MS = 1500;
    /** 是否已暂停 */
    public boolean paused = false;

    /** 播放启动时置为 true，重置状态时清除 */
    public boolean isPaused = false;

    /** 是否静音 */
    public boolean muted = false;

    /** 当前播放进度 */
    public long currentPosition = 0L;
    /** 计划重试时从 currentPosition 复制的进度 */
    public long lastEventTime = 0L;

    public Runnable retryTask = null;

    /**
     * 停止播放：清除首帧标志与静音状态
     */
    public void stopPlayback() {
        AppLogger.info(StringTable._se_v1("").intern() + logTag
                + StringTable._se_v1("").intern() + firstFrameShown + StringTable._se_v1("").intern());
        firstFrameShown = false;
        muted = false;
    }

    /**
     * 重置播放器状态，并记录重置前后的值
     */
    public final void resetState() {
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
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AppLogger.warn(StringTable._se_v1("").intern());
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LivePlayerController.runDetachRenderView(LivePlayerController.this);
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
        if (!videoView.isAttachedToWindow()) {
            AppLogger.info(StringTable._se_v1("").intern());
            return;
        }
        try {
            AppLogger.debug(StringTable._se_v1("").intern() + logTag
                    + StringTable._se_v1("").intern());
            player.setRenderView((TXCloudVideoView) null);
            AppLogger.info(StringTable._se_v1("").intern() + logTag);
        } catch (Exception e) {
            AppLogger.errorWithCause(StringTable._se_v1("").intern() + logTag + StringTable._se_v1("").intern()
                    + e.getMessage(), e);
        }
    }

    /** 计划重试：取消旧任务后，延迟 RETRY_DELAY_MS 执行新的重试任务 */
    public final void scheduleRetry() {
        if (retryTask != null) mainHandler.removeCallbacks(retryTask);
        lastEventTime = currentPosition;
        AppLogger.info(StringTable._se_v1("").intern() + logTag + StringTable._se_v1("").intern() + lastEventTime);
        retryTask = new RetryTask();
        mainHandler.postDelayed(retryTask, RETRY_DELAY_MS);
    }

    /** 重试任务：交由 runRetry 执行 */
    private class RetryTask implements Runnable {
        @Override
        public void run() {
            LivePlayerController.runRetry(LivePlayerController.this);
        }
    }

}
