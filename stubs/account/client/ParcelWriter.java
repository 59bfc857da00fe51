/* Stand-in for the Play-services-style client's creator and writer of GetServiceRequest (not served). */
package account.client;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.keys.KeyedValue;

import com.google.android.gms.common.api.Scope;

import parcel.ParcelReader;

public final class ParcelWriter implements Parcelable.Creator<GetServiceRequest> {
    public static void write(GetServiceRequest request, Parcel dest, int flags) {
        int header = parcel.ParcelWriter.beginObjectHeader(dest);
        parcel.ParcelWriter.writeInt(dest, 1, request.versionCode);
        parcel.ParcelWriter.writeInt(dest, 2, request.serviceId);
        parcel.ParcelWriter.writeInt(dest, 3, request.minApkVersion);
        parcel.ParcelWriter.writeString(dest, 4, request.callingPackage, false);
        parcel.ParcelWriter.writeIBinder(dest, 5, request.serviceBinder, false);
        parcel.ParcelWriter.writeTypedArray(dest, 6, request.scopes, flags, false);
        parcel.ParcelWriter.writeBundle(dest, 7, request.extras, false);
        parcel.ParcelWriter.writeParcelable(dest, 8, request.account, flags, false);
        parcel.ParcelWriter.writeTypedArray(dest, 10, request.requiredFeatures, flags, false);
        parcel.ParcelWriter.writeTypedArray(dest, 11, request.optionalFeatures, flags, false);
        parcel.ParcelWriter.writeBoolean(dest, 12, request.deferred);
        parcel.ParcelWriter.writeInt(dest, 13, request.flags);
        parcel.ParcelWriter.writeBoolean(dest, 14, request.notifyProgress);
        parcel.ParcelWriter.writeString(dest, 15, request.getAttributionTag(), false);
        parcel.ParcelWriter.finishObjectHeader(dest, header);
    }

    private static <T> T[] copy(Parcelable[] read, T[] into) {
        System.arraycopy(read, 0, into, 0, read.length);
        return into;
    }

    @Override
    public GetServiceRequest createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        int versionCode = 0, serviceId = 0, minApkVersion = 0, requestFlags = 0;
        String callingPackage = null, attributionTag = null;
        IBinder binder = null;
        Scope[] scopes = null;
        Bundle extras = null;
        Account account = null;
        KeyedValue[] required = null, optional = null;
        boolean deferred = false, notifyProgress = false;
        ClassLoader loader = GetServiceRequest.class.getClassLoader();
        while (parcel.dataPosition() < end) {
            switch (ParcelReader.readFieldId(parcel)) {
                case 1: versionCode = ParcelReader.readInt(parcel); break;
                case 2: serviceId = ParcelReader.readInt(parcel); break;
                case 3: minApkVersion = ParcelReader.readInt(parcel); break;
                case 4: callingPackage = ParcelReader.readString(parcel); break;
                case 5: binder = ParcelReader.readIBinder(parcel); break;
                case 6: Parcelable[] s = ParcelReader.readParcelableArray(parcel, loader); scopes = copy(s, new Scope[s.length]); break;
                case 7: extras = ParcelReader.readParcelable(parcel, loader); break;
                case 8: account = ParcelReader.readParcelable(parcel, loader); break;
                case 10: Parcelable[] r = ParcelReader.readParcelableArray(parcel, loader); required = copy(r, new KeyedValue[r.length]); break;
                case 11: Parcelable[] o = ParcelReader.readParcelableArray(parcel, loader); optional = copy(o, new KeyedValue[o.length]); break;
                case 12: deferred = ParcelReader.readBoolean(parcel); break;
                case 13: requestFlags = ParcelReader.readInt(parcel); break;
                case 14: notifyProgress = ParcelReader.readBoolean(parcel); break;
                case 15: attributionTag = ParcelReader.readString(parcel); break;
                default: ParcelReader.skip(parcel);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new GetServiceRequest(versionCode, serviceId, minApkVersion, callingPackage, binder, scopes, extras, account,
                required, optional, deferred, requestFlags, notifyProgress, attributionTag);
    }

    @Override
    public GetServiceRequest[] newArray(int size) {
        return new GetServiceRequest[size];
    }
}
