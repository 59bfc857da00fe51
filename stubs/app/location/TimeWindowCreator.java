/* Stand-in for the Play-services-style client's creator of TimeWindow (not served): reads the fields its writeToParcel wrote. */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

/**
 * Reads fields 1 to 4 into sequence, mode, start time and end time; unknown ids are skipped and
 * absent fields stay zero.
 */
public final class TimeWindowCreator implements Parcelable.Creator<TimeWindow> {
    @Override
    public TimeWindow createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        int sequence = 0;
        int mode = 0;
        long startTime = 0;
        long endTime = 0;
        while (parcel.dataPosition() < end) {
            switch (ParcelReader.readFieldId(parcel)) {
                case 1:
                    sequence = ParcelReader.readInt(parcel);
                    break;
                case 2:
                    mode = ParcelReader.readInt(parcel);
                    break;
                case 3:
                    startTime = ParcelReader.readLong(parcel);
                    break;
                case 4:
                    endTime = ParcelReader.readLong(parcel);
                    break;
                default:
                    ParcelReader.skip(parcel);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new TimeWindow(sequence, mode, startTime, endTime);
    }

    @Override
    public TimeWindow[] newArray(int size) {
        return new TimeWindow[size];
    }
}
