/*
 * Sets Build.MANUFACTURER through ShadowBuild and checks that ManufacturerCheck rejects one name
 * and accepts the other, reading the value at call time.
 */
package app.device2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ManufacturerCheckTest {

    @Test
    public void matchesOnlyTheNamedManufacturer() {
        ShadowBuild.setManufacturer("Robolectric");
        assertFalse(ManufacturerCheck.isManufacturerMatch());
        ShadowBuild.setManufacturer("");
        assertTrue(ManufacturerCheck.isManufacturerMatch());
    }
}
