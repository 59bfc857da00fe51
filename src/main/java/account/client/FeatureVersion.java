/*
 * Holds a feature name paired with an integer version, treats two instances as equal only when
 * both fields match, and writes them into a Parcel as two numbered fields inside an object header.
 */
package account.client;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringTable;

import parcel.AbstractSafeParcelable;
import parcel.ParcelWriter;

public class FeatureVersion extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<FeatureVersion> CREATOR = new ParcelableCreator();
    public final String name;
    public final int version;

    /**
     * Takes the version before the name, the reverse of the order the fields are numbered in the
     * parcel.
     */
    public FeatureVersion(int version, String str) {
        this.version = version;
        this.name = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FeatureVersion)) {
            return false;
        }
        FeatureVersion featureVersion = (FeatureVersion) obj;
        return featureVersion.version == this.version && ObjectUtils.equal(featureVersion.name, this.name);
    }

    @Override
    public final int hashCode() {
        // Hashes on the version alone, which stays consistent with equals because equal objects
        // always share a version.
        return this.version;
    }

    @Override
    public final String toString() {
        int i = this.version;
        String str = this.name;
        return i + StringTable._se_v1("").intern() + str;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here must be passed to finishObjectHeader after both fields are
        // written; field 1 is the version and field 2 the name, which may be null.
        int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, this.version);
        ParcelWriter.writeString(parcel, 2, this.name, false);
        ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
