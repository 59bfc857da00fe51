/* Stand-in for the Play-services-style client's certificate-data interface (not served): a hash and the wrapped bytes. */
package account.client;

import android.os.IInterface;
import android.os.RemoteException;

import wrapper.ObjectWrapper;

public interface AccountInfoProvider extends IInterface {
    int getHash() throws RemoteException;

    ObjectWrapper toWireForm() throws RemoteException;
}
