package camera

import android.view.OrientationEventListener
import android.view.Surface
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
 * Follows the device orientation and keeps the matching display rotation.
 */
class OrientationTracker(activity: AppCompatActivity, controller: CameraController) :
    OrientationEventListener(activity) {
    var rotation = Surface.ROTATION_0
        private set

    override fun onOrientationChanged(orientation: Int) {
        if (orientation == ORIENTATION_UNKNOWN) return
        rotation = when (orientation) {
            in 45 until 135 -> Surface.ROTATION_270
            in 135 until 225 -> Surface.ROTATION_180
            in 225 until 315 -> Surface.ROTATION_90
            else -> Surface.ROTATION_0
        }
    }
}
