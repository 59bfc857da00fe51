/*
 * Fetches the Account from an IAccountAccessor under this process's own Binder identity. It
 * returns null when the accessor is null, or when the remote call throws a RemoteException, which
 * is logged.
 */
package account.client;

import android.accounts.Account;
import android.os.Binder;
import android.os.RemoteException;
import android.util.Log;

import apkmanager.stringen.v1.StringTable;

public abstract class AccountServiceBase extends IAccountAccessor.AccountAccessorStub {
    public static Account getAccount(IAccountAccessor iAccountAccessor) {
        Account account = null;
        if (iAccountAccessor != null) {
            // The identity is restored in finally, so the caller's identity comes back even when
            // getAccount throws. Without that, later Binder work on this thread would keep running
            // as this process.
            long clearCallingIdentity = Binder.clearCallingIdentity();
            try {
                account = iAccountAccessor.getAccount();
            } catch (RemoteException e) {
                Log.w(StringTable._se_v1("").intern(),
                        StringTable._se_v1("").intern());
            } finally {
                Binder.restoreCallingIdentity(clearCallingIdentity);
            }
        }
        return account;
    }
}
