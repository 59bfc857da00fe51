/*
 * Tests PlaylistPlayer, which plays either one URL or the clips of a TrackClipAsset as a single
 * timeline, with one ClipPlayer at a time. A timeline position is mapped to the clip covering it;
 * changing clips releases the old ClipPlayer, creates one with that clip's URL and headers and
 * carries over mute and volume. Event 152 reports each clip start with the clip index in arg1. The
 * tests read the current ClipPlayer through reflection.
 */
package com.tencent.thumbplayer.tcmedia.adapter.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.tencent.thumbplayer.tcmedia.adapter.core.PlayerEvents;
import com.tencent.thumbplayer.tcmedia.xml.ClipAsset;
import com.tencent.thumbplayer.tcmedia.xml.TrackClipAsset;

import com.tencent.thumbplayer.tcmedia.api.TPOptionalParam;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaylistPlayerTest {

    private static ClipPlayer clip(PlaylistPlayer player) throws Exception {
        Field field = PlaylistPlayer.class.getDeclaredField("player");
        field.setAccessible(true);
        return (ClipPlayer) field.get(player);
    }

    /**
     * Each clip lasts 1000 ms and has its own Cookie header, "c" plus its index.
     */
    private static TrackClipAsset track(int clips) {
        TrackClipAsset track = new TrackClipAsset(0, 1);
        for (int i = 0; i < clips; i++) {
            track.addTrackClip(new ClipAsset(i, "http://a/" + i + ".mp4",
                    Collections.singletonMap("Cookie", "c" + i), 1000));
        }
        return track;
    }

    @Test
    public void clipsPlayAsOneTimelineAndSeeksStartTheRightClip() throws Exception {
        TrackClipAsset track = new TrackClipAsset(0, 1);
        track.addTrackClip(new ClipAsset(0, "http://a/0.mp4", null, 1000));
        track.addTrackClip(new ClipAsset(1, "http://a/1.mp4", null, 2000));
        track.addTrackClip(new ClipAsset(2, "http://a/2.mp4", null, 3000));
        PlaylistPlayer player = new PlaylistPlayer(RuntimeEnvironment.getApplication(), null);
        final List<Long> startedClips = new ArrayList<>();
        player.setEventCallback(new PlayerEvents.EventCallback() {
            @Override
            public void onEvent(int what, long arg1, long arg2, Object obj) {
                if (what == 152) {
                    startedClips.add(arg1);
                }
            }
        });
        player.setDataSourceAsset(track);
        player.prepare();
        player.start();
        // 1000 + 2000 + 3000 ms: clip 0 covers 0 to 1000, clip 1 covers 1000 to 3000 and clip 2
        // covers 3000 to 6000.
        assertEquals(6000, player.totalDurationMs());

        // 3000 ends clip 1 and begins clip 2: one clip is started, not both.
        player.seekTo(3000);
        // Index 0 started at start and index 1 at the seek, so a position on a boundary goes to
        // the clip that ends there.
        assertEquals(Arrays.asList(0L, 1L), startedClips);
        assertEquals(3000, player.currentPositionMs());

        // 5500 is inside clip 2, which starts, and the position is reported on the whole timeline.
        player.seekTo(5500);
        assertEquals(Arrays.asList(0L, 1L, 2L), startedClips);
        assertEquals(5500, player.currentPositionMs());
    }

    @Test
    public void clipSwitchReleasesTheOldClipPlayerAndKeepsMuteAndZeroVolume() throws Exception {
        PlaylistPlayer player = new PlaylistPlayer(RuntimeEnvironment.getApplication(), null);
        player.setDataSourceAsset(track(2));
        player.prepare();
        player.start();
        ClipPlayer first = clip(player);
        player.setMuted(true);
        player.setVolume(0f);

        // 1500 is inside clip 1 (1000 to 2000), which forces a switch of ClipPlayer.
        player.seekTo(1500);
        assertEquals(ClipPlayer.RELEASED, first.state);
        assertTrue(clip(player).muted);
        assertEquals(0f, clip(player).volume, 0f);
    }

    @Test
    public void resetAfterLaterClipThenShorterAssetPreparesFirstClip() throws Exception {
        PlaylistPlayer player = new PlaylistPlayer(RuntimeEnvironment.getApplication(), null);
        player.setDataSourceAsset(track(3));
        player.prepare();
        player.start();
        // 2500 is inside the last of the three clips, so the ClipPlayer captured next is the third
        // clip's.
        player.seekTo(2500);
        ClipPlayer last = clip(player);

        player.reset();
        final List<String> prepared = new ArrayList<>();
        player.setLifecycleCallback(new PlayerEvents.LifecycleCallback() {
            @Override
            public void onLifecycle() {
                prepared.add("prepared");
            }
        });
        player.setDataSourceAsset(track(1));
        // After reset, a one-clip asset prepares from clip 0, fires the lifecycle callback once
        // and leaves the earlier player released.
        player.prepare();

        assertEquals("http://a/0.mp4", clip(player).dataSource);
        assertEquals(1, prepared.size());
        assertEquals(ClipPlayer.RELEASED, last.state);
    }

    @Test
    public void startPositionOptionLoadsItsClipWithThatClipsHeaders() throws Exception {
        PlaylistPlayer player = new PlaylistPlayer(RuntimeEnvironment.getApplication(), null);
        player.setDataSourceAsset(track(2));
        // Option 100 with 1500 starts in clip 1, so prepare loads that clip's URL and its own
        // headers.
        player.setOptionalParam(new TPOptionalParam().buildLong(100, 1500));
        player.prepare();

        assertEquals("http://a/1.mp4", clip(player).dataSource);
        assertEquals(Collections.singletonMap("Cookie", "c1"), clip(player).headers);
    }

    @Test
    public void urlSourceSeeksWithinItsOnePlayer() throws Exception {
        PlaylistPlayer player = new PlaylistPlayer(RuntimeEnvironment.getApplication(), null);
        player.setDataSource("http://a/v.mp4", Collections.singletonMap("Cookie", "c"));
        player.prepare();
        player.start();

        player.seekTo(1200);
        assertEquals(1200, player.currentPositionMs());
        // The two-argument seek also lands exactly on the position asked for.
        player.seekTo(800, 1);
        assertEquals(800, player.currentPositionMs());
    }
}
