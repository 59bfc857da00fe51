/*
 * Holds weakly referenced StopCallback objects for one activity and runs them when the activity's
 * lifecycle reports onStop. getOrCreate returns the instance already registered with the
 * activity's fragment under a StringTable key, or builds one whose constructor registers itself.
 */
package tasks;

import android.app.Activity;

import app.api.FragmentHost;

import apkmanager.stringen.v1.StringTable;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class LifecycleCallbackFragment extends LifecycleCallback {

    public final List pendingCallbacks;

    public LifecycleCallbackFragment(FragmentHost payload) {

        super(payload);

        pendingCallbacks = new ArrayList();

        // Registering under this key is what lets getOrCreate find the same instance later.
        mLifecycleFragment.addCallback(StringTable._se_v1("").intern(), this);
    }

    // Runs every callback still alive, then forgets them all
    @Override
    public final void onStop() {

        synchronized (pendingCallbacks) {

            for (var wRef : pendingCallbacks) {

                var cb = (StopCallback) ((WeakReference) wRef).get();

                if (cb != null) {

                    cb.run();
                }
            }

            // Clearing after the run means each callback fires at most once, and entries whose
            // referents were collected are dropped as well.
            pendingCallbacks.clear();
        }
    }

    public final void addCallback(StopCallback callback) {

        synchronized (pendingCallbacks) {

            // The weak reference keeps nothing alive, so a callback no longer held anywhere else
            // is skipped at stop.
            pendingCallbacks.add(new WeakReference(callback));
        }
    }

    public static LifecycleCallbackFragment getOrCreate(Activity activity) {

        var fh = LifecycleCallback.getFragment(activity);
        LifecycleCallbackFragment result;

        // Locking the fragment holder makes lookup and creation one step, so two threads cannot
        // both create an instance.
        synchronized (fh) {

            var instance = (LifecycleCallbackFragment) fh.getCallback(StringTable._se_v1("").intern(), LifecycleCallbackFragment.class);

            result = (instance != null) ? instance : new LifecycleCallbackFragment(fh);
        }

        return result;
    }
}
