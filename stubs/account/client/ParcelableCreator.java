/* Stand-in for the Play-services-style client's creator of FeatureVersion (not served): reads the fields its writeToParcel wrote. */
package account.client;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class ParcelableCreator implements Parcelable.Creator<FeatureVersion> {
    @Override
    public FeatureVersion createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        int version = 0;
        String name = null;
        while (parcel.dataPosition() < end) {
            switch (ParcelReader.readFieldId(parcel)) {
                case 1:
                    version = ParcelReader.readInt(parcel);
                    break;
                case 2:
                    name = ParcelReader.readString(parcel);
                    break;
                default:
                    ParcelReader.skip(parcel);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new FeatureVersion(version, name);
    }

    @Override
    public FeatureVersion[] newArray(int size) {
        return new FeatureVersion[size];
    }
}
