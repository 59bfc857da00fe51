/*
 * Drives a playback-statistics reporter through a session and through an early error, then reads
 * the reports it handed to Event4XReporter, whose static SENT list collects every report sent.
 * setUp clears that list and builds a new reporter, so each test sees only its own reports.
 */
package com.tencent.liteav.txcvodplayer.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.tencent.liteav.base.datareport.Event4XReporter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Playback-session statistics. The window service is looked up by a hidden name; the context given here answers
 * that lookup with the window manager, as the real name would.
 */
@RunWith(RobolectricTestRunner.class)
public class LiteavPlayStatsReporterTest {
    private PlayStatsReporter reporter;

    @Before
    public void setUp() {
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                // Only the empty name is rewritten; every other lookup passes through unchanged.
                return super.getSystemService(name.isEmpty() ? Context.WINDOW_SERVICE : name);
            }
        };
        Event4XReporter.SENT.clear();
        reporter = new PlayStatsReporter(context);
    }

    /**
     * Keeps a report's Long values in order, so a number's position among them identifies it.
     */
    private static List<Object> numbers(Event4XReporter report) {
        List<Object> out = new ArrayList<>();
        for (Object v : report.values) {
            if (v instanceof Long) {
                out.add(v);
            }
        }
        return out;
    }

    /**
     * Counts the sent reports whose DAU event id equals id.
     */
    private static int dauCount(int id) {
        int n = 0;
        for (Event4XReporter r : Event4XReporter.SENT) {
            n += r.dauEventId == id ? 1 : 0;
        }
        return n;
    }

    @Test
    public void sessionReportCountsPlayTimeStallsAndSeeks() {
        reporter.startSession(true);
        // Moving the last tick back by three seconds makes the session look three seconds long
        // without waiting.
        reporter.lastTickTime -= 3000;
        reporter.onStall();
        reporter.onStall();
        reporter.onSeek(true);
        reporter.endSession();

        // Each stall sends a 1551 DAU report and the seek sends a 1554 one; the session report is
        // sent last, with id 40304.
        assertEquals(2, dauCount(1551));
        assertEquals(1, dauCount(1554));
        Event4XReporter session = Event4XReporter.SENT.get(Event4XReporter.SENT.size() - 1);
        assertEquals(40304, session.eventId);
        // after the network type: the play time in seconds
        long seconds = (Long) numbers(session).get(1);
        // At least the three seconds set back, with slack for the time the test itself takes.
        assertTrue(String.valueOf(seconds), seconds >= 3 && seconds < 10);
        // endSession resets the active time to zero.
        assertEquals(0, reporter.activeTime);
    }

    @Test
    public void errorBeforeTheFirstFrameEndsTheSessionWithItsCode() {
        reporter.startSession(true);
        // An error before any frame closes the session: its report carries the code as a Long and
        // the message as given.
        reporter.onError(-2301, "m");

        Event4XReporter session = Event4XReporter.SENT.get(Event4XReporter.SENT.size() - 1);
        assertEquals(40304, session.eventId);
        assertTrue(session.values.contains(-2301L));
        assertTrue(session.values.contains("m"));
        // The first-frame cost stays -1, and the stored error message is empty once the report is
        // sent.
        assertEquals(-1, reporter.firstFrameCost);
        assertEquals("", reporter.errorMessage);
    }
}
