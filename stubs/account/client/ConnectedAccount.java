/* Stand-in for the Play-services-style client's account a service answer names (not served): one Account, safe-parcelled. */
package account.client;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.AbstractSafeParcelable;
import parcel.ParcelReader;
import parcel.ParcelWriter;

public final class ConnectedAccount extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ConnectedAccount> CREATOR = new Parcelable.Creator<ConnectedAccount>() {
        @Override
        public ConnectedAccount createFromParcel(Parcel parcel) {
            int end = ParcelReader.readObjectHeader(parcel);
            Account account = null;
            while (parcel.dataPosition() < end) {
                if (ParcelReader.readFieldId(parcel) == 1) {
                    account = ParcelReader.readParcelable(parcel, Account.class.getClassLoader());
                } else {
                    ParcelReader.skip(parcel);
                }
            }
            ParcelReader.ensureAtEnd(parcel, end);
            return new ConnectedAccount(account);
        }

        @Override
        public ConnectedAccount[] newArray(int size) {
            return new ConnectedAccount[size];
        }
    };

    private final Account account;

    public ConnectedAccount(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeParcelable(parcel, 1, account, flags, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
