package video.transcode

import android.os.Handler
import androidx.media3.transformer.ProgressHolder
import androidx.media3.transformer.Transformer
import kotlin.jvm.internal.Ref

/** Sends the export's progress (0.0 to 1.0) to the plugin's event sink while the transformer reports it. */
class ProgressPoller(
    val transformer: Transformer,
    val holder: ProgressHolder,
    val trigger: Ref.BooleanRef,
    val plugin: VideoTranscodePlugin,
    val handler: Handler
) : Runnable {
    override fun run() {
        if (trigger.element) return
        if (transformer.getProgress(holder) == Transformer.PROGRESS_STATE_NOT_STARTED) return
        plugin.eventSink?.success(holder.progress / 100.0)
        handler.postDelayed(this, 500)
    }
}
