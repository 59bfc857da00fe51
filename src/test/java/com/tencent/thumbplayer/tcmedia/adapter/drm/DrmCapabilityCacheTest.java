/*
 * Tests that DrmCapabilityCache loads DRM types stored as strings in shared preferences, answers
 * lookups and drops blocked types, and that StreamInfo.reset returns a record to its empty values.
 */
package com.tencent.thumbplayer.tcmedia.adapter.drm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tencent.thumbplayer.tcmedia.adapter.StreamInfo;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(org.robolectric.RobolectricTestRunner.class)
public class DrmCapabilityCacheTest {

    @Test
    public void storedCapabilitiesAreLoadedAndBlockedTypesLeftOut() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so load() sees the set of "1" and "3".
        context.getSharedPreferences("", 0).edit()
                .putStringSet("", new HashSet<>(Arrays.asList("1", "3"))).commit();

        DrmCapabilityCache.load(context);
        assertTrue(DrmCapabilityCache.hasDrmType(3));
        assertFalse(DrmCapabilityCache.hasDrmType(2));
        // Types that were not stored, including negative ones, are reported absent.
        assertFalse(DrmCapabilityCache.hasDrmType(-1));

        // A blocked type disappears from both hasDrmType and the array, leaving only type 1.
        DrmCapabilityCache.blockDrmType(3);
        assertFalse(DrmCapabilityCache.hasDrmType(3));
        assertArrayEquals(new int[]{1}, DrmCapabilityCache.getDrmTypeArray());
    }

    @Test
    public void streamInfoResetClearsTheRecord() {
        StreamInfo info = StreamInfo.fromString("");
        info.setRange(new long[]{100L, 200L});
        info.setBitrate(4000L);
        info.reset();
        // After reset the range is {-1, -1}, the bitrate 0 and the key null, whatever was set
        // before.
        assertArrayEquals(new long[]{-1L, -1L}, info.getRange());
        assertTrue(info.getBitrate() == 0L && info.getKey() == null);
    }
}
