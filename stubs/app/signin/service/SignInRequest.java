/* Stand-in for the Play-services-style client's sign-in request record (not served): safe-parcelled. */
package app.signin.service;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.AbstractSafeParcelable;
import parcel.ParcelReader;
import parcel.ParcelWriter;

/**
 * Writes an empty safe-parcel object and skips every field it reads back, so the request holds no
 * data.
 */
public final class SignInRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SignInRequest> CREATOR = new Parcelable.Creator<SignInRequest>() {
        @Override
        public SignInRequest createFromParcel(Parcel parcel) {
            int end = ParcelReader.readObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                ParcelReader.readFieldId(parcel);
                ParcelReader.skip(parcel);
            }
            ParcelReader.ensureAtEnd(parcel, end);
            return new SignInRequest();
        }

        @Override
        public SignInRequest[] newArray(int size) {
            return new SignInRequest[size];
        }
    };

    public SignInRequest() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel);

        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
