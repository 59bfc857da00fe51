/* Stand-in for the Play-services-style client's broker callbacks (not served): the answers to a service request. */
package account.client;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

public interface ServiceCallbacks extends IInterface {
    void onPostInitHandler(int statusCode, IBinder binder, Bundle extras);

    void onUnexpectedResult(int statusCode, Bundle extras);

    void onPostInitComplete(int statusCode, IBinder binder, BindRequest response);
}
