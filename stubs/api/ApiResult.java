/* Stand-in for the Play-services-style client's API exception (not served): a failed call's Status. */
package api;

import com.google.android.gms.common.api.Status;

public final class ApiResult extends Exception {
    private final Status status;

    public ApiResult(Status status) {
        super(status.getStatusCode() + ": " + status.getStatusMessage());
        this.status = status;
    }
}
