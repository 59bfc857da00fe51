/*
 * Stand-in for the Play-services-style client's posted result (not served). The code uses the name for two tasks:
 * a sign-in answer handed to ApiConnectionHandler, and a pending resolution handed to ResolutionCallback, which
 * is resolved while the callback is started: by the status's own resolution, by the error dialog, by waiting for
 * the services package to change (code 18), or else reported as failed.
 */
package app.api;

import android.app.Activity;
import android.app.Dialog;

import app.keys.PlayServicesAvailability;
import app.keys.ResultStatus;
import app.signin.service.SignInResultResponse;

import com.google.android.gms.common.api.GoogleApiActivity;

public final class ResultRunnable implements Runnable {
    private final ApiConnectionHandler signIn;
    private final SignInResultResponse response;
    private final ResolutionCallback resolution;
    private final ResolutionResult result;

    public ResultRunnable(ApiConnectionHandler signIn, SignInResultResponse response) {
        this.signIn = signIn;
        this.response = response;
        this.resolution = null;
        this.result = null;
    }

    public ResultRunnable(ResolutionCallback resolution, ResolutionResult result) {
        this.signIn = null;
        this.response = null;
        this.resolution = resolution;
        this.result = result;
    }

    @Override
    public void run() {
        if (signIn != null) {
            ApiConnectionHandler.handleSignInResponse(signIn, response);
            return;
        }
        if (!resolution.started) {
            return;
        }
        ResultStatus status = result.getResult();
        Activity activity = resolution.getActivity();
        PlayServicesAvailability availability = resolution.apiAvailability;
        if (status.hasResolution()) {
            resolution.mLifecycleFragment.startActivityForResult(
                    GoogleApiActivity.a(activity, status.getPendingIntent(), result.getRequestCode(), false), 1);
        } else if (availability.getResolutionIntent(activity, status.getStatusCode(), null) != null) {
            availability.showErrorDialogForFragment(activity, resolution.mLifecycleFragment, status.getStatusCode(), 2, resolution);
        } else if (status.getStatusCode() == 18) {
            final Dialog dialog = availability.createProgressDialog(activity, resolution);
            availability.registerPackageListener(activity.getApplicationContext(), () -> {
                ResolutionCallback.completeResolution(resolution);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
        } else {
            ResolutionCallback.failResolution(resolution, status, result.getRequestCode());
        }
    }
}
