/*
 * Checks that BitmapDecoder turns encoded image bytes into a Bitmap of the same dimensions, using
 * a 7 by 5 PNG built with ImageIO.
 */
package app.image;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapDecoderTest {

    static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", bytes);
        return bytes.toByteArray();
    }

    @Test
    public void decodesImageBytesToABitmapOfTheirSize() throws Exception {
        // Width and height differ, so a decoder that swapped them would fail one of the
        // assertions.
        Bitmap bitmap = BitmapDecoder.INSTANCE.decodeBytes(png(7, 5));
        assertEquals(7, bitmap.getWidth());
        assertEquals(5, bitmap.getHeight());
    }
}
