/*
 * Robolectric tests that a lifecycle host fragment forwards activity lifecycle events and activity
 * results to its registered LifecycleCallback, for both a framework Activity and a
 * FragmentActivity. Recorder logs each forwarded event as a string. runThrough drives one activity
 * and checks the exact order of events. The last test adds a callback to an activity that has
 * already resumed.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifecycleFragmentTest {

    static final class Recorder extends LifecycleCallback {
        final List<String> events = new ArrayList<>();

        Recorder(FragmentHost host) {
            super(host);
            // Registering under "recorder" lets getCallback return this instance by name and type.
            host.addCallback("recorder", this);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            events.add("create");
        }

        @Override
        public void onStart() {
            events.add("start");
        }

        @Override
        public void onResume() {
            events.add("resume");
        }

        @Override
        public void onStop() {
            events.add("stop");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            events.add("result " + requestCode + " " + resultCode);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void runThrough(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        FragmentHost host = LifecycleCallback.getFragment(activity);
        // getFragment returns the same host for the same activity on a second call.
        assertSame(host, LifecycleCallback.getFragment(activity));
        Recorder recorder = new Recorder(host);
        assertSame(recorder, host.getCallback("recorder", Recorder.class));
        // setup() drives the activity's lifecycle and idle() runs posted fragment work, after
        // which the recorder knows its activity.
        controller.setup();
        idle();
        assertSame(activity, recorder.getActivity());
        ((android.app.Fragment) host).onActivityResult(7, Activity.RESULT_OK, null);
        controller.pause().stop();
        // RESULT_OK is -1, hence "result 7 -1"; pause is not logged because Recorder does not
        // override onPause.
        assertEquals(List.of("create", "start", "resume", "result 7 -1", "stop"), recorder.events);
    }

    @Test
    public void frameworkFragmentTellsItsCallbacks() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        runThrough(controller);
    }

    @Test
    public void supportFragmentTellsItsCallbacks() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        // A FragmentActivity gets the support fragment host.
        assertTrue(LifecycleCallback.getFragment(controller.get()) instanceof SupportLifecycleFragment);
        runThrough(controller);
    }

    @Test
    public void callbackAddedLateCatchesUpWithTheFragment() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        FragmentHost host = LifecycleCallback.getFragment(controller.get());
        idle();
        // Added after resume, so it can only learn of earlier events by catching up.
        Recorder recorder = new Recorder(host);
        idle();
        // The late callback still sees create, start and resume, in that order.
        assertEquals(List.of("create", "start", "resume"), recorder.events);
    }
}
