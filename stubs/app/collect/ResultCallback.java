/*
 * Stand-in for the Play-services-style client's status callback of a location call (not served): completes the
 * call's Result with the Status the service reports.
 */
package app.collect;

import android.os.Parcel;

import api.ApiResult;

import app.location.StatusListener;

import com.google.android.gms.common.api.Status;

import ipc.ParcelUtils;
import ipc.StubBase;

import tasks.Result;

public final class ResultCallback extends StubBase implements StatusListener {
    private final Result result;

    public ResultCallback(Result result) {
        super(StatusListener.DESCRIPTOR);
        this.result = result;
    }

    @Override
    public void onResult(Status status) {
        if (status.getStatusCode() <= 0) {
            result.setResult(null);
        } else {
            result.setFailure(new ApiResult(status));
        }
    }

    @Override
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        Status status = ParcelUtils.readParcelable(data, Status.CREATOR);
        ParcelUtils.checkNoDataLeft(data);
        onResult(status);
        reply.writeNoException();
        return true;
    }
}
