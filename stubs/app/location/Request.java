/* Stand-in for the Play-services-style client's location request (not served): safe-parcelled; the code sets and reads none of its fields. */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.AbstractSafeParcelable;
import parcel.ParcelReader;
import parcel.ParcelWriter;

/**
 * Writes an empty safe-parcel object and, when read, skips every field it finds, so a request
 * carries no settings.
 */
public final class Request extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Request> CREATOR = new Parcelable.Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel parcel) {
            int end = ParcelReader.readObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                ParcelReader.readFieldId(parcel);
                ParcelReader.skip(parcel);
            }
            ParcelReader.ensureAtEnd(parcel, end);
            return new Request();
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };

    public Request() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel);

        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
