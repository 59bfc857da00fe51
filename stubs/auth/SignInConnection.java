/* Stand-in for the Play-services-style client's sign-in client interface (not served; also called auth.AuthClient). */
package auth;

import app.signin.service.SignInCallbacks;

public interface SignInConnection {
    void clearSession();

    void resolveAccount(SignInCallbacks callbacks);

    void disconnect();
}
