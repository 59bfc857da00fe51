/*
 * Receives incoming sign-in callback transactions and turns their parcel payloads back into typed
 * objects. StubBase calls dispatchTransaction with a transaction code, and each known code reads
 * its parcelable arguments in the order the sender wrote them. Only code 8 passes its result on to
 * the subclass, through onSignInComplete. Subclasses supply the SignInCallbacks methods, so this
 * class only decodes and routes.
 */
package app.signin.service;

import android.os.Parcel;
import android.os.RemoteException;

import apkmanager.stringen.v1.StringTable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import ipc.StubBase;
import ipc.ParcelUtils;
import app.keys.ResultStatus;

public abstract class SignInCallbackStub extends StubBase implements SignInCallbacks {
  public SignInCallbackStub() {
    super(StringTable._se_v1("").intern());
  }

  /**
   * Unknown codes return false without touching the reply parcel, which lets the base class report
   * the transaction as unhandled. Every known code reaches the shared tail and returns true.
   */
  @Override
  public final boolean dispatchTransaction(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) throws RemoteException {
    SignInResultResponse signInResultResponse;
    AuthResponse authResponse;
    SignInRequest signInRequest;
    GoogleSignInAccount googleSignInAccount;
    Status status2;
    Status status;
    ResultStatus resultStatus;
    switch (paramInt1) {
      default:
        return false;
      case 3:
        // Code 3 carries two parcelables, status first and request second, so swapping these reads
        // would apply the wrong CREATOR to each.
        resultStatus = (ResultStatus)ParcelUtils.readParcelable(paramParcel1, ResultStatus.CREATOR);
        signInRequest = (SignInRequest)ParcelUtils.readParcelable(paramParcel1, SignInRequest.CREATOR);
        // Every case calls checkNoDataLeft only after all of its reads, so it runs against the
        // parcel position that follows the last argument.
        ParcelUtils.checkNoDataLeft(paramParcel1);
        break;
      case 4:
        status = (Status)ParcelUtils.readParcelable(paramParcel1, Status.CREATOR);
        ParcelUtils.checkNoDataLeft(paramParcel1);
        break;
      case 6:
        status2 = (Status)ParcelUtils.readParcelable(paramParcel1, Status.CREATOR);
        ParcelUtils.checkNoDataLeft(paramParcel1);
        break;
      case 7:
        Status status3 = (Status)ParcelUtils.readParcelable(paramParcel1, Status.CREATOR);
        googleSignInAccount = (GoogleSignInAccount)ParcelUtils.readParcelable(paramParcel1, GoogleSignInAccount.CREATOR);
        ParcelUtils.checkNoDataLeft(paramParcel1);
        break;
      case 8:
        signInResultResponse = (SignInResultResponse)ParcelUtils.readParcelable(paramParcel1, SignInResultResponse.CREATOR);
        ParcelUtils.checkNoDataLeft(paramParcel1);
        // The callback runs after the parcel check, so it fires only once the payload has been
        // fully read.
        onSignInComplete(signInResultResponse);
        break;
      case 9:
        authResponse = (AuthResponse)ParcelUtils.readParcelable(paramParcel1, AuthResponse.CREATOR);
        ParcelUtils.checkNoDataLeft(paramParcel1);
        break;
    } 
    // Written only on the known-code path, so a callback that throws skips this success marker.
    paramParcel2.writeNoException();
    return true;
  }
}
