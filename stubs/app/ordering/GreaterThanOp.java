// Stand-in for the transcoder's down-mixing audio remixer: each stereo pair becomes its mean mono sample.
package app.ordering;

import java.nio.ShortBuffer;

public class GreaterThanOp implements Ordering {
    @Override
    public int transform(int value) {
        return value / 2;
    }

    @Override
    public void process(ShortBuffer input, ShortBuffer output) {
        int count = Math.min(input.remaining() / 2, output.remaining());
        for (int i = 0; i < count; i++) {
            int left = input.get();
            int right = input.get();
            output.put((short) ((left + right) / 2));
        }
    }
}
