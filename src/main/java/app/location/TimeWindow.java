/*
 * Immutable value holding a sequence number, a mode, a start time and an end time. It can be
 * compared, hashed, printed and written to a Parcel. writeToParcel places the four fields under
 * tags 1 to 4 inside an object header, and the static CREATOR, a TimeWindowCreator, is the
 * Parcelable entry point for reading one back.
 */
package app.location;

import android.os.Parcel;
import android.os.Parcelable;

import account.client.ObjectUtils;

import apkmanager.stringen.v1.StringTable;

import parcel.AbstractSafeParcelable;
import parcel.ParcelWriter;

public final class TimeWindow extends AbstractSafeParcelable {

    public static final Parcelable.Creator<TimeWindow> CREATOR;
    public final int sequence;
    public final int mode;
    public final long startTime;
    public final long endTime;

    public TimeWindow(int sequence, int mode, long startTime, long endTime) {
        this.sequence = sequence;
        this.mode = mode;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TimeWindow) {
            TimeWindow window = (TimeWindow) obj;
            // Compares all four fields; hashCode uses the same four, so equal windows always
            // produce equal hashes.
            if (sequence == window.sequence && mode == window.mode && startTime == window.startTime && endTime == window.endTime) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // The argument order differs from field order but covers the same four fields, which keeps
        // hashing consistent with equals.
        return ObjectUtils.hash(mode, sequence, endTime, startTime);
    }

    @Override
    public String toString() {
        int sequenceValue = sequence;
        int modeValue = mode;
        long endValue = endTime;
        long startValue = startTime;
        int sequenceLength = String.valueOf(sequenceValue).length();
        int modeLength = String.valueOf(modeValue).length();
        // Capacity is the fixed label allowances 50, 18 and 17 plus each number's decimal length.
        // For example, sequence 3, mode 12, end 5000 and start 100 give 50+1+2+18+4+17+3 = 95. End
        // is printed before start.
        return new StringBuilder(50 + sequenceLength + modeLength + 18 + String.valueOf(endValue).length() + 17 + String.valueOf(startValue).length()).append(StringTable._se_v1("")
                .intern()).append(sequenceValue).append(StringTable._se_v1("")
                .intern()).append(modeValue).append(StringTable._se_v1("")
                .intern()).append(endValue).append(StringTable._se_v1("")
                .intern()).append(startValue).toString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int sequenceValue = sequence;
        // The position returned here is what finishObjectHeader needs to complete the header, so
        // every field write must sit between these two calls.
        int headerPosition = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, sequenceValue);
        ParcelWriter.writeInt(parcel, 2, mode);
        // Tags 3 and 4 hold start then end, the reverse of the order toString prints them in.
        ParcelWriter.writeLong(parcel, 3, startTime);
        ParcelWriter.writeLong(parcel, 4, endTime);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }

    static {
        // Assigned in the static block so the Parcelable entry point exists as soon as the class
        // is initialized.
        CREATOR = new TimeWindowCreator();
    }
}
