/*
 * Tests the gift platform view made by the engine's registered factory: its method handler,
 * disposal of the players it owns, and the rule that a finishing animation view removes only
 * itself. Views are created with ids 5 and 6. The handler for view 5 is looked up on the Dart
 * executor under "5", the view id as text. Teardown is checked after the main looper runs the work
 * it posted.
 */
package com.example.flutter_gift_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.main.MainActivity;

import com.tencent.qgame.animplayer.AnimView;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftViewTest {

    @Test
    public void viewFromFactoryStopsOnFirstBranchAndDisposeReleasesPlayers() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FlutterEngine engine = activity.getFlutterEngine();
        GiftPlatformView view = (GiftPlatformView) engine.getPlatformViewRegistry().getFactory("")
                .create(activity, 5, null);

        // An animation view is installed and started on a file that does not exist, so the handler
        // has playback to stop.
        view.animView = view.createAnimView();
        view.animView.startPlay(new File("/missing.mp4"));
        MethodChannel.MethodCallHandler handler =
                (MethodChannel.MethodCallHandler) engine.getDartExecutor().getMessageHandler("5");
        app.main.StartTest.Answer answer = new app.main.StartTest.Answer();
        answer.value = "unanswered";
        // The call clears the animation view's file and answers with null, replacing the marker.
        handler.onMethodCall(new MethodCall("", null), answer);
        assertNull(view.animView.file);
        assertNull(answer.value);

        // One player of each kind is registered in this view's maps, and the gift player's image
        // is attached to the container.
        GiftPlayer gift = view.createPlayer();
        AlphaPlayer alpha = view.createAlphaPlayer();
        view.container.addView(gift.imageView);
        assertTrue(view.players.containsValue(gift));
        // another gift view's player outlives this view
        GiftPlatformView other = (GiftPlatformView) engine.getPlatformViewRegistry().getFactory("")
                .create(activity, 6, null);
        GiftPlayer kept = other.createPlayer();

        // dispose finishes its teardown in posted work, so the looper is run 100 ms before
        // checking.
        view.dispose();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(view.players.isEmpty());
        assertTrue(view.alphaPlayers.isEmpty());
        // Players belong to the view that created them: the other view's player keeps its image
        // view.
        assertTrue(other.players.containsValue(kept));
        assertNotNull(kept.imageView);
        assertNull(gift.imageView);
        assertNull(alpha.imageView);
        assertEquals(0, view.container.getChildCount());
    }

    @Test
    public void aGiftViewThatCompletesRemovesItselfNotTheNewerOne() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GiftPlatformView view = (GiftPlatformView) activity.getFlutterEngine().getPlatformViewRegistry().getFactory("")
                .create(activity, 6, null);
        File file = File.createTempFile("gift", ".mp4");
        file.deleteOnExit();
        AnimView first = view.createAnimView();
        view.container.addView(first);
        // The first view plays a real, empty temp file while a second view becomes the current
        // animView; after idle the first has detached itself and the newer one is still in the
        // container.
        first.startPlay(file);
        view.animView = view.createAnimView();
        view.container.addView(view.animView);

        shadowOf(Looper.getMainLooper()).idle();
        assertNull(first.getParent());
        assertEquals(view.container, view.animView.getParent());
    }
}
