/*
 * Turns encoded image bytes or a content URI into a Bitmap, using ImageDecoder on newer Android
 * levels and BitmapFactory below them.
 */
package app.image

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import apkmanager.stringen.v1.StringTable
import java.io.IOException

/**
 * 字节流转换Bitmap
 */
object BitmapDecoder {
    @Throws(IOException::class)
    fun decodeBytes(bytes: ByteArray): Bitmap {
        // The byte-array ImageDecoder source is used only from API level S; older devices go to
        // BitmapFactory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val source = ImageDecoder.createSource(bytes)
            return ImageDecoder.decodeBitmap(source)
        }
        // BitmapFactory returns null rather than throwing on undecodable bytes, so null is turned
        // into an IOException.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            ?: throw IOException(StringTable._se_v1(""))
    }

    /**
     * Android 9 及以上使用 ImageDecoder 的API
     */
    @Throws(IOException::class)
    fun decodeUri(contentResolver: ContentResolver, uri: Uri): Bitmap {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val source = ImageDecoder.createSource(
                contentResolver,
                uri,
            )
            return ImageDecoder.decodeBitmap(source)
        }
        // A null stream gives IllegalStateException, while a stream that fails to decode gives
        // IOException; use closes the stream in both cases.
        return contentResolver.openInputStream(uri)?.use { inputStream ->
            BitmapFactory.decodeStream(inputStream)
                ?: throw IOException(StringTable._se_v1(""))
        } ?: throw IllegalStateException(StringTable._se_v1(""))
    }

    /**
     * Always goes through BitmapFactory, whatever the API level, and fully decodes the bytes only
     * to check for null.
     */
    fun canDecode(bytes: ByteArray) = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) != null
}
