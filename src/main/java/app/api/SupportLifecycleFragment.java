/*
 * Hosts string-keyed LifecycleCallbacks inside a headless support fragment, forwarding each
 * fragment lifecycle event to every registered callback and recording the last stage reached in
 * lifecycleState (1 create, 2 start, 3 resume, 4 stop, 5 destroy). getOrCreateFragment finds the
 * fragment by tag or adds a new one, then caches it weakly per activity. addCallback registers a
 * callback and, once the fragment is past creation, posts a CallbackStartTask on the main looper.
 * Saved state is kept per callback under its key and handed back to that callback in onCreate.
 */
package app.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import apkmanager.stringen.v1.StringTable;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import handler.LooperHandler;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;

/*
 * SupportLifecycleFragment keeps track of LifecycleCallbacks and keeps their state in
 * sync with the lifecycle of this fragment.
 */
public final class SupportLifecycleFragment extends Fragment implements FragmentHost {
    /**
     * Keyed by the string given to addCallback; the same key names each callback's sub-bundle in
     * saved state.
     */
    public final Map callbacks = Collections.synchronizedMap(new ArrayMap());
    /**
     * Zero means onCreate has not run yet, which addCallback uses to decide whether to post a
     * start task.
     */
    public int lifecycleState = 0;
    public Bundle savedBundle;
    /**
     * Activity keys are held weakly and each value is a WeakReference, so this cache alone keeps
     * neither the activity nor the fragment alive.
     */
    public static final WeakHashMap fragmentsByActivity = new WeakHashMap();

    public static int getLifecycleState(SupportLifecycleFragment fragment) {
        return fragment.lifecycleState;
    }

    public static Bundle getSavedBundle(SupportLifecycleFragment fragment) {
        return fragment.savedBundle;
    }

    public static SupportLifecycleFragment getOrCreateFragment(FragmentActivity fragmentActivity) {
        String tag = StringTable._se_v1("")
                .intern();
        // Fast path: a cached, still-live fragment is returned; a cleared reference falls through
        // to the tag lookup.
        Reference fragmentWeak = (WeakReference) fragmentsByActivity.get(fragmentActivity);
        if (fragmentWeak != null) {
            SupportLifecycleFragment cachedFragment = (SupportLifecycleFragment) fragmentWeak.get();
            if (cachedFragment != null) {
                return cachedFragment;
            }
        }

        SupportLifecycleFragment fragment;
        try {
            // The tag lookup finds a fragment the manager already holds but that is not cached
            // here; a different fragment class under the same tag raises ClassCastException,
            // rethrown as IllegalStateException.
            fragment = (SupportLifecycleFragment) fragmentActivity.getSupportFragmentManager()
                    .findFragmentByTag(tag);
        } catch (ClassCastException classCastException) {
            throw new IllegalStateException(StringTable._se_v1("")
                    .intern(), classCastException);
        }

        // A fragment that is being removed is not reused, so a fresh one is added under the same
        // tag.
        if ((fragment == null) || (fragment.isRemoving())) {
            fragment = new SupportLifecycleFragment();

            FragmentTransaction transaction = fragmentActivity.getSupportFragmentManager()
                    .beginTransaction();
            transaction.add(fragment, tag);
            // Allows the add to commit even after the activity has saved its state.
            transaction.commitAllowingStateLoss();
        }
        WeakReference fragmentReference = new WeakReference(fragment);
        // Cached whether found by tag or newly created, so the next call for this activity takes
        // the fast path.
        fragmentsByActivity.put(fragmentActivity, fragmentReference);
        return fragment;
    }

    @Override
    public final void addCallback(String key, LifecycleCallback callback) {
        // Keys are unique: registering a second callback under an existing key throws instead of
        // replacing the first.
        if (callbacks.containsKey(key)) {
            throw new IllegalArgumentException(StringTable._se_v1("")
                    .intern() + key + StringTable._se_v1("")
                    .intern());
        }
        callbacks.put(key, callback);
        // Only callbacks added after onCreate get a posted start task; earlier ones are driven by
        // the lifecycle methods below.
        if (lifecycleState > 0) {
            new LooperHandler(Looper.getMainLooper()).post(new CallbackStartTask(this, callback, key));
        }
    }

    @Override
    public final LifecycleCallback getCallback(String key, Class type) {
        // Returns null for an unknown key; type.cast throws ClassCastException if the stored
        // callback is not of the requested type.
        return (LifecycleCallback) type.cast(callbacks.get(key));
    }

    @Override
    public final Activity getLifecycleActivity() {
        return getActivity();
    }

    @Override
    public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
        for (Iterator iterator = callbacks.values()
                .iterator(); iterator.hasNext(); ) {
            LifecycleCallback callback = (LifecycleCallback) iterator.next();
            callback.dump(prefix, fd, writer, args);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        for (Iterator iterator = callbacks.values()
                .iterator(); iterator.hasNext(); ) {
            LifecycleCallback callback = (LifecycleCallback) iterator.next();
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleState = 1;
        savedBundle = savedInstanceState;
        for (Iterator iterator = callbacks.entrySet()
                .iterator(); iterator.hasNext(); ) {
            // Each callback receives the sub-bundle saved under its own key, or null when there is
            // no saved state.
            Entry entry = (Entry) iterator.next();
            ((LifecycleCallback) entry.getValue()).onCreate((savedInstanceState != null) ? savedInstanceState.getBundle(
                    (String) entry.getKey()) : null);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        lifecycleState = 5;
        for (Iterator iterator = callbacks.values().iterator(); iterator.hasNext(); ) {
            LifecycleCallback callback = (LifecycleCallback) iterator.next();
            callback.onDestroy();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        lifecycleState = 3;
        for (Iterator iterator = callbacks.values()
                .iterator(); iterator.hasNext(); ) {
            LifecycleCallback callback = (LifecycleCallback) iterator.next();
            callback.onResume();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            for (Iterator iterator = callbacks.entrySet()
                    .iterator(); iterator.hasNext(); ) {
                Entry entry = (Entry) iterator.next();
                // A fresh bundle per callback keeps one callback's entries from clashing with
                // another's; onCreate reads it back by the same key.
                Bundle callbackBundle = new Bundle();
                ((LifecycleCallback) entry.getValue()).onSaveInstanceState(callbackBundle);
                outState.putBundle((String) entry.getKey(), callbackBundle);
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        lifecycleState = 2;
        for (Iterator iterator = callbacks.values()
                .iterator(); iterator.hasNext(); ) {
            LifecycleCallback callback = (LifecycleCallback) iterator.next();
            callback.onStart();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        lifecycleState = 4;
        for (Iterator iterator = callbacks.values()
                .iterator(); iterator.hasNext(); ) {
            LifecycleCallback callback = (LifecycleCallback) iterator.next();
            callback.onStop();
        }
    }
}
