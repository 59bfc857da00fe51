/*
 * Tests the player platform view and its PlayerLayoutContainer. The first test checks how
 * play-state numbers switch layout modes and start or stop the secondary player, and how the view
 * registers with and leaves the PlaybackController singleton. The second checks when the
 * container's reset animation runs. The first test builds a bare FlutterEngine with the plugin
 * added by hand and records the calls sent toward Dart. advance runs the main looper for a set
 * time so delayed tasks fire.
 */
package com.example.flutter_player_kit_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import app.live.LivePlayerController;
import app.player.PlayerPlatformView;
import app.player2.PlaybackController;

import com.example.flutter_player_kit_v2.layout.PlayerLayoutContainer;
import com.tencent.live2.impl.V2TXLivePlayerImpl;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerKitViewTest {

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playStatesDriveLayoutSlotsAndTheLivePlayer() {
        Context context = RuntimeEnvironment.getApplication();
        FlutterEngine engine = new FlutterEngine(context);
        List<MethodCall> toDart = new ArrayList<>();
        engine.getDartExecutor().setDartHandler("", (call, result) -> toDart.add(call));
        engine.getPlugins().add(new FlutterPlayerKitV2Plugin());

        PlayerPlatformView view = (PlayerPlatformView) engine.getPlatformViewRegistry().getFactory("")
                .create(context, 3, null);
        PlayerLayoutContainer container = view.getContainer();
        // Creating the view makes it the singleton's video host and sends one message to Dart.
        assertSame(view, PlaybackController.getInstance().getVideoHost());
        assertEquals(1, toDart.size());

        // State 3 selects DUAL: secondary video in the right slot, primary in the left, secondary
        // player running, and one more Dart message.
        view.setPlayState(3);
        assertEquals(PlayerLayoutContainer.LayoutMode.DUAL, container.getCurrentMode());
        assertSame(view.getSecondaryVideoView(), container.rightVideoContainer.getChildAt(0));
        assertSame(view.getPrimaryVideoView(), container.leftVideoContainer.getChildAt(0));
        assertTrue(view.host.secondary.isPlaying());
        assertEquals(2, toDart.size());

        // an inactive state is refused while view and controller are active: the view keeps its state
        view.setPlayState(1);
        assertEquals(PlayerLayoutContainer.LayoutMode.DUAL, container.getCurrentMode());
        assertEquals(3, PlaybackController.getInstance().getPlayState());
        // Setting 3 again while already in 3 sends nothing more to Dart.
        view.setPlayState(3);
        assertEquals(2, toDart.size());

        // A live controller started separately draws into the view's secondary video view.
        LivePlayerController live = new LivePlayerController(context, "aux");
        live.startPlay("rtmp://host/live/a");
        assertSame(view.getSecondaryVideoView(), ((V2TXLivePlayerImpl) live.player).renderView);

        // 7 selects EXPANDED; 0 returns to SINGLE, hides the right container and stops the
        // secondary player.
        view.setPlayState(7);
        assertEquals(PlayerLayoutContainer.LayoutMode.EXPANDED, container.getCurrentMode());

        view.setPlayState(0);
        assertEquals(PlayerLayoutContainer.LayoutMode.SINGLE, container.getCurrentMode());
        assertEquals(View.GONE, container.rightVideoContainer.getVisibility());
        assertFalse(view.host.secondary.isPlaying());

        view.dispose();
        // dispose unregisters the host in later looper work, so 100 ms of looper time passes
        // first.
        advance(100);
        assertNull(PlaybackController.getInstance().getVideoHost());
    }

    @Test
    public void resetPositionRunsOnlyWhileActive() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerLayoutContainer container = new PlayerLayoutContainer(activity);
        activity.setContentView(container);
        View player = container.getLeftVideoContainer();

        player.setTranslationX(12f);
        // In the starting mode, reset leaves the translation at 12 and still clears its pending
        // task.
        container.reset();
        advance(200);
        assertEquals(12f, player.getTranslationX(), 0f);
        assertNull(container.pendingResetTask);

        container.switchMode(PlayerLayoutContainer.LayoutMode.DUAL, false);
        // After switching to DUAL, the same reset brings the translation back to 0 within 200 ms
        // and clears the task.
        container.reset();
        advance(200);
        assertEquals(0f, player.getTranslationX(), 0f);
        assertNull(container.pendingResetTask);
    }
}
