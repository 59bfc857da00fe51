/* Stand-in for the Play-services-style client's broker-service interface (not served): asks for a service binder. */
package account.client;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteServiceInterface extends IInterface {
    void registerCallback(ServiceCallbacks callbacks, GetServiceRequest request) throws RemoteException;
}
