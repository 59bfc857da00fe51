/*
 * Tests a completion-style Task under Robolectric. Listeners and continuations added before
 * completion stay silent until a result, exception or cancellation is set, and success listeners
 * then fire in the order they were added. A task completes once: later try-setters return false
 * and setResult throws. Each test drains the main looper with idle() before it checks what
 * callbacks saw, so callbacks posted to the main thread have run by then.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    /**
     * Runs every main-looper message that is already due. Asserts placed after it see the work of
     * posted callbacks and continuations.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listenersAndContinuationsRunInOrderOnceTheResultIsSet() {
        Task task = new Task();
        List<String> seen = new ArrayList<>();
        task.addOnSuccessListener(r -> seen.add("first " + r));
        // The continuation sits between the two success listeners. Its value "done!" lands only in
        // next, never in seen.
        TaskBase next = task.continueWith(TaskExecutors.mainThread, t -> t.getResult() + "!");
        task.addOnSuccessListener(r -> seen.add("second " + r));
        task.addOnCompleteListener(t -> seen.add("complete " + t.isSuccessful()));
        idle();
        // Adding listeners alone fires nothing while the task is incomplete.
        assertTrue(seen.isEmpty());

        task.setResult("done");
        idle();
        // Callbacks fire in the order they were added, and the complete listener reports success
        // as true.
        assertEquals(List.of("first done", "second done", "complete true"), seen);
        assertTrue(next.isSuccessful());
        assertEquals("done!", next.getResult());

        // A listener added after completion is told at once.
        task.addOnSuccessListener(r -> seen.add("late " + r));
        idle();
        // Index 3 holds because the three earlier entries are kept, so the late listener's entry
        // comes fourth.
        assertEquals("late done", seen.get(3));
    }

    @Test
    public void failureReachesFailureListenersAndContinuations() {
        Task task = new Task();
        List<Exception> failures = new ArrayList<>();
        List<Object> successes = new ArrayList<>();
        task.addOnSuccessListener(successes::add);
        // The activity is fully set up, so this activity-scoped failure listener is still live
        // when the exception arrives.
        task.addOnFailureListenerToActivity(Robolectric.buildActivity(Activity.class).setup().get(), failures::add);
        TaskBase next = task.continueWith(TaskExecutors.mainThread, t -> t.getResult());
        IllegalArgumentException error = new IllegalArgumentException("bad");

        task.setException(error);
        idle();
        assertEquals(List.of(error), failures);
        assertTrue(successes.isEmpty());
        assertSame(error, task.getException());
        assertFalse(task.isSuccessful());
        // getResult on the failed task throws the wrapper; the continuation unwraps it.
        try {
            task.getResult();
            fail();
        } catch (TaskExecutionException e) {
            assertSame(error, e.getCause());
        }
        assertSame(error, next.getException());
    }

    @Test
    public void cancelledTaskCompletesOnceAndRefusesASecondResult() {
        Task task = new Task();
        TaskBase next = task.continueWith(TaskExecutors.mainThread, t -> "never");
        // Only the first completion wins. The later try-calls return false rather than throwing.
        assertTrue(task.trySetCanceled());
        assertFalse(task.trySetResult("late"));
        assertFalse(task.trySetCanceled());
        idle();
        assertTrue(task.isComplete());
        assertTrue(task.isCanceled());
        // The continuation of a cancelled task ends cancelled too, not with "never".
        assertTrue(next.isCanceled());
        try {
            // A cancelled task's getResult throws CancellationException, while a failed task
            // throws TaskExecutionException.
            task.getResult();
            fail();
        } catch (CancellationException expected) {
        }
        try {
            // Unlike trySetResult, setResult on a completed task throws IllegalStateException.
            task.setResult("again");
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void incompleteTaskHasNoResult() {
        Task task = new Task();
        try {
            // An incomplete task throws instead of returning null.
            task.getResult();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void activityScopedListenerIsDroppedWhenTheActivityStops() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Task task = new Task();
        List<Object> seen = new ArrayList<>();
        task.addOnSuccessListenerToActivity(controller.get(), seen::add);
        idle();
        // After the activity stops, its scoped listener must be gone, so the result set next
        // reaches nobody.
        controller.pause().stop();
        idle();

        task.setResult("after stop");
        idle();
        assertTrue(seen.isEmpty());
    }
}
