/*
 * Stand-in for media3 (androidx.media3, AARs, not served): the called members; the transformer is not rebuilt.
 */
package androidx.media3.transformer;

import androidx.media3.common.MediaItem;

public final class EditedMediaItem {
    public final MediaItem mediaItem;
    public final boolean flattenForSlowMotion;

    EditedMediaItem(MediaItem mediaItem, boolean flattenForSlowMotion) {
        this.mediaItem = mediaItem;
        this.flattenForSlowMotion = flattenForSlowMotion;
    }

    public static final class Builder {
        private final MediaItem mediaItem;
        /**
         * Stored but never read by this stub's Transformer, whereas media3 flattens slow-motion
         * video when the flag is set.
         */
        private boolean flattenForSlowMotion;

        public Builder(MediaItem mediaItem) {
            this.mediaItem = mediaItem;
        }

        public Builder setFlattenForSlowMotion(boolean flattenForSlowMotion) {
            this.flattenForSlowMotion = flattenForSlowMotion;
            return this;
        }

        public EditedMediaItem build() {
            return new EditedMediaItem(mediaItem, flattenForSlowMotion);
        }
    }
}
