/*
 * Stand-in for media3 (androidx.media3, AARs, not served): the called members; the transformer is not rebuilt.
 */
package androidx.media3.transformer;

import java.util.Arrays;
import java.util.List;

public final class EditedMediaItemSequence {
    public final List<EditedMediaItem> editedMediaItems;

    public EditedMediaItemSequence(EditedMediaItem... editedMediaItems) {
        this.editedMediaItems = Arrays.asList(editedMediaItems);
    }
}
