/* Stand-in for the Play-services-style client's adapter from client callbacks to ServiceClient's (not served). */
package account.client;

import android.os.Bundle;

import apiinternal.BaseConnectionCallbacks;

public final class ConnectionCallbacksWrapper implements ServiceClient.ConnectionCallbacks {
    private final BaseConnectionCallbacks callbacks;

    public ConnectionCallbacksWrapper(BaseConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onConnected(Bundle bundle) {
        callbacks.onConnected(bundle);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        callbacks.onConnectionSuspended(cause);
    }
}
