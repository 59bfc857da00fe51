package account.client;

import android.os.Parcel;

import apkmanager.stringen.v1.StringTable;

import remote.PreviewSurface;

import ipc.ParcelUtils;
import ipc.StubBase;

public abstract class GetAccountStub extends StubBase implements AccountInfoProvider {
    public GetAccountStub() {
        super(StringTable._se_v1("").intern());
    }

    @Override // ipc.StubBase
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) {
        if (i == 1) {
            PreviewSurface wrappedAccount = getWrappedAccount();
            parcel2.writeNoException();
            ParcelUtils.writeStrongInterface(parcel2, wrappedAccount);
        } else {
            if (i != 2) {
                return false;
            }
            int accountVersion = getAccountVersion();
            parcel2.writeNoException();
            parcel2.writeInt(accountVersion);
        }
        return true;
    }
}
