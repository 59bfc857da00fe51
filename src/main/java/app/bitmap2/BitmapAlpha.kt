/*
 * Pulls a bitmap from the source, marks it as having alpha when the target asks, and only then
 * hands it over.
 */
package app.bitmap2

import android.graphics.Bitmap
import w0.BitmapSource

object BitmapAlpha {
    /**
     * Returns false when either argument is null, and true otherwise.
     */
    @JvmStatic
    fun applyAlpha(target: AlphaTarget?, source: BitmapSource<Bitmap>?): Boolean = if (target == null || source == null) false else source
        .get()
        .also { source1 ->
            if (target.hasAlpha) {
                source1.setHasAlpha(true)
            }
        }
        .also(target::setBitmap)
        .run { true }
}
