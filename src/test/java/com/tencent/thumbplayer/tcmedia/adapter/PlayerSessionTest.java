/*
 * Checks PlayerSession's bookkeeping of external tracks, track selections and the data source, and
 * checks that CallbackDispatcher forwards each call only to the callback currently set for it.
 */
package com.tencent.thumbplayer.tcmedia.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.thumbplayer.tcmedia.adapter.core.PlayerEvents;
import com.tencent.thumbplayer.tcmedia.api.TPTrackInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerSessionTest {

    @Test
    public void externalTracksAreSelectedAndDeselected() {
        PlayerSession session = new PlayerSession();
        session.addExternalSubtitleTrack("s1", null, "en", "http://a/en.srt");
        session.addExternalSubtitleTrack("", null, "fr", "http://a/fr.srt");
        session.addExternalAudioTrack("a1", null, "dub", null);
        // Of the three tracks added, only two produce track infos, and the first is the "s1"
        // subtitle with track type 3.
        assertEquals(2, session.getTrackInfos().size());
        assertEquals(3, session.getTrackInfos().get(0).trackType);

        TPTrackInfo subtitle = session.getTrackInfos().get(0);
        // Selecting marks the track, makes it the type 3 selection and records one selection with
        // time 500.
        session.selectTrack(0, 500L, subtitle);
        assertTrue(subtitle.isSelected);
        assertSame(subtitle, session.getTrackInfo(3));
        assertEquals(1, session.getTrackSelections().size());
        assertEquals(500L, session.getTrackSelections().get(0).time);

        // Deselecting undoes all three: the flag, the lookup by type and the selection record.
        session.deselectTrack(0, 0L, subtitle);
        assertFalse(subtitle.isSelected);
        assertNull(session.getTrackInfo(3));
        assertTrue(session.getTrackSelections().isEmpty());

        session.setDataSource("http://a/v.mp4");
        assertTrue(session.hasDataSource());
        // reset clears both the data source and the track list.
        session.reset();
        assertFalse(session.hasDataSource());
        assertTrue(session.getTrackInfos().isEmpty());
    }

    @Test
    public void dispatcherFansOutToListenersAndFallsBackWhenCleared() {
        CallbackDispatcher dispatcher = new CallbackDispatcher("tag");
        final List<String> calls = new ArrayList<>();
        dispatcher.setErrorCallback(new PlayerEvents.ErrorCallback() {
            @Override
            public void onError(int what, int extra, long param1, long param2) {
                calls.add("error" + extra);
            }
        });
        dispatcher.setProgressCallback(new PlayerEvents.ProgressCallback() {
            @Override
            public void onProgress(long progress, long duration) {
                calls.add("progress" + progress);
            }
        });
        dispatcher.onError(1, 5, 0L, 0L);
        dispatcher.onProgress(10L, 20L);
        // No event callback is set, so this call is dropped.
        dispatcher.onEvent(3, 0L, 0L, null);
        dispatcher.setErrorCallback(null);
        // Dropped because the error callback was set to null; resetCallbacks then also drops the
        // next progress call, so only two calls are recorded.
        dispatcher.onError(1, 6, 0L, 0L);
        dispatcher.resetCallbacks();
        dispatcher.onProgress(11L, 20L);
        assertEquals(2, calls.size());
        assertEquals("error5", calls.get(0));
        assertEquals("progress10", calls.get(1));
    }
}
