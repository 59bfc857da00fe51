/*
 * Client-side binder proxy that fetches one Account from a remote service: getAccount sends
 * transaction code 2 with a request parcel from the base class and reads back an optional Account.
 */
package account.client;

import android.accounts.Account;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import apkmanager.stringen.v1.StringTable;

import ipc.ParcelUtils;
import ipc.ProxyBase;

public final class AccountServiceProxy extends ProxyBase implements IAccountAccessor {
    public AccountServiceProxy(IBinder iBinder) {
        super(iBinder, StringTable._se_v1("").intern());
    }

    @Override // account.client.IAccountAccessor
    public final Account getAccount() throws RemoteException {
        Parcel transact = transact(2, obtainParcel());
        Account account = (Account) ParcelUtils.readParcelable(transact, Account.CREATOR);
        // The reply parcel is recycled only after the Account has been read, because a recycled
        // parcel goes back to a shared pool and may be reused.
        transact.recycle();
        return account;
    }
}
