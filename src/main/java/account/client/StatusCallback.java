/*
 * Turns a service result code and optional extras into a ResultStatus for the session. Subclasses
 * decide whether a zero code is handled by a resolution and how the status is delivered.
 */
package account.client;

import android.app.PendingIntent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringTable;

import app.keys.ResultStatus;

public abstract class StatusCallback extends PendingTask {
    public final ServiceClient session;
    public final int resultCode;
    public final Bundle extras;

    public StatusCallback(ServiceClient serviceClient, int i, Bundle bundle) {
        super(serviceClient, Boolean.TRUE);
        this.session = serviceClient;
        this.resultCode = i;
        this.extras = bundle;
    }

    public abstract boolean hasResolution();

    public abstract void deliverStatus(ResultStatus resultStatus);

    @Override // account.client.PendingTask
    public final void deliverResult(Object obj) {
        // A zero code is passed to hasResolution first. Only when that returns false is the
        // session set to state 1 and status 8 delivered.
        if (this.resultCode == 0) {
            if (hasResolution()) {
                return;
            }
            ServiceClient.setState(this.session, 1, null);
            deliverStatus(new ResultStatus(8, null));
            return;
        }
        ServiceClient.setState(this.session, 1, null);
        Bundle bundle = this.extras;
        // Any nonzero code is delivered as it is, with a PendingIntent from the extras if they
        // exist and null otherwise.
        deliverStatus(new ResultStatus(this.resultCode, bundle != null ? (PendingIntent) bundle.getParcelable(StringTable._se_v1("").intern()) : null));
    }

    @Override // account.client.PendingTask
    public final void deliverFailure() {
    }
}
