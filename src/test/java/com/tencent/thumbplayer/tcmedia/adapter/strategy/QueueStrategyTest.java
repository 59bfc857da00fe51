/*
 * Checks how StrategyConfig reads level and queue values from a PlayerSession, and how
 * QueueStrategy hands out entries from the configured queue. The first test sets the queue array
 * {3, 1} and walks QueueStrategy through it with StrategyInfo results. The second shows that level
 * values are adjusted and that a start equal to the end is refused at construction.
 */
package com.tencent.thumbplayer.tcmedia.adapter.strategy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.thumbplayer.tcmedia.adapter.PlayerSession;
import com.tencent.thumbplayer.tcmedia.adapter.StreamInfo;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.config.StrategyConfig;
import com.tencent.thumbplayer.tcmedia.adapter.strategy.config.StrategyInfo;
import com.tencent.thumbplayer.tcmedia.api.TPOptionalParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QueueStrategyTest {

    @Test
    public void queueOptionGivesCoreTypesInTurn() {
        PlayerSession session = new PlayerSession();
        session.addOptionalParam(new TPOptionalParam().buildQueueInt(210, new int[]{3, 1}));
        session.addOptionalParam(new TPOptionalParam().buildLong(202, 1));
        StrategyConfig config = new StrategyConfig(session);
        assertTrue(config.isQueueEnabled());
        assertEquals(2, config.getStartLevel());

        QueueStrategy strategy = new QueueStrategy(config);
        StreamInfo info = new StreamInfo();
        // With no StrategyInfo the strategy starts at the head of the queue {3, 1}, so 3 comes
        // first and the status codes read {101}.
        assertEquals(3, strategy.selectValue(info));
        assertArrayEquals(new int[]{101}, strategy.getStatusCodes());
        // A StrategyInfo whose first value is 0 leaves the position where it was, so 3 is handed
        // out again.
        assertEquals(3, strategy.selectValue(info, new StrategyInfo(0, 1, 1, null)));
        // A first value of 3 matches the type just handed out, so the strategy moves to the next
        // entry, 1, and the status codes change from {101} to {102}.
        assertEquals(1, strategy.selectValue(info, new StrategyInfo(3, 1, 1, null)));
        assertArrayEquals(new int[]{102}, strategy.getStatusCodes());
        // Once the last entry, 1, is reported the same way, the queue has nothing left and 0 comes
        // back.
        assertEquals(0, strategy.selectValue(info, new StrategyInfo(1, 1, 1, null)));
    }

    @Test
    public void levelOptionsAreCheckedAndAThreeToThreeRangeRefused() {
        PlayerSession session = new PlayerSession();
        session.addOptionalParam(new TPOptionalParam().buildLong(202, 4));
        session.addOptionalParam(new TPOptionalParam().buildLong(203, 9));
        StrategyConfig config = new StrategyConfig(session);
        // Without the queue parameter the config reports queue mode off.
        assertFalse(config.isQueueEnabled());
        assertEquals(4, config.getStartLevel());
        // The end value 9 is not kept as given; the config reports 2 for it.
        assertEquals(2, config.getEndLevel());

        // The test relies on these later values on the same session taking effect over 4 and 9, so
        // the next config sees a start and an end of 3.
        session.addOptionalParam(new TPOptionalParam().buildLong(202, 3));
        session.addOptionalParam(new TPOptionalParam().buildLong(203, 3));
        try {
            new StrategyConfig(session);
            // This line is reached only if the constructor returns, which turns an accepted 3..3
            // range into a failure; the empty catch is the passing path.
            throw new AssertionError("3..3 accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
