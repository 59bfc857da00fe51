/*
 * Checks the live-player plugin's handler end to end through MainActivity's engine. Each tag gets
 * its own LivePlayerController, kept in the plugin's controllers map, and a repeated call reuses
 * it. Player events are reported to Dart. Destroying the activity stops and removes every
 * controller.
 */
package com.example.flutter_player_kit_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.live.LivePlayerController;
import app.main.MainActivity;
import app.main.StartTest;

import com.tencent.live2.impl.V2TXLivePlayerImpl;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayerKitPluginTest {

    @Test
    public void handlerPlaysEachTagOnItsOwnControllerAndReportsTheFirstFrame() {
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
        FlutterEngine engine = started.get().getFlutterEngine();
        List<MethodCall> toDart = new ArrayList<>();
        // Records each method call the engine sends toward Dart so reports can be counted.
        engine.getDartExecutor().setDartHandler("", (call, result) -> toDart.add(call));
        FlutterPlayerKitV2Plugin plugin =
                (FlutterPlayerKitV2Plugin) engine.getPlugins().get(FlutterPlayerKitV2Plugin.class);
        StartTest.Answer answer = new StartTest.Answer();

        // every argument key is "", so the tag is the URL too; an empty one is refused and reported
        plugin.onMethodCall(new MethodCall("", Map.of("", "")), answer);
        // The refused URL still leaves a controller under its tag, whose player never received a
        // URL, plus one report to Dart.
        assertNull(((V2TXLivePlayerImpl) plugin.controllers.get("").player).url);
        assertEquals(1, toDart.size());

        String url = "rtmp://host/live/a";
        plugin.onMethodCall(new MethodCall("", Map.of("", url)), answer);
        LivePlayerController controller = plugin.controllers.get(url);
        plugin.onMethodCall(new MethodCall("", Map.of("", url)), answer);
        // The same URL a second time reuses the controller, so the map holds two entries: the
        // refused tag and this URL.
        assertSame(controller, plugin.controllers.get(url));
        assertEquals(2, plugin.controllers.size());
        V2TXLivePlayerImpl player = (V2TXLivePlayerImpl) controller.player;
        assertEquals(url, player.url);
        assertTrue(controller.isPlaying());

        // Firing the observer's video-playing callback brings the Dart message count to three.
        player.observer.onVideoPlaying(player, true, null);
        assertEquals(3, toDart.size());

        // Destroying the activity stops the player, clearing its URL, and empties the map.
        started.destroy();
        assertNull(player.url);
        assertTrue(plugin.controllers.isEmpty());
    }
}
