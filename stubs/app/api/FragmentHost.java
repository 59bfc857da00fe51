/*
 * Stand-in for the Play-services-style client's lifecycle-fragment interface (not served): the headless fragment
 * of an activity that keeps LifecycleCallbacks under keys.
 */
package app.api;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public interface FragmentHost {
    void addCallback(String key, LifecycleCallback callback);

    LifecycleCallback getCallback(String key, Class type);

    Activity getLifecycleActivity();

    void startActivityForResult(Intent intent, int requestCode);
}
