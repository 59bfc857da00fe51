/*
 * Declares the lens, flash and capture-mode choices, listener interfaces for recording, saving,
 * results and flash selection, and an orientation listener.
 */
package camera

import android.view.OrientationEventListener
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.video.VideoRecordEvent

enum class LensFacing { BACK, FRONT }

enum class FlashMode { OFF, AUTO, ON }

enum class CaptureMode { PHOTO, VIDEO, BOTH }

interface CaptureListener {
    fun onRecordingStarted(event: VideoRecordEvent)
    fun onRecordingStopped(event: VideoRecordEvent)
    fun onSaved(result: Map<*, *>)
}

interface ResultCallback {
    fun onResult(data: Map<*, *>)
}

interface FlashListener {
    fun onFlashSelected(index: Int)
}

/**
 * Follows the device orientation; the controller has no rotation API to hand it to.
 */
class OrientationTracker(activity: AppCompatActivity, controller: CameraController) :
    OrientationEventListener(activity) {
    /**
     * The body is empty: orientation changes arrive here but are not acted on, and the activity
     * and controller are not stored.
     */
    override fun onOrientationChanged(orientation: Int) {
    }
}
