/*
 * Drives live-stream playback for a host object and receives the live player SDK's callbacks.
 * handlePlayCall takes the stream URL from a Flutter method call and, unless it equals the URL
 * already requested, calls startPlaying. startPlaying leaves the host's RTC channel, posts a
 * switch of the view controller to player type 1, starts the lazily created LivePlayerView with
 * this object as observer, and records the URL and play state 2 on the host. stopPlaying halts the
 * player and forgets the URL. setHost must be called first, since playback, getPlayer and the
 * error and first-frame callbacks all dereference host.
 */
package app.media;

import android.os.Bundle;
import android.util.Log;

import apkmanager.stringen.v1.H6997a9be;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;

import io.flutter.plugin.common.MethodCall;

public class LivePlayerListener extends V2TXLivePlayerObserver {
    public static final String TAG = PlayerPlatformView.class.getName();
    /**
     * Set by startPlaying and cleared by stopPlaying; stopPlaying calls player.stop only while it
     * is true.
     */
    public boolean playing;

    public AgoraEngineHolder host;
    /**
     * URL of the current request, compared in handlePlayCall to drop repeats; cleared by
     * stopPlaying so the same URL can be started again.
     */
    public String url;

    /**
     * Static accessor that the anonymous Runnables use to reach the enclosing instance's host.
     */
    public static AgoraEngineHolder getHost(LivePlayerListener object) {
        return object.host;
    }

    public LivePlayerView player;

    public void onHostPause() {
        stopPlaying();
    }

    /**
     * synchronized so concurrent callers share one LivePlayerView; the view is handed to host on
     * every call, not only on creation.
     */
    synchronized public LivePlayerView getPlayer() {
        if (player == null) {
            player = new LivePlayerView(FlutterBridgePlugin.getInstance().getAppContext(), host.getVideoView());
        }
        host.setLivePlayerView(player);
        return player;
    }

    public void startPlaying(String url) {
        try {
            playing = true;
            // The RTC channel is left before pull playback starts; without an engine this is only
            // logged and playback goes on.
            if (host.getRtcEngine() != null) {
                host.getRtcEngine().leaveChannel();
            } else {
                Log.w(TAG, H6997a9be._se_v1("").intern());
            }
            // Posted rather than called directly, so the player type switch runs on the host
            // handler's thread, possibly after startPlay below has begun.
            host.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    getHost(LivePlayerListener.this).getViewController().setPlayerType(1);
                }
            });
            getPlayer().startPlay(url, StreamUrlUtils.getMediaType(url), this);

            host.setPlayUrl(url);
            host.setPlayState(2);
        } catch (Exception ex) {
            Log.i(TAG, ex.toString());
        }
    }

    public void handlePlayCall(MethodCall call) {
        // call.arguments must be non-null; its string form is taken as the stream URL.
        String url = call.arguments.toString();
        if (this.url != null && this.url.equals(url)) {
            return;
        }
        Log.i(TAG, H6997a9be._se_v1("").intern());
        this.url = url;

        startPlaying(url);
    }

    public void setHost(AgoraEngineHolder host) {
        this.host = host;
    }

    public void stopPlaying() {
        Log.i(TAG, H6997a9be._se_v1("").intern());
        if (player != null && playing) {
            playing = false;
            player.stop();
        }
        // Cleared even when nothing was playing, so a later request for the same URL is not
        // skipped.
        url = null;
    }

    @Override
    public void onAudioLoading(V2TXLivePlayer player, Bundle extraInfo) {
        System.out.println(H6997a9be._se_v1("").intern());
    }

    @Override
    public void onAudioPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
        if (firstPlay)
            System.out.println(H6997a9be._se_v1("").intern());
    }

    @Override
    public void onConnected(V2TXLivePlayer player, Bundle extraInfo) {
        System.out.println(H6997a9be._se_v1("").intern());
    }

    @Override
    public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
        System.out.println(H6997a9be._se_v1("").intern() + code + H6997a9be._se_v1("").intern() + msg);
        // Only this error code is forwarded to Flutter, through the host's method channel with
        // argument 0 on the main handler; other errors are only printed.
        if (code == -2301) {
            host.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    getHost(LivePlayerListener.this).getMethodChannel().invokeMethod(H6997a9be._se_v1("").intern(), 0);
                }
            });
        }
    }

    @Override
    public void onPlayoutVolumeUpdate(V2TXLivePlayer player, int volume) {
        System.out.println(H6997a9be._se_v1("").intern() + volume);
    }

    @Override
    public void onReceiveSeiMessage(V2TXLivePlayer player, int payloadType, byte[] data) {
        System.out.println(H6997a9be._se_v1("").intern() + payloadType);
    }

    @Override
    public void onRenderVideoFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveVideoFrame videoFrame) {
        System.out.println(H6997a9be._se_v1("").intern());
    }

    @Override
    public void onStatisticsUpdate(V2TXLivePlayer player, V2TXLiveDef.V2TXLivePlayerStatistics statistics) {
        System.out.println(H6997a9be._se_v1("").intern());
    }

    @Override
    public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {
        System.out.println(H6997a9be._se_v1("").intern());
    }

    @Override
    public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
        // Only the first rendered frame of a play session notifies the view controller, passing
        // the host's stream id.
        if (firstPlay) {
            Log.i(TAG, H6997a9be._se_v1("").intern() + host.getStreamId());
            host.getViewController().onFirstVideoFrame(host.getStreamId());
        }
    }

    @Override
    public void onVideoResolutionChanged(V2TXLivePlayer player, int width, int height) {
        System.out.println(H6997a9be._se_v1("").intern() + width + H6997a9be._se_v1("").intern() + height);
    }

    @Override
    public void onWarning(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
        System.out.println(H6997a9be._se_v1("").intern() + code + H6997a9be._se_v1("").intern() + msg);
    }

}
