/*
 * Exercises TimingRecord's phase timing and summary string, and the static Logger's pluggable sink
 * and on/off switch. The timing test starts a record, waits, and records one phase. It then checks
 * that the summary holds equal phase and total times and stays fixed until reset. The logger test
 * plugs in a list-backed LogSink and checks which calls reach it.
 */
package com.tencent.thumbplayer.tcmedia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.thumbplayer.tcmedia.common.log.LogSink;
import com.tencent.thumbplayer.tcmedia.common.log.Logger;
import com.tencent.thumbplayer.tcmedia.common.timing.TimingRecord;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimingAndLoggerTest {

    @Test
    public void timingRecordSumsPhasesAndKeepsItsSummaryUntilReset() throws Exception {
        // The summary begins with "truefalse", so the constructor flag shows up as its first
        // field.
        TimingRecord record = new TimingRecord(true);
        record.markStart();
        Thread.sleep(60);
        record.recordPhase();
        String summary = record.buildSummary();
        // live, buffering, then the one phase and the total, which are equal.
        String times = summary.substring("truefalse".length());
        // Splitting in half works only because the phase and the total are the same number: a tail
        // such as "6161" splits into "61" and "61".
        String phase = times.substring(0, times.length() / 2);
        assertEquals(phase, times.substring(times.length() / 2));
        // Thread.sleep(60) guarantees at least that much elapsed time before the phase is
        // recorded.
        assertTrue(summary, Long.parseLong(phase) >= 60);

        Thread.sleep(5);
        record.recordEnd();
        // recordEnd after the summary was built leaves the string unchanged, even with 5 more ms
        // elapsed.
        assertEquals(summary, record.buildSummary());
        record.reset();
        // reset clears the recorded values, so a fresh summary differs from the kept one.
        assertNotEquals(summary, record.buildSummary());
    }

    @Test
    public void loggerWritesToThePluggedSinkWhileEnabled() {
        final List<String> lines = new ArrayList<>();
        Logger.setLogger(new LogSink() {
            @Override
            public void d(String tag, String msg) {
                lines.add("d " + tag + " " + msg);
            }

            @Override
            public void i(String tag, String msg) {
                lines.add("i " + tag + " " + msg);
            }

            @Override
            public void v(String tag, String msg) {
                lines.add("v " + tag + " " + msg);
            }

            @Override
            public void w(String tag, String msg, Throwable thr) {
                lines.add("w " + tag + " " + msg);
            }

            @Override
            public void e(String tag, String msg, Throwable thr) {
                lines.add("e " + tag + " " + msg);
            }
        });
        // Logging is enabled here, so this reaches the sink as a "d" line, and logWarn below
        // reaches the sink's w.
        Logger.debug("Pool", "acquire");
        Logger.logWarn("Pool", "missing");
        Logger.setEnabled(false);
        // This call is dropped because logging is off, so the sink's e is never called.
        Logger.error("Pool", "lost", null);
        // Logger's switch is static, so it is turned back on for anything that runs afterwards.
        Logger.setEnabled(true);
        assertEquals("[d Pool acquire, w Pool missing]", lines.toString());
    }
}
