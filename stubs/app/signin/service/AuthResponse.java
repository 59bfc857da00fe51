/* Stand-in for the Play-services-style client's authorization answer (not served): safe-parcelled. */
package app.signin.service;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.AbstractSafeParcelable;
import parcel.ParcelReader;
import parcel.ParcelWriter;

/**
 * Writes an empty safe-parcel object and skips every field on reading, so an answer carries
 * nothing.
 */
public final class AuthResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AuthResponse> CREATOR = new Parcelable.Creator<AuthResponse>() {
        @Override
        public AuthResponse createFromParcel(Parcel parcel) {
            int end = ParcelReader.readObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                ParcelReader.readFieldId(parcel);
                ParcelReader.skip(parcel);
            }
            ParcelReader.ensureAtEnd(parcel, end);
            return new AuthResponse();
        }

        @Override
        public AuthResponse[] newArray(int size) {
            return new AuthResponse[size];
        }
    };

    public AuthResponse() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel);

        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
