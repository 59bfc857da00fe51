/*
 * Handles the outcome of binding a service for a ServiceClient. deliverStatus passes a status to
 * the client's connection-failed listener, if one is set, and records it on the client.
 * hasResolution checks that the binder's interface descriptor matches the client's service class
 * name and wraps the binder as the service interface. It then advances the client's state and
 * reports the connection to the client's callbacks.
 */
package account.client;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import app.keys.ResultStatus;
import apkmanager.stringen.v1.StringTable;

public final class ServiceConnectionCheck extends StatusCallback {
    public final IBinder binder;
    public final ServiceClient client;

    public ServiceConnectionCheck(ServiceClient client, int statusCode, IBinder binder, Bundle resolution) {
        super(client, statusCode, resolution);
        this.client = client;
        this.binder = binder;
    }

    @Override
    public final void deliverStatus(ResultStatus status) {
        // The listener is read from the client at call time rather than held here; the status is
        // recorded even when no listener is set.
        if (ServiceClient.getConnectionFailedListener(this.client) != null) {
            ServiceClient.getConnectionFailedListener(this.client).onConnectionFailed(status);
        }
        this.client.recordConnectionResult(status);
    }

    @Override
    public final boolean hasResolution() {
        String tag = StringTable._se_v1("").intern();
        try {
            Preconditions.checkNotNull(this.binder);
            // getInterfaceDescriptor can throw a RemoteException, which is caught below and turns
            // into false.
            String descriptor = this.binder.getInterfaceDescriptor();
            if (this.client.getServiceClassName().equals(descriptor)) {
                IInterface service = this.client.createServiceInterface(this.binder);
                // The state moves to 4 only from 2 or from 3, tried in that order. A null
                // interface, or a client in any other state, returns false without clearing the
                // result or calling onConnected.
                if (service == null
                        || !(ServiceClient.setStateIfCurrent(this.client, 2, 4, service)
                        || ServiceClient.setStateIfCurrent(this.client, 3, 4, service))) {
                    return false;
                }
                // On success the stored connection result is cleared to null before onConnected
                // receives the client's get-service extras.
                ServiceClient.setConnectionResult(this.client, null);
                Bundle getServiceExtras = this.client.getGetServiceExtras();
                if (ServiceClient.getConnectionCallbacks(this.client) != null) {
                    ServiceClient.getConnectionCallbacks(this.client).onConnected(getServiceExtras);
                }
                return true;
            }
            // On a descriptor mismatch, the expected class name and the received descriptor are
            // logged, then the check fails.
            String className = this.client.getServiceClassName();
            Log.w(tag, StringTable._se_v1("").intern() + className + StringTable._se_v1("").intern() + descriptor);
            return false;
        } catch (RemoteException e) {
            Log.w(tag, StringTable._se_v1("").intern());
            return false;
        }
    }
}
