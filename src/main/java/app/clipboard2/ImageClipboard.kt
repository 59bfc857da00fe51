/*
 * Copies raw image bytes to the clipboard as a content URI. The bytes are decoded to a bitmap,
 * written as PNG to a fixed file in the app's cache directory, exposed through FileProvider, and
 * placed in a URI clip. Caught failures at each of these steps are rethrown as ChannelError with
 * the cause's text appended.
 */
package app.clipboard2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap

import androidx.core.content.FileProvider

import apkmanager.stringen.v1.StringTable

import app.cache.host.ChannelError

import app.image.BitmapDecoder

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ImageClipboard {
  fun copyImage(context: Context, bytes: ByteArray) {
    val bitmap = try {
      BitmapDecoder.decodeBytes(bytes)
    } catch (error: IOException) {
      throw ChannelError(StringTable._se_v1("").intern(), StringTable._se_v1("").intern() + error.message, error.toString())
    }

    // The file name is fixed, so each copy overwrites the image left by the previous one.
    val cacheFile = File(context.cacheDir, StringTable._se_v1("").intern())
    // Any exception while writing the PNG, including a failed compress, is reported as a write error
    try {
      FileOutputStream(cacheFile).use { output ->
        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)) {
          throw ChannelError(StringTable._se_v1("").intern(), StringTable._se_v1("").intern())
        }
      }
    } catch (error: Exception) {
      throw ChannelError(StringTable._se_v1("").intern(), StringTable._se_v1("").intern() + error.message, error.toString())
    }

    // This check runs after the stream has closed, so a missing file is reported apart from a
    // failed write.
    if (!cacheFile.exists()) {
      throw ChannelError(StringTable._se_v1("").intern(), StringTable._se_v1("").intern())
    }

    // The authority is the package name plus a suffix, and it must match a FileProvider the app
    // declares. If it does not, getUriForFile throws IllegalArgumentException, which is reported
    // with the authority.
    val authority = context.packageName + StringTable._se_v1("").intern()
    val uri = try {
      FileProvider.getUriForFile(context, authority, cacheFile)
    } catch (error: IllegalArgumentException) {
      throw ChannelError(StringTable._se_v1("").intern(), StringTable._se_v1("").intern() + authority, error.toString())
    }

    try {
      val clipboard = context.getSystemService(StringTable._se_v1("").intern()) as ClipboardManager
      val clip = ClipData.newUri(context.contentResolver, StringTable._se_v1("").intern(), uri)
      clipboard.setPrimaryClip(clip)
    } catch (error: Exception) {
      throw ChannelError(StringTable._se_v1("").intern(), StringTable._se_v1("").intern() + error.message, error.toString())
    }
  }
}
