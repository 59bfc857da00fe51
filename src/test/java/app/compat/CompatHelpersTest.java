/*
 * Tests three compatibility helpers under Robolectric. FeatureChecker keeps its answer in the
 * static deviceFeature field, so the test resets it to null to force a fresh package manager read.
 * WorkSourceCompat falls back to empty results when no reflective method is found. MapSavedState
 * writes its map of Bundles to a Parcel and reads it back.
 */
package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.WorkSource;
import android.view.AbsSavedState;

import org.robolectric.RuntimeEnvironment;

import app.state.MapSavedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompatHelpersTest {

    @Test
    public void featureCheckerReadsThePackageManagerOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // Clears the cached answer so the next call asks the package manager.
        FeatureChecker.deviceFeature = null;
        // Every feature name is a hidden string, which the stand-in hands back as "".
        shadowOf(context.getPackageManager()).setSystemFeature("", true);
        assertTrue(FeatureChecker.hasDeviceFeature(context));
        shadowOf(context.getPackageManager()).setSystemFeature("", false);
        // Still true although the feature is now off, because the first answer was cached.
        assertTrue(FeatureChecker.hasDeviceFeature(context));
        FeatureChecker.deviceFeature = null;
        // Only after the cache is cleared does the feature's removal show.
        assertFalse(FeatureChecker.hasDeviceFeature(context));
    }

    @Test
    public void workSourceCompatFallsBackWhenTheMethodIsNotFound() {
        // The method names are hidden strings (""), so no reflective method is found.
        WorkSource workSource = new WorkSource();
        // No method is found, so nothing is added: the size stays 0 and the source reads as empty.
        WorkSourceCompat.addWithName(workSource, 1000, "name");
        assertEquals(0, WorkSourceCompat.getSize(workSource));
        assertTrue(WorkSourceCompat.isEmpty(workSource));
    }

    @Test
    public void mapSavedStateKeepsItsBundlesThroughAParcel() {
        MapSavedState state = new MapSavedState(AbsSavedState.EMPTY_STATE);
        Bundle first = new Bundle();
        first.putInt("n", 1);
        state.entries.put("a", first);
        state.entries.put("b", new Bundle());
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Rewinds to the start before reading; otherwise createFromParcel would begin past the
        // written data.
        parcel.setDataPosition(0);
        MapSavedState back = MapSavedState.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Both entries survive the parcel, the empty Bundle under "b" included.
        assertEquals(2, back.entries.size());
        assertEquals(1, ((Bundle) back.entries.get("a")).getInt("n"));
    }
}
