package app.save

import android.content.Context
import android.os.Environment

import apkmanager.stringen.v1.StringTable

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

import java.io.File

/** Saves bytes as a file named [name] with extension [ext], in [initialDirectory] or else the app's download folder. */
object SaveDelegate {
    fun save(
        context: Context,
        binding: ActivityPluginBinding,
        bytes: ByteArray,
        name: String,
        ext: String,
        dialogTitle: String,
        initialDirectory: String?,
        result: (Result<Unit>) -> Unit
    ) {
        val directory = initialDirectory?.let { File(it) } ?: context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        result(runCatching {
            directory!!.mkdirs()
            File(directory, name + StringTable._se_v1("").intern() + ext).writeBytes(bytes)
        })
    }
}
