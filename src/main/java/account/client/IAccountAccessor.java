/*
 * Binder interface that yields an Account, with a stub whose asInterface turns an IBinder into an
 * IAccountAccessor.
 */
package account.client;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import ipc.StubBase;

import apkmanager.stringen.v1.StringTable;

public interface IAccountAccessor extends IInterface {
    Account getAccount() throws RemoteException;

    abstract class AccountAccessorStub extends StubBase implements IAccountAccessor {
        public static IAccountAccessor asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Returns the local object when the binder lives in this process and implements the
            // interface. Otherwise the binder is wrapped in AccountServiceProxy for cross-process
            // calls, and a null binder gives null.
            IInterface queryLocalInterface = binder.queryLocalInterface(StringTable.lookup("").intern());
            if (queryLocalInterface instanceof IAccountAccessor) {
                return (IAccountAccessor) queryLocalInterface;
            }
            return new AccountServiceProxy(binder);
        }

        protected AccountAccessorStub() {
            super(null);
        }
    }
}
