/* Stand-in for the Play-services-style client's location callback interface (not served). */
package app.location;

import android.os.IInterface;

public interface LocationCallbackBinder extends IInterface {
    void onLocationAvailability();
}
