/*
 * Client-side binder proxy for the sign-in service. sendRequest writes a resolve-account request
 * followed by the callback's binder into one parcel and sends it as transaction 12.
 */
package app.signin.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import apkmanager.stringen.v1.StringTable;

import ipc.ProxyBase;
import ipc.ParcelUtils;

public final class SignInServiceProxy extends ProxyBase implements IInterface {
  
  public SignInServiceProxy(IBinder paramIBinder) {
    super(paramIBinder, StringTable._se_v1("").intern());
  }
  
  public final void sendRequest(ResolveAccountRequest paramResolveAccountRequest, SignInCallbacks paramSignInCallbacks) throws RemoteException {
    Parcel parcel = obtainParcel();
    ParcelUtils.writeParcelable(parcel, paramResolveAccountRequest);
    // The callback goes in after the request, so the service can call back into the caller's
    // SignInCallbackStub.
    ParcelUtils.writeStrongInterface(parcel, paramSignInCallbacks);
    transact(12, parcel);
  }
}
