/*
 * Robolectric tests for ServiceClient's connect path and its pending-task delivery. TestClient
 * supplies the abstract settings with service id 7 and records the binder it is given. Broker is
 * what the bind returns, and it answers the service request through the callbacks binder. Events
 * records connection callbacks as strings. Because client callbacks are posted on the main looper,
 * each test runs idle() before checking what was seen.
 */
package account.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;

import app.keys.PlayServicesAvailability;
import app.keys.ResultStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class ServiceClientTest {
    static final String ACTION = "test.service.START";
    static final String DESCRIPTOR = "test.service.IService";

    /** An API's client, as an API built on the library hands one in. */
    static final class TestClient extends ServiceClient {
        /**
         * Set by createServiceInterface, so tests can check which binder the client wrapped.
         */
        IBinder created;

        TestClient(Application app, ConnectionCallbacks callbacks, OnConnectionFailedListener failed) {
            super(app, Looper.getMainLooper(), ConnectionManager.getInstance(app), PlayServicesAvailability.getInstance(),
                    7, callbacks, failed, null);
        }

        @Override public Executor getCallbackExecutor() { return null; }
        @Override public String getServiceAction() { return ACTION; }
        @Override public String getServiceClassName() { return DESCRIPTOR; }
        @Override public String getDefaultServiceAction() { return getContext().getPackageName(); }
        @Override public int getMinApkVersion() { return 0; }
        @Override public Account getAccount() { return null; }
        @Override public Set getScopes() { return Collections.emptySet(); }

        @Override
        public IInterface createServiceInterface(IBinder binder) {
            created = binder;
            // The returned interface hands back the same binder from asBinder.
            return () -> binder;
        }
    }

    /** The broker a bind reaches: answers a service request with the service binder through the callbacks. */
    public static final class Broker extends Binder {
        public final Binder service = new Binder();
        GetServiceRequest request;

        public Broker() {
            // getInterfaceDescriptor of the service binder then returns DESCRIPTOR, the class name
            // TestClient reports.
            service.attachInterface(null, DESCRIPTOR);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            // Only transaction 46 is served; other codes return false as unknown.
            if (code != 46) {
                return false;
            }
            data.enforceInterface("");
            IBinder callbacks = data.readStrongBinder();
            // A leading nonzero int marks that a request follows; it is kept so tests can read its
            // calling package and service id.
            request = data.readInt() != 0 ? GetServiceRequest.CREATOR.createFromParcel(data) : null;
            Parcel answer = Parcel.obtain();
            answer.writeInt(0);
            answer.writeStrongBinder(service);
            answer.writeInt(0);
            // Replies through transaction 1 on the callbacks binder with int 0, the service binder
            // and int 0, which the client turns into onConnected.
            callbacks.transact(1, answer, null, 0);
            answer.recycle();
            reply.writeNoException();
            return true;
        }
    }

    static final class Events implements ServiceClient.ConnectionCallbacks, ServiceClient.OnConnectionFailedListener {
        final List<String> seen = new ArrayList<>();

        @Override public void onConnected(Bundle bundle) { seen.add("connected"); }
        @Override public void onConnectionSuspended(int cause) { seen.add("suspended " + cause); }
        @Override public void onConnectionFailed(ResultStatus result) { seen.add("failed " + result.getStatusCode()); }
    }

    @Before
    public void setUp() {
        // The bind supervisor is a process-wide singleton; each test has a new application.
        ConnectionManager.instance = null;
    }

    private static void idle() {
        // Runs everything queued on the main looper, including the bind result and the posted
        // connection callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectBindsAsksTheBrokerAndConnects() {
        Application app = RuntimeEnvironment.getApplication();
        Broker broker = new Broker();
        // Any bind reaching this component name hands the broker to the connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app.getPackageName(), "Broker"), broker);
        Events events = new Events();
        TestClient client = new TestClient(app, events, events);

        client.connect(client.new ResolutionCallbacks());
        // True right after connect: the bind is pending and no callback has run yet.
        assertTrue(client.isConnectingOrConnected());
        idle();

        // After idle, onConnected has run once and the broker got a request carrying this package
        // and service id 7.
        assertEquals(List.of("connected"), events.seen);
        assertTrue(client.isConnected());
        assertSame(broker.service, client.created);
        assertNotNull(client.getRemoteServiceChecked());
        assertEquals(app.getPackageName(), broker.request.callingPackage);
        assertEquals(7, broker.request.serviceId);

        client.disconnect();
        idle();
        // disconnect plus idle leaves the client neither connected nor connecting.
        assertFalse(client.isConnected());
        assertFalse(client.isConnectingOrConnected());
    }

    @Test
    public void aServiceThatCannotBeBoundFailsTheConnection() {
        Application app = RuntimeEnvironment.getApplication();
        // bindService now fails for ACTION, so connect never gets a binder.
        shadowOf(app).declareActionUnbindable(ACTION);
        Events events = new Events();
        TestClient client = new TestClient(app, events, events);

        client.connect(client.new ResolutionCallbacks());
        idle();

        // The failure listener gets status code 16 once, and the client drops back to idle state.
        assertEquals(List.of("failed 16"), events.seen);
        assertFalse(client.isConnectingOrConnected());
    }

    /** A task that records what it was given and can be made to fail while delivering. */
    static final class RecordingTask extends PendingTask {
        final List<String> seen = new ArrayList<>();
        /**
         * When true, deliverResult records the result and then throws.
         */
        boolean failDelivery;

        RecordingTask(ServiceClient owner, Object result) {
            super(owner, result);
        }

        @Override
        public void deliverResult(Object result) {
            seen.add("result " + result);
            if (failDelivery) {
                throw new IllegalStateException("delivery failed");
            }
        }

        @Override
        public void deliverFailure() {
            seen.add("failure");
        }
    }

    @Test
    public void aTaskWithoutResultOrWhoseDeliveryThrowsReportsFailureAndIsReleased() {
        Application app = RuntimeEnvironment.getApplication();
        Events events = new Events();
        TestClient client = new TestClient(app, events, events);

        RecordingTask delivered = new RecordingTask(client, "ok");
        RecordingTask cleared = new RecordingTask(client, "ok");
        RecordingTask throwing = new RecordingTask(client, "ok");
        throwing.failDelivery = true;
        // Registered with the owner so the final assertion can show that each run() removes its
        // task from pendingCallbacks.
        client.pendingCallbacks.add(delivered);
        client.pendingCallbacks.add(cleared);
        client.pendingCallbacks.add(throwing);

        delivered.run();
        assertEquals(List.of("result ok"), delivered.seen);

        cleared.clearResult();
        // With its result cleared, run() calls deliverFailure instead of deliverResult.
        cleared.run();
        assertEquals(List.of("failure"), cleared.seen);

        try {
            throwing.run();
        } catch (IllegalStateException expected) {
            // the delivery's own failure goes on to the caller
        }
        // The throwing delivery is followed by deliverFailure before the exception leaves run().
        assertEquals(List.of("result ok", "failure"), throwing.seen);
        // Every run(), even the one that threw, has removed its task.
        assertTrue(client.pendingCallbacks.isEmpty());
    }
}
