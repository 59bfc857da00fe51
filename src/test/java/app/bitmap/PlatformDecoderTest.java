/*
 * Checks that PlatformDecoder.decodeFull decodes a whole PNG with pooling switched off. A
 * transparent 9 by 4 ARGB image is encoded with ImageIO, and the decoder gets a DecoderSource that
 * offers nothing, a ByteBuffer pool that never hands out a buffer, and settings that disable
 * pooling and sRGB forcing. The reference it returns must hold a bitmap with the image's own width
 * and height.
 */
package app.bitmap;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.util.Pools;

import app.image.EncodedImage;
import app.pool.DecoderSource;
import app.reference.BitmapSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformDecoderTest {

    @Test
    @SuppressWarnings("unchecked")
    public void decodesAWholeImageWithPoolingDisabled() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(9, 4, BufferedImage.TYPE_INT_ARGB), "png", png);
        DecoderSource noPool = new DecoderSource() {
            @Override
            public Object get(int size) {
                // Offers no reusable object for any requested size.
                return null;
            }

            @Override
            public void release(Object value) {
            }
        };
        Pools.Pool<ByteBuffer> buffers = new Pools.Pool<ByteBuffer>() {
            @Override
            public ByteBuffer acquire() {
                // Never hands out a buffer, while release reports every returned buffer as
                // accepted.
                return null;
            }

            @Override
            public boolean release(ByteBuffer instance) {
                return true;
            }
        };
        AppLog settings = new AppLog() {
            @Override
            public boolean isPoolingDisabled() {
                return true;
            }

            @Override
            public boolean isForceSrgb() {
                return false;
            }
        };
        PlatformDecoder decoder = new PlatformDecoder(noPool, buffers, settings) {
            @Override
            public int getBitmapByteCount(int width, int height, BitmapFactory.Options options) {
                // Counts four bytes per pixel, the ARGB_8888 size, so the 9 by 4 image needs 9 * 4
                // * 4 = 144 bytes.
                return width * height * 4;
            }
        };

        BitmapSource<Bitmap> result = decoder.decodeFull(new EncodedImage(png.toByteArray(), 1), Bitmap.Config.ARGB_8888, null, null);

        assertEquals(9, result.get().getWidth());
        assertEquals(4, result.get().getHeight());
    }
}
