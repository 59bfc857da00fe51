/*
 * Runs a camera screen launched from Flutter. Settings stored in the companion before launch pick
 * the lens, flash, capture mode and progress colour, and onCreate wires the views to a
 * CameraController before starting it. A tap takes a photo, a long press starts a video and
 * lifting the finger stops it, while a 30.4 s CountdownTimer drives the time text and circular
 * progress. Whichever of onSaved, onResult, finish or onDestroy runs first for an instance answers
 * the stored MethodChannel.Result, and the resultSent flag keeps the others from answering again.
 * The static current and pendingResult fields link the Flutter side to the live instance.
 */
package com.custom.custom_camera

import android.app.AlertDialog
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import apkmanager.stringen.v1.H6997a9be
import camera.CaptureListener
import camera.CaptureMode
import camera.CameraController
import camera.FlashListener
import camera.FlashMode
import camera.LensFacing
import camera.ResultCallback
import com.google.android.material.progressindicator.CircularProgressIndicator
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CameraActivity : AppCompatActivity() {
    private lateinit var progressIndicator: CircularProgressIndicator
    private lateinit var timeText: TextView
    private lateinit var focusView: ImageView
    private lateinit var flashIcon: ImageView
    private lateinit var backIcon: ImageView
    private lateinit var recordingIcon: ImageView
    private lateinit var switchIcon: ImageView
    private lateinit var screenshotLayout: RelativeLayout
    private lateinit var screenshotIcon: ImageView
    private lateinit var tipText: TextView
    private lateinit var circleView: View
    private lateinit var flashBar: FlashSelectionBar
    private lateinit var backdrop: View
    private lateinit var captureLayout: RelativeLayout

    private lateinit var captureButton: View
    private lateinit var previewView: PreviewView

    /**
     * Shared 300 ms length for the focus ring fades, the flash bar fades and the tip fade.
     */
    private val animDuration = 300L
    /**
     * Stays null until onCreate builds it and again after finish or onDestroy release it, so every
     * use goes through ?. and does nothing in those windows.
     */
    private var cameraController: CameraController? = null
    

    /**
     * One timer per activity, reused for every recording: startCountdown starts it, and
     * resetCountdown, finger-up, finish and onDestroy cancel it.
     */
    private val countdownTimer = CountdownTimer()

    /**
     * 倒计时处理
     */
    private var countdown = 0

    /**
     * Per-instance guard: a Flutter MethodChannel.Result may be replied to only once, so every
     * reply path checks and sets this first.
     */
    private var resultSent = false

    /**
     * Companion values outlive any single activity, so the apply* setters must be called before
     * the activity starts for onCreate to see them.
     */
    companion object {
        /**
         * Only the value 1 makes onCreate apply indicatorColor. Any other value keeps the layout's
         * colour.
         */
        private var indicatorStyle: Int = 0
        /**
         * Passed to Color.parseColor when indicatorStyle is 1. A string it cannot parse throws
         * IllegalArgumentException inside onCreate.
         */
        private var indicatorColor: String = H6997a9be._se_v1("").intern()
        /**
         * The value 2 selects the front lens. Every other value, including the default 1, selects
         * the back lens.
         */
        private var lensSetting: Int = 1;
        /**
         * 0, 1 and 2 map to OFF, AUTO and ON in onCreate. Any other value leaves the controller's
         * own default and the layout's icon.
         */
        private var flashSetting: Int = 0;
        /**
         * Only 1 switches to photo-only mode. Every other value, including the default 3, uses
         * CaptureMode.BOTH.
         */
        private var captureSetting: Int = 3
        private var current: CameraActivity? = null
        private var pendingResult: MethodChannel.Result? = null

        fun applyLensSetting(value: Int){
            CameraActivity.lensSetting = value
        }

        fun applyFlashSetting(value: Int) {
            CameraActivity.flashSetting = value
        }

        fun applyCaptureSetting(value: Int) {
            CameraActivity.captureSetting = value
        }

        fun applyIndicatorStyle(value: Int) {
            CameraActivity.indicatorStyle = value
        }

        fun applyIndicatorColor(value: String) {
            CameraActivity.indicatorColor = value
        }

        /**
         * Stores the reply target until an instance answers it. A second call before that replaces
         * the earlier one, which is then never answered here.
         */
        fun applyResult(result: MethodChannel.Result) {
            pendingResult = result
        }

        // 获取当前的Activity实例
        fun activity(): CameraActivity? = current
        
        // 获取待发送的结果回调
        fun takeResult(): MethodChannel.Result? = pendingResult
    }

    /**
     * Tears down in place of onDestroy when the activity closes itself. It answers null if nothing
     * was sent, clears both statics, then stops the timer and releases the camera, which leaves
     * onDestroy's later release a no-op.
     */
    override fun finish() {
        super.finish()
        // super.finish runs first, then the zero transition makes the screen close with no
        // animation.
        overridePendingTransition(0, 0)
        // 确保结果回调被调用
        if (!resultSent) {
            resultSent = true
            pendingResult?.success(null)
        }
        current = null
        pendingResult = null
        // 释放相机资源
        countdownTimer.cancel()
        cameraController?.release()
        cameraController = null
    }

    /**
     * The dialog has only a negative button, and pressing it both dismisses the dialog and closes
     * the activity, which answers Flutter with null through finish.
     */
    private fun showPermissionDialog() {
        AlertDialog.Builder(this)
            //设置对话框标题
            .setTitle(H6997a9be._se_v1("").intern())
            //设置显示的内容
            .setMessage(H6997a9be._se_v1("").intern())
            .setNegativeButton(H6997a9be._se_v1("").intern()) { dialogInterface, _ ->
                dialogInterface.dismiss()
                finish()
            }.create().show()
    }

    /**
     * Binds views, then builds the controller. All controller setup, meaning flash, mode,
     * listeners and lens, happens before startCamera, so the camera opens with those settings
     * already applied.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_camera)

        // 将当前Activity实例设置到静态变量中
        current = this

        // initialize layout views
        previewView = findViewById(R.id.view_finder)
        backdrop = findViewById(R.id.backdrop)
        flashIcon = findViewById(R.id.iv_flash)
        circleView = findViewById(R.id.circleView)
        timeText = findViewById(R.id.tv_time)
        backIcon = findViewById(R.id.iv_back)
        switchIcon = findViewById(R.id.iv_switch)
        captureLayout = findViewById(R.id.cl_capture)
        captureButton = findViewById(R.id.v_capture)
        tipText = findViewById(R.id.tv_tip)
        progressIndicator = findViewById(R.id.progress_circular)
        recordingIcon = findViewById(R.id.iv_recording)
        flashBar = findViewById(R.id.view_flash_modes)
        focusView = findViewById(R.id.focus)
        screenshotLayout = findViewById(R.id.rl_screenshot)
        screenshotIcon = findViewById(R.id.iv_screenshot)

        // FIT_CENTER keeps the whole camera frame visible, with bars where the aspect ratios
        // differ. COMPATIBLE makes PreviewView render through a TextureView.
        previewView.scaleType = PreviewView.ScaleType.FIT_CENTER

        previewView.implementationMode = PreviewView.ImplementationMode.COMPATIBLE

        if (indicatorStyle == 1) {
            progressIndicator.setIndicatorColor(Color.parseColor(indicatorColor))
        }

        // Indexes 0–2 set both the icon and the controller's flash mode, and 3 calls
        // toggleFlashBar. After any index the bar is hidden and the icon shown at once, with no
        // fade.
        flashBar.setListener(object : FlashListener {
            override fun onFlashSelected(index: Int) {
                when (index) {
                    0 -> {
                        flashIcon.setImageDrawable(applicationContext.resources.getDrawable(R.mipmap.flash_off))
                        cameraController?.setFlashMode(FlashMode.OFF)
                    }

                    1 -> {
                        flashIcon.setImageDrawable(applicationContext.resources.getDrawable(R.mipmap.flash_auto))
                        cameraController?.setFlashMode(FlashMode.AUTO)
                    }

                    2 -> {
                        flashIcon.setImageDrawable(applicationContext.resources.getDrawable(R.mipmap.flash_on))
                        cameraController?.setFlashMode(FlashMode.ON)
                    }

                    3 -> {
                        toggleFlashBar()
                    }
                }
                flashBar.visibility = View.INVISIBLE
                flashIcon.visibility = View.VISIBLE
            }
        })
        // Fires for each MotionEvent the backdrop receives, so each one refocuses and replays the
        // focus ring. Returning false leaves the event unconsumed.
        backdrop.setOnTouchListener { _, event ->
            cameraController?.focusAt(event.x, event.y, true)

            val focusParam = focusView.layoutParams as RelativeLayout.LayoutParams
            // Places the ring's top-left corner 30 dp left of and above the touch. For example, a
            // tap at x=500 px on a 3.0-density screen gives leftMargin 500 − 90 = 410.
            focusParam.leftMargin = (
                    event.x -
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 30f,
                                this.resources.displayMetrics
                            )
                    ).toInt()
            focusParam.topMargin = (
                    event.y -
                            TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 30f,
                                this.resources.displayMetrics
                            )).toInt()
            focusView.layoutParams = focusParam


            // The fade-in grows the ring to 1.2 scale, and its end starts the fade-out, which
            // shrinks it back to 1.0 and hides it. The whole cycle takes 600 ms.
            val fadeInAnim = AlphaAnimation(0f, 1f)
            val fadeOutAnim = AlphaAnimation(1f, 0f)
            fadeInAnim.duration = animDuration
            fadeOutAnim.duration = animDuration
            fadeInAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    focusView.visibility = View.VISIBLE
                    focusView.animate().scaleX(1.2f)
                    focusView.animate().scaleY(1.2f)
                }

                override fun onAnimationEnd(animation: Animation) {
                    focusView.startAnimation(fadeOutAnim)
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            fadeOutAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    focusView.animate().scaleX(1.0f)
                    focusView.animate().scaleY(1.0f)
                }

                override fun onAnimationEnd(animation: Animation) {
                    focusView.visibility = View.GONE
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            focusView.startAnimation(fadeInAnim)


            false
        }

        // Built only after previewView is bound, since the controller receives it in its
        // constructor.
        cameraController = CameraController(this, previewView)

        println(H6997a9be._se_v1("").intern() + flashSetting)
        // 设置默认闪光灯模式
        when (flashSetting) {
            0 -> {
                flashIcon.setImageDrawable(applicationContext.resources.getDrawable(R.mipmap.flash_off))
                cameraController?.setFlashMode(FlashMode.OFF)
            }
            1 -> {
                flashIcon.setImageDrawable(applicationContext.resources.getDrawable(R.mipmap.flash_auto))
                cameraController?.setFlashMode(FlashMode.AUTO)
            }
            2 -> {
                flashIcon.setImageDrawable(applicationContext.resources.getDrawable(R.mipmap.flash_on))
                cameraController?.setFlashMode(FlashMode.ON)
            }
        }

        // 设置拍摄模式
        if (captureSetting == 1) {
            progressIndicator.trackColor = Color.WHITE
            tipText.text = H6997a9be._se_v1("").intern()
            cameraController?.setCaptureMode(CaptureMode.PHOTO)
        } else {
            cameraController?.setCaptureMode(CaptureMode.BOTH)
        }

        // Track capture control inputs
        cameraController?.setListener(object : CaptureListener {
            override fun onRecordingStarted(event: VideoRecordEvent) {
                startCountdown()
            }

            override fun onRecordingStopped(event: VideoRecordEvent) {
                resetCountdown()
            }

            // The result is sent before the 250 ms delayed finish. Because resultSent is set here,
            // finish then skips its null reply.
            override fun onSaved(result: Map<*, *>) {
                // 先返回结果给Flutter
                if (!resultSent) {
                    resultSent = true
                    takeResult()?.success(result)
                }
                // Dispatchers.Main already runs on the UI thread, so runOnUiThread calls finish
                // directly once the delay ends.
                CoroutineScope(Dispatchers.Main).launch {
                    delay(250)
                    runOnUiThread {
                        finish()
                    }
                }
            }
        })

        // Same reply-then-close path as onSaved, for results the controller reports through this
        // callback.
        cameraController?.setResultCallback(object : ResultCallback {
            override fun onResult(data: Map<*, *>) {
                // 先返回结果给Flutter
                if (!resultSent) {
                    resultSent = true
                    takeResult()?.success(data)
                }
                CoroutineScope(Dispatchers.Main).launch {
                    delay(250)
                    runOnUiThread {
                        finish()
                    }
                }
            }
        })

         // 设置点击事件监听器
        flashIcon.setOnClickListener {
            toggleFlashBar()
        }
        // isBusy() != false also blocks when the controller is null. For example, after release
        // null != false is true, so the tap is ignored.
        backIcon.setOnClickListener {
            // 相机不可用或正在录像时无法关闭
            if (cameraController?.isBusy() != false) {
                return@setOnClickListener
            }
            // 关闭
            finish()
        }

        // Covers the preview with a still of the current frame while the lens flips. If bitmap is
        // null, the image view is simply cleared.
        switchIcon.setOnClickListener {
            // 切换摄像头
            screenshotLayout.visibility = View.VISIBLE
            if (previewView.bitmap == null) {
                println(H6997a9be._se_v1("").intern())
            }
            screenshotIcon.setImageBitmap(previewView.bitmap)

            // After the flip, a front lens forces flash OFF and hides the flash icon, bar and
            // circle, and a back lens shows the icon and circle again. The still image is hidden
            // 800 ms later.
            CoroutineScope(Dispatchers.Main).launch {
                cameraController?.toggleLensFacing()
                runOnUiThread {
                    if (cameraController?.getLensFacing() == LensFacing.FRONT) {
                        cameraController?.setFlashMode(FlashMode.OFF)
                        flashIcon.setImageDrawable(applicationContext.resources.getDrawable(R.mipmap.flash_off))
                        flashBar.visibility = View.INVISIBLE
                        flashIcon.visibility = View.INVISIBLE
                        circleView.visibility = View.INVISIBLE
                    } else {
                        flashIcon.visibility = View.VISIBLE
                        circleView.visibility = View.VISIBLE
                    }
                }
                CoroutineScope(Dispatchers.Main).launch {
                    delay(800)
                    runOnUiThread {
                        screenshotLayout.visibility = View.INVISIBLE
                    }
                }
            }
        }

        // Back and switch are disabled so the photo cannot be interrupted. The activity closes
        // once the result arrives.
        captureLayout.setOnClickListener {
            // 禁用切换和关闭
            backIcon.isEnabled = false
            switchIcon.isEnabled = false
            cameraController?.takePhoto()
        }

        // Returning true consumes the long click, so the click listener does not also take a photo
        // when the finger lifts.
        captureLayout.setOnLongClickListener {
            backIcon.visibility = View.INVISIBLE
            switchIcon.visibility = View.INVISIBLE
            // 开始录制视频
            cameraController?.startRecording()
            true
        }

        // Every finger-up stops recording and cancels the timer, whether or not a recording is
        // running. The countdown UI resets when onRecordingStopped reports the stop. Returning
        // false lets the view still detect clicks and long clicks.
        captureLayout.setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_UP) {
                // 停止录制视频
                cameraController?.stopRecording()
                countdownTimer.cancel()

                backIcon.visibility = View.VISIBLE
                switchIcon.visibility = View.VISIBLE
            }
            false
        }
        // Applied last, then read back, so the flash controls are hidden whenever the controller
        // ends up on the front lens.
        val lens = if (lensSetting == 2) LensFacing.FRONT else LensFacing.BACK
        cameraController?.setLensFacing(lens)
        if (cameraController?.getLensFacing() == LensFacing.FRONT) {
            flashBar.visibility = View.INVISIBLE
            flashIcon.visibility = View.INVISIBLE
            circleView.visibility = View.INVISIBLE
        }

        // 启动相机
        cameraController?.startCamera()
        // 5秒后消失
        CoroutineScope(Dispatchers.Main).launch {
            // After 5 s the tip fades out only if the time text is still invisible, meaning no
            // recording has started. startCountdown already hides the tip when recording begins.
            delay(5000)
            runOnUiThread {
                if (timeText.visibility == View.INVISIBLE) {
                    val scaleAnim = AlphaAnimation(1f, 0f)
                    scaleAnim.duration = animDuration
                    scaleAnim.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {
                        }

                        override fun onAnimationEnd(animation: Animation) {
                            tipText.visibility = View.GONE
                        }

                        override fun onAnimationRepeat(animation: Animation) {

                        }
                    })
                    tipText.startAnimation(scaleAnim)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // When finish already ran, current is null here, so the static cleanup is skipped and only
        // the timer and camera release run.
        Log.d(H6997a9be._se_v1("").intern(), H6997a9be._se_v1("").intern())
        // 清理静态引用：重建时结果留给新实例，新的启动已接手时不动
        if (isFinishing && current === this) {
            if (!resultSent) {
                resultSent = true
                pendingResult?.success(null)
            }
            current = null
            pendingResult = null
        }
        // 释放相机资源
        countdownTimer.cancel()
        cameraController?.release()
        cameraController = null
    }

    /**
     * The orientation listener runs only while the activity is visible. onStop disables it again.
     */
    override fun onStart() {
        super.onStart()
        cameraController?.orientationListener?.enable()
    }

    override fun onStop() {
        super.onStop()
        cameraController?.orientationListener?.disable()
    }

    /**
     * Checked on every resume, so the dialog appears each time the activity returns without the
     * permission granted.
     */
    override fun onResume() {
        super.onResume()
        if (ContextCompat.checkSelfPermission(this, H6997a9be._se_v1("").intern()) != PackageManager.PERMISSION_GRANTED) {
            showPermissionDialog()
        }
    }

    /**
     * 倒计时
     */
    private fun resetCountdown() {
        // 计时器销毁
        countdownTimer.cancel()
        // Zeroed so the next recording's ticks count up from 0 again.
        countdown = 0;
        // 样式
        runOnUiThread {
            // Restores the capture button to 60 dp and clears the time and progress. runOnUiThread
            // moves these view changes onto the UI thread if the controller calls back on another
            // thread.
            val newParam = captureButton.layoutParams
            newParam.width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 60f,
                this.resources.displayMetrics
            ).toInt()
            newParam.height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 60f,
                this.resources.displayMetrics
            ).toInt()
            captureButton.layoutParams = newParam
            timeText.visibility = View.INVISIBLE
            timeText.text = H6997a9be._se_v1("").intern()
            progressIndicator.progress = 0
        }
    }

    /**
     * Starts the timer and shrinks the capture button to 24 dp while a recording runs, showing the
     * time text and hiding the tip.
     */
    private fun startCountdown() {
        countdownTimer.start()
        // 样式
        runOnUiThread {
            val newParam = captureButton.layoutParams
            newParam.width = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24f,
                this.resources.displayMetrics
            ).toInt()
            newParam.height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24f,
                this.resources.displayMetrics
            ).toInt()
            captureButton.layoutParams = newParam
            timeText.visibility = View.VISIBLE
            tipText.visibility = View.GONE
            progressIndicator.progress = 0
        }
    }

    /**
     * 显示或隐藏闪光灯选项栏
     */
    private fun toggleFlashBar() {
        // Does nothing while the controller reports busy. It also does nothing when the bar is
        // GONE, since only VISIBLE and INVISIBLE are handled.
        if (cameraController?.isBusy() == true) {
            return
        }

        // Fading out shows the icon at once and hides the bar at the end. Fading in swaps them
        // only when the animation ends.
        if (flashBar.visibility == View.VISIBLE) {
            val scaleAnim = AlphaAnimation(1f, 0f)
            scaleAnim.duration = animDuration
            scaleAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    flashIcon.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation) {
                    flashBar.visibility = View.INVISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            flashBar.startAnimation(scaleAnim)
        } else if (flashBar.visibility == View.INVISIBLE) {
            val scaleAnim = AlphaAnimation(0f, 1f)
            scaleAnim.duration = animDuration
            scaleAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    flashBar.visibility = View.VISIBLE
                    flashIcon.visibility = View.INVISIBLE
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            flashBar.startAnimation(scaleAnim)
        }

    }

    /**
     * Runs 30.4 s with one tick per second. countdown starts at 0 and rises by one on each tick.
     */
    inner class CountdownTimer : CountDownTimer(30400, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            runOnUiThread {
                // Counts above 30 still increment but no longer update the text or progress.
                if (countdown <= 30) {
                    // Single-digit counts get a different prefix from counts of 10 and above.
                    if (countdown < 10) {
                        timeText.text = H6997a9be._se_v1("").intern() + countdown
                    } else {
                        timeText.text = H6997a9be._se_v1("").intern() + countdown
                    }
                    // Maps 0–30 onto 0–100. For example, countdown 15 gives (15/30)*100 = 50.
                    progressIndicator.setProgress(((countdown / 30f) * 100).toInt(), true)
                }
                countdown++
            }
        }

        /**
         * On timeout the progress is forced to 100 and recording stops. The controller's stop
         * event then runs resetCountdown.
         */
        override fun onFinish() {
            timeText.text = H6997a9be._se_v1("").intern()
            progressIndicator.setProgress(100, true)
            cameraController?.stopRecording()
            countdown = 0
        }
    }
}
