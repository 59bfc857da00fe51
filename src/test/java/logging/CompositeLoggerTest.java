/*
 * Checks that CompositeLogger forwards each call to every added logger, even when an earlier one
 * throws. It also checks that a null logger is ignored and that nothing is forwarded after
 * clearLoggers. Recorder writes each call to a shared list and, if failing, throws after writing.
 */
package logging;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.Animatable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompositeLoggerTest {

    static final class Recorder implements Logger {
        final List<String> calls;
        final boolean failing;

        Recorder(List<String> calls, boolean failing) {
            this.calls = calls;
            this.failing = failing;
        }

        /**
         * The call is recorded before the throw, so a failing logger's calls still show up in the
         * list.
         */
        private void record(String call) {
            calls.add(call);
            if (failing) {
                throw new IllegalStateException(call);
            }
        }

        @Override public void logDebug(String tag, Object data) { record("debug " + tag); }
        @Override public void logFailure(String tag, Throwable t) { record("failure " + tag); }
        @Override public void logError(String tag, Object content) { record("error " + tag); }
        @Override public void logEvent(String tag, Object data, Animatable state) { record("event " + tag); }
        @Override public void logInfo(String data) { record("info " + data); }
        @Override public void logWarning(String tag, Throwable t) { record("warning " + tag); }
    }

    @Test
    public void everyLoggerGetsEachCallEvenAfterOneFails() {
        List<String> calls = new ArrayList<>();
        CompositeLogger composite = new CompositeLogger() {
        };
        // The first logger fails: it throws on every call.
        composite.addLogger(new Recorder(calls, true));
        // A null entry adds no call and causes no failure.
        composite.addLogger(null);
        composite.addLogger(new Recorder(calls, false));

        composite.logDebug("a", null);
        composite.logEvent("b", null, null);
        composite.logWarning("c", null);
        // Each call appears twice, because the failing recorder's exception did not stop the
        // second recorder.
        assertEquals(List.of("debug a", "debug a", "event b", "event b", "warning c", "warning c"), calls);

        composite.clearLoggers();
        composite.logInfo("d");
        // No logger is left, so the count stays at 6.
        assertEquals(6, calls.size());
    }
}
