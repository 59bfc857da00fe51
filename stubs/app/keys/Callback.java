/* Stand-in for the Play-services-style client's creator of ResultStatus (not served): reads the fields its writeToParcel wrote. */
package app.keys;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;
import android.app.PendingIntent;

public final class Callback implements Parcelable.Creator<ResultStatus> {
    @Override
    public ResultStatus createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        int versionCode = 0;
        int statusCode = 0;
        PendingIntent pendingIntent = null;
        String message = null;
        while (parcel.dataPosition() < end) {
            switch (ParcelReader.readFieldId(parcel)) {
                case 1:
                    versionCode = ParcelReader.readInt(parcel);
                    break;
                case 2:
                    statusCode = ParcelReader.readInt(parcel);
                    break;
                case 3:
                    pendingIntent = ParcelReader.readParcelable(parcel, PendingIntent.class.getClassLoader());
                    break;
                case 4:
                    message = ParcelReader.readString(parcel);
                    break;
                default:
                    ParcelReader.skip(parcel);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new ResultStatus(versionCode, statusCode, pendingIntent, message);
    }

    @Override
    public ResultStatus[] newArray(int size) {
        return new ResultStatus[size];
    }
}
