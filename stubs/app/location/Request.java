/*
 * Stand-in for the Play-services-style client's location request (not served): a priority and a mode, checked by
 * PriorityCodes and ModeCodes, and how long the request may take; safe-parcelled.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.AbstractSafeParcelable;
import parcel.ParcelReader;
import parcel.ParcelWriter;

public final class Request extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Request> CREATOR = new Parcelable.Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel parcel) {
            int end = ParcelReader.readObjectHeader(parcel);
            int priority = 0;
            int mode = 0;
            long durationMillis = 0;
            while (parcel.dataPosition() < end) {
                switch (ParcelReader.readFieldId(parcel)) {
                    case 1:
                        priority = ParcelReader.readInt(parcel);
                        break;
                    case 2:
                        mode = ParcelReader.readInt(parcel);
                        break;
                    case 3:
                        durationMillis = ParcelReader.readLong(parcel);
                        break;
                    default:
                        ParcelReader.skip(parcel);
                }
            }
            ParcelReader.ensureAtEnd(parcel, end);
            return new Request(priority, mode, durationMillis);
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };

    public final int priority;
    public final int mode;
    public final long durationMillis;

    public Request(int priority, int mode, long durationMillis) {
        this.priority = PriorityCodes.validatePriority(priority);
        this.mode = ModeCodes.validateMode(mode);
        this.durationMillis = durationMillis;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, priority);
        ParcelWriter.writeInt(parcel, 2, mode);
        ParcelWriter.writeLong(parcel, 3, durationMillis);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
