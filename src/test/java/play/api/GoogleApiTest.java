/*
 * Drives GoogleApi end to end under Robolectric: an Api whose builder makes a TestGmsClient,
 * binding to a local service, connecting, and running queued calls on the connected client. Each
 * test installs or blocks a bound service for the client's action, submits a call, and idles the
 * main looper. Binding, connection and the call all finish there before the checks run. setUp
 * clears the shared ConnectionManager and ApiManager instances so that each test gets its own.
 */
package play.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import account.client.BaseGmsClient;
import account.client.ClientSettings;
import account.client.ConnectionManager;
import account.client.ServiceClientTest;
import apiinternal.BaseConnectionCallbacks;
import apiinternal.BaseConnectionFailedListener;
import app.api.ApiManager;
import app.api.FeatureRequest;
import app.api.ListenerHolder;
import app.api.ListenerHolders;
import app.api.RegistrationRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tasks.Result;
import tasks.TaskBase;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleApiTest {
    /**
     * The action the client binds with; one test marks it unbindable.
     */
    static final String ACTION = "test.api.START";

    /** An API's client, as an API built on the library hands one in. */
    static final class TestGmsClient extends BaseGmsClient {
        TestGmsClient(Context context, Looper looper, ClientSettings settings, BaseConnectionCallbacks callbacks,
                BaseConnectionFailedListener listener) {
            super(context, looper, 9, settings, callbacks, listener);
        }

        @Override public String getServiceAction() { return ACTION; }
        @Override public String getServiceClassName() { return "test.service.IService"; }
        @Override public String getDefaultServiceAction() { return getContext().getPackageName(); }
        @Override public int getMinApkVersion() { return 0; }
        /**
         * Wraps the binder in an IInterface whose asBinder returns it.
         */
        @Override public IInterface createServiceInterface(IBinder binder) { return () -> binder; }
    }

    private Application app;
    private GoogleApi googleApi;

    @Before
    public void setUp() {
        // Both are shared singletons, and clearing them keeps one test's clients and queued calls
        // out of the next.
        ConnectionManager.instance = null;
        ApiManager.instance = null;
        app = RuntimeEnvironment.getApplication();
        Api api = new Api("test", new Api.AbstractClientBuilder() {
            @Override
            public Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options,
                    BaseConnectionCallbacks callbacks, BaseConnectionFailedListener listener) {
                return new TestGmsClient(context, looper, settings, callbacks, listener);
            }
        }, new Api.ClientKey());
        googleApi = new GoogleApi(app, api, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT) { };
    }

    /**
     * Runs everything posted to the main looper, which is where binding, connection and calls
     * finish.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCallWaitsForTheClientToConnectThenRunsOnIt() {
        // Any bind to the package's "Broker" component gets the broker from ServiceClientTest.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app.getPackageName(), "Broker"),
                new ServiceClientTest.Broker());
        List<Object> clients = new ArrayList<>();
        // The call is queued until the client connects, and it records the client and reports
        // whether that client is connected.
        TaskBase task = googleApi.doRead(FeatureRequest.newBuilder().setListenerHolder((client, result) -> {
            clients.add(client);
            ((Result) result).setResult("read " + ((Api.Client) client).isConnected());
        }).build());
        idle();

        assertTrue(task.isSuccessful());
        // "read true" shows that the call ran only once the client was connected.
        assertEquals("read true", task.getResult());
        assertTrue(clients.get(0) instanceof TestGmsClient);

        // The next call runs on the same, connected client.
        TaskBase second = googleApi.doBestEffortWrite(FeatureRequest.newBuilder()
                .setListenerHolder((client, result) -> ((Result) result).setResult(client == clients.get(0))).build());
        idle();
        // true shows that the second call got the same client object.
        assertEquals(true, second.getResult());
    }

    @Test
    public void listenersRegisterAndUnregisterOnTheClient() {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app.getPackageName(), "Broker"),
                new ServiceClientTest.Broker());
        List<String> calls = new ArrayList<>();
        // The holder runs on the main looper under the tag "updates", and its key later picks
        // which registration to cancel.
        ListenerHolder holder = ListenerHolders.createHolder(new Object(), Looper.getMainLooper(), "updates");
        TaskBase registered = googleApi.registerListener(RegistrationRequest.newBuilder()
                .setRegisterMethod((client, result) -> { calls.add("register"); ((Result) result).setResult(null); })
                .setUnregisterMethod((client, result) -> { calls.add("unregister"); ((Result) result).setResult(true); })
                .setListenerRegistry(holder).build());
        idle();
        assertTrue(registered.isSuccessful());

        // With the holder key and 0, the unregister method runs and its true becomes the result.
        TaskBase removed = googleApi.cancelTask(holder.getKeyValue(), 0);
        // The same key with 7 yields a failed task, and unregister is not called again.
        TaskBase unknown = googleApi.cancelTask(holder.getKeyValue(), 7);
        idle();
        assertEquals(true, removed.getResult());
        assertFalse(unknown.isSuccessful());
        assertEquals(List.of("register", "unregister"), calls);
    }

    @Test
    public void aClientThatCannotConnectFailsTheWaitingCall() {
        // Binding the client's action fails, so the connection never comes up.
        shadowOf(app).declareActionUnbindable(ACTION);
        TaskBase task = googleApi.doRead(FeatureRequest.newBuilder()
                .setListenerHolder((client, result) -> ((Result) result).setResult("never")).build());
        idle();
        assertFalse(task.isSuccessful());
        // The failure message starts with the code 16 followed by a colon.
        assertTrue(task.getException().getMessage().startsWith("16:"));
    }

    @Test
    public void anActivitysCallbackShowsAResolvableConnectionFailureAndCancellingItFailsTheCall() {
        // The broker answers the service request with code 2 (update required).
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app.getPackageName(), "Broker"),
                new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                        // The reply is sent back with transaction code 1 through the callback
                        // binder read from the request, carrying 2, a null binder and 0.
                        Parcel answer = Parcel.obtain();
                        answer.writeInt(2);
                        answer.writeStrongBinder(null);
                        answer.writeInt(0);
                        data.enforceInterface("");
                        data.readStrongBinder().transact(1, answer, null, 0);
                        answer.recycle();
                        return true;
                    }
                });
        // A set-up Activity lets GoogleApi show a resolution dialog; the app-based googleApi is
        // not used for this call.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoogleApi withActivity = new GoogleApi(activity, googleApi.api, Api.ApiOptions.NO_OPTIONS,
                GoogleApi.Settings.DEFAULT) { };
        TaskBase task = withActivity.doRead(FeatureRequest.newBuilder()
                .setListenerHolder((client, result) -> ((Result) result).setResult("never")).build());
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog is showing, the call stays pending.
        assertFalse(task.isComplete());
        // Cancelling the dialog fails the pending call with a message that starts with 13 and a
        // colon.
        dialog.cancel();
        idle();
        assertTrue(task.getException().getMessage().startsWith("13:"));
    }
}
