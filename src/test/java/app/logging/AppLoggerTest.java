/*
 * Checks that AppLogger writes to logcat only after setEnabled(true), reading the log that
 * Robolectric captures. tearDown turns logging off again because the switch is static and would
 * carry into other tests.
 */
package app.logging;

import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppLoggerTest {

    @After
    public void tearDown() {
        AppLogger.setEnabled(false);
    }

    @Test
    public void logsToLogcatOnlyOnceEnabled() {
        AppLogger.info("before");
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains("before")));

        AppLogger.setEnabled(true);
        AppLogger.warn("shown");
        // warn logs at Log.WARN with the message unchanged.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.type == Log.WARN && l.msg.equals("shown")));
    }
}
