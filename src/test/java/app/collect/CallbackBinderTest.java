/*
 * Sends a location Request through CallbackBinder over a real binder round trip.
 * LocationServiceSide plays the service, the client is switched to a connected state with a
 * LocationServiceProxy around it, and the status the service reports through its StatusListener
 * completes the task in the returned Result. Code 0 must give a successful task, while 13 must
 * give a failed task whose exception message starts "13:". send also checks that the service got a
 * copy of the request rather than the same object.
 */
package app.collect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;

import account.client.ClientSettings;
import account.client.ServiceClient;
import apiinternal.BaseConnectionCallbacks;
import app.location.LocationServiceProxy;
import app.location.LocationServiceStub;
import app.location.Request;
import app.location.StatusListener;

import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tasks.Result;

@RunWith(RobolectricTestRunner.class)
public class CallbackBinderTest {

    /** The location service on the far side of the binder: answers each request with the status it is given. */
    static final class LocationServiceSide extends LocationServiceStub {
        /**
         * The status code sent back for every request this side receives.
         */
        final int answer;
        /**
         * The last request received; it stays null until sendRequest runs, and send checks it
         * after idling.
         */
        Request received;

        LocationServiceSide(int answer) {
            this.answer = answer;
        }

        @Override
        public void sendRequest(Request request, StatusListener listener, Bundle extras) {
            received = request;
            try {
                // Replies from inside the incoming call with a Status built from the fixed code
                // and no message.
                listener.onResult(new Status(answer, null));
            } catch (RemoteException e) {
                // A failed reply rethrown as AssertionError fails the test instead of being lost.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Builds a client with default settings and no-op callbacks, connects it to the given service,
     * sends one request and returns the Result whose task the reply completes.
     */
    private static Result send(LocationServiceSide service) {
        LocationClient client = new LocationClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(),
                new ClientSettings.ClientSettingsBuilder().build(), new BaseConnectionCallbacks() {
                    @Override public void onConnected(Bundle hint) { }
                    @Override public void onConnectionSuspended(int cause) { }
                }, status -> { });
        // As if the client had connected to the service: calls go through the proxy and the binder.
        assertTrue(ServiceClient.setStateIfCurrent(client, 1, 4, new LocationServiceProxy(service)));
        Result result = new Result();
        Request request = new Request();
        new CallbackBinder(request).accept(client, result);
        // Drains the main looper so a reply delivered through it has completed the result before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The service side gets the request read back from the transaction's parcel.
        assertNotNull(service.received);
        assertNotSame(request, service.received);
        return result;
    }

    @Test
    public void requestRoundTripsThroughTheBinderAndTheStatusCompletesTheTask() {
        assertTrue(send(new LocationServiceSide(0)).getTask().isSuccessful());
        Result failed = send(new LocationServiceSide(13));
        assertFalse(failed.getTask().isSuccessful());
        // The failure message begins with the code the service answered, here 13 followed by a
        // colon.
        assertTrue(failed.getTask().getException().getMessage().startsWith("13:"));
    }
}
