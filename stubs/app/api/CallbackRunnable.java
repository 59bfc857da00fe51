/*
 * Stand-in for the Play-services-style client's catch-up task of LifecycleFragment (not served): a callback added after the
 * fragment was created is taken through the lifecycle states the fragment has already passed.
 */
package app.api;

import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public final class CallbackRunnable implements Runnable {
    private final LifecycleFragment fragment;
    private final LifecycleCallback callback;
    private final String key;

    public CallbackRunnable(LifecycleFragment fragment, LifecycleCallback callback, String key) {
        this.fragment = fragment;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public void run() {
        catchUp(callback, LifecycleFragment.getState(fragment), LifecycleFragment.getSavedState(fragment), key);
    }

    /** Takes the callback through the states up to {@code state}; the framework and androidx fragments share it. */
    static void catchUp(LifecycleCallback callback, int state, Bundle saved, String key) {
        if (state > 0) {
            callback.onCreate(saved != null ? saved.getBundle(key) : null);
        }
        if (state >= 2) {
            callback.onStart();
        }
        if (state >= 3) {
            callback.onResume();
        }
        if (state >= 4) {
            callback.onStop();
        }
        if (state >= 5) {
            callback.onDestroy();
        }
    }
}
