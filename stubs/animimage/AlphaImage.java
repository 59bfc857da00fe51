/*
 * Stand-in for an animated-image library's decoded image (unidentified, not served): the first frame only.
 */
package animimage;

import android.graphics.Bitmap;

public class AlphaImage {
    public final Bitmap frame;

    public AlphaImage(Bitmap frame) {
        this.frame = frame;
    }
}
