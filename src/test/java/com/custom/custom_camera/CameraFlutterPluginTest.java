/*
 * Robolectric tests for the camera plugin and its CameraActivity, covering the plugin's method
 * handler, the flash bar, capture by tap and by long press, and the lens-switch guard. They also
 * cover the pending-result slot and current-activity reference that CameraActivity.Companion keeps
 * across instances. Activities are launched through Robolectric, and the main looper is drained
 * after each step so posted UI and camera work completes before any assertion. Results go into
 * Answer objects whose value holds what was answered. Tests that expect an answer set value to a
 * marker first, so a null afterwards shows the activity answered with null.
 */
package com.custom.custom_camera;

import app.main.StartTest.Answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.main.MainActivity;
import camera.CameraController;
import camera.LensFacing;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CameraFlutterPluginTest {


    /**
     * Runs every task queued on the main looper up to now, so posted work has finished before the
     * caller asserts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static CameraActivity startCamera() {
        // setup takes the activity through create, start and resume; idle then lets the work
        // posted during those steps run.
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void firstBranchAnswersWithThePlatformVersion() {
        // The plugin is fetched from MainActivity's engine rather than constructed, so the
        // registered instance is the one exercised.
        FlutterEngine engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
        Answer answer = new Answer();
        ((CameraFlutterPlugin) engine.getPlugins().get(CameraFlutterPlugin.class)).onMethodCall(new MethodCall("", null), answer);
        // The handler answers with the device's Android release string.
        assertEquals(Build.VERSION.RELEASE, answer.value);
    }

    @Test
    public void flashBarCyclesOffAutoOnInTheFlashIcon() {
        CameraActivity activity = startCamera();
        // Companion.activity() must point at the instance just started.
        assertSame(activity, CameraActivity.Companion.activity());
        ImageView flashIcon = activity.findViewById(R.id.iv_flash);
        // getCreatedFromResId identifies which mipmap the icon's drawable was loaded from; the
        // icon starts on flash_off.
        assertEquals(R.mipmap.flash_off, shadowOf(flashIcon.getDrawable()).getCreatedFromResId());

        // Each option view sets the same icon, so clicking auto, on and off in turn ends back on
        // the starting image.
        activity.findViewById(R.id.iv_flash_auto).performClick();
        assertEquals(R.mipmap.flash_auto, shadowOf(flashIcon.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.iv_flash_on).performClick();
        assertEquals(R.mipmap.flash_on, shadowOf(flashIcon.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.iv_flash_off).performClick();
        assertEquals(R.mipmap.flash_off, shadowOf(flashIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tapTakesAPictureWhoseResultReachesThePendingResult() {
        Answer answer = new Answer();
        // The result slot is filled before the activity starts so the capture completes into this
        // Answer.
        CameraActivity.Companion.applyResult(answer);
        CameraActivity activity = startCamera();

        // A click on the capture view takes a photo; idle lets saving and answering run.
        activity.findViewById(R.id.cl_capture).performClick();
        idle();

        assertTrue(answer.value instanceof Map);
        // Exactly one regular file lands in the app's files directory, and it decodes as a bitmap.
        File[] photos = activity.getFilesDir().listFiles(File::isFile);
        assertEquals(1, photos.length);
        assertNotNull(BitmapFactory.decodeFile(photos[0].getPath()));
    }

    @Test
    public void longPressRecordsAndReleaseStopsThroughTheActivityHandlers() {
        CameraActivity activity = startCamera();
        View capture = activity.findViewById(R.id.cl_capture);
        View time = activity.findViewById(R.id.tv_time);

        // A long click starts recording, which shows the timer view; the ACTION_UP sent to the
        // same view ends it and hides the timer again.
        capture.performLongClick();
        idle();
        assertEquals(View.VISIBLE, time.getVisibility());

        long now = SystemClock.uptimeMillis();
        capture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0f, 0f, 0));
        idle();
        assertEquals(View.INVISIBLE, time.getVisibility());
    }

    @Test
    public void aSecondRecordingGoesToItsOwnFile() throws InterruptedException {
        CameraActivity activity = startCamera();
        Thread.sleep(2); // file names carry the millisecond they are prepared in
        View capture = activity.findViewById(R.id.cl_capture);
        // Two full long-press and release cycles; with distinct file names each recording leaves
        // its own file, so two files remain.
        for (int i = 0; i < 2; i++) {
            capture.performLongClick();
            idle();
            long now = SystemClock.uptimeMillis();
            capture.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0f, 0f, 0));
            idle();
        }
        assertEquals(2, activity.getFilesDir().listFiles(File::isFile).length);
    }

    @Test
    public void pendingResultOutlivesARecreationAndIsAnsweredByTheNewInstance() {
        Answer answer = new Answer();
        // Marker value; the later null check only passes if some instance answers the pending
        // result.
        answer.value = "unanswered";
        CameraActivity.Companion.applyResult(answer);
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        idle();

        // recreate destroys the activity and builds a new one; the static slot must keep the
        // pending result and point activity() at the new instance.
        controller.recreate();
        idle();
        assertSame(controller.get(), CameraActivity.Companion.activity());
        // Finishing the new instance is what answers the stored result.
        controller.get().finish();

        assertNull(answer.value);
    }

    @Test
    public void anOldInstanceDestroyedAfterANewLaunchLeavesTheNewResult() {
        ActivityController<CameraActivity> old = Robolectric.buildActivity(CameraActivity.class).setup();
        idle();
        // The first instance is finished but not yet destroyed when the next result is stored and
        // a new instance starts.
        old.get().finish();
        Answer answer = new Answer();
        answer.value = "unanswered";
        CameraActivity.Companion.applyResult(answer);
        CameraActivity activity = startCamera();

        // Destroying the old instance late must leave activity() and the new pending result alone;
        // only the new instance's finish answers it.
        old.pause().stop().destroy();
        assertSame(activity, CameraActivity.Companion.activity());
        activity.finish();

        assertNull(answer.value);
    }

    @Test
    public void lensSwitchIsRefusedWhileTheControllerIsBusy() {
        CameraActivity activity = startCamera();
        // A separate controller on the activity's view finder, built directly so its busy flag can
        // be set.
        CameraController controller = new CameraController(activity, activity.findViewById(R.id.view_finder));
        controller.setBusy(true);

        controller.toggleLensFacing();

        // While busy, toggleLensFacing is ignored and the lens stays on BACK.
        assertEquals(LensFacing.BACK, controller.getLensFacing());
    }
}
