/*
 * Tests AnimPlayerManager inside a live-room platform view. File players show an image for a set
 * time and then report to Dart, and animation views that finish remove only themselves. Stop and
 * release tear players down without reporting. Before each test a fresh view with id 3 supplies
 * its manager, its container and the list of calls sent toward Dart, and a 60x60 PNG is written to
 * a temporary folder.
 */
package com.example.flutter_plugin_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.FrameLayout;

import app.media.LiveRoomTestSupport;
import app.media.PlayerPlatformView;
import io.flutter.plugin.common.MethodCall;

import com.tencent.qgame.animplayer.AnimView;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnimPlayerManagerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private List<MethodCall> toDart;
    private PlayerPlatformView view;
    private AnimPlayerManager players;
    private FrameLayout container;
    private File file;

    @Before
    public void createLiveRoomView() throws Exception {
        LiveRoomTestSupport start = new LiveRoomTestSupport();
        view = start.createView(3);
        toDart = start.toDart;
        players = view.animPlayers;
        container = (FrameLayout) view.getView();
        file = LiveRoomTestSupport.pngFile(dir.getRoot(), "gift.png", 60, 60);
    }

    @Test
    public void filePlayerShowsTheAnimationUntilItsTimeIsUpThenTellsDart() {
        FileAnimationPlayer player = players.createFilePlayer();
        // Plays for 400 ms: nothing is reported at 300 ms; by 500 ms the player has sent its id to
        // Dart, left the container and dropped its image view.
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
        // An unreadable file finishes after one second instead: nothing at 999 ms, the id at 1000
        // ms.
        player.startPlay(new File(dir.getRoot(), "missing.png").getPath(), 400, false);
        shadowOf(Looper.getMainLooper()).idleFor(999, TimeUnit.MILLISECONDS);
        assertTrue(toDart.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        assertEquals(player.id, toDart.get(0).arguments);
    }

    @Test
    public void aViewThatCompletesReportsAndRemovesItselfNotTheNewerOne() {
        AnimView first = players.createAnimView();
        // getViewId read right after creating the first view gives that view's id; the second
        // view's report shows its id is one higher.
        int firstId = AnimPlayerManager.getViewId();
        container.addView(first);
        first.startPlay(file);
        AnimView second = players.createAnimView();
        players.animView = second;
        container.addView(second);

        // The first view finishes, reports its own id and leaves the container, while the current
        // view stays.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(firstId, toDart.get(0).arguments);
        assertNull(first.getParent());
        assertSame(container, second.getParent());

        // When the current view finishes too, it reports firstId + 1 and the container ends empty.
        second.startPlay(file);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(firstId + 1, toDart.get(1).arguments);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void stopAndReleaseTakeThePlayersDown() {
        FileAnimationPlayer player = players.createFilePlayer();
        player.startPlay(file.getPath(), 400, false);
        // The id is passed as a string argument; stopping removes the player from filePlayers,
        // drops its image view and clears playing.
        players.stopFilePlayer(new MethodCall("", String.valueOf(player.id)));
        assertFalse(players.filePlayers.containsKey(player.id));
        assertNull(player.imageView);
        assertFalse(player.playing);

        AnimView vap = players.createAnimView();
        vap.startPlay(file);
        FileAnimationPlayer other = players.createFilePlayer();
        other.startPlay(file.getPath(), 400, false);
        // releaseAll empties both maps and clears the animation view's file; a second of looper
        // time later nothing has reached Dart, so released players are not reported as finished.
        players.releaseAll();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(players.filePlayers.isEmpty());
        assertTrue(players.animViews.isEmpty());
        assertNull(vap.file);
        assertTrue(toDart.isEmpty());
    }
}
