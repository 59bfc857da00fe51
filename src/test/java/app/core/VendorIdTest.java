/*
 * Tests the vendor ID lookups under Robolectric. Each test registers an IdService binder as the
 * answer to a bind for a given intent, calls a provider's fetchId, and checks the id it returns or
 * that it returns null. setUp makes bindService deliver onServiceConnected at once, so providers
 * that block for a connection receive their binder. The timeout test turns that off to show that
 * each provider gives up with null. Other tests cover the signature proxy's argument order,
 * IdentityFetcher's refusal on the main thread, BinderWaiter's one-shot handover and the
 * permission check.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class VendorIdTest {
    private Application app;
    private ShadowApplication shadowApp;

    /** A vendor id service: code 1 answers the id, code 2 a flag or, given a callback binder, calls it back. */
    static final class IdService extends Binder {
        final String id;
        /**
         * Holds the three strings of the last code 1 call, so a test can check what order the
         * caller wrote its arguments in.
         */
        String[] lastStrings;

        IdService(String id) {
            this.id = id;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every caller must write the matching interface token before its arguments, or the
            // transaction fails here.
            data.enforceInterface("");
            if (code == 1) {
                // The three strings are read in order, so the signature test can check that the
                // hash arrives second.
                lastStrings = new String[]{data.readString(), data.readString(), data.readString()};
                reply.writeNoException();
                reply.writeString(id);
                return true;
            }
            // A lone int leaves exactly four bytes after the token, so more than four means the
            // caller sent a callback binder instead.
            if (code == 2 && data.dataAvail() > 4) {
                IBinder callback = data.readStrongBinder();
                Parcel call = Parcel.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("", id);
                call.writeInterfaceToken("");
                call.writeInt(0);
                call.writeInt(1);
                bundle.writeToParcel(call, 0);
                // Rewinds the built parcel so the callback reads it from the start rather than
                // from its end.
                call.setDataPosition(0);
                // The callback is invoked synchronously inside this transaction, so a provider
                // waiting on it is released before this call returns.
                callback.transact(2, call, Parcel.obtain(), 0);
                reply.writeNoException();
                return true;
            }
            // Any other call gets its int echoed back: code 2 carrying 1 replies 1.
            reply.writeNoException();
            reply.writeInt(data.readInt());
            return true;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // With this on, onServiceConnected runs inside bindService itself, so providers that block
        // the test thread for a connection do not wait on the main looper.
        shadowApp.setBindServiceCallsOnServiceConnectedDirectly(true);
    }

    /**
     * Makes any bind matching intent connect to service under a fixed component name.
     */
    private void serve(Intent intent, IBinder service) {
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName("vendor", "Service"), service);
    }

    @Test
    public void settingsProviderPrefersTheSettingThenAsksTheService() {
        serve(new Intent("").setPackage(""), new IdService("oaid-service"));
        // No setting is stored yet, so the id comes from the service.
        assertEquals("oaid-service", new SettingsIdProvider().fetchId(app));

        Settings.Global.putString(app.getContentResolver(), "", "oaid-setting");
        // The service is still registered, yet the stored global setting is returned: the setting
        // takes precedence.
        assertEquals("oaid-setting", new SettingsIdProvider().fetchId(app));
    }

    @Test
    public void idServiceProviderWaitsForTheCallback() {
        serve(new Intent().setAction("").setPackage(""), new IdService("oaid-callback"));
        assertEquals("oaid-callback", new IdServiceProvider().fetchId(app));
    }

    @Test
    public void idProvidersGiveNoIdWhenTheServiceDoesNotConnectInTime() {
        // The bind succeeds, but the connection is only posted to the main looper, which waits on the call
        shadowApp.setBindServiceCallsOnServiceConnectedDirectly(false);
        serve(new Intent().setAction("").setPackage(""), new IdService("oaid-callback"));
        // Each provider returns null instead of blocking forever, so each of them waits for only a
        // bounded time.
        assertNull(new IdServiceProvider().fetchId(app));
        assertNull(new ServiceIdClient().fetchId(app));
        SignatureIdProvider signatureProvider = new SignatureIdProvider(app);
        signatureProvider.signatureHash = "ab01";
        assertNull(signatureProvider.fetchId(app));
        assertNull(new SettingsIdProvider().fetchId(app));
    }

    @Test
    public void serviceClientReadsTheIdFromTheBoundService() {
        serve(new Intent().setClassName("", ""), new IdService("oaid-class"));
        assertEquals("oaid-class", new ServiceIdClient().fetchId(app));
    }

    @Test
    public void unboundServiceGivesNoId() {
        // Binds to this component now return false, so the client gets null without waiting for a
        // connection.
        shadowApp.declareComponentUnbindable(new ComponentName("", ""));
        assertNull(new ServiceIdClient().fetchId(app));
    }

    @Test
    public void signatureProxySendsPackageHashAndExtra() throws Exception {
        IdService service = new IdService("token");
        // Calls the proxy on the in-process binder with no bind at all; lastStrings then shows the
        // hash sent after the package name.
        assertEquals("token", new SignatureIdProvider.IdBinderProxy(service).requestToken("pkg", "ab01", "x"));
        assertEquals("ab01", service.lastStrings[1]);
    }

    @Test
    public void identityFetcherRefusesTheMainThreadAndAnswersElsewhere() throws Exception {
        // Called on the test's main thread, it returns null at once without binding.
        assertNull(IdentityFetcher.fetchIdentity(app));

        serve(new Intent("").setPackage(""), new IdService("ad-id"));
        AtomicReference<IdentityFetcher.IdResult> result = new AtomicReference<>();
        AtomicReference<String> providerId = new AtomicReference<>();
        // A worker thread is used because the fetcher refuses the main thread; AtomicReferences
        // carry its results back.
        Thread worker = new Thread(() -> {
            result.set(IdentityFetcher.fetchIdentity(app));
            providerId.set(new RemoteIdProvider().fetchId(app));
        });
        worker.start();
        // The join is bounded so that a hang fails the assertions instead of stalling the run.
        worker.join(10000);
        assertEquals("ad-id", result.get().getIdentifier());
        assertTrue(result.get().isLimited());
        assertEquals("ad-id", providerId.get());
    }

    @Test
    public void binderWaiterHandsOverOnceAndTimesOut() throws Exception {
        IdentityFetcher.BinderWaiter waiter = new IdentityFetcher.BinderWaiter();
        Binder binder = new Binder();
        // A connection delivered before the await is kept and handed out by the first awaitBinder.
        waiter.onServiceConnected(null, binder);
        assertEquals(binder, waiter.awaitBinder());
        try {
            // A second await on the same waiter throws IllegalStateException, so the binder is
            // handed over only once.
            waiter.awaitBinder();
            throw new AssertionError();
        } catch (IllegalStateException expected) {
        }
        // A waiter that never connects returns null after its timeout.
        assertNull(new IdentityFetcher.BinderWaiter().awaitBinder());
    }

    @Test
    public void permissionCheckFollowsTheGrant() {
        assertFalse(PermissionUtils.hasPermission(app, Manifest.permission.READ_PHONE_STATE));
        shadowApp.grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(PermissionUtils.hasPermission(app, Manifest.permission.READ_PHONE_STATE));
        // Even with the permission granted, getImei answers an empty string here.
        assertEquals("", new DeviceIdentity(app).getImei());
    }
}
