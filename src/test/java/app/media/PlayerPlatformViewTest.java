/*
 * Drives the live-room platform view through LiveRoomTestSupport: a started MainActivity, a second
 * engine carrying the bridge plugin, and a view made by the factory under the blank name. Every
 * call the view sends Dart is collected in start.toDart. Each test reaches into the view's parts
 * (holder, utils, controller, livePlayer, rootLayout) and checks state on them or on the RtcEngine
 * and V2TXLivePlayerImpl objects they drive. Where results arrive later, the tests idle the main
 * looper. Covered are wiring and disposal, the first sizing call, drag and tap swap, engine
 * settings and events, sequence-tracked tasks and CDN playback.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.example.flutter_plugin_player.Utils;
import com.tencent.live2.impl.V2TXLivePlayerImpl;

import io.agora.rtc2.Constants;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerPlatformViewTest {

    @Test
    public void bridgeAttachesAndItsFactoryCreatesTheLiveRoomView() {
        LiveRoomTestSupport start = new LiveRoomTestSupport();
        FlutterBridgePlugin bridge = FlutterBridgePlugin.getInstance();
        // The bridge's shared instance holds the started activity and, as its messenger, the dart
        // executor of the second engine it was attached to.
        assertSame(start.activity, bridge.activity);
        assertSame(start.engine.getDartExecutor(), bridge.getMessenger());
        assertTrue(start.engine.getPlatformViewRegistry().getFactory("") instanceof PlatformViewFactory);

        PlayerPlatformView view = start.createView(7);
        assertTrue(view.getView() instanceof FrameLayout);
        // The holder points back at the view and at the same utils and live player objects the
        // view holds.
        assertSame(view, view.holder.getPlatformView());
        assertSame(view.utils, view.holder.getUtils());
        assertSame(view.livePlayer, view.holder.getLivePlayer());
        // Creating the view registers it for engine events with the bridge's registry, and dispose
        // below must remove it.
        assertTrue(bridge.getEventRegistry().listeners.contains(view));
        // an engine that makes the plugin anew keeps the listeners added through the shared instance
        new FlutterBridgePlugin();
        assertTrue(bridge.getEventRegistry().listeners.contains(view));

        view.dispose();
        assertFalse(bridge.getEventRegistry().listeners.contains(view));
    }

    @Test
    public void firstHandlerLaysOutTheViewsAndTheSmallViewDragsAndSwapsOnTap() throws Exception {
        LiveRoomTestSupport start = new LiveRoomTestSupport();
        PlayerPlatformView view = start.createView(7);
        AgoraEngineHolder holder = view.holder;
        // The view registers a handler on the channel named by its id, 7. The test takes it from
        // the executor and calls it directly instead of sending a message.
        MethodChannel.MethodCallHandler handler =
                (MethodChannel.MethodCallHandler) start.engine.getDartExecutor().getMessageHandler("7");
        HashMap<String, Object> size = new HashMap<>();
        // The argument map's single key is blank, like the view's other hidden keys, and 200.0 is
        // converted below with Utils.dpToPx.
        size.put("", 200.0);
        app.main.StartTest.Answer answer = new app.main.StartTest.Answer();
        answer.value = "unanswered";
        handler.onMethodCall(new MethodCall("", size), answer);
        // a call whose handler takes no result is still answered, so Dart's future completes
        assertNull(answer.value);

        int px = Utils.dpToPx(200);
        assertEquals(1, holder.getLayoutState());
        assertEquals(px, holder.getViewWidth());
        assertEquals(px, holder.getViewHeight());
        // Main and sub containers both hang from the view's root layout and take the full
        // converted width.
        assertSame(view.rootLayout, holder.getMainContainer().getParent());
        assertEquals(px, holder.getMainParams().width);
        // the remote view goes beside the main one
        assertEquals(px, holder.getSubParams().width);
        assertSame(view.rootLayout, holder.getSubContainer().getParent());
        assertEquals(px, holder.getSubContainer().getTranslationX(), 0f);
        assertEquals(px, holder.getSubContainer().getTranslationY(), 0f);

        // the one-to-one layout needs an engine for its canvases
        holder.setEngine(RtcEngine.create(start.activity, "app", FlutterBridgePlugin.getInstance().getEventRegistry()));
        // the relay's layout blocks the tap swap; it ends first, and the layout comes back as a call lays it out
        holder.getRelay().stop();
        // The layout is restarted after the relay stops, and uid 42 is then bound, so the swap
        // below has a remote canvas to move.
        view.utils.restartLayout();
        holder.getRelay().bindRemote(42);
        FrameLayout smallView = holder.getSmallVideoContainer();
        // Fixes the small view at 100 × 100 at the origin so its position follows the touch deltas
        // exactly.
        smallView.layout(0, 0, 100, 100);
        smallView.setX(0);
        smallView.setY(0);
        long t = SystemClock.uptimeMillis();
        // Dragging from (100, 100) to (150, 170) moves the view by the delta, 50 and 70.
        smallView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        smallView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 150, 170, 0));
        assertEquals(50f, smallView.getX(), 0f);
        assertEquals(70f, smallView.getY(), 0f);
        // A move to (5000, -100) is a delta of (4900, -200). x clamps to the screen width minus
        // the view's 100-pixel width and y clamps to 0, so the view stays on screen.
        smallView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5000, -100, 0));
        assertEquals(holder.getScreenWidth() - 100f, smallView.getX(), 0f);
        assertEquals(0f, smallView.getY(), 0f);
        // Releasing after that long drag does not count as a tap, so the views are not swapped
        // yet.
        smallView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5000, -100, 0));

        assertFalse(holder.isSwapped());
        holder.setFirstLabel("Ann");
        holder.setSecondLabel("Bob");
        // Down at (10, 10) and up at (12, 13) moves only 2 and 3 pixels, which counts as a tap and
        // swaps the views.
        smallView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        smallView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 12, 13, 0));
        assertTrue(holder.isSwapped());
        // A condition that never holds makes idleUntil run all 500 rounds, about 2.5 s, so every
        // task the swap posted has run.
        LiveRoomTestSupport.idleUntil(() -> false);
        // After the swap, the local canvas renders into the small view and uid 42's canvas into
        // the main one, and the labels trade places.
        assertSame(holder.getSmallVideoView(), holder.getEngine().localCanvas.view);
        assertSame(holder.getMainVideoView(), holder.getEngine().remoteCanvases.get(42).view);
        assertEquals("Bob", holder.getMainLabel().getText().toString());
        assertEquals("Ann", holder.getSubLabel().getText().toString());
    }

    @Test
    public void engineCallsReachTheRtcStandInAndItsEventsReachDart() throws Exception {
        LiveRoomTestSupport start = new LiveRoomTestSupport();
        PlayerPlatformView view = start.createView(7);
        AgoraEngineHolder holder = view.holder;
        // leaving before the engine is made has nothing to stop
        holder.getRelay().release();

        assertEquals(1, view.utils.createEngine("app", 0, 0, 0));
        RtcEngine engine = holder.getEngine();
        // The engine reports to the bridge's event registry, the same object the view registered
        // with, which is how engine events get to Dart.
        assertSame(FlutterBridgePlugin.getInstance().getEventRegistry(), engine.handler);
        assertTrue(engine.videoEnabled);

        view.utils.setSpeakerphone(new MethodCall("", false));
        assertFalse(engine.speakerphone);
        view.utils.setLocalMute(new MethodCall("", true));
        assertFalse(engine.localAudioMuted);
        assertEquals(100, engine.recordingSignalVolume);
        // false selects role 2, the audience role in Agora's constants, with latency level 1 in
        // its options.
        view.utils.setClientRole(new MethodCall("", false));
        assertEquals(2, engine.clientRole);
        assertEquals(1, engine.clientRoleOptions.audienceLatencyLevel);
        view.utils.toggleCamera();
        assertEquals(1, engine.cameraSwitches);
        assertTrue(holder.isFrontCamera());
        // Mirroring goes through the controller rather than utils and ends in the engine's encoder
        // configuration.
        view.controller.setMirrorEnabled(new MethodCall("", true));
        assertEquals(VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_ENABLED, engine.encoderConfiguration.mirrorMode);

        // a join answers through the registry; the room tells Dart the uid
        assertTrue(holder.getRelay().start("token", "1001", 1001, null));
        assertEquals("1001", engine.channel);
        // The uid reaches Dart through a posted call, so the test waits for the first recorded
        // call before checking its argument.
        LiveRoomTestSupport.idleUntil(() -> !start.toDart.isEmpty());
        assertEquals(1001, start.toDart.get(0).arguments);
    }

    @Test
    public void hostEngineStartsItsPreviewJoinsAsBroadcasterAndSendsItsStatsToDart() throws Exception {
        LiveRoomTestSupport start = new LiveRoomTestSupport();
        PlayerPlatformView view = start.createView(7);

        // Dart's initEngine values for a host (its keys are hidden, so createEngine is driven with them directly)
        assertEquals(1, view.utils.createEngine("app", 1, 0, 0));
        RtcEngine engine = view.holder.getEngine();
        // A host engine is already previewing straight after createEngine, before any join.
        assertTrue(engine.previewing);
        assertTrue(view.holder.getRelay().start("token", "1001", 1001, null));
        assertEquals(Constants.CLIENT_ROLE_BROADCASTER, engine.clientRole);

        // Calls the registry's offline callback for uid 42 directly, then waits for a Dart call
        // whose argument is 42.
        engine.handler.onUserOffline(42, 0);
        LiveRoomTestSupport.idleUntil(() -> start.toDart.stream().anyMatch(call -> Integer.valueOf(42).equals(call.arguments)));
        assertTrue(start.toDart.stream().anyMatch(call -> Integer.valueOf(42).equals(call.arguments)));
    }

    @Test
    public void trackedTasksRunOnlyForTheCurrentSequenceAndLeaveThePendingList() throws Exception {
        PlayerPlatformView view = new LiveRoomTestSupport().createView(7);
        int[] ran = new int[1];
        // old is already stale once nextSeq is called again on the next line.
        long old = view.utils.nextSeq();
        view.utils.postTracked(old, () -> ran[0]++, 10);
        view.utils.postTracked(view.utils.nextSeq(), () -> ran[0] += 10, 10);
        assertEquals(2, view.utils.pendingTasks.size());
        // After 20 ms both 10 ms delays have passed. ran is 10, not 11, so only the current
        // sequence's task ran, yet both tasks left pendingTasks.
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        assertEquals(10, ran[0]);
        assertTrue(view.utils.pendingTasks.isEmpty());
    }

    @Test
    public void cdnPullStartsTheLivePlayerWithTheGivenUrl() throws Exception {
        LiveRoomTestSupport start = new LiveRoomTestSupport();
        PlayerPlatformView view = start.createView(7);
        // the audio service is looked up under a hidden name, blank here: this context answers it as the real name would
        Context app = FlutterBridgePlugin.getInstance().appContext;
        FlutterBridgePlugin.getInstance().appContext = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return name.isEmpty() ? app.getSystemService(Context.AUDIO_SERVICE) : super.getSystemService(name);
            }
        };

        // The play call's argument is the stream url itself.
        view.livePlayer.handlePlayCall(new MethodCall("", "rtmp://live.example/room/1"));

        // Three player fields deep lies the SDK player, whose url, observer and render view record
        // what the live player set.
        V2TXLivePlayerImpl player = (V2TXLivePlayerImpl) view.livePlayer.player.player;
        assertEquals("rtmp://live.example/room/1", player.url);
        assertSame(view.livePlayer, player.observer);
        assertSame(view.rootLayout, player.renderView.getParent());
        assertEquals(2, view.holder.getPlayState());
        LiveRoomTestSupport.idleUntil(() -> false);
        assertEquals(1, view.holder.getPlayerType());

        // Stopping clears the SDK player's url but keeps the holder's player, so the next play
        // call reuses the same SDK object.
        view.livePlayer.stopPlaying();
        assertEquals(null, player.url);
        assertNotNull(view.holder.getPlayer());

        // after the host's pause stopped it, the same address plays again
        view.livePlayer.handlePlayCall(new MethodCall("", "rtmp://live.example/room/1"));
        assertEquals("rtmp://live.example/room/1", player.url);
        assertSame(view.livePlayer, player.observer);
    }
}
