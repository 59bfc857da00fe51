/* Stand-in for the Play-services-style client's connection callbacks of a client (not served). */
package apiinternal;

import android.os.Bundle;

public interface BaseConnectionCallbacks {
    void onConnected(Bundle connectionHint);

    void onConnectionSuspended(int cause);
}
