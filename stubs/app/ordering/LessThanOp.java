// Stand-in for the transcoder's up-mixing audio remixer: each mono sample goes to both stereo channels.
package app.ordering;

import java.nio.ShortBuffer;

public class LessThanOp implements Ordering {
    @Override
    public int transform(int value) {
        return value * 2;
    }

    @Override
    public void process(ShortBuffer input, ShortBuffer output) {
        int count = Math.min(input.remaining(), output.remaining() / 2);
        for (int i = 0; i < count; i++) {
            short sample = input.get();
            output.put(sample);
            output.put(sample);
        }
    }
}
