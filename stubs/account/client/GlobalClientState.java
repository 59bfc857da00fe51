/* Stand-in for the Play-services-style client's process-wide state (not served): the account last connected. */
package account.client;

import android.accounts.Account;

public final class GlobalClientState {
    private static final GlobalClientState INSTANCE = new GlobalClientState();
    private Account account;

    public static GlobalClientState getInstance() {
        return INSTANCE;
    }

    public synchronized void setAccount(Account account) {
        this.account = account;
    }
}
