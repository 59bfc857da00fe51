package com.example.flutter_plugin_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.FrameLayout;

import app.main.MainActivity;
import app.media.FlutterBridgePlugin;
import app.media.PlayerPlatformView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;

import com.tencent.qgame.animplayer.AnimView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnimPlayerManagerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private final List<MethodCall> toDart = new ArrayList<>();
    private PlayerPlatformView view;
    private AnimPlayerManager players;
    private FrameLayout container;
    private File file;

    @Before
    public void createLiveRoomView() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FlutterEngine engine = activity.getFlutterEngine();
        if (!engine.getPlugins().has(FlutterBridgePlugin.class)) {
            engine.getPlugins().add(new FlutterBridgePlugin());
        }
        view = (PlayerPlatformView) engine.getPlatformViewRegistry().getFactory("").create(activity, 3, null);
        activity.setContentView(view.getView());
        engine.getDartExecutor().setDartHandler("3", (call, result) -> toDart.add(call));
        players = view.animPlayers;
        container = (FrameLayout) view.getView();
        file = new File(dir.getRoot(), "gift.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void filePlayerShowsTheAnimationUntilItsTimeIsUpThenTellsDart() {
        FileAnimationPlayer player = players.createFilePlayer();
        player.startPlay(file.getPath(), 400, false);
        assertSame(container, player.imageView.getParent());
        assertTrue(player.drawable.isRunning());

        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        assertTrue(toDart.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertEquals(1, toDart.size());
        assertEquals(player.id, toDart.get(0).arguments);
        assertEquals(0, container.getChildCount());
        assertNull(player.imageView);
    }

    @Test
    public void unreadableFileFinishesAfterOneSecond() {
        FileAnimationPlayer player = players.createFilePlayer();
        player.startPlay(new File(dir.getRoot(), "missing.png").getPath(), 400, false);
        shadowOf(Looper.getMainLooper()).idleFor(999, TimeUnit.MILLISECONDS);
        assertTrue(toDart.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        assertEquals(player.id, toDart.get(0).arguments);
    }

    @Test
    public void stopAndReleaseTakeThePlayersDown() {
        FileAnimationPlayer player = players.createFilePlayer();
        player.startPlay(file.getPath(), 400, false);
        players.stopFilePlayer(new MethodCall("", String.valueOf(player.id)));
        assertFalse(players.filePlayers.containsKey(player.id));
        assertNull(player.imageView);
        assertFalse(player.playing);

        AnimView vap = players.createAnimView();
        vap.startPlay(file);
        FileAnimationPlayer other = players.createFilePlayer();
        other.startPlay(file.getPath(), 400, false);
        players.releaseAll();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(players.filePlayers.isEmpty());
        assertTrue(players.animViews.isEmpty());
        assertNull(vap.file);
        assertTrue(toDart.isEmpty());
    }
}
