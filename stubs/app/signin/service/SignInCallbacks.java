/* Stand-in for the Play-services-style client's sign-in callbacks interface (not served). */
package app.signin.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface SignInCallbacks extends IInterface {
    void onSignInComplete(SignInResultResponse response) throws RemoteException;
}
