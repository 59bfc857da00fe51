/*
 * Drives TaskLifecycleCallback through a real activity lifecycle. Attaching a task registers the
 * callback in the activity's FragmentHost, and an error posted while the activity is started shows
 * a dialog whose positive button starts an activity for result. The result delivered back to the
 * host fragment then clears pendingResult. After pause and stop, a posted error is only kept in
 * pendingResult and no dialog appears. The main looper is idled after each step because the
 * assertions depend on work queued there.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import app.keys.ResultStatus;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ResolutionCallbackTest {

    /**
     * Runs everything queued on the main looper, so attach, dialog and click work takes effect
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pendingErrorIsShownWhileStartedAndItsResolutionClearsIt() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        ApiManager manager = new ApiManager(activity, Looper.getMainLooper());
        // The TaskSource is built from three nulls; the test only relies on the attach registering
        // a callback that holds one pending task.
        TaskLifecycleCallback.attachTask(activity, manager, new TaskSource(null, null, null));
        idle();
        FragmentHost host = LifecycleCallback.getFragment(activity);
        // Every callback key is a hidden string, which the stand-in hands back as "".
        TaskLifecycleCallback callback = (TaskLifecycleCallback) host.getCallback("", TaskLifecycleCallback.class);
        assertNotNull(callback);
        assertEquals(1, callback.getPendingTasks().size());
        assertTrue(callback.started);

        callback.postError(new ResultStatus(3), 7);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        ((android.app.Fragment) host).onActivityResult(1, Activity.RESULT_OK, null);
        assertNull(callback.pendingResult.get());

        // Pausing then stopping clears started, the flag that decides whether a posted error is
        // shown at once or only kept.
        controller.pause().stop();
        assertFalse(callback.started);
        callback.postError(new ResultStatus(3), 8);
        idle();
        // Not started: the error waits and no second dialog is shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertNotNull(callback.pendingResult.get());
    }
}
