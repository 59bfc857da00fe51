/*
 * Checks which remixer Ordering.FACTORY picks for each pair of input and output channel counts,
 * and what each produces. Mono to stereo doubles each sample, stereo to mono averages a pair ((2 +
 * 6) / 2 = 4), and equal counts keep the length. Three channels in, or zero out, throw
 * IllegalStateException.
 */
package app.ordering;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.ShortBuffer;

import org.junit.Test;

public class OrderingTest {

    /**
     * Sizes the output by transform of the input length, so an upmix of two samples gets room for
     * four.
     */
    private static short[] run(Ordering op, short... samples) {
        ShortBuffer out = ShortBuffer.allocate(op.transform(samples.length));
        op.process(ShortBuffer.wrap(samples), out);
        return out.array();
    }

    @Test
    public void factoryPicksTheRemixerForTheChannelCounts() {
        Ordering up = Ordering.FACTORY.create(1, 2);
        Ordering down = Ordering.FACTORY.create(2, 1);
        assertTrue(up instanceof LessThanOp);
        assertTrue(Ordering.FACTORY.create(2, 2) instanceof EqualOp);
        assertArrayEquals(new short[]{5, 5, -3, -3}, run(up, (short) 5, (short) -3));
        assertArrayEquals(new short[]{4}, run(down, (short) 2, (short) 6));
        assertEquals(3, Ordering.FACTORY.create(1, 1).transform(3));
        assertThrows(IllegalStateException.class, () -> Ordering.FACTORY.create(3, 1));
        assertThrows(IllegalStateException.class, () -> Ordering.FACTORY.create(1, 0));
    }
}
