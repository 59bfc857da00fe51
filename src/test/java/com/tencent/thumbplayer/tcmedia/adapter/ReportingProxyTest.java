/*
 * Checks that ReportingProxy's a() returns a PlayerAdapter that passes calls through to the
 * AlphaPlayer it wraps and, after prepare, records exactly one PreparedEvent in the ReportEngine
 * holding the prepared player's type.
 */
package com.tencent.thumbplayer.tcmedia.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.thumbplayer.tcmedia.api.TPOptionalParam;
import com.tencent.thumbplayer.tcmedia.d.b_2.PreparedEvent;
import com.tencent.thumbplayer.tcmedia.tplayer.ReportEngine;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportingProxyTest {

    @Test
    public void proxyForwardsCallsAndReportsThePreparedPlayer() throws Exception {
        AlphaPlayer player = new AlphaPlayer(RuntimeEnvironment.getApplication(), null);
        ReportEngine engine = new ReportEngine();
        PlayerAdapter proxy = (PlayerAdapter) new ReportingProxy(player, engine).a();

        proxy.setDataSource("http://a/v.mp4", null);
        proxy.addOptionalParam(new TPOptionalParam().buildQueueInt(210, new int[]{2}));
        proxy.prepare();

        // Prepared through the proxy, the player itself is in state 4.
        assertEquals(4, player.getPlayerState());
        assertEquals(2, proxy.getPlayerType());
        List<Object> events = engine.b().events;
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof PreparedEvent);
        // The event holds type 2, the only core in the queue.
        assertEquals(2, ((PreparedEvent) events.get(0)).playerType);
    }
}
