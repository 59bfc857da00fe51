package com.tencent.thumbplayer.tcmedia.adapter.playlist;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.tencent.thumbplayer.tcmedia.adapter.core.PlayerEvents;
import com.tencent.thumbplayer.tcmedia.xml.ClipAsset;
import com.tencent.thumbplayer.tcmedia.xml.TrackClipAsset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaylistPlayerTest {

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
        assertEquals(6000, player.totalDurationMs());

        // 3000 ends clip 1 and begins clip 2: one clip is started, not both.
        player.seekTo(3000);
        assertEquals(Arrays.asList(0L, 1L), startedClips);
        assertEquals(3000, player.currentPositionMs());

        player.seekTo(5500);
        assertEquals(Arrays.asList(0L, 1L, 2L), startedClips);
        assertEquals(5500, player.currentPositionMs());
    }
}
