/*
 * Connects to a remote sign-in service through BaseGmsClient and sends it account resolution
 * requests. The constructor keeps the client settings, an extra-arguments bundle and the request
 * id that resolveAccount later needs. When the service binder arrives, createServiceInterface
 * wraps it in a SignInServiceProxy, and resolveAccount sends its request through that proxy. If
 * the call fails with a RemoteException, the caller's callbacks still receive a failure result.
 * getServiceBundle sends the same extraArgs bundle on every call and adds the calling package to
 * it only when that package differs from this app's own.
 */
package app.signin.service;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import apkmanager.stringen.v1.StringTable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import api.ApiClient;
import auth.SignInConnection;
import account.client.BaseGmsClient;
import client.CallController;
import account.client.ClientSettings;
import account.client.Preconditions;
import account.client.ServiceClient;
import app.keys.PlayServicesUtil;
import app.keys.ResultStatus;
import storage.SignInStore;

public class SignInClient extends BaseGmsClient implements SignInConnection {
  /**
   * Assigned 0 in the static block at the end of the class.
   */
  public static final int FLAGS;

  public final ClientSettings clientSettings2;
  public final Bundle extraArgs;
  public final Integer sessionId2;

  /**
   * Always true, because the constructor sets it unconditionally; requiresAccountAccess reports
   * this value.
   */
  public final boolean requiresSignIn;

  public SignInClient(Context paramContext, Looper paramLooper, boolean paramBoolean, ClientSettings paramClientSettings, Bundle paramBundle, ApiClient.ConnectionCallbacks paramConnectionCallbacks, ApiClient.OnConnectionFailedListener paramConnectionFailedListener) {
    super(paramContext, paramLooper, 44, paramClientSettings, paramConnectionCallbacks, paramConnectionFailedListener);
    this.requiresSignIn = true;
    this.clientSettings2 = paramClientSettings;
    this.extraArgs = paramBundle;
    // This may be null; resolveAccount checks it before unboxing.
    this.sessionId2 = paramClientSettings.getRequestId();
  }

  /**
   * Builds a bundle from the settings' account and optional request id, plus fixed default
   * booleans and null strings.
   */
  public static Bundle createSignInBundle(ClientSettings paramClientSettings) {
    paramClientSettings.getOptions();
    Integer integer = paramClientSettings.getRequestId();
    Bundle bundle = new Bundle();
    bundle.putParcelable(StringTable._se_v1("").intern(), paramClientSettings.getAccount());
    // When the request id is null, its key is left out entirely instead of being stored with a
    // default value.
    if (integer != null)
      bundle.putInt(StringTable._se_v1("").intern(), integer.intValue()); 
    bundle.putBoolean(StringTable._se_v1("").intern(), false);
    bundle.putBoolean(StringTable._se_v1("").intern(), false);
    bundle.putString(StringTable._se_v1("").intern(), null);
    bundle.putBoolean(StringTable._se_v1("").intern(), true);
    bundle.putBoolean(StringTable._se_v1("").intern(), false);
    bundle.putString(StringTable._se_v1("").intern(), null);
    bundle.putString(StringTable._se_v1("").intern(), null);
    bundle.putBoolean(StringTable._se_v1("").intern(), false);
    return bundle;
  }

  @Override
  public final String getServiceClassName() {
    return StringTable._se_v1("").intern();
  }

  @Override
  public final String getServiceAction() {
    return StringTable._se_v1("").intern();
  }

  @Override
  public final boolean requiresAccountAccess() {
    return this.requiresSignIn;
  }

  @Override
  public final int getMinApkVersion() {
    return PlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION;
  }

  /**
   * A null binder yields null. An in-process binder whose local interface is already a
   * SignInServiceProxy is reused, and any other binder gets a new proxy.
   */
  @Override
  public final IInterface createServiceInterface(IBinder paramIBinder) {
    if (paramIBinder == null)
      return null;
    IInterface iInterface = paramIBinder.queryLocalInterface(StringTable._se_v1("").intern());
    if (iInterface instanceof SignInServiceProxy)
      return (SignInServiceProxy)iInterface;
    return new SignInServiceProxy(paramIBinder);
  }

  @Override
  public final Bundle getServiceBundle() {
    String str = this.clientSettings2.getCallingPackage();
    // This writes into the shared extraArgs, so repeated calls overwrite the same key, and later
    // callers see the package added earlier.
    if (!getContext().getPackageName().equals(str)) {
      this.extraArgs.putString(StringTable._se_v1("").intern(), this.clientSettings2.getCallingPackage());
      return this.extraArgs;
    }
    return this.extraArgs;
  }

  @Override
  public final void clearSession() {
    connect(new ServiceClient.ResolutionCallbacks());
  }

  @Override
  public final void resolveAccount(SignInCallbacks paramSignInCallbacks) {
    Preconditions.checkNotNullWithMessage(paramSignInCallbacks, StringTable._se_v1("").intern());
    try {
      Account account = this.clientSettings2.getDefaultAccount();
      // The stored account is attached only when the default account's name matches the fixed
      // string. In every other case the request carries null.
      GoogleSignInAccount googleSignInAccount = StringTable._se_v1("").intern().equals(account.name) ? SignInStore.getInstance(getContext()).getSavedAccount() : null;
      // sessionId2 comes from the settings' request id, so settings without one cannot send this
      // request.
      int i = ((Integer)Preconditions.checkNotNull(this.sessionId2)).intValue();
      ResolveAccountRequest resolveAccountRequest = new ResolveAccountRequest(1, new CallController(account, i, googleSignInAccount));
      ((SignInServiceProxy)getRemoteServiceChecked()).sendRequest(resolveAccountRequest, paramSignInCallbacks);
      return;
    } catch (RemoteException remoteException) {
      Log.w(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
      // The service is unreachable, so report a failed result to the caller instead.
      try {
        paramSignInCallbacks.onSignInComplete(new SignInResultResponse(1, new ResultStatus(8, null), null));
        return;
      } catch (RemoteException remoteException1) {
        // If delivering the failure also throws, it is logged and swallowed, so resolveAccount
        // always returns normally after a RemoteException.
        Log.wtf(StringTable._se_v1("").intern(), StringTable._se_v1("").intern(), remoteException1);
        return;
      } 
    } 
  }

  static {
    FLAGS = 0;
  }
}
