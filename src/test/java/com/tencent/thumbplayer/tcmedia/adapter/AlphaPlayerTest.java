/*
 * Tests how AlphaPlayer switches between core players. It plays through a ClipPlayer held in
 * corePlayer, and option 210 sets an ordered queue of core types. When the core reports an error,
 * the player releases it, builds the next type, points it at the fallback URL if one was given and
 * restores the position and the playing state. If no next core can be built, it passes the error
 * on and enters state 10. The tests read the core through reflection and fire its errorCallback by
 * hand.
 */
package com.tencent.thumbplayer.tcmedia.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.tencent.thumbplayer.tcmedia.adapter.core.NetworkDataSource;
import com.tencent.thumbplayer.tcmedia.adapter.core.PlayerEvents;
import com.tencent.thumbplayer.tcmedia.adapter.playlist.ClipPlayer;
import com.tencent.thumbplayer.tcmedia.api.TPOptionalParam;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlphaPlayerTest {

    private static ClipPlayer core(AlphaPlayer player) throws Exception {
        Field field = AlphaPlayer.class.getDeclaredField("corePlayer");
        field.setAccessible(true);
        return (ClipPlayer) field.get(player);
    }

    @Test
    public void coreErrorSwitchesToNextCoreAndResumesFromPosition() throws Exception {
        AlphaPlayer player = new AlphaPlayer(RuntimeEnvironment.getApplication(), null);
        final List<Integer> events = new ArrayList<>();
        player.setEventCallback(new PlayerEvents.EventCallback() {
            @Override
            public void onEvent(int what, long arg1, long arg2, Object obj) {
                events.add(what);
            }
        });
        player.setDataSource(new NetworkDataSource("http://a/primary.m3u8", "http://a/fallback.m3u8"), null);
        // Queue {1, 2}: the first core is type 1 and the one used after an error is type 2.
        player.addOptionalParam(new TPOptionalParam().buildQueueInt(210, new int[]{1, 2}));
        player.prepare();
        player.start();

        ClipPlayer first = core(player);
        assertEquals(1, player.getPlayerType());
        assertEquals("http://a/primary.m3u8", first.dataSource);
        player.seekTo(4000);
        // The position is read back through the player before the error.
        assertEquals(4000, player.getCurrentPosition());

        // Fires the first core's error callback as if playback had failed.
        first.errorCallback.onError(1, 2, 0L, 0L);

        ClipPlayer second = core(player);
        assertNotSame(first, second);
        assertEquals(ClipPlayer.RELEASED, first.state);
        assertEquals(2, player.getPlayerType());
        assertEquals("http://a/fallback.m3u8", second.dataSource);
        // The new core resumes at the 4000 ms that was set before the error.
        assertEquals(4000, second.currentPositionMs());
        assertEquals(ClipPlayer.STARTED, second.state);
        assertTrue(player.isPlaying());
        // Events 1013 and 1014 both reach the event callback during the switch.
        assertTrue(events.contains(1013) && events.contains(1014));
    }

    @Test
    public void withoutQueueStartLevelCorePlaysAndErrorMovesToEndLevelCore() throws Exception {
        AlphaPlayer player = new AlphaPlayer(RuntimeEnvironment.getApplication(), null);
        player.setDataSource("http://a/plain.mp4", null);
        player.prepare();
        player.start();

        ClipPlayer first = core(player);
        assertEquals(2, player.getPlayerType()); // default start level
        assertEquals("http://a/plain.mp4", first.dataSource);
        player.seekTo(3000);

        first.errorCallback.onError(1, 2, 0L, 0L);

        ClipPlayer second = core(player);
        assertNotSame(first, second);
        assertEquals(2, player.getPlayerType()); // default end level
        assertEquals("http://a/plain.mp4", second.dataSource);
        // The seek position carries over even when the new core is the same type with the same
        // URL.
        assertEquals(3000, second.currentPositionMs());
        assertTrue(player.isPlaying());
    }

    @Test
    public void errorWithNoCoreLeftOrWhoseNextCoreCannotBeMadeIsReported() throws Exception {
        // a queue of one core leaves none; core type 4 can't be made
        for (int[] queue : new int[][]{{1}, {1, 4}}) {
            AlphaPlayer player = new AlphaPlayer(RuntimeEnvironment.getApplication(), null);
            final List<Integer> errors = new ArrayList<>();
            player.setErrorCallback(new PlayerEvents.ErrorCallback() {
                @Override
                public void onError(int what, int extra, long param1, long param2) {
                    errors.add(extra);
                }
            });
            player.setDataSource("http://a/only.mp4", null);
            player.addOptionalParam(new TPOptionalParam().buildQueueInt(210, queue));
            player.prepare();
            player.start();

            // The extra value 7 reaches the player's ErrorCallback unchanged.
            core(player).errorCallback.onError(1, 7, 0L, 0L);

            assertEquals(1, errors.size());
            assertEquals(7, (int) errors.get(0));
            // State 10 after an error that could not be recovered from.
            assertEquals(10, player.getPlayerState());
        }
    }
}
