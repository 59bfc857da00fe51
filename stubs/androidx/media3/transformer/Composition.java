/*
 * Stand-in for media3 (androidx.media3, AARs, not served): the called members; the transformer is not rebuilt.
 */
package androidx.media3.transformer;

import java.util.Arrays;
import java.util.List;

public final class Composition {
    public static final int HDR_MODE_KEEP_HDR = 0;
    public static final int HDR_MODE_TONE_MAP_HDR_TO_SDR_USING_MEDIACODEC = 1;
    public static final int HDR_MODE_TONE_MAP_HDR_TO_SDR_USING_OPEN_GL = 2;

    public final List<EditedMediaItemSequence> sequences;
    public final int hdrMode;

    Composition(List<EditedMediaItemSequence> sequences, int hdrMode) {
        this.sequences = sequences;
        this.hdrMode = hdrMode;
    }

    public static final class Builder {
        private final List<EditedMediaItemSequence> sequences;
        private int hdrMode = HDR_MODE_KEEP_HDR;

        public Builder(EditedMediaItemSequence... sequences) {
            // There is no check that at least one sequence is given, as media3's builder makes,
            // and Transformer.start here reads the first sequence regardless.
            this.sequences = Arrays.asList(sequences);
        }

        public Builder setHdrMode(int hdrMode) {
            this.hdrMode = hdrMode;
            return this;
        }

        public Composition build() {
            return new Composition(sequences, hdrMode);
        }
    }
}
