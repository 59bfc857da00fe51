/* Stand-in for the Play-services-style client's sign-in result callbacks (not served): ClientCallbacks implements them. */
package app.api;

import java.util.Set;

import account.client.IAccountAccessor;
import app.keys.ResultStatus;

public interface ConnectionCallbacks {
    void reportError(ResultStatus status);

    void onConnected(IAccountAccessor accessor, Set scopes);

    void onConnectionSuspended(int cause);
}
