package app.clipboard2

import android.content.ClipboardManager
import android.content.Context

import apkmanager.stringen.v1.StringTable

import app.cache.host.ChannelError

/** Reads the image that the clipboard holds as a Uri. */
object ImageLoader {
  enum class ImageKind { BYTES, ALL }

  fun loadBytes(context: Context, kind: ImageKind): ByteArray {
    val clipboard = context.getSystemService(StringTable._se_v1("").intern()) as ClipboardManager
    val clip = clipboard.primaryClip
    if (clip == null || clip.itemCount == 0) {
      throw ChannelError(StringTable._se_v1("").intern(), StringTable._se_v1("").intern())
    }
    val description = clip.description
    val isImage = (0 until description.mimeTypeCount).any { description.getMimeType(it).startsWith(StringTable._se_v1("").intern()) }
    if (kind == ImageKind.BYTES && !isImage) {
      throw ChannelError(StringTable._se_v1("").intern(), StringTable._se_v1("").intern())
    }
    val uri = clip.getItemAt(0).uri
      ?: throw ChannelError(StringTable._se_v1("").intern(), StringTable._se_v1("").intern())
    return context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
      ?: throw ChannelError(StringTable._se_v1("").intern(), StringTable._se_v1("").intern() + uri)
  }
}
