/*
 * Stand-in for the Play-services-style client's bind result (not served): code 0 means the service is bound, which
 * is reported as success to the connection's progress listener; other codes are reported as they are.
 */
package account.client;

import android.os.Bundle;

import app.keys.ResultStatus;

public final class ErrorMessage extends StatusCallback {
    public ErrorMessage(ServiceClient client, int code, Bundle extras) {
        super(client, code, extras);
    }

    @Override
    public boolean hasResolution() {
        session.connectionProgressListener.onConnectionResult(ResultStatus.SUCCESS);
        return true;
    }

    @Override
    public void deliverStatus(ResultStatus status) {
        session.connectionProgressListener.onConnectionResult(status);
        session.recordConnectionResult(status);
    }
}
