/*
 * Stand-in for an image-pipeline (Fresco) piece under a renamed package (not served): the called members.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.graphics.Rect;

import app.image.EncodedImage;
import app.reference.BitmapSource;

/** Decodes an encoded image, whole or its first bytes, into a bitmap reference. */
public interface ImageDecoder {
    BitmapSource decodeFull(EncodedImage encodedImage, Bitmap.Config bitmapConfig, Rect regionRect, ColorSpace colorSpace);

    BitmapSource decodeLimited(EncodedImage encodedImage, Bitmap.Config bitmapConfig, Rect regionRect, int length, ColorSpace colorSpace);
}
