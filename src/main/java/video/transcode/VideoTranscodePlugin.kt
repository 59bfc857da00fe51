/*
 * Bridges Flutter to Media3 Transformer: Dart calls arrive on one method channel, and progress
 * goes back on an event channel whose sink is set only while Dart listens. A transcode request
 * resolves the input through FileProvider, clears any old output file, picks an HDR mode and
 * starts an asynchronous export. The Result is answered later by the Transformer listener, while a
 * ProgressPoller runs on the main looper. onAttachedToEngine must run first, because context and
 * both channels are lateinit.
 */
package video.transcode

import android.content.Context
import android.media.MediaExtractor
import android.net.Uri
import android.os.Build
import android.os.Handler

import androidx.core.content.FileProvider
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.transformer.Composition
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.EditedMediaItemSequence
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.ProgressHolder
import androidx.media3.transformer.Transformer

import apkmanager.stringen.v1.StringTable

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import java.io.File

import kotlin.jvm.internal.Ref

@OptIn(UnstableApi::class)
class VideoTranscodePlugin: FlutterPlugin, MethodCallHandler, EventChannel.StreamHandler
{
    lateinit var channel: MethodChannel
    lateinit var eventChannel: EventChannel
    // Null until onListen and again after onCancel, so every send uses ?. and events are dropped
    // while nobody listens.
    var eventSink: EventChannel.EventSink? = null

    lateinit var context: Context
    val outputFileName: String = StringTable._se_v1("").intern()

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding)
    {
        context = flutterPluginBinding.applicationContext
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, StringTable._se_v1("").intern())
        channel.setMethodCallHandler(this)
        eventChannel = EventChannel(flutterPluginBinding.binaryMessenger, StringTable._se_v1("").intern())
        eventChannel.setStreamHandler(this)
    }

    // Recomputed on each access as a fixed-name folder under the app's external files directory;
    // every output path is built inside it.
    val outputDir get() = File(context.getExternalFilesDir(StringTable._se_v1("").intern()),outputFileName)
    fun transcode(path: String, hdrMode: Int?, result: Result)
    {
        val input = getUriForPath(path)
        val output = transcoderFindOutputDirectory(path)
        log(StringTable._se_v1("").intern() + path)
        log(StringTable._se_v1("").intern() + output)
        // Removes a previous export with the same name so the new one starts from an empty target.
        deleteFile(output)
        // The caller's value overrides the SDK default: on API 31 a null hdrMode gives 2, hdrMode
        // 0 gives 0, and an explicit -1 is refused like an unsupported SDK.
        var mode = getHdrModeForSdk()
        if (hdrMode != null) mode = hdrMode
        if (mode == -1) return PluginError.UNSUPPORTED.reply(result)
        val mediaItem = MediaItem.fromUri(input)
        val editedMediaItem = EditedMediaItem
            .Builder(mediaItem)
            .setFlattenForSlowMotion(true)
            .build()
        val sequence = EditedMediaItemSequence(editedMediaItem)
        val composition = Composition
            .Builder(sequence)
            .setHdrMode(mode)
            .build()
        // Each callback answers the Result. An export error is answered with success(null), so
        // Dart tells failure apart by the null path rather than by an error reply.
        val listener = object : Transformer.Listener
        {
            override fun onError(
                composition: Composition,
                exportResult: ExportResult,
                exportException: ExportException
            )
            {
                val code = exportException.errorCode
                val name = exportException.errorCodeName
                log("$code${StringTable._se_v1("").intern()}$name")
                result.success(null)
            }

            override fun onCompleted(
                composition: Composition,
                exportResult: ExportResult
            )
            {
                log(StringTable._se_v1("").intern() + output)
                // Progress 1.0 is sent before the reply that carries the output path.
                eventSink?.success(1.0)
                result.success(output)
            }
        }
        val transformer = Transformer
            .Builder(context)
            .addListener(listener)
            .build()
        // The export runs asynchronously; transcode returns right after posting the poller, and
        // the reply comes only from the listener.
        transformer.start(composition,output)
        // A mutable flag that starts false and is shared by reference with the poller.
        val trigger = Ref.BooleanRef()
        eventSink?.success(0.0)
        val holder = ProgressHolder()
        val looper = context.mainLooper
        val handler = Handler(looper)
        // Handler.post only queues the poller, so its first run comes after the current
        // main-thread message has finished.
        handler.post(ProgressPoller(transformer,holder,trigger,this,handler))
    }
    fun deleteFile(path: String)
    {
        val f = File(path)
        if (f.exists()) f.delete()
    }
    // Reports whether any track carries the matching pair of integer format values
    fun hasSurroundAudio(path: String, result: Result)
    {
        val extractor = MediaExtractor()
        extractor.setDataSource(path)
        val numTracks = extractor.trackCount
        val lastTrack = numTracks - 1
        log(StringTable._se_v1("").intern() + lastTrack)
        // With no tracks lastTrack is -1, the range 0..-1 is empty, and the reply is false.
        for (trackIndex in 0..lastTrack)
        {
            val format = extractor.getTrackFormat(trackIndex)
            val primaryKey = StringTable._se_v1("").intern()
            // -1 marks an absent key; it never equals 6 or 7, so a track lacking either key cannot
            // match.
            var primaryValue = -1
            if (format.containsKey(primaryKey)) {
                primaryValue = format.getInteger(primaryKey)
                log(StringTable._se_v1("").intern() + primaryValue + StringTable._se_v1("").intern())
            }
            val secondaryKey = StringTable._se_v1("").intern()
            var secondaryValue = -1
            if (format.containsKey(secondaryKey)) {
                secondaryValue = format.getInteger(secondaryKey)
                log(StringTable._se_v1("").intern() + secondaryValue + StringTable._se_v1("").intern())
            }
            // The first matching track answers true and stops the scan. For example, 6 with 7
            // matches, but 6 with 5 or 5 with 6 does not.
            if (primaryValue == 6 && (secondaryValue == 6 || secondaryValue == 7)) return result.success(true)
        }
        result.success(false)
    }
    // Returns a full file path: the last path segment is split at the last delimiter, and name and
    // extension are rejoined around a table string. If the delimiter is absent, both substring
    // calls return the whole segment, so it appears twice. mkdir creates only the last folder
    // level.
    fun transcoderFindOutputDirectory(path: String): String
    {
        val thisUri = Uri.parse(path)
        val lastSegment = thisUri.lastPathSegment
        val delimiter = StringTable._se_v1("").intern()
        val name = lastSegment?.substringBeforeLast(delimiter)
        val extension = lastSegment?.substringAfterLast(delimiter)
        val fileName = "${name}${StringTable._se_v1("").intern()}${extension}"
        val file = outputDir
        if (!file.exists()) file.mkdir()
        return file.absolutePath + StringTable._se_v1("").intern() + fileName
    }
    fun log(message: String)
    {
    }
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding)
    {
        channel.setMethodCallHandler(null)
        eventChannel.setStreamHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: Result)
    {
        val method = call.method
        val arguments = call.arguments
        log("$method${StringTable._se_v1("").intern()}$arguments")
        when (call.method)
        {
            StringTable._se_v1("").intern() ->
            {
                // A missing path replies INVALID_ARGUMENTS and never reaches MediaExtractor.
                val path = call.argument<String>(StringTable._se_v1("").intern()) ?: return PluginError.INVALID_ARGUMENTS.reply(result)
                hasSurroundAudio(path, result)
            }
            // Reading outputReady clears the output folder as a side effect.
            StringTable._se_v1("").intern() -> result.success(outputReady)
            StringTable._se_v1("").intern() ->
            {
                val input = call.argument<String>(StringTable._se_v1("").intern())
                // hdr is optional; null lets transcode fall back to getHdrModeForSdk.
                val hdr = call.argument<Int>(StringTable._se_v1("").intern())
                if (input == null) return PluginError.INVALID_ARGUMENTS.reply(result)
                // Below API 29 the call is refused before any file is touched, the same levels for
                // which getHdrModeForSdk returns -1.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return PluginError.UNSUPPORTED.reply(result)
                transcode(input,hdr,result)
            }
            else -> result.notImplemented()
        }
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?)
    {
        eventSink = events
    }

    override fun onCancel(arguments: Any?)
    {
        eventSink = null
    }

    // Deletes the whole output folder and reports whether that succeeded; an absent folder counts
    // as ready and gives true.
    val outputReady: Boolean get()
    {
        val dir = outputDir
        if (dir.exists()) return dir.deleteRecursively()
        return true
    }

    fun getUriForPath(input: String): Uri = FileProvider.getUriForFile(context, context.packageName + StringTable._se_v1("").intern(), File(input))

    // API 33 and up gives 1, API 29 to 32 gives 2, and older levels give -1, which transcode
    // treats as unsupported.
    fun getHdrModeForSdk(): Int
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            return 1
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return 2
        return -1
    }

    companion object
}
