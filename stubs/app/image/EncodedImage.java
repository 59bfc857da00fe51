/*
 * Stand-in for an image-pipeline (Fresco) piece under a renamed package (not served): the called members.
 */
package app.image;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** The encoded bytes of an image and the sample size to decode them at. */
public class EncodedImage {
    private final byte[] bytes;
    private final int sampleSize;

    public EncodedImage(byte[] bytes, int sampleSize) {
        this.bytes = bytes;
        this.sampleSize = sampleSize;
    }

    public int getSampleSize() {
        return sampleSize;
    }

    /** A fresh stream over the bytes. */
    public InputStream getInputStream() {
        return new ByteArrayInputStream(bytes);
    }

    public int getSize() {
        return bytes.length;
    }

    /** Whether the first length bytes hold a whole image: a JPEG must end there with its end-of-image marker. */
    public boolean isCompleteAt(int length) {
        boolean jpeg = bytes.length >= 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8;
        if (!jpeg) {
            return true;
        }
        return length >= 2 && length <= bytes.length
                && (bytes[length - 2] & 0xff) == 0xff && (bytes[length - 1] & 0xff) == 0xd9;
    }
}
