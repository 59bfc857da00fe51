package app.live;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.StringDecoder;

import app.logging.AppLogger;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;

import java.util.HashMap;
import java.util.Map;
import app.player2.EventBridge;

public class LivePlayerController extends V2TXLivePlayerObserver {
    private static final int     RETRY_MAX    = 10;

    public Handler  mainHandler = new Handler(Looper.getMainLooper());
    public final String   logTag;

    public V2TXLivePlayer player;

    public long   currentPosition = 0L;
    public String url = "";
    public boolean playing    = false;
    public boolean paused     = false;
    public boolean pendingSwitch = false;
    public boolean reconnecting = false;
    public boolean released   = false;

    public int     errorRetryCount = 0;
    public Runnable errorRetryTask = null;

    @Override
    public void onError(V2TXLivePlayer v2TXLivePlayer, int code, String msg, Bundle bundle) {
        AppLogger.error(StringDecoder._se_v1("").intern() + code + StringDecoder._se_v1("").intern() + msg + StringDecoder._se_v1("").intern() + logTag);

        if (code == -17 || code == -1) {
            AppLogger.warn(StringDecoder._se_v1("").intern() + code + StringDecoder._se_v1("").intern());
            AppLogger.warn(StringDecoder._se_v1("").intern());

        } else {
            // Recoverable stream errors: pause playback and retry up to RETRY_MAX times
            if (code == -8 || code == -4 || code == -2) {
                AppLogger.warn(StringDecoder._se_v1("").intern() + code + StringDecoder._se_v1("").intern() + logTag);
                if (released) {
                    AppLogger.info(StringDecoder._se_v1("").intern());
                    return;
                }

                if (!paused && player != null) {
                    AppLogger.warn(StringDecoder._se_v1("").intern() + logTag);
                    player.pauseVideo();
                    player.pauseAudio();
                    paused = true;
                    AppLogger.warn(StringDecoder._se_v1("").intern() + logTag);
                }

                if (pendingSwitch) {
                    AppLogger.warn(StringDecoder._se_v1("").intern() + code + StringDecoder._se_v1("").intern() + logTag);
                    AppLogger.warn(StringDecoder._se_v1("").intern());

                    reconnecting = true;
                    return;

                } else if (errorRetryCount >= RETRY_MAX) {
                    AppLogger.error(StringDecoder._se_v1("").intern() + errorRetryCount + StringDecoder._se_v1("").intern() + "" + StringDecoder._se_v1("").intern());
                    return;
                } else {
                    playing = false;
                    errorRetryCount++;
                    AppLogger.warn(StringDecoder._se_v1("").intern() + errorRetryCount + StringDecoder._se_v1("").intern() + "" + StringDecoder._se_v1("").intern());
                    if (!url.isEmpty()) {
                        String savedUrl = url;
                        mainHandler.post(() -> sendError(savedUrl));
                    }
                }
            }

            Map<String, Object> param = new HashMap<>();
            param.put(StringDecoder._se_v1("").intern(), logTag);
            param.put(StringDecoder._se_v1("").intern(), code);
            param.put(StringDecoder._se_v1("").intern(), msg);
            EventBridge.getInstance().dispatch(StringDecoder._se_v1("").intern(), param);
        }

    }

    @Override
    public void onConnected(V2TXLivePlayer v2TXLivePlayer, Bundle bundle) {
        AppLogger.info(""+ logTag +""+ System.currentTimeMillis());
        AppLogger.debug("" + logTag);
    }

    @Override
    public void onVideoLoading(V2TXLivePlayer v2TXLivePlayer, Bundle bundle) {
        AppLogger.info(""+ logTag +""+ System.currentTimeMillis());
        AppLogger.debug("" + logTag);
    }

    @Override
    public void onStatisticsUpdate(V2TXLivePlayer v2TXLivePlayer, V2TXLiveDef.V2TXLivePlayerStatistics v2TXLivePlayerStatistics) {
        AppLogger.debug(StringDecoder._se_v1("").intern()+v2TXLivePlayerStatistics.fps+StringDecoder._se_v1("").intern()+v2TXLivePlayerStatistics.videoBitrate+StringDecoder._se_v1("").intern()+ v2TXLivePlayerStatistics.audioBitrate+StringDecoder._se_v1("").intern()+ logTag);
        int fps = v2TXLivePlayerStatistics.fps;
        if (fps > 0)
            currentPosition += fps;
    }

    @Override
    public void onSnapshotComplete(V2TXLivePlayer v2TXLivePlayer, Bitmap bitmap) {
        AppLogger.debug(StringDecoder._se_v1("").intern()+ logTag);
    }

    @Override
    public void onPlayoutVolumeUpdate(V2TXLivePlayer v2TXLivePlayer, int i) {
        AppLogger.debug(StringDecoder._se_v1("").intern()+i+StringDecoder._se_v1("").intern()+ logTag);
    }

    @Override
    public void onAudioPlaying(V2TXLivePlayer v2TXLivePlayer, boolean firstPlaying, Bundle bundle) {
        AppLogger.info(StringDecoder._se_v1("").intern()+firstPlaying+StringDecoder._se_v1("").intern()+ logTag +StringDecoder._se_v1("").intern()+System.currentTimeMillis());
    }

    @Override
    public void onReceiveSeiMessage(V2TXLivePlayer v2TXLivePlayer, int i, byte[] bytes) {
        AppLogger.debug(StringDecoder._se_v1("").intern()+ i +StringDecoder._se_v1("").intern()+ logTag);
    }
}
