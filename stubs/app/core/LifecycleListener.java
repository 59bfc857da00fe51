// Stand-in for the attribution SDK's activity listener: on resume it records the activity with the
// ScreenTracker and, once the window can read the clipboard, runs the tracker's idle task.
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class LifecycleListener implements Application.ActivityLifecycleCallbacks {
    public final ScreenTracker tracker;

    public LifecycleListener(ScreenTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        WeakReference ref = ScreenTracker.setActivityRef(tracker, new WeakReference(activity));
        tracker.recordActivity(ref);
        activity.getWindow().getDecorView().post(ScreenTracker.getIdleTask(tracker));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        WeakReference ref = ScreenTracker.getActivityRef(tracker);
        if (ref != null && ref.get() == activity) {
            activity.getWindow().getDecorView().removeCallbacks(ScreenTracker.getIdleTask(tracker));
            ScreenTracker.setActivityRef(tracker, null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
