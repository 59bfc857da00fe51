/*
 * Copies HTML onto the system clipboard and reads it back, reporting failures as ChannelError.
 * When writing, the same string is passed as both the plain-text and the HTML form of the clip.
 */
package app.clipboard2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import apkmanager.stringen.v1.StringTable

import app.cache.host.ChannelError

object HtmlClipboard {
  fun copyHtml(context: Context, html: String) {
    try {
      val clipboard = context.getSystemService(StringTable._se_v1("").intern()) as ClipboardManager
      val clip = ClipData.newHtmlText(StringTable._se_v1("").intern(), html, html)
      clipboard.setPrimaryClip(clip)
    } catch (error: Exception) {
      throw ChannelError(StringTable._se_v1("").intern(), StringTable._se_v1("").intern() + error.message, error.toString())
    }
  }

  fun readHtml(context: Context): String? {
    val clipboard = context.getSystemService(StringTable._se_v1("").intern()) as ClipboardManager
    // A null result means nothing suitable is on the clipboard: there is no clip, the clip has no
    // items, or its description lacks the MIME type looked up here.
    if (!clipboard.hasPrimaryClip()) return null
    val clip = clipboard.primaryClip
    if (clip == null || clip.itemCount == 0) return null
    if (!clip.description.hasMimeType(StringTable._se_v1("").intern())) return null
    val item = clip.getItemAt(0)
    // Only the first item is read, and a matching clip whose item has no HTML text throws instead
    // of returning null.
    return item.htmlText ?: throw ChannelError(StringTable._se_v1("").intern(), StringTable._se_v1("").intern())
  }
}
