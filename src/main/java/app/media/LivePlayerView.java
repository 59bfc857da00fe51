/*
 * Wraps a V2TXLive player and the video view it renders into, taking both from static pools shared
 * by every instance. The constructor inserts the video view as the owner's lowest child, filling
 * it, sets fill mode, no rotation and cache parameters on the player, and requests transient audio
 * focus for music. startPlay binds the view and observer before starting the stream, and stop
 * detaches the observer before stopping playback.
 */
package app.media;

import android.content.Context;
import android.media.AudioManager;
import android.view.ViewGroup;

import apkmanager.stringen.v1.StringTable;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

public class LivePlayerView {

    /**
     * Raw lists used as pools; each take locks the list and removes from the front, creating a new
     * object when it is empty.
     */
    public static List playerPool = new ArrayList();
    public static List viewPool = new ArrayList();

    public V2TXLivePlayer player;
    public AudioManager audioManager;

    public TXCloudVideoView videoView;


    public LivePlayerView(Context context, ViewGroup owner) {
        videoView = obtainVideoView(context);
        videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Index 0 puts the video behind any views the owner already holds.
        owner.addView(videoView, 0);
        player = obtainPlayer(context);
        player.setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill);
        player.setRenderRotation(V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0);
        player.setCacheParams(1, 1);

        audioManager = (AudioManager) context.getSystemService(StringTable._se_v1("").intern());
        // With a null listener, later focus changes are not reported to this object.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int i) {
            }
        };
    }

    public static V2TXLivePlayer obtainPlayer(Context context) {
        synchronized (playerPool) {
            return (playerPool.size() > 0) ? (V2TXLivePlayer)playerPool.remove(0) : new com.tencent.live2.impl.V2TXLivePlayerImpl(context);
        }
    }

    public static TXCloudVideoView obtainVideoView(Context context) {
        synchronized (viewPool) {
            return (viewPool.size() > 0) ? (TXCloudVideoView)viewPool.remove(0) : new TXCloudVideoView(context);
        }
    }

    public void pause() {
        player.pauseAudio();
        player.pauseVideo();
    }

    public int startPlay(String url, int type, V2TXLivePlayerObserver observer) {
        if (player != null) {
            player.setRenderView(videoView);
            player.setObserver(observer);
            // Returns the player's start code; -1 below means there is no player.
            return player.startLivePlay(url);
        }
        return -1;
    }

    public void resume() {
        player.resumeAudio();
        player.resumeVideo();
    }

    public void stop() {
        if (player != null) {
            player.setObserver(null);
            player.stopPlay();
        }
    }

}
