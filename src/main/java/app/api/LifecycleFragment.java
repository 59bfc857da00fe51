/*
 * Attaches one fragment per activity and passes each of its lifecycle events on to
 * LifecycleCallback objects registered by string key. getOrCreate checks a weak per-activity cache
 * first, then the activity's fragment manager by tag, and only then adds a new fragment. The state
 * field records the last lifecycle step reached. addCallback uses it to decide whether a newly
 * added callback must be handed to a CallbackRunnable on the main looper. Saved state is split
 * into one sub-bundle per callback key, written in onSaveInstanceState and handed back in
 * onCreate.
 */
package app.api;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.collection.ArrayMap;

import apkmanager.stringen.v1.StringTable;
import handler.LooperHandler;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleFragment extends Fragment implements FragmentHost {

    /**
     * The weak keys let a finished activity be collected, and the WeakReference values keep the
     * map from holding fragments alive.
     */
    public static final WeakHashMap fragmentsByActivity = new WeakHashMap();

    /**
     * Keys are unique, because addCallback rejects a second callback under a key that is already
     * present.
     */
    public final Map callbacksByKey = Collections.synchronizedMap(new ArrayMap());
    /**
     * Holds 0 before onCreate, then 1 created, 2 started, 3 resumed, 4 stopped and 5 destroyed.
     */
    public int state = 0;
    public Bundle savedState;

    public static LifecycleFragment getOrCreate(Activity activity) {
        String tag = StringTable._se_v1("").intern();
        WeakHashMap map = fragmentsByActivity;
        Reference reference = (WeakReference) map.get(activity);
        if (reference != null) {
            LifecycleFragment cached = (LifecycleFragment) reference.get();
            // A cleared reference falls through to the fragment manager lookup.
            if (cached != null) return cached;
        }
        LifecycleFragment fragment;
        try {
            fragment = (LifecycleFragment) activity.getFragmentManager()
                    .findFragmentByTag(tag);
        } catch (ClassCastException e) {
            throw new IllegalStateException(StringTable._se_v1("").intern(), e);
        }
        // A fragment that is being removed cannot be reused, so a new one is added.
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        if (fragment == null || fragment.isRemoving()) {
            fragment = new LifecycleFragment();
            activity.getFragmentManager().beginTransaction()
                    .add(fragment, tag)
                    .commitAllowingStateLoss();
        }
        // The cache is refreshed on both the lookup path and the creation path.
        map.put(activity, new WeakReference(fragment));
        return fragment;
    }

    @Override
    public final void addCallback(String key, LifecycleCallback callback) {
        // A duplicate key throws, and the callback already registered is kept.
        if (callbacksByKey.containsKey(key)) {
            throw new IllegalArgumentException(
                    StringTable._se_v1("").intern() + key + StringTable._se_v1("").intern());
        }
        callbacksByKey.put(key, callback);
        // Once onCreate has run, the new callback has missed earlier events, so it is posted with
        // its key to a CallbackRunnable on the main looper.
        if (state > 0) {
            new LooperHandler(Looper.getMainLooper()).post(new CallbackRunnable(this, callback, key));
        }
    }

    @Override
    public final LifecycleCallback getCallback(String key, Class clazz) {
        // Returns null for an unknown key; Class.cast throws ClassCastException if the stored
        // callback is not of the requested class.
        return (LifecycleCallback) clazz.cast(callbacksByKey.get(key));
    }

    @Override
    public final Activity getLifecycleActivity() {
        return getActivity();
    }

    @Override
    public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
        for (LifecycleCallback callback : (Collection<LifecycleCallback>) callbacksByKey.values()) {
            callback.dump(prefix, fd, writer, args);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (LifecycleCallback callback : (Collection<LifecycleCallback>) callbacksByKey.values()) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = 1;
        this.savedState = savedInstanceState;
        for (Map.Entry entry : (Set<Map.Entry>) callbacksByKey.entrySet()) {
            // Each callback gets the sub-bundle stored under its own key, or null on a fresh start
            // or when none was saved for it.
            Bundle sub = (savedInstanceState != null)
                    ? savedInstanceState.getBundle((String) entry.getKey())
                    : null;
            ((LifecycleCallback) entry.getValue()).onCreate(sub);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        state = 5;
        for (LifecycleCallback callback : (Collection<LifecycleCallback>) callbacksByKey.values()) {
            callback.onDestroy();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        state = 3;
        for (LifecycleCallback callback : (Collection<LifecycleCallback>) callbacksByKey.values()) {
            callback.onResume();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState == null) return;
        for (Map.Entry entry : (Set<Map.Entry>) callbacksByKey.entrySet()) {
            // A separate bundle per callback keeps the keys of different callbacks from colliding,
            // and storing it under the callback's key lets onCreate return it to the same
            // callback.
            Bundle subState = new Bundle();
            ((LifecycleCallback) entry.getValue()).onSaveInstanceState(subState);
            outState.putBundle((String) entry.getKey(), subState);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        state = 2;
        for (LifecycleCallback callback : (Collection<LifecycleCallback>) callbacksByKey.values()) {
            callback.onStart();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        state = 4;
        for (LifecycleCallback callback : (Collection<LifecycleCallback>) callbacksByKey.values()) {
            callback.onStop();
        }
    }

    public static int getState(LifecycleFragment fragment) { return fragment.state; }
    public static Bundle getSavedState(LifecycleFragment fragment) { return fragment.savedState; }
}
