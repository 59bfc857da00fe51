package app.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.StringTable;

import app.logging.AppLogger;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;

/**
 * Controller around a Tencent Cloud V2TXLivePlayer.
 */
public class LivePlayerController extends V2TXLivePlayerObserver {
    public boolean playing = false;
    public String playerId = "";
    public boolean released = false;
    public long lastPlayTime = 0L;
    public boolean pendingSwitch = false;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean reconnecting = false;
    public boolean muted = false;
    public boolean awaitingView = false;
    public Handler delayHandler = new Handler(Looper.getMainLooper());
    public Runnable retryTask = null;
    public final Context context;
    public V2TXLivePlayer player;

    /**
     * Tries to attach the render view to the player after a short delay,
     * retrying up to 10 times while the view or player is not yet available.
     */
    public final void scheduleRenderAttempt() {
        Runnable retryTask = this.retryTask;
        if (retryTask != null) {
            delayHandler.removeCallbacks(retryTask);
        }
        Runnable attemptTask = (this.retryTask = new Runnable() {
            @Override
            public void run() {
                if (!LivePlayerController.isAwaitingView(LivePlayerController.this)) {
                    AppLogger.info(StringTable._se_v1("")
                            .intern());
                    return;
                }
                LivePlayerController controller = LivePlayerController.this;
                LivePlayerController.setAttachAttempts(controller, LivePlayerController.getAttachAttempts(controller) + 1);
                AppLogger.warn(StringTable._se_v1("")
                        .intern() + LivePlayerController.getAttachAttempts(LivePlayerController.this) + StringTable._se_v1("").intern() + "");
                if (LivePlayerController.getVideoView(LivePlayerController.this) != null && LivePlayerController.getPlayer(LivePlayerController.this) != null) {
                    AppLogger.info(StringTable._se_v1("")
                            .intern());
                    LivePlayerController.getPlayer(LivePlayerController.this).setRenderView(LivePlayerController.getVideoView(LivePlayerController.this));
                    LivePlayerController.setAwaitingView(LivePlayerController.this, false);
                    AppLogger.info(StringTable._se_v1("")
                            .intern() + LivePlayerController.getPlayerId(LivePlayerController.this));
                    return;
                }
                if (LivePlayerController.getAttachAttempts(LivePlayerController.this) < 10) {
                    AppLogger.warn(StringTable._se_v1("")
                            .intern());
                    LivePlayerController.retryAttach(LivePlayerController.this);
                    return;
                }
                AppLogger.error(StringTable._se_v1("")
                        .intern());
                LivePlayerController.setAwaitingView(LivePlayerController.this, false);
            }
        });
        delayHandler.postDelayed(attemptTask, 100L);
    }
}
