/*
 * Lazily created singleton that registers activity lifecycle callbacks and forwards screen and
 * event records to an EventSink, but only when AppContextHolder reports tracking enabled. If
 * tracking is off at construction, each tracking method does nothing and resolveActivity returns
 * null. resolveActivity reads clip data from the sink, turns it into a ClipPayload, and after the
 * first non-null result unregisters the lifecycle callbacks.
 */
package app.core;

import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

public class ScreenTracker {
    /**
     * Fixed at construction; when false, storage, application and lifecycleCallbacks stay null.
     */
    public final boolean supported;
    public EventSink storage;

    /**
     * Toggled by setEnabled; it only gates trackScreen and trackEvent, not recordActivity or
     * resolveActivity.
     */
    public boolean enabled = true;

    public static ScreenTracker instance;

    /**
     * The context is only used on the first call; later calls return the existing instance
     * whatever context is passed.
     */
    public static ScreenTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (ScreenTracker.class) {
                if (instance == null) {
                    instance = new ScreenTracker(context);
                }
            }
        }
        return instance;
    }

    public Application application;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public WeakReference activityRef = null;
    public final Runnable idleTask = new ReportTask(this);

    public ScreenTracker(Context ctx) {
        supported = AppContextHolder.getInstance().isTrackingEnabled();
        if (supported) {
            storage = new EventSink(ctx);
            application = (Application) ctx.getApplicationContext();
            lifecycleCallbacks = new LifecycleListener(this);
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        } else if (Logger.debugEnabled) {
            Logger.debug(apkmanager.stringen.v1.StringTable._se_v1("").intern());
        }
    }

    public static Runnable getIdleTask(ScreenTracker tracker) {
        return tracker.idleTask;
    }

    /**
     * Returns the ref it stores so the caller can use the assignment as a value.
     */
    public static WeakReference setActivityRef(ScreenTracker tracker, WeakReference ref) {
        tracker.activityRef = ref;
        return ref;
    }

    public static WeakReference getActivityRef(ScreenTracker tracker) {
        return tracker.activityRef;
    }

    public void recordActivity(WeakReference ref) {
        if (supported && ref != null) storage.addActivity(ref);
    }

    public void trackScreen(String ref) {
        if (supported && enabled) {
            // The ref string is only logged; recordScreen receives no arguments.
            if (Logger.debugEnabled) Logger.debug(apkmanager.stringen.v1.StringTable._se_v1("").intern(), ref);
            storage.recordScreen();
        }
    }

    public void trackEvent(String action) {
        if (supported && enabled) {
            if (Logger.debugEnabled) Logger.debug(apkmanager.stringen.v1.StringTable._se_v1("").intern(), action);
            storage.recordEvent();
        }
    }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public boolean isSupported() { return supported; }

    public ClipPayload getActivity() { return resolveActivity(false); }

    public ClipPayload resolveActivity(boolean status) {
        if (supported) {
            // A status of true reads the alternate clip, false the default one; getActivity passes
            // false.
            ClipPayload result = ClipPayload.fromClipData(status ? storage.readAlternateClip() : storage.readDefaultClip());
            if (Logger.debugEnabled) {
                if (result != null) {
                    Logger.debug(apkmanager.stringen.v1.StringTable._se_v1("").intern(), result.getFlags());
                } else {
                    Logger.debug(apkmanager.stringen.v1.StringTable._se_v1("").intern());
                }
            }
            // Unregistering once a payload is found stops further lifecycle tracking;
            // lifecycleCallbacks is nulled so later calls skip this step.
            if (result != null && application != null && lifecycleCallbacks != null) {
                application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                lifecycleCallbacks = null;
            }
            return result;
        }
        return null;
    }
}
