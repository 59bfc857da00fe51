/*
 * Stand-in for the frame-animation decoder the app names media.ServiceInterface (an unidentified native frame
 * sequence decoder, not served). No animated-format decoding: decode() hands the stream to BitmapFactory and keeps
 * the one frame it yields; null when the stream is not an image.
 */
package media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public class ServiceInterface {
    public final int type;

    private ServiceInterface(int type) {
        this.type = type;
    }

    public static ServiceInterface getDecoder(int type) {
        return new ServiceInterface(type);
    }

    public Frames decode(InputStream in) {
        Bitmap frame = BitmapFactory.decodeStream(in);
        return frame != null ? new Frames(Collections.singletonList(frame)) : null;
    }

    /** A decoded animation: its frames in order. */
    public static class Frames {
        public final List<Bitmap> frames;

        public Frames(List<Bitmap> frames) {
            this.frames = frames;
        }
    }
}
