package app.live;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import apkmanager.stringen.v1.StringTable;

import app.logging.AppLogger;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 腾讯云直播播放器控制器
 */
public class LivePlayerController extends V2TXLivePlayerObserver {

    public TXCloudVideoView videoView;
    public boolean playing = false;
    public String url = "";
    public boolean released = false;
    public Handler delayHandler = new Handler(Looper.getMainLooper());
    public Runnable retryTask = null;
    public int retryCount = 0;
    public boolean isRenderPending = false;
    public Runnable timeoutTask = null;
    public long lastEventTime = 0L;
    public long currentPosition = 0L;
    public final String playerId;
    public V2TXLivePlayer player;

    /**
     * 使用当前URL开始播放；已释放、时间差未到或缺少播放器/URL时不播放
     */
    public final void startPlay() {
        AppLogger.info(StringTable._se_v1("").intern() + playerId);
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
        long elapsed = currentPosition - lastEventTime;
        if (elapsed > 0L) {
            AppLogger.info(StringTable._se_v1("").intern() + elapsed
                    + StringTable._se_v1("").intern() + playerId);
            return;
        }
        AppLogger.warn(StringTable._se_v1("").intern() + playerId);
        if (player != null) {
            String playUrl = url;
            if (playUrl != null && !playUrl.isEmpty()) {
                AppLogger.warn(StringTable._se_v1("").intern());
                AppLogger.warn(StringTable._se_v1("").intern() + url);
                int result = player.startLivePlay(url);
                AppLogger.info(StringTable._se_v1("").intern() + result + StringTable._se_v1("").intern() + describeErrorCode(result)
                        + StringTable._se_v1("").intern());
                if (result == 0) {
                    playing = true;
                    AppLogger.info(StringTable._se_v1("").intern());
                    lastEventTime = currentPosition;
                    onPlayStarted();
                    return;
                }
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
        return url;
    }

    /**
     * 描述错误码
     *
     * @param code 错误码
     */
    public final String describeErrorCode(int code) {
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
        if (videoView == null || player == null) {
            AppLogger.debug(StringTable._se_v1("").intern());
            return false;
        }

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
        return playing;
    }
}
