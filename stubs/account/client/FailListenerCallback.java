/* Stand-in for the Play-services-style client's adapter from a failure listener to ServiceClient's (not served). */
package account.client;

import apiinternal.BaseConnectionFailedListener;

import app.keys.ResultStatus;

public final class FailListenerCallback implements ServiceClient.OnConnectionFailedListener {
    private final BaseConnectionFailedListener listener;

    public FailListenerCallback(BaseConnectionFailedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConnectionFailed(ResultStatus result) {
        listener.onConnectionFailed(result);
    }
}
