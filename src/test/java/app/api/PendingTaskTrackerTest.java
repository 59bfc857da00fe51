/*
 * Exercises PendingTaskTracker on the Robolectric main looper with two tracked results, only one
 * of them flagged. cancelPending completes just the flagged one, failing it with a message
 * starting "4:", and leaves the other tracked. A later failWithStatus fails the remaining one with
 * a message that starts "20:" and ends with the given text, after which nothing is pending.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tasks.Result;

@RunWith(RobolectricTestRunner.class)
public class PendingTaskTrackerTest {

    @Test
    public void cancelFailsFlaggedTasksAndAFailureFailsTheRest() {
        PendingTaskTracker tracker = new PendingTaskTracker();
        Result flagged = new Result();
        Result other = new Result();
        // The boolean marks which tracked results cancelPending acts on; only the one tracked with
        // true is completed by the cancel.
        tracker.trackTask(flagged, true);
        tracker.trackTask(other, false);
        assertTrue(tracker.hasPending());

        tracker.cancelPending();
        // The main looper is drained before checking so that any completion work the tracker
        // queued on it has already run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(flagged.getTask().getException().getMessage().startsWith("4:"));
        assertFalse(other.getTask().isComplete());
        // A completed task is no longer tracked.
        assertEquals(1, PendingTaskTracker.getPendingTasks(tracker).size());

        // The code 1 and text "gone" go in, yet the message below must start "20:" and end "gone",
        // so the code passed here does not become the message prefix.
        tracker.failWithStatus(1, "gone");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.getTask().getException().getMessage().startsWith("20:"));
        assertTrue(other.getTask().getException().getMessage().endsWith("gone"));
        assertFalse(tracker.hasPending());
    }
}
