/* Stand-in for the Play-services-style client's answer to a sign-in request (not served): safe-parcelled. */
package app.signin.service;

import android.os.Parcel;
import android.os.Parcelable;

import app.keys.ResultStatus;

import client.ResolveAccountResult;

import parcel.AbstractSafeParcelable;
import parcel.ParcelReader;
import parcel.ParcelWriter;

/**
 * Carries a version code, a ResultStatus and a ResolveAccountResult as safe-parcel fields 1 to 3,
 * read back by id with unknown ids skipped.
 */
public final class SignInResultResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SignInResultResponse> CREATOR = new Parcelable.Creator<SignInResultResponse>() {
        @Override
        public SignInResultResponse createFromParcel(Parcel parcel) {
            int end = ParcelReader.readObjectHeader(parcel);
            int versionCode = 0;
            ResultStatus status = null;
            ResolveAccountResult resolveAccountResult = null;
            while (parcel.dataPosition() < end) {
                switch (ParcelReader.readFieldId(parcel)) {
                    case 1:
                        versionCode = ParcelReader.readInt(parcel);
                        break;
                    case 2:
                        status = ParcelReader.readParcelable(parcel, ResultStatus.class.getClassLoader());
                        break;
                    case 3:
                        resolveAccountResult = ParcelReader.readParcelable(parcel, ResolveAccountResult.class.getClassLoader());
                        break;
                    default:
                        ParcelReader.skip(parcel);
                }
            }
            ParcelReader.ensureAtEnd(parcel, end);
            return new SignInResultResponse(versionCode, status, resolveAccountResult);
        }

        @Override
        public SignInResultResponse[] newArray(int size) {
            return new SignInResultResponse[size];
        }
    };

    public final int versionCode;
    public final ResultStatus status;
    public final ResolveAccountResult resolveAccountResult;

    public SignInResultResponse(int versionCode, ResultStatus status, ResolveAccountResult resolveAccountResult) {
        this.versionCode = versionCode;
        this.status = status;
        this.resolveAccountResult = resolveAccountResult;
    }

    /**
     * Null when the parcel held no field 2.
     */
    public ResultStatus getStatus() {
        return status;
    }

    /**
     * Null when the parcel held no field 3.
     */
    public ResolveAccountResult getResolveAccountResult() {
        return resolveAccountResult;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, versionCode);
        ParcelWriter.writeParcelable(parcel, 2, status, flags, false);
        ParcelWriter.writeParcelable(parcel, 3, resolveAccountResult, flags, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
