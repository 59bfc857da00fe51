/* Stand-in for the Play-services-style client's request for a remote View (not served): kind, size and scheme, scopes. */
package account.client;

import android.os.Parcel;

import com.google.android.gms.common.api.Scope;

import parcel.AbstractSafeParcelable;
import parcel.ParcelWriter;

public final class ViewRequest extends AbstractSafeParcelable {
    public final int versionCode;
    public final int size;
    public final int colorScheme;
    public final Scope[] scopes;

    public ViewRequest(int versionCode, int size, int colorScheme, Scope[] scopes) {
        this.versionCode = versionCode;
        this.size = size;
        this.colorScheme = colorScheme;
        this.scopes = scopes;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, versionCode);
        ParcelWriter.writeInt(parcel, 2, size);
        ParcelWriter.writeInt(parcel, 3, colorScheme);
        ParcelWriter.writeTypedArray(parcel, 4, scopes, flags, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
