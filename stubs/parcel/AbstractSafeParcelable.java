/*
 * Stand-in for the Play-services-style client's SafeParcelable base class (not served): a Parcelable whose
 * fields are written by ParcelWriter and read back by ParcelReader.
 */
package parcel;

import android.os.Parcelable;

public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public final int describeContents() {
        return 0;
    }
}
