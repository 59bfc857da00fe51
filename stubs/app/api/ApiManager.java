/*
 * Stand-in for the Play-services-style client's API manager (not served), with the members the built files call:
 * it keeps the lifecycle callbacks that wait on resolutions, and a connection failure that a resolution could not
 * mend is offered to the user as a resolution notification. The per-API connections (GoogleApi's calls) are not
 * part of this build, so a resolved error has no connection to resume.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.collection.ArraySet;

import apkmanager.stringen.v1.StringTable;

import app.keys.PlayServicesAvailability;
import app.keys.ResultStatus;

import com.google.android.gms.common.api.Status;

import java.util.Set;

public final class ApiManager {
    public static final Status cancelStatus = new Status(4, StringTable._se_v1("").intern());

    private final Context context;
    private final Handler handler;
    private final PlayServicesAvailability availability;
    private final Set<TaskLifecycleCallback> callbacks = new ArraySet<>();

    public ApiManager(Context context, Looper looper, PlayServicesAvailability availability) {
        this.context = context.getApplicationContext();
        this.handler = new Handler(looper);
        this.availability = availability;
    }

    public void registerCallback(TaskLifecycleCallback callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(TaskLifecycleCallback callback) {
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    public void reportConnectionFailure(ResultStatus status, int requestCode) {
        handler.post(() -> availability.showResolutionNotification(context, status, requestCode));
    }

    public void reportResolved() {
    }
}
