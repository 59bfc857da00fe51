/*
 * Stand-in for the Play-services-style client's service answer (not served; the code also called it
 * GetServiceResponse): extras, the features the service has, and the account it serves.
 */
package account.client;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.keys.KeyedValue;

import parcel.AbstractSafeParcelable;
import parcel.ParcelReader;
import parcel.ParcelWriter;

public final class BindRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<BindRequest> CREATOR = new Parcelable.Creator<BindRequest>() {
        @Override
        public BindRequest createFromParcel(Parcel parcel) {
            int end = ParcelReader.readObjectHeader(parcel);
            Bundle bundle = null;
            KeyedValue[] features = null;
            ConnectedAccount connectedAccount = null;
            while (parcel.dataPosition() < end) {
                switch (ParcelReader.readFieldId(parcel)) {
                    case 1:
                        bundle = ParcelReader.readParcelable(parcel, Bundle.class.getClassLoader());
                        break;
                    case 2:
                        Parcelable[] read = ParcelReader.readParcelableArray(parcel, KeyedValue.class.getClassLoader());
                        features = new KeyedValue[read.length];
                        System.arraycopy(read, 0, features, 0, read.length);
                        break;
                    case 3:
                        connectedAccount = ParcelReader.readParcelable(parcel, ConnectedAccount.class.getClassLoader());
                        break;
                    default:
                        ParcelReader.skip(parcel);
                }
            }
            ParcelReader.ensureAtEnd(parcel, end);
            return new BindRequest(bundle, features, connectedAccount);
        }

        @Override
        public BindRequest[] newArray(int size) {
            return new BindRequest[size];
        }
    };

    public final Bundle bundle;
    public final KeyedValue[] features;
    public final ConnectedAccount connectedAccount;

    public BindRequest(Bundle bundle, KeyedValue[] features, ConnectedAccount connectedAccount) {
        this.bundle = bundle;
        this.features = features;
        this.connectedAccount = connectedAccount;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeBundle(parcel, 1, bundle, false);
        ParcelWriter.writeTypedArray(parcel, 2, features, flags, false);
        ParcelWriter.writeParcelable(parcel, 3, connectedAccount, flags, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
