/* Stand-in for the Play-services-style client's resolved account: its status and the binder that gives the account (not served): safe-parcelled. */
package client;

import android.os.Parcel;
import android.os.Parcelable;

import android.os.IBinder;

import account.client.IAccountAccessor;
import app.keys.ResultStatus;

import parcel.AbstractSafeParcelable;
import parcel.ParcelReader;
import parcel.ParcelWriter;

/**
 * Carries a version code, an account-accessor binder and a ResultStatus as safe-parcel fields 1 to
 * 3, with unknown ids skipped on reading.
 */
public final class ResolveAccountResult extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResolveAccountResult> CREATOR = new Parcelable.Creator<ResolveAccountResult>() {
        @Override
        public ResolveAccountResult createFromParcel(Parcel parcel) {
            int end = ParcelReader.readObjectHeader(parcel);
            int versionCode = 0;
            IBinder accountAccessor = null;
            ResultStatus status = null;
            while (parcel.dataPosition() < end) {
                switch (ParcelReader.readFieldId(parcel)) {
                    case 1:
                        versionCode = ParcelReader.readInt(parcel);
                        break;
                    case 2:
                        accountAccessor = ParcelReader.readIBinder(parcel);
                        break;
                    case 3:
                        status = ParcelReader.readParcelable(parcel, ResultStatus.class.getClassLoader());
                        break;
                    default:
                        ParcelReader.skip(parcel);
                }
            }
            ParcelReader.ensureAtEnd(parcel, end);
            return new ResolveAccountResult(versionCode, accountAccessor, status);
        }

        @Override
        public ResolveAccountResult[] newArray(int size) {
            return new ResolveAccountResult[size];
        }
    };

    public final int versionCode;
    public final IBinder accountAccessor;
    public final ResultStatus status;

    public ResolveAccountResult(int versionCode, IBinder accountAccessor, ResultStatus status) {
        this.versionCode = versionCode;
        this.accountAccessor = accountAccessor;
        this.status = status;
    }

    public ResultStatus getStatus() {
        return status;
    }

    /**
     * Wraps the stored binder through IAccountAccessor.AccountAccessorStub.asInterface on every
     * call; only the raw binder is kept and parcelled.
     */
    public IAccountAccessor getAccountAccessor() {
        return IAccountAccessor.AccountAccessorStub.asInterface(accountAccessor);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, versionCode);
        ParcelWriter.writeIBinder(parcel, 2, accountAccessor, false);
        ParcelWriter.writeParcelable(parcel, 3, status, flags, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
