/*
 * Server-side dispatcher for AccountInfoProvider. Code 1 replies with toWireForm's result written
 * as a binder interface, code 2 replies with getHash's int, and any other code returns false.
 */
package account.client;

import android.os.Parcel;
import android.os.RemoteException;

import apkmanager.stringen.v1.StringTable;

import wrapper.ObjectWrapper;

import ipc.ParcelUtils;
import ipc.StubBase;

public abstract class GetAccountStub extends StubBase implements AccountInfoProvider {
    public GetAccountStub() {
        super(StringTable._se_v1("").intern());
    }

    @Override // ipc.StubBase
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        if (i == 1) {
            ObjectWrapper wrappedAccount = toWireForm();
            // The no-exception marker precedes the payload, the order a client reads in
            // (readException, then the value).
            parcel2.writeNoException();
            ParcelUtils.writeStrongInterface(parcel2, wrappedAccount);
        } else {
            if (i != 2) {
                return false;
            }
            int accountVersion = getHash();
            parcel2.writeNoException();
            parcel2.writeInt(accountVersion);
        }
        return true;
    }
}
