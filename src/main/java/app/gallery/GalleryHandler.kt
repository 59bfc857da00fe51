/*
 * Serves the FileCacheApi calls from Flutter by sending each one to clipboard, image-loading,
 * saving or activity-launch helpers, whatever the interface method names suggest. clearAll and
 * writeFile need an attached activity and get it through getBinding. So they only work after
 * setBinding with a non-null binding and before setBinding(null). The other methods use only the
 * Context given at construction.
 */
package app.gallery

import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import app.cache.host.FileCacheApi
import app.clipboard2.HtmlClipboard
import app.clipboard2.ImageClipboard
import app.clipboard2.ImageLoader
import app.save.SaveDelegate
import apkmanager.stringen.v1.H6997a9be
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import java.io.FileNotFoundException

class GalleryHandler(private val context: Context) : FileCacheApi {
    /**
     * Null until the plugin attaches an activity, and reset to null when the activity detaches.
     */
    private var binding: ActivityPluginBinding? = null

    override fun clearAll() {
        Intent(H6997a9be._se_v1(""), MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // getBinding throws IllegalStateException when no activity is attached, so nothing is
            // launched in that case.
            getBinding().activity.startActivity(this)
        }
    }

    override fun getDirectory(): String? {
        // Returns what HtmlClipboard reads from the clipboard, not a directory path.
        return HtmlClipboard.readHtml(this.context)
    }

    override fun removeEntry(str: String) {
        // Copies str to the clipboard as HTML; no entry is removed.
        HtmlClipboard.copyHtml(this.context, str)
    }

    override fun readBytes(): ByteArray {
        // readBytes and readAll differ only in the ImageKind passed to ImageLoader.
        return ImageLoader.loadBytes(this.context, ImageLoader.ImageKind.BYTES)
    }

    override fun readAll(): ByteArray {
        return ImageLoader.loadBytes(this.context, ImageLoader.ImageKind.ALL)
    }

    override fun writeBytes(bytes: ByteArray) {
        ImageClipboard.copyImage(context, bytes)
    }

    @Throws(FileNotFoundException::class)
    override fun writeFile(
        bytes: ByteArray,
        name: String,
        ext: String,
        dialogTitle: String,
        initialDirectory: String?,
        result: (Result<Unit>) -> Unit
    ) {
        // Fails through getBinding when no activity is attached; otherwise result is handed on to
        // SaveDelegate.
        SaveDelegate.save(this.context, getBinding(), bytes, name, ext, dialogTitle, initialDirectory, result)
    }

    /**
     * The exception message puts the GalleryPlugin class name between two H6997a9be strings.
     */
    fun getBinding(): ActivityPluginBinding =
        binding ?: throw IllegalStateException(
            H6997a9be._se_v1("") + GalleryPlugin::class.simpleName + H6997a9be._se_v1("")
        )


    fun setBinding(activityPluginBinding: ActivityPluginBinding?) {
        binding = activityPluginBinding
    }
}
