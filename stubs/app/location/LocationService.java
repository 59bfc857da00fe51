/* Stand-in for the Play-services-style client's location service interface (not served): the call CallbackBinder makes. */
package app.location;

import android.os.Bundle;
import android.os.IInterface;

public interface LocationService extends IInterface {
    void sendRequest(Request request, StatusListener listener, Bundle extras);
}
