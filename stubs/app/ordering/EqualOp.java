// Stand-in for the transcoder's pass-through audio remixer: samples are copied unchanged.
package app.ordering;

import java.nio.ShortBuffer;

public class EqualOp implements Ordering {
    @Override
    public int transform(int value) {
        return value;
    }

    @Override
    public void process(ShortBuffer input, ShortBuffer output) {
        int count = Math.min(input.remaining(), output.remaining());
        for (int i = 0; i < count; i++) {
            output.put(input.get());
        }
    }
}
