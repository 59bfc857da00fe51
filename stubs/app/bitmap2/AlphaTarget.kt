/*
 * Stand-in for an image-pipeline (Fresco-style) piece under a renamed package (not served): what receives a decoded bitmap.
 */
package app.bitmap2

import android.graphics.Bitmap

interface AlphaTarget {
    val hasAlpha: Boolean
    fun setBitmap(bitmap: Bitmap)
}
