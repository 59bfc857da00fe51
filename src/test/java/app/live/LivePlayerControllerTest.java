/*
 * Drives LivePlayerController over a V2TXLivePlayerImpl whose fields (url, renderView, volume,
 * pause flags and observer) show what the controller told the player. setUp builds the controller
 * and gives it a render view. Render retries, error retries, the stall watchdog and the delayed
 * stop all run on the paused main looper, so advance moves virtual time forward by a set number of
 * milliseconds. Tests cover start, pause, resume, mute and stop, stream switches while paused, a
 * missing URL or player, render-attach retries, the watchdog and error retries.
 */
package app.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LivePlayerControllerTest {

    private Context context;
    private LivePlayerController controller;
    private V2TXLivePlayerImpl player;
    private TXCloudVideoView view;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        controller = new LivePlayerController(context, "main");
        // The cast to the implementation lets the tests read the fields the controller set.
        player = (V2TXLivePlayerImpl) controller.player;
        view = new TXCloudVideoView(context);
        controller.setVideoView(view);
    }

    /**
     * Runs every main-looper task that falls due within ms of virtual time.
     */
    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void startSwitchPauseResumeMuteAndStop() {
        // The controller registers itself as the player's observer and sets fill mode when it is
        // constructed.
        assertSame(controller, player.observer);
        assertEquals(V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill, player.fillMode);

        controller.startPlay("rtmp://host/live/a");
        assertEquals("rtmp://host/live/a", player.url);
        assertSame(view, player.renderView);
        assertTrue(controller.isPlaying());
        // An unmuted start sets full volume; muting later drops it to 0.
        assertEquals(100, player.volume);

        // Starting a second URL replaces the stream on both the controller and the player.
        controller.startPlay("rtmp://host/live/b");
        assertEquals("rtmp://host/live/b", controller.getUrl());
        assertEquals("rtmp://host/live/b", player.url);

        controller.pausePlayback();
        assertTrue(player.videoPaused && player.audioPaused);
        // A null view keeps the current one instead of clearing it.
        controller.attachRenderView(null);
        assertSame(view, controller.videoView);
        // Resuming returns true and clears both pause flags and the controller's paused state.
        assertTrue(controller.startPlayback());
        assertFalse(player.videoPaused || player.audioPaused);
        assertFalse(controller.paused);

        controller.setMuted(true);
        assertEquals(0, player.volume);

        controller.stopAndReset(true);
        // A reset clears the player's URL and leaves the controller's URL empty.
        assertNull(player.url);
        assertFalse(controller.isPlaying());
        assertEquals("", controller.getUrl());
        advance(200);
        // After 200 ms no delayed stop task remains pending.
        assertNull(controller.delayedStopTask);
    }

    @Test
    public void anotherStreamOrAnErrorRetryWhilePausedStartsAfreshAndAfterAResumeToo() {
        controller.startPlay("rtmp://host/live/a");
        controller.pausePlayback();
        controller.startPlay("rtmp://host/live/b");
        assertEquals("rtmp://host/live/b", player.url);
        assertFalse(controller.paused);
        assertTrue(controller.isPlaying());

        // a retry after a stream error starts the stream again, not only un-pauses it
        player.url = null;
        controller.onError(player, -8, "", null);
        // The error retry fires within 10 ms.
        advance(10);
        assertEquals("rtmp://host/live/b", player.url);

        controller.pausePlayback();
        assertTrue(controller.startPlayback());
        // After a resume, a new URL still starts that stream afresh.
        controller.startPlay("rtmp://host/live/c");
        assertEquals("rtmp://host/live/c", player.url);
        assertEquals("rtmp://host/live/c", controller.getUrl());
    }

    @Test
    public void startWithoutUrlOrPlayerReportsAndDoesNotPlay() {
        controller.startPlay("");
        assertNull(player.url);
        // With no player, startPlay leaves the controller not playing.
        controller.player = null;
        controller.startPlay("rtmp://host/live/a");
        assertFalse(controller.isPlaying());
    }

    @Test
    public void renderViewAttachRetriesTenTimesThenBindsOrGivesUp() {
        controller.startPlay("rtmp://host/live/a");
        // No view is set yet (the retry test sets videoView only later), so the attach is retried
        // on a timer.
        controller.attachRenderView(null);
        assertTrue(controller.isRenderPending);
        // 1000 ms gives ten attempts, one per 100 ms, after which the controller stops retrying.
        advance(1000);
        assertEquals(10, controller.retryCount);
        assertFalse(controller.isRenderPending);

        controller.attachRenderView(null);
        advance(300);
        // A fresh attach restarts the count: 300 ms gives 3 attempts.
        assertEquals(3, controller.retryCount);
        controller.videoView = view;
        advance(100);
        // The fourth attempt finds the view, binds it and ends the retries.
        assertSame(view, player.renderView);
        assertEquals(4, controller.retryCount);
        assertFalse(controller.isRenderPending);
    }

    @Test
    public void stallWatchdogRestartsOnlyWhenNoFramesArrived() {
        controller.startPlay("rtmp://host/live/a");
        controller.startPlayback();
        // The URL is cleared so that a watchdog restart would show as the URL being set again.
        player.url = null;
        V2TXLiveDef.V2TXLivePlayerStatistics stats = new V2TXLiveDef.V2TXLivePlayerStatistics();
        stats.fps = 15;
        // Statistics with a nonzero fps count as frames arriving, so 1500 ms later nothing is
        // restarted.
        controller.onStatisticsUpdate(player, stats);
        advance(1500);
        assertNull(player.url);

        controller.startPlayback();
        // With no statistics since startPlayback, the restart comes exactly 1500 ms later and not
        // at 1499.
        advance(1499);
        assertNull(player.url);
        advance(1);
        assertEquals("rtmp://host/live/a", player.url);
    }

    @Test
    public void streamErrorPausesAndRetriesUnlessStopped() {
        controller.startPlay("rtmp://host/live/a");
        controller.onError(player, -8, "", null);
        // An error pauses video and counts a first retry.
        assertTrue(player.videoPaused);
        assertEquals(1, controller.errorRetryCount);
        advance(10);
        assertFalse(player.videoPaused);
        assertTrue(controller.isPlaying());

        // Playback resuming resets the error retry count to 0.
        controller.onVideoPlaying(player, true, null);
        assertEquals(0, controller.errorRetryCount);

        controller.onError(player, -8, "", null);
        // Stopping before the pending retry fires cancels it, so 500 ms later the player is still
        // stopped.
        controller.stopAndReset(false);
        advance(500);
        assertNull(player.url);
        assertFalse(controller.isPlaying());
    }
}
