/* Stand-in for the Play-services-style client's default request settings (not served): a failed Status becomes an ApiResult. */
package internal;

import api.ApiResult;

import com.google.android.gms.common.api.Status;

public final class DefaultRequestSettings implements RequestSettings {
    @Override
    public Exception getException(Status status) {
        return new ApiResult(status);
    }
}
