/*
 * Runs a CameraX session for one activity: startCamera fetches the process camera provider
 * asynchronously, then binds a preview plus photo capture, video capture or both, chosen by
 * captureMode, lensFacing and flashMode. The busy flag serializes the work. startCamera,
 * toggleLensFacing, focusAt, takePhoto and startRecording all return early while it is set, and
 * the first, third, fourth and fifth set it, with their completion paths clearing it. A saved
 * photo is re-encoded, downsampled, rotated from its EXIF data and written back over its file; a
 * map of its size and mode codes then goes to the ResultCallback. A finished recording is probed
 * for duration and size, a JPEG cover frame is saved, and a similar map goes to the
 * CaptureListener.
 */
package camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import android.util.Size
import android.view.OrientationEventListener
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.DisplayOrientedMeteringPointFactory
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.FocusMeteringResult
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FallbackStrategy
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.PendingRecording
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import apkmanager.stringen.v1.StringTable
import com.google.common.util.concurrent.ListenableFuture
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The activity serves as the lifecycle owner for binding, the source of the main executor and the
 * home of filesDir, where every output file is written; previewView supplies the preview surface
 * and the metering point factory.
 */
class CameraController(
    private val activity: AppCompatActivity,
    private val previewView: PreviewView
) {
    /**
     * Assigned only by a bind whose mode includes photo capture; takePhoto returns immediately
     * while it is null.
     */
    private var imageCapture: ImageCapture?=null
    private var videoCapture: VideoCapture<Recorder>?=null
    private var recording: Recording?=null
    /**
     * Prepared during binding and again after every start, so startRecording always finds a
     * recording ready to start.
     */
    private var pendingRecording: PendingRecording?=null
    private var cameraProvider: ProcessCameraProvider?=null
    private var camera: Camera?=null
    /**
     * Shared guard. While it is true, binding, lens toggling, focusing, photo capture and
     * recording starts are skipped rather than queued.
     */
    private var busy = false
    private var listener: CaptureListener?=null
    private var resultCallback: ResultCallback?=null
    /**
     * Created on first access only, with the activity and this controller as arguments.
     */
    val orientationListener: OrientationEventListener by lazy { OrientationTracker(activity,this) }
    private var lensFacing = LensFacing.BACK

    private var captureMode: CaptureMode= CaptureMode.BOTH

    private var flashMode = FlashMode.ON

    private var statusCode: Int = 1

    fun setResultCallback(callback: ResultCallback) {
        resultCallback = callback
    }


    /**
     * The new mode is stored before the rebind. If startCamera bails out because busy is set, the
     * mode still applies at the next successful bind.
     */
    fun setCaptureMode(mode: CaptureMode) {
        captureMode = mode

        startCamera()
    }

    fun setLensFacing(facing: LensFacing) {
        this.lensFacing = facing
        // 只更新状态，具体 CameraSelector 在绑定时确定
        startCamera()
    }

    fun getLensFacing(): LensFacing {
        return lensFacing
    }

    /**
     * The mode is always stored. It is pushed to the live ImageCapture only when one exists and
     * the bound camera reports a flash unit; otherwise bindCameraUseCases applies it when it next
     * builds an ImageCapture.
     */
    fun setFlashMode(mode: FlashMode) {
        this.flashMode = mode
        if (hasFlash() && imageCapture !=null) {
        when (mode) {
            FlashMode.AUTO -> {
                imageCapture?.setFlashMode(ImageCapture.FLASH_MODE_AUTO)
            }
            FlashMode.OFF -> {
                imageCapture?.setFlashMode(ImageCapture.FLASH_MODE_OFF)
            }
            FlashMode.ON -> {
                imageCapture?.setFlashMode(ImageCapture.FLASH_MODE_ON)
            }
        }
        }
    }


    /**
     * Lets callers hold or release the shared guard directly, which also blocks or unblocks
     * startCamera, focusAt, takePhoto and startRecording.
     */
    fun setBusy(busy: Boolean) {
        this.busy = busy
    }
    fun isBusy(): Boolean {
        return busy
    }

    fun setListener(listener: CaptureListener) {
        this.listener =listener
    }


    /**
     * busy is set here and cleared only at the end of bindCameraUseCases, which runs on the main
     * executor once the provider future completes. Calls made in between are dropped.
     */
    fun startCamera() {
        if (busy) return
        busy = true
        val cameraProviderFuture = ProcessCameraProvider.getInstance(activity)
        cameraProviderFuture.addListener({
            bindCameraUseCases(cameraProviderFuture)
        }, ContextCompat.getMainExecutor(activity))

    }

    /**
     * Runs on the main thread from the future's listener, so get() returns at once. The target
     * size is the display in pixels, for example 1080x2340 on a portrait phone, and is applied to
     * both preview and still capture.
     */
    private fun bindCameraUseCases(cameraProviderFuture: ListenableFuture<ProcessCameraProvider>) {
        // 以屏幕尺寸作为目标分辨率
        val displayMetrics = activity.resources.displayMetrics
        val targetSize = Size(displayMetrics.widthPixels, displayMetrics.heightPixels)
        cameraProvider = cameraProviderFuture.get()

        // === Preview UseCase ===
        val preview = Preview.Builder().setTargetResolution(targetSize).build(). apply {
            setSurfaceProvider(previewView.surfaceProvider)
        }

        try {
            val selector = when (lensFacing) {
                LensFacing.BACK -> CameraSelector.DEFAULT_BACK_CAMERA
                LensFacing.FRONT -> CameraSelector.DEFAULT_FRONT_CAMERA
            }
            // Every earlier use case is released before rebinding, which is how a lens or mode
            // change replaces the old session.
            cameraProvider?.unbindAll()

            // === 根据模式绑定 ===
            when (captureMode) {
                CaptureMode.PHOTO -> {
                    imageCapture = ImageCapture.Builder().setTargetResolution(targetSize).build()

                    when (flashMode) {
                        FlashMode.OFF -> imageCapture?.setFlashMode(ImageCapture.FLASH_MODE_OFF)
                        FlashMode.AUTO -> imageCapture?.setFlashMode(ImageCapture.FLASH_MODE_AUTO)
                        FlashMode.ON -> imageCapture?.setFlashMode(ImageCapture.FLASH_MODE_ON)
                    }

                    // The non-null assertion holds because imageCapture was assigned just above.
                    camera = cameraProvider?.bindToLifecycle(
                        activity, selector, imageCapture!!, preview
                    )
                }

                CaptureMode.VIDEO -> {
                    // 使用 QualitySelector 限定最大分辨率（1080p）
                    val qualitySelector = QualitySelector.from(
                        Quality.FHD,
                        FallbackStrategy.lowerQualityThan(Quality.FHD)
                    )
                    val recorder = Recorder.Builder()
                        .setQualitySelector(qualitySelector)
                        .build()

                    // In this branch a VideoCapture is built without an ImageCapture, so the
                    // previous imageCapture field is left as it was.
                    videoCapture = VideoCapture.withOutput(recorder)

                    // === 获取视频存放目录 ===
                    val outputFile = File(activity.filesDir, StringTable._se_v1("").intern() + System.currentTimeMillis() + StringTable._se_v1("").intern())

                    val outputOptions = FileOutputOptions.Builder(outputFile).build()
                    // Preparing now means startRecording can start immediately. Enabling audio
                    // requires the record-audio permission, and an exception from it ends up in
                    // the catch below.
                    pendingRecording = videoCapture!!.output.prepareRecording(activity, outputOptions).apply {
                        withAudioEnabled()
                    }

                    camera = cameraProvider?.bindToLifecycle(
                        activity, selector, videoCapture!!, preview
                    )
                }

                CaptureMode.BOTH -> {
                    imageCapture = ImageCapture.Builder().setTargetResolution(targetSize).build()

                    when (flashMode) {
                        FlashMode.OFF -> imageCapture?.setFlashMode(ImageCapture.FLASH_MODE_OFF)
                        FlashMode.AUTO -> imageCapture?.setFlashMode(ImageCapture.FLASH_MODE_AUTO)
                        FlashMode.ON -> imageCapture?.setFlashMode(ImageCapture.FLASH_MODE_ON)
                    }

                    // 使用 QualitySelector 限定最大分辨率（1080p）
                    val qualitySelector = QualitySelector.from(
                        Quality.FHD,
                        FallbackStrategy.lowerQualityThan(Quality.FHD)
                    )
                    val recorder = Recorder.Builder()
                        .setQualitySelector(qualitySelector)
                        .build()

                    videoCapture = VideoCapture.withOutput(recorder)

                    // === 获取视频存放目录 ===
                    val outputFile = File(activity.filesDir, StringTable._se_v1("").intern() + System.currentTimeMillis() + StringTable._se_v1("").intern())

                    val outputOptions = FileOutputOptions.Builder(outputFile).build()
                    pendingRecording = videoCapture!!.output.prepareRecording(activity, outputOptions).apply {
                        withAudioEnabled()
                    }

                    // The two binds attach both use cases to the same lifecycle, and the same
                    // preview instance is passed both times. The camera returned by the second
                    // call is the one kept.
                    camera = cameraProvider?.bindToLifecycle(
                        activity, selector, imageCapture!!, preview
                    )
                    camera = cameraProvider?.bindToLifecycle(
                        activity, selector, videoCapture!!, preview
                    )
                }
            }
        } catch (e: Exception) {
            // Any bind failure is only logged. Execution still falls through, so busy is cleared
            // either way.
            Log.w(StringTable._se_v1("").intern(), e.message.toString())
        }
        // 切换完成或出错
        busy = false
    }

    /**
     * Ignored while busy, because setLensFacing would otherwise store a lens whose rebind
     * startCamera then skips.
     */
    fun toggleLensFacing() {
        if (busy) return
        val newFacing = when (lensFacing) {
            LensFacing.BACK -> LensFacing.FRONT
            LensFacing.FRONT -> LensFacing.BACK
        }
        setLensFacing(newFacing)
    }

    /**
     * Called on the main executor when the focus future completes. Success, failure and exceptions
     * are each logged, and busy, set by focusAt, is cleared in every case.
     */
    private fun onFocusResult(future: ListenableFuture<FocusMeteringResult>) {
        try {
            val result = future.get()
            if (result.isFocusSuccessful) {
                Log.e(StringTable._se_v1("").intern(), StringTable._se_v1("").intern())
            } else {
                Log.e(StringTable._se_v1("").intern(), StringTable._se_v1("").intern())
            }
        } catch (e: Exception) {
            Log.e(StringTable._se_v1("").intern(), StringTable._se_v1("").intern() + e.message  )
        }
        busy = false
    }



    // ========== 释放 ==========

    fun release() {
        Log.d(StringTable._se_v1("").intern(), StringTable._se_v1("").intern())
        stopRecording()
        previewView.removeAllViews()
        cameraProvider?.unbindAll()
        imageCapture = null
        videoCapture = null
        recording = null
        pendingRecording = null
        camera = null
        cameraProvider = null
    }

    /**
     * Returns false when no camera is bound yet, because the null-safe chain yields null and null
     * is not equal to true.
     */
    private fun hasFlash(): Boolean {
        return true == camera?.cameraInfo?.hasFlashUnit()
    }

    /**
     * Skipped when no camera is bound or another operation holds busy. Any earlier focus request
     * is cancelled first so the new point takes over.
     */
    fun focusAt(x: Float, y: Float, useDisplayOriented: Boolean) {
        if (camera == null || camera?.cameraInfo == null || busy) return

        busy = true
        camera?.cameraControl?.cancelFocusAndMetering() // cancel previous

        // 根据输入坐标（是否 display px）创建 MeteringPoint
        val point = if (useDisplayOriented) {
            // With the display-oriented factory, x and y are view pixels mapped through the
            // display rotation and the view's width and height.
            val display = previewView.display
            DisplayOrientedMeteringPointFactory(
                display,
                camera?.cameraInfo!!,
                previewView.width.toFloat(),
                previewView.height.toFloat()
            ).createPoint(x, y)
        } else {
            // NORMAL 模式内部处理 rotation & aspect 问题
            val factory = previewView.meteringPointFactory
            factory.createPoint(x, y)
        }

        // Requests autofocus only, with no exposure or white balance metering, and the camera
        // drops the focus lock after 3 seconds.
        val action = FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
            .setAutoCancelDuration(3, TimeUnit.SECONDS)
            .build()

        val future = camera?.cameraControl?.startFocusAndMetering(action)

        // The future is non-null here because camera was checked above. Its listener is what
        // releases busy.
        future?.addListener({
            onFocusResult(future)
        }, ContextCompat.getMainExecutor(activity))
    }



    // ========== 拍照 ==========
    fun takePhoto() {

        // Returns when no photo use case is bound, for example after a bind in video-only mode.
        val imageCapture = imageCapture ?: return
        if (busy) return
        busy = true

        val photoFile = File(activity.filesDir, StringTable._se_v1("").intern()+System.currentTimeMillis()+StringTable._se_v1("").intern())

        val metadata = ImageCapture.Metadata()
        // For the front lens the saved image is marked as horizontally mirrored.
        metadata.isReversedHorizontal = (lensFacing == LensFacing.FRONT)
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile)
            .setMetadata(metadata)
            .build()


        imageCapture.takePicture(
            outputOptions,
            ContextCompat.getMainExecutor(activity),
            object : ImageCapture.OnImageSavedCallback {
                // A file output yields a file URI. decodeBitmap downsamples and rotates the image
                // and rewrites that same file, so the path sent to the callback points at the
                // processed JPEG.
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    Log.d(StringTable._se_v1("").intern(), StringTable._se_v1("").intern() + output.savedUri)

                    if (output.savedUri != null) {

                        val uri = output.savedUri
                        println(StringTable._se_v1("").intern()+uri!!.toFile().length())

                        val bitmap = decodeBitmap(uri)
                        val path = uri.path

                        // Width and height are 0 when decoding fails. The third entry is 1 here
                        // and 2 in the video map, the fourth is 0 where the video map stores the
                        // duration in seconds, and the last two carry lensFacingCode and
                        // flashModeCode.
                        val map = mutableMapOf<String, Any>(
                            StringTable._se_v1("").intern() to (bitmap?.width ?: 0),
                            StringTable._se_v1("").intern() to (bitmap?.height ?: 0),
                            StringTable._se_v1("").intern() to 1,
                            StringTable._se_v1("").intern() to 0,
                            StringTable._se_v1("").intern() to lensFacingCode(),
                            StringTable._se_v1("").intern() to flashModeCode()
                        )
                        if (path!=null) map[StringTable._se_v1("").intern()] = path
                        // This entry is set to an empty string where the video map stores the
                        // cover image path.
                        map[StringTable._se_v1("").intern()] = ""

                        resultCallback?.onResult(map)

                    }
                    // Cleared even when no URI came back, so a missing result still frees the
                    // controller.
                    busy = false
                }

                override fun onError(e: ImageCaptureException) {
                    Log.e(StringTable._se_v1("").intern(), StringTable._se_v1("").intern() + e.message, e)
                    busy = false

                }
            })
    }

    /**
     * Returns unless a video use case and a prepared recording exist and nothing holds busy. busy
     * stays set through the recording and is cleared only by the Finalize event.
     */
    fun startRecording() {

        val videoCapture = videoCapture ?: return
        val pendingRecording = pendingRecording ?: return
        if (busy) return
        busy = true

        this.recording =  pendingRecording
            .start(ContextCompat.getMainExecutor(activity)) { event -> onVideoRecordEvent(event) }

        // 一个 PendingRecording 只能开始一次：为下一次录制准备新的输出文件
        val outputFile = File(activity.filesDir, StringTable._se_v1("").intern() + System.currentTimeMillis() + StringTable._se_v1("").intern())
        this.pendingRecording = videoCapture.output.prepareRecording(activity, FileOutputOptions.Builder(outputFile).build()).apply {
            withAudioEnabled()
        }
    }

    /**
     * Closing a recording stops it and leads to a Finalize event. It does nothing when no
     * recording has started.
     */
    fun stopRecording() {
        recording?.close()
    }

    /**
     * Delivered on the main executor. Only Start and Finalize do anything; pause and resume events
     * are ignored.
     */
    private fun onVideoRecordEvent(event: VideoRecordEvent) {
        when (event) {
            is VideoRecordEvent.Start -> {
                Log.w(StringTable._se_v1("").intern(), StringTable._se_v1("").intern())
                listener?.onRecordingStarted(event)

            }
            is VideoRecordEvent.Finalize -> {
                Log.w(StringTable._se_v1("").intern(), StringTable._se_v1("").intern())
                listener?.onRecordingStopped(event)
                // The recording has already ended by this point, so this closes the finished
                // Recording object.
                stopRecording()

                // Only a non-empty URI that points to an existing file is processed. toFile works
                // because the output was configured with FileOutputOptions, which gives a file
                // URI.
                if (event.outputResults.outputUri.toString().isNotEmpty() && event.outputResults.outputUri.toFile().exists()) {

                    onVideoSaved(event.outputResults.outputUri)

                }

                // Cleared whether or not the video was processed, which lets the next capture
                // start.
                busy = false
            }
            is VideoRecordEvent.Pause -> { }
            is VideoRecordEvent.Resume-> { }
        }
    }


    /**
     * Duration is the millisecond metadata divided by 1000 with integer division: 2900 ms becomes
     * 2, and anything under 1000 ms becomes 0, so clips shorter than one second return here
     * without notifying the listener.
     */
    private fun onVideoSaved(path: Uri) {
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(activity, path)

        // 时长（秒）
        val duration = retriever
            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt()?.div(1000) ?: 0

        if (duration == 0) {
            return
        }

        // 获取旋转角度和宽高
        var videoString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)

        // When the container has no rotation tag, a table default is used and logged.
        if (videoString==null) {
            videoString = StringTable._se_v1("").intern()
            Log.d(StringTable._se_v1("").intern(), videoString)
        }

        var videoWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt() ?: 0
        var videoHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt() ?: 0

        // When the rotation string matches either of two table entries, the dimensions are
        // swapped, so a 1920x1080 stream is reported as 1080x1920.
        if (videoString == StringTable._se_v1("").intern() || videoString == StringTable._se_v1("").intern() ) {
            val temp = videoWidth
            videoWidth = videoHeight
            videoHeight = temp
        }

        // The cover frame is compressed to JPEG at quality 80 and written to a new time-stamped
        // file. If the write fails, the user sees a toast and the listener is not called.
        val coverFrame = retriever.frameAtTime
        if (coverFrame!= null) {
            val byteArrayOutputStream = ByteArrayOutputStream()
            coverFrame.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream)
            val imageBytes = byteArrayOutputStream.toByteArray()
            val imagePath = writeBytes(imageBytes, File(activity.filesDir, StringTable._se_v1("").intern()+System.currentTimeMillis()+StringTable._se_v1("").intern()))
            if (imagePath != null) {
                val videoPath = path.toFile().path
                val coverPath = imagePath.path

                val map = mutableMapOf<String, Any>(
                    StringTable._se_v1("").intern() to videoWidth,
                    StringTable._se_v1("").intern() to videoHeight,
                    StringTable._se_v1("").intern() to 2,
                    StringTable._se_v1("").intern() to duration,
                    StringTable._se_v1("").intern() to lensFacingCode(),
                    StringTable._se_v1("").intern() to flashModeCode()
                )

                map[StringTable._se_v1("").intern()] = videoPath
                map[StringTable._se_v1("").intern()] = coverPath

                listener?.onSaved(map)
            } else {
                Toast.makeText(activity, StringTable._se_v1("").intern(), Toast.LENGTH_SHORT).show()
            }

        }
    }

    /**
     * Returns the file on success, and null when an existing file cannot be deleted or the write
     * throws IOException. The use block closes the stream in both cases.
     */
    private fun writeBytes(bytes: ByteArray, outFile: File): File? {

        // 若目标文件已存在，先删除（保证覆盖行为）
        if (outFile.exists() && !outFile.delete()) {
            return null
        }

        return try {
            BufferedOutputStream(FileOutputStream(outFile)).use { out ->
                out.write(bytes)
                out.flush()
            }
            outFile
        } catch (e: IOException) {
            e.message?.let { Log.e(StringTable._se_v1("").intern(), it) }
            null
        }
    }


    /**
     * Pipeline: decode the camera JPEG, re-encode it at quality 100, and drop to quality 50 if
     * that exceeds 512 KB. Then read the bounds, pick a sample size, decode again, rotate from
     * EXIF, and write the result over the original file at quality 100.
     */
    private fun decodeBitmap(uri: Uri):Bitmap?{

        val inputStream = activity.contentResolver.openInputStream(uri)

        val bitmap = BitmapFactory.decodeStream(inputStream)

        val outputStream = ByteArrayOutputStream()

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100,outputStream) // 100:最高质量
        println(StringTable._se_v1("").intern()+outputStream.toByteArray().size)
        val maxSizeInKB = 512  // 超过512KB时降低质量
        if (outputStream.toByteArray().size / 1024> maxSizeInKB) {
            outputStream.reset() // 重置ByteArrayOutputStream
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream) // 压缩到50%质量

        }


        // 复制一个 InputStream 以进行读取尺寸
        val newInputStream = ByteArrayInputStream(outputStream.toByteArray())

        // 解码文件以获取原始尺寸而不占用大量内存
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true // 只获取原始尺寸
        }
        // This pass only fills outWidth and outHeight and does not allocate pixels. The flag is
        // then reset so the next decode returns a bitmap.
        BitmapFactory.decodeStream(newInputStream, null, options)
        options.inJustDecodeBounds = false // 关闭只获取原始尺寸模式

        // 计算 inSampleSize
        val width = options.outWidth
        val height = options.outHeight
        var inSampleSize = 1

        // Example: 4000x3000 landscape gives 4000/1080 = 3, and 3000x4000 portrait gives 4000/1920
        // = 2. The decoder rounds non-powers of two down, so both decode at half size. Square
        // images and images within the limits keep a sample size of 1.
        if (width > height && width>1080) { //  横向图片
            val widthRatio = width / 1080
            inSampleSize =  widthRatio
        } else if (width < height && height>1920){
            val heightRatio = height/1920
            inSampleSize = heightRatio
        }

        // 设置 inSampleSize
        options.inSampleSize = if (inSampleSize > 0) inSampleSize else 1
        val finalBitmap = BitmapFactory.decodeStream(ByteArrayInputStream(outputStream.toByteArray()),null, options)

        val resultBitmap = if (finalBitmap!=null) {
            // EXIF is read from the file on disk, which still holds the camera's original JPEG
            // until the write below. The re-encoded bytes in memory carry no EXIF.
            val file = resolveFile(uri)

            if (file!=null) {
                val rotation = getExifRotation(file.absolutePath)
                rotateBitmap(finalBitmap, rotation)
            } else finalBitmap
        } else finalBitmap

        outputStream.reset()
        resultBitmap?.compress(Bitmap.CompressFormat.JPEG, 100,outputStream) // 100:最高质量

        // After this overwrite the camera's original orientation tag is gone, so rotation must
        // already have been applied.
        uri.toFile().writeBytes(outputStream.toByteArray())

        println(StringTable._se_v1("").intern()+uri.toFile().length())

        return resultBitmap
    }

    /**
     * For the front lens the image is mirrored before it is rotated. If the new bitmap cannot be
     * allocated, the input is returned unchanged. The input is recycled only when createBitmap
     * produced a different bitmap, since it can return the same one.
     */
    private fun rotateBitmap(bitmap: Bitmap, degree: Int): Bitmap {
        val matrix = Matrix()
        if (lensFacing == LensFacing.FRONT) {
            matrix.postScale(-1f, 1f) // 水平翻转
        }
        matrix.postRotate(degree.toFloat())
        var rotated: Bitmap? = null
        try {
             rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } catch (e: OutOfMemoryError) {
            // 内存不足时使用原图
        }
        if (rotated==null) rotated = bitmap
        if (bitmap!=rotated) bitmap.recycle()
        return rotated
    }

    /**
     * The scheme is compared against two table entries. The first is resolved by querying the
     * content resolver and reading a path column; the second by removing a table prefix from the
     * URI string. Any other case returns null.
     */
    private fun resolveFile(uri: Uri):File?{
        if (uri.scheme.toString().compareTo(StringTable._se_v1("").intern()) == 0) {
            val cursor =
               activity.contentResolver.query(uri, null, null, null, null) ?: return null
            cursor.moveToFirst()
            val idx = cursor.getColumnIndex(StringTable._se_v1("").intern())
            val columnIndex = cursor.getColumnIndex(StringTable._se_v1("").intern())
            if (columnIndex >= 0) {
                val abs = cursor.getString(columnIndex)
                cursor.close()
                return File(abs)
            }
        }else if (uri.scheme.toString().compareTo(StringTable._se_v1("").intern()) == 0) {
            return File(uri.toString().replace(StringTable._se_v1("").intern(), ""))
        }
        return null
    }

    /**
     * Returns 0 when EXIF cannot be read or the orientation is normal, flipped or unknown. For the
     * front lens only, TRANSVERSE is also treated as 90 degrees.
     */
    private fun getExifRotation(filePath: String): Int {

        var rotate = 0
        var exif: ExifInterface? = null
        try {
            exif = ExifInterface(filePath)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        if (exif != null) {

            // The attribute name comes from the string table, and a missing tag defaults to
            // ORIENTATION_NORMAL.
            val orientation = exif.getAttributeInt(StringTable._se_v1("").intern(), ExifInterface.ORIENTATION_NORMAL)

            if (lensFacing == LensFacing.FRONT) {
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_180 -> rotate = 180
                    ExifInterface.ORIENTATION_ROTATE_90,
                    ExifInterface.ORIENTATION_TRANSVERSE -> rotate = 90
                    ExifInterface.ORIENTATION_ROTATE_270 -> rotate = 270
                }
            }else {
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_180 -> rotate = 180
                    ExifInterface.ORIENTATION_ROTATE_90 -> rotate = 90
                    ExifInterface.ORIENTATION_ROTATE_270 -> rotate = 270
                }
            }
        }

        return rotate
    }

    /**
     * Integer codes placed in both result maps: back is 1, front is 2.
     */
    private fun lensFacingCode(): Int {
        return when (lensFacing) {
            LensFacing.BACK -> 1
            LensFacing.FRONT -> 2
        }
    }

    /**
     * Flash codes for the result maps: off is 0, auto is 1, on is 2.
     */
    private fun flashModeCode(): Int {
        return when (flashMode) {
            FlashMode.OFF -> 0
            FlashMode.AUTO -> 1
            FlashMode.ON -> 2
        }
    }



}
