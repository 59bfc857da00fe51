package app.signin.service;

import android.os.Parcel;

import apkmanager.stringen.v1.StringTable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import binder.BinderStub;
import binder.ParcelHelper;
import app.keys.ResultStatus;

public abstract class SignInCallbackStub extends BinderStub implements SignInCallbacks {
  public SignInCallbackStub() {
    super(StringTable._se_v1("").intern());
  }

  @Override
  public final boolean dispatchTransaction(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2) {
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
        resultStatus = (ResultStatus)ParcelHelper.readParcelable(paramParcel1, ResultStatus.CREATOR);
        signInRequest = (SignInRequest)ParcelHelper.readParcelable(paramParcel1, SignInRequest.CREATOR);
        ParcelHelper.enforceNoData(paramParcel1);
        break;
      case 4:
        status = (Status)ParcelHelper.readParcelable(paramParcel1, Status.CREATOR);
        ParcelHelper.enforceNoData(paramParcel1);
        break;
      case 6:
        status2 = (Status)ParcelHelper.readParcelable(paramParcel1, Status.CREATOR);
        ParcelHelper.enforceNoData(paramParcel1);
        break;
      case 7:
        Status status3 = (Status)ParcelHelper.readParcelable(paramParcel1, Status.CREATOR);
        googleSignInAccount = (GoogleSignInAccount)ParcelHelper.readParcelable(paramParcel1, GoogleSignInAccount.CREATOR);
        ParcelHelper.enforceNoData(paramParcel1);
        break;
      case 8:
        signInResultResponse = (SignInResultResponse)ParcelHelper.readParcelable(paramParcel1, SignInResultResponse.CREATOR);
        ParcelHelper.enforceNoData(paramParcel1);
        onSignInComplete(signInResultResponse);
        break;
      case 9:
        authResponse = (AuthResponse)ParcelHelper.readParcelable(paramParcel1, AuthResponse.CREATOR);
        ParcelHelper.enforceNoData(paramParcel1);
        break;
    } 
    paramParcel2.writeNoException();
    return true;
  }
}
