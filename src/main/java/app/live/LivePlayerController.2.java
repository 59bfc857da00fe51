package app.live;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import apkmanager.stringen.v1.StringTable;

import app.logging.AppLogger;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

import app.player.PlayerPlatformView;
import app.player2.PlaybackController;

public class LivePlayerController extends V2TXLivePlayerObserver {

    /** 播放器实例 */
    public V2TXLivePlayer player;
    /** 视频渲染视图 */
    public TXCloudVideoView videoView;

    public final String logTag;

    public boolean playing = false;           // 是否正在播放
    public String url = "";                   // 当前播放URL
    public boolean firstFrameShown = false;
    public long startTime = 0L;               // 开始播放时间
    public int pendingResumeMs = 0;
    public boolean released = false;
    public boolean reconnecting = false;
    public boolean paused = false;
    public boolean isPaused = false;
    public boolean muted = false;             // 静音状态

    public Handler mainHandler = new Handler(Looper.getMainLooper());   // 主线程Handler
    public Runnable retryTask = null;
    public long lastEventTime = 0L;

    /**
     * 开始播放
     * @param newUrl 需要播放的新流 URL。
     */
    public void startPlay(String newUrl) {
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

        cancelStartCheck();
        int playoutVolume = 0;
        released = false;

        if (pendingResumeMs > 0) {
            AppLogger.info(StringTable._se_v1("").intern() + pendingResumeMs + StringTable._se_v1("").intern());
            pendingResumeMs = 0;
        }

        if (newUrl == null || newUrl.isEmpty()) {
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
            AppLogger.info(StringTable._se_v1("").intern() + logTag);
            AppLogger.info(StringTable._se_v1("").intern());
            return;
        }

        if (reconnecting) {
            AppLogger.warn(StringTable._se_v1("").intern() + logTag);
            reconnecting = false;
        }

        // isPaused 且正在播放时清除标记并跳过本次启动
        if (isPaused && playing) {
            AppLogger.warn(StringTable._se_v1("").intern() + logTag);
            AppLogger.warn(StringTable._se_v1("").intern() + url + StringTable._se_v1("").intern() + newUrl);
            isPaused = false;
            AppLogger.info(StringTable._se_v1("").intern());
            return;
        }

        // paused 时若 videoView 仍在，直接 resumeVideo + resumeAudio 恢复
        String volumeSeparator = StringTable._se_v1("").intern();
        if (paused) {
            AppLogger.warn(StringTable._se_v1("").intern() + logTag);

            if (videoView != null) {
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
                playing = false;
            }
        }

        // 基础地址变化时先停止当前播放
        if (playing) {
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
                    TXCloudVideoView sharedVideoView = isAux ?
                            pv.getSecondaryVideoView() :
                            pv.getPrimaryVideoView();

                    AppLogger.infoTagged(tag, StringTable._se_v1("").intern() + logTag
                            + StringTable._se_v1("").intern() + isAux);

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

}
