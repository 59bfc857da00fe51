/*
 * Stand-in for the Play-services-style client's catch-up task of SupportLifecycleFragment (not served): a callback added after the
 * fragment was created is taken through the lifecycle states the fragment has already passed.
 */
package app.api;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public final class CallbackStartTask implements Runnable {
    private final SupportLifecycleFragment fragment;
    private final LifecycleCallback callback;
    private final String key;

    public CallbackStartTask(SupportLifecycleFragment fragment, LifecycleCallback callback, String key) {
        this.fragment = fragment;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public void run() {
        CallbackRunnable.catchUp(callback, SupportLifecycleFragment.getLifecycleState(fragment), SupportLifecycleFragment.getSavedBundle(fragment), key);
    }
}
