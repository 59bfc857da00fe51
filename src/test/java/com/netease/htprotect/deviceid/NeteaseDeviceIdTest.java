/*
 * Tests the device id readers against Robolectric shadows: a system package installed before each
 * test, a value in global settings, a bound Binder service and a content-provider cursor. The
 * service readers wait for a binder, so offMainThread runs them on their own thread. The final
 * assertion shows a reader returning null when called on the main thread.
 */
package com.netease.htprotect.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Parcel;
import android.provider.Settings;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

/*
 * The vendor packages, actions, settings keys and provider URIs the readers name are hidden strings, all "" at run
 * time, so the package "" is installed and the service, settings and cursor are registered under those names.
 */
@RunWith(RobolectricTestRunner.class)
public class NeteaseDeviceIdTest {
    private Application app;

    @Before
    public void installVendorPackage() {
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "";
        info.setLongVersionCode(1);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "";
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** A vendor id service: string calls answer "id-" and their transaction code; a flag call answers 0. */
    private static final class VendorService extends Binder {
        private final int flagCode;

        VendorService(int flagCode) {
            this.flagCode = flagCode;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Every reply starts with the no-exception header, then an int 0 for the flag code or
            // the string id-<code>, so each expected number shows which transaction a reader sent.
            reply.writeNoException();
            if (code == flagCode) {
                reply.writeInt(0);
            } else {
                reply.writeString("id-" + code);
            }
            return true;
        }
    }

    /**
     * Runs the reader on a fresh single thread and waits up to ten seconds, so a reader that never
     * returns fails with a timeout; shutdownNow interrupts the thread either way.
     */
    private static <T> T offMainThread(Callable<T> reader) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(reader).get(10, TimeUnit.SECONDS);
        } finally {
            executor.shutdownNow();
        }
    }

    @Test
    public void settingsReadersAnswerTheStoredId() {
        String id = "0123456789abcdef0123456789abcdef";
        // Both the provider and the settings reader return the value stored under the settings
        // key.
        Settings.Global.putString(app.getContentResolver(), "", id);
        assertEquals(id, DeviceIdProvider.getDeviceId(app));
        assertEquals(id, SettingsIdReader.readSettingsId(app));
    }

    @Test
    public void serviceReadersAnswerWhatTheBoundServiceSays() throws Exception {
        // Binding resolves to a VendorService with flag code 2; onServiceConnected is delivered
        // inside bindService, so readers waiting off the main thread do not need the looper to
        // run.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), new VendorService(2));
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        // Most readers send transaction 1; the action reader below sends 3.
        assertEquals("id-1", offMainThread(() -> IdServiceClient.getId(app)));
        assertEquals("id-1", offMainThread(() -> SignatureHasher.getSignatureHash(app)));
        assertEquals("id-1", offMainThread(() -> DeviceIdFetcher.fetchDeviceId(app)));
        assertEquals("id-1", offMainThread(() -> ClassNameServiceIdReader.getIdViaClassName(app)));
        assertEquals("id-3", offMainThread(() -> ActionServiceIdReader.getIdViaAction(app)));
        assertEquals("id-1", offMainThread(() -> DeviceIdProvider.getDeviceId(app)));
        // These two services answer their id on code 2.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), new VendorService(0));
        assertEquals("id-2", offMainThread(() -> BoundServiceIdReader.readBoundServiceId(app)));
        assertEquals("id-2", offMainThread(() -> ServiceIdReader.readIdFromService(app)));
        // The SDK refuses to wait for a binder on the main thread.
        assertNull(SignatureHasher.getSignatureHash(app));
    }

    @Test
    public void providerReaderTakesTheValueFromColumnZero() {
        // The resolver returns this cursor for any query; getColumnIndex always says 0 and only
        // column 0 holds a value, so the reader must read at the index it looked up.
        shadowOf(app.getContentResolver()).setCursor(new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String columnName) {
                return 0;
            }

            @Override
            public String getString(int columnIndex) {
                return columnIndex == 0 ? "provider-id" : null;
            }

            @Override
            public void close() {
            }
        });
        assertEquals("provider-id", ProviderReader.readProviderValue(app));
    }
}
