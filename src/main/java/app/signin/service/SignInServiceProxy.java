package app.signin.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import apkmanager.stringen.v1.StringTable;

import binder.BinderProxy;
import binder.ParcelHelper;

public final class SignInServiceProxy extends BinderProxy implements IInterface {
  
  public SignInServiceProxy(IBinder paramIBinder) {
    super(paramIBinder, StringTable._se_v1("").intern());
  }
  
  public final void sendRequest(ResolveAccountRequest paramResolveAccountRequest, SignInCallbacks paramSignInCallbacks) throws RemoteException {
    Parcel parcel = obtainParcel();
    ParcelHelper.writeParcelable(parcel, paramResolveAccountRequest);
    ParcelHelper.writeStrongInterface(parcel, paramSignInCallbacks);
    transact(12, parcel);
  }
}
