/*
 * Checks that the system-load source answers 0, without throwing, when asked for a library that
 * cannot be found.
 */
package com.facebook.soloader;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoSourceTest {

    @Test
    public void systemLoadOfAMissingLibraryAnswersNotLoaded() {
        assertEquals(0, new SystemLoadLibrarySoSource().d("libnot_there_at_all.so", 0, null));
    }
}
