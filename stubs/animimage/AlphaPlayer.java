/*
 * Stand-in for an animated-image library's decoder entry (unidentified, not served). No frame-sequence decoding:
 * decode() hands the stream to BitmapFactory and keeps the first frame; null when it is not an image.
 */
package animimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class AlphaPlayer {
    public final int type;

    private AlphaPlayer(int type) {
        this.type = type;
    }

    public static AlphaPlayer decoder(int type) {
        return new AlphaPlayer(type);
    }

    public AlphaImage decode(InputStream in) {
        Bitmap frame = BitmapFactory.decodeStream(in);
        return frame != null ? new AlphaImage(frame) : null;
    }
}
