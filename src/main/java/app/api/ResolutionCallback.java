/*
 * Lifecycle callback that tracks at most one pending failed result and turns its outcome into
 * onResult or onResolved. postError claims the empty slot atomically and posts a ResultRunnable to
 * a main-looper handler. onActivityResult decides by request code whether the resolution
 * succeeded, failed or stays pending. setFailedResult and finishResolution each clear the slot
 * before calling the subclass hook. The pending result survives recreation through keys written in
 * onSaveInstanceState and read back in onCreate.
 */
package app.api;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.StringTable;
import app.keys.PlayServicesAvailability;
import app.keys.ResultStatus;
import handler.LooperHandler;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ResolutionCallback extends LifecycleCallback implements DialogInterface.OnCancelListener {

    public final PlayServicesAvailability apiAvailability;
    public final AtomicReference pendingResult;
    /**
     * Set in onStart and cleared in onStop; volatile so reads from other threads see the latest
     * value.
     */
    public volatile boolean started;
    public final Handler handler;

    public ResolutionCallback(FragmentHost host, PlayServicesAvailability apiAvailability) {
        super(host);
        this.pendingResult = new AtomicReference(null);
        this.handler = new LooperHandler(Looper.getMainLooper());
        this.apiAvailability = apiAvailability;
    }

    public static final int getErrorCode(ResolutionResult result) {
        // A null result means nothing is pending, which gives the code -1.
        if (result == null) return -1;
        return result.getRequestCode();
    }

    public static void failResolution(ResolutionCallback callback, ResultStatus status, int code) {
        callback.setFailedResult(status, code);
    }

    public static void completeResolution(ResolutionCallback callback) {
        callback.finishResolution();
    }

    public final void setFailedResult(ResultStatus status, int code) {
        // The slot is cleared first, so it is already empty while onResult runs.
        pendingResult.set(null);
        onResult(status, code);
    }

    public final void finishResolution() {
        pendingResult.set(null);
        onResolved();
    }

    public final void postError(ResultStatus status, int code) {
        ResolutionResult result = new ResolutionResult(status, code);
        AtomicReference ref;
        // Retry while the slot is still empty; stop once another result is pending.
        do {
            ref = pendingResult;
            // Only the first error wins; while another result is pending, this one is neither
            // stored nor posted.
            if (ref.compareAndSet(null, result)) {
                handler.post(new ResultRunnable(this, result));
                return;
            }
        } while (ref.get() == null);
    }

    @Override
    public final void onActivityResult(int requestCode, int responseCode, Intent data) {
        ResolutionResult result = (ResolutionResult) pendingResult.get();
        switch (requestCode) {
            case 1:
                // Request code 1: -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED. OK resolves
                // the result; a cancel fails with the status code from the intent extra,
                // defaulting to 13.
                if (responseCode == -1) {
                    finishResolution();
                    return;
                }
                if (responseCode == 0) {
                    if (result != null) {
                        int statusCode = (data != null)
                                ? data.getIntExtra(StringTable._se_v1("").intern(), 13)
                                : 13;
                        setFailedResult(new ResultStatus(statusCode, null, result.getResult().toString()), getErrorCode(result));
                        return;
                    }
                    // A cancel with no pending result does nothing.
                    return;
                }
                break;
            case 2:
                // Request code 2 re-checks availability: 0 resolves the result, and status 18 on
                // both the stored result and the check leaves the result pending with no callback.
                int availability = apiAvailability.getServicesAvailability(getActivity());
                if (availability == 0) {
                    finishResolution();
                    return;
                }
                if (result != null
                        && result.getResult().getStatusCode() == 18
                        && availability == 18) {
                    return;
                }
                break;
        }
        // Other request codes and unmatched responses fail with the stored status and request
        // code, or do nothing if no result is pending.
        if (result != null) {
            setFailedResult(result.getResult(), result.getRequestCode());
        }
    }

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        if (savedState == null) return;
        AtomicReference ref = pendingResult;
        ResolutionResult result = null;
        // The boolean marks whether a result was saved; without it, the slot is set to null.
        if (savedState.getBoolean(StringTable._se_v1("").intern(), false)) {
            ResultStatus status = new ResultStatus(
                    savedState.getInt(StringTable._se_v1("").intern()),
                    (PendingIntent) savedState.getParcelable(StringTable._se_v1("").intern()));
            // Defaults to -1 when no request code was saved.
            int requestCode = savedState.getInt(StringTable._se_v1("").intern(), -1);
            result = new ResolutionResult(status, requestCode);
        }
        ref.set(result);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ResolutionResult result = (ResolutionResult) pendingResult.get();
        // Nothing is written when no result is pending, so onCreate later reads the flag as false.
        if (result == null) return;
        outState.putBoolean(StringTable._se_v1("").intern(), true);
        outState.putInt(StringTable._se_v1("").intern(), result.getRequestCode());
        int statusCode = result.getResult().getStatusCode();
        outState.putInt(StringTable._se_v1("").intern(), statusCode);
        PendingIntent intent = result.getResult().getPendingIntent();
        outState.putParcelable(StringTable._se_v1("").intern(), intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // A cancelled dialog fails with status 13 and the pending request code, or -1 if nothing
        // is pending.
        setFailedResult(new ResultStatus(13, null), getErrorCode((ResolutionResult) pendingResult.get()));
    }

    public abstract void onResult(ResultStatus status, int code);

    public abstract void onResolved();
}
