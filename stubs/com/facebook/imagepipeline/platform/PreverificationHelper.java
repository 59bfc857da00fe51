/*
 * Stand-in for Fresco's PreverificationHelper (an AAR, not served).
 */
package com.facebook.imagepipeline.platform;

import android.graphics.Bitmap;

public class PreverificationHelper {
    /** Whether the config asks for a hardware bitmap. */
    public boolean shouldUseHardwareBitmapConfig(Bitmap.Config bitmapConfig) {
        return bitmapConfig == Bitmap.Config.HARDWARE;
    }
}
