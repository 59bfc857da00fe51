/* Stand-in for the Play-services-style client's creator of KeyedValue (not served): reads the fields its writeToParcel wrote. */
package app.keys;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class KeyedValueCreator implements Parcelable.Creator<KeyedValue> {
    @Override
    public KeyedValue createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        String key = null;
        int intValue = 0;
        long longValue = -1;
        while (parcel.dataPosition() < end) {
            switch (ParcelReader.readFieldId(parcel)) {
                case 1:
                    key = ParcelReader.readString(parcel);
                    break;
                case 2:
                    intValue = ParcelReader.readInt(parcel);
                    break;
                case 3:
                    longValue = ParcelReader.readLong(parcel);
                    break;
                default:
                    ParcelReader.skip(parcel);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new KeyedValue(key, intValue, longValue);
    }

    @Override
    public KeyedValue[] newArray(int size) {
        return new KeyedValue[size];
    }
}
