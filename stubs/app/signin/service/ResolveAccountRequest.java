/* Stand-in for the Play-services-style client's request to resolve the account to sign in with (not served): safe-parcelled. */
package app.signin.service;

import android.os.Parcel;
import android.os.Parcelable;

import client.CallController;

import parcel.AbstractSafeParcelable;
import parcel.ParcelReader;
import parcel.ParcelWriter;

/**
 * Carries a version code and a CallController as safe-parcel fields 1 and 2; reading skips unknown
 * ids and leaves absent fields at zero or null.
 */
public final class ResolveAccountRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResolveAccountRequest> CREATOR = new Parcelable.Creator<ResolveAccountRequest>() {
        @Override
        public ResolveAccountRequest createFromParcel(Parcel parcel) {
            int end = ParcelReader.readObjectHeader(parcel);
            int versionCode = 0;
            CallController callController = null;
            while (parcel.dataPosition() < end) {
                switch (ParcelReader.readFieldId(parcel)) {
                    case 1:
                        versionCode = ParcelReader.readInt(parcel);
                        break;
                    case 2:
                        callController = ParcelReader.readParcelable(parcel, CallController.class.getClassLoader());
                        break;
                    default:
                        ParcelReader.skip(parcel);
                }
            }
            ParcelReader.ensureAtEnd(parcel, end);
            return new ResolveAccountRequest(versionCode, callController);
        }

        @Override
        public ResolveAccountRequest[] newArray(int size) {
            return new ResolveAccountRequest[size];
        }
    };

    public final int versionCode;
    public final CallController callController;

    public ResolveAccountRequest(int versionCode, CallController callController) {
        this.versionCode = versionCode;
        this.callController = callController;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, versionCode);
        ParcelWriter.writeParcelable(parcel, 2, callController, flags, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
