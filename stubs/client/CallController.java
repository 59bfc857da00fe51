/* Stand-in for the Play-services-style client's account a sign-in request is made for (not served): safe-parcelled. */
package client;

import android.os.Parcel;
import android.os.Parcelable;

import android.accounts.Account;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import parcel.AbstractSafeParcelable;
import parcel.ParcelReader;
import parcel.ParcelWriter;

/**
 * Carries an Account, a session id and a GoogleSignInAccount as safe-parcel fields 1 to 3; on
 * reading, unknown ids are skipped and absent fields stay null or zero.
 */
public final class CallController extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CallController> CREATOR = new Parcelable.Creator<CallController>() {
        @Override
        public CallController createFromParcel(Parcel parcel) {
            int end = ParcelReader.readObjectHeader(parcel);
            Account account = null;
            int sessionId = 0;
            GoogleSignInAccount signInAccount = null;
            while (parcel.dataPosition() < end) {
                switch (ParcelReader.readFieldId(parcel)) {
                    case 1:
                        account = ParcelReader.readParcelable(parcel, Account.class.getClassLoader());
                        break;
                    case 2:
                        sessionId = ParcelReader.readInt(parcel);
                        break;
                    case 3:
                        signInAccount = ParcelReader.readParcelable(parcel, GoogleSignInAccount.class.getClassLoader());
                        break;
                    default:
                        ParcelReader.skip(parcel);
                }
            }
            ParcelReader.ensureAtEnd(parcel, end);
            return new CallController(account, sessionId, signInAccount);
        }

        @Override
        public CallController[] newArray(int size) {
            return new CallController[size];
        }
    };

    public final Account account;
    public final int sessionId;
    public final GoogleSignInAccount signInAccount;

    public CallController(Account account, int sessionId, GoogleSignInAccount signInAccount) {
        this.account = account;
        this.sessionId = sessionId;
        this.signInAccount = signInAccount;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeParcelable(parcel, 1, account, flags, false);
        ParcelWriter.writeInt(parcel, 2, sessionId);
        ParcelWriter.writeParcelable(parcel, 3, signInAccount, flags, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
