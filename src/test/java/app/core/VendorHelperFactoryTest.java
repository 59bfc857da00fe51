/*
 * Checks that VendorHelperFactory picks an IdProvider from Build.MANUFACTURER. For the matching
 * manufacturer it returns a SettingsIdProvider whose fetchId gets "oaid" from the service
 * registered for binding. For an unknown manufacturer it returns a BaseVendorHelper whose fetchId
 * gives null.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class VendorHelperFactoryTest {

    @Test
    public void manufacturerChoosesTheProviderThatRunsToItsId() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        // Binding connects at once, so fetchId can get its answer without waiting on the looper.
        shadowApp.setBindServiceCallsOnServiceConnectedDirectly(true);
        // Any bind with this intent reaches an IdService that answers "oaid".
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(new Intent("").setPackage(""),
                new ComponentName("vendor", "Service"), new VendorIdTest.IdService("oaid"));

        ShadowBuild.setManufacturer("");
        IdProvider provider = VendorHelperFactory.createVendorHelper(app);
        assertTrue(provider instanceof SettingsIdProvider);
        assertEquals("oaid", provider.fetchId(app));

        // An unrecognised manufacturer falls back to the base helper, which yields no id.
        ShadowBuild.setManufacturer("Other");
        IdProvider fallback = VendorHelperFactory.createVendorHelper(app);
        assertTrue(fallback instanceof BaseVendorHelper);
        assertNull(fallback.fetchId(app));
    }
}
