/*
 * Runs three report services, PlayStatReporter, PlayerConfigurer and PlayStatsReporter, through
 * ReportService's event interface and counts the maps they send to a listener. Each test goes
 * through start, which initialises the service and then attaches the listener and a flow provider.
 * Event times are fed in directly, so the expected counts and totals follow from arithmetic on
 * them. Internal stats are read by reflection. PlayStatsReporter also reports from a report
 * thread, which is why those tests poll.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.report;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import com.tencent.thumbplayer.tcmedia.api.reportv2.ITPReportChannelListener;
import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;
import com.tencent.thumbplayer.tcmedia.event.model.BufferEndEvent;
import com.tencent.thumbplayer.tcmedia.event.model.PauseEvent;
import com.tencent.thumbplayer.tcmedia.event.params.BufferSizeParams;
import com.tencent.thumbplayer.tcmedia.event.params.PlayerEventParams;
import com.tencent.thumbplayer.tcmedia.event.params.PlayerTypeParams;
import com.tencent.thumbplayer.tcmedia.event.params.SourceInfoParams;
import com.tencent.thumbplayer.tcmedia.event.report.ReportEvent;
import com.tencent.thumbplayer.tcmedia.reporting.event.BufferingEndEvent;
import com.tencent.thumbplayer.tcmedia.reporting.event.BufferingStartEvent;
import com.tencent.thumbplayer.tcmedia.reporting.event.PlayCompleteEvent;
import com.tencent.thumbplayer.tcmedia.reporting.event.PlayStartEvent;
import com.tencent.thumbplayer.tcmedia.reporting.event.SeekEndEvent;
import com.tencent.thumbplayer.tcmedia.reporting.event.SeekStartEvent;
import com.tencent.thumbplayer.tcmedia.reporting.event.UrlInfoEvent;
import com.tencent.thumbplayer.tcmedia.tplayer.report.provider.PlayFlowProvider;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayReportTest {
    /**
     * A copy-on-write list, because the report thread may add to it while the test thread reads
     * it.
     */
    private final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    private final ITPReportChannelListener listener = new ITPReportChannelListener() {
        @Override
        public void reportEvent(String eventType, Map<String, String> params) {
            reports.add(params);
        }
    };
    /**
     * Hands back fresh, empty params on every call, so reports are built without real player data.
     */
    private final PlayFlowProvider provider = new PlayFlowProvider() {
        @Override
        public TPGeneralPlayFlowParams getGeneralPlayFlowParams() {
            return new TPGeneralPlayFlowParams();
        }

        @Override
        public TPDynamicStatisticParams getDynamicStatisticParams(boolean cached) {
            return new TPDynamicStatisticParams();
        }
    };

    /**
     * The service is initialised first; the listener and the provider are attached to it
     * afterwards.
     */
    private ReportService start(ReportService service) {
        service.init(RuntimeEnvironment.getApplication(), new ReportConfig());
        service.addListener(listener);
        service.setPlayFlowProvider(provider);
        return service;
    }

    @Test
    public void playStatReporterCountsStallsAndSeeksAndReportsThePlay() throws Exception {
        PlayStatReporter reporter = new PlayStatReporter();
        ReportService service = start(reporter);
        service.onReportEvent(3, new PlayStartEvent(1000));
        service.onReportEvent(7, new BufferingStartEvent(2000));
        service.onReportEvent(8, new BufferingEndEvent(4000));
        service.onReportEvent(7, new BufferingStartEvent(5000));
        service.onReportEvent(8, new BufferingEndEvent(5500));
        service.onReportEvent(9, new SeekStartEvent(6000));
        service.onReportEvent(10, new SeekEndEvent(8000));
        service.onReportEvent(101, new UrlInfoEvent(0, "core", "1.0"));
        // Before the play completes, only one report has gone out.
        assertEquals(1, reports.size());

        service.onReportEvent(6, new PlayCompleteEvent(10000, 0));
        // Completing the play sends two more reports, for three in all.
        assertEquals(3, reports.size());

        Field field = PlayStatReporter.class.getDeclaredField("stats");
        field.setAccessible(true);
        StatState stats = (StatState) field.get(reporter);
        assertEquals(2, stats.bufferCount);
        // Of the two buffering spans, 2000 ms (2000 to 4000) and 500 ms (5000 to 5500), only the
        // first counts as a stall, so stallTotal is 2000.
        assertEquals(1, stats.stallCount);
        assertEquals(2000, stats.stallTotal);
        assertEquals(1, stats.seekCount);
        // The seek runs from 6000 to 8000, giving 2000.
        assertEquals(2000, stats.seekTotal);
        // Relative time is measured from the 1000 start: 10000 - 1000 gives 9000.
        assertEquals(9000, stats.lastRelTime);
        // The core name and version come from the UrlInfoEvent.
        assertEquals("core", stats.coreName);
        assertEquals("1.0", stats.coreVersion);

        // With no listeners left, the second play reports nothing and the count stays at 3.
        service.clearListeners();
        service.onReportEvent(3, new PlayStartEvent(11000));
        service.onReportEvent(6, new PlayCompleteEvent(12000, 0));
        assertEquals(3, reports.size());
    }

    @Test
    public void playerConfigurerCollectsValuesAndReportsOnEventSix() {
        ReportService service = start(new PlayerConfigurer());
        service.onReportEvent(100, new BufferSizeParams(0, 4096));
        service.onReportEvent(101, new SourceInfoParams(0, "http://a/init.m3u8", "http://a/now.m3u8"));
        service.onReportEvent(102, new PlayerTypeParams(0, "system"));
        // Buffer size, source and player type are only collected; nothing has been reported yet.
        assertEquals(0, reports.size());
        // Event 6 sends the collected values as one report.
        service.onReportEvent(6, new PlayerEventParams(0, 6, 2));
        assertEquals(1, reports.size());
    }

    @Test
    public void playStatsReporterCountsPlayAndBufferTimeAndReportsTheEnd() throws Exception {
        PlayStatsReporter reporter = new PlayStatsReporter();
        ReportService service = start(reporter);
        // Event times are given as offsets from the current elapsed-realtime value, t0.
        long t0 = SystemClock.elapsedRealtime();
        service.onReportEvent(3, new com.tencent.thumbplayer.tcmedia.event.model.PlayStartEvent(t0));
        // The periodic report starts at once, on the report thread.
        for (int i = 0; i < 500 && reports.isEmpty(); i++) {
            // Polls up to 500 times, 10 ms apart, until the first periodic report arrives.
            Thread.sleep(10);
        }
        assertEquals(1, reports.size());

        service.onReportEvent(9, new PauseEvent(t0 + 1000));
        // Play time runs from t0 to the pause at 1000, and buffer time from the pause to the
        // buffer end at 3000, giving 1000 and 2000.
        service.onReportEvent(10, new BufferEndEvent(t0 + 3000));
        Field field = PlayStatsReporter.class.getDeclaredField("stats");
        field.setAccessible(true);
        PlayStats stats = (PlayStats) field.get(reporter);
        assertEquals(1, stats.bufferCount);
        assertEquals(2000, stats.totalBufferTime);
        assertEquals(1000, stats.totalPlayTime);

        // a snapshot on the way counts no time of its own
        SystemClock.sleep(2000);
        service.onReportEvent(1002, new ReportEvent(t0 + 2000));
        // The end event at t0+5000 brings the reports to three and the accumulated time to the
        // full 5000 from start to end.
        service.onReportEvent(5, new ReportEvent(t0 + 5000));
        assertEquals(3, reports.size());
        assertEquals(5000, stats.accumulated);
    }

    @Test
    public void playStatsReporterCountsNoPlayTimeWhilePausedInThePeriodicReport() throws Exception {
        PlayStatsReporter reporter = new PlayStatsReporter();
        ReportService service = start(reporter);
        Field field = PlayStatsReporter.class.getDeclaredField("stats");
        field.setAccessible(true);
        PlayStats stats = (PlayStats) field.get(reporter);
        // A one-slot array, so the lambda can write the value back.
        long[] played = new long[1];
        // Captures totalPlayTime at the moment each report is sent.
        ITPReportChannelListener playTime = (eventType, params) -> played[0] = stats.totalPlayTime;
        service.addListener(playTime);
        long t0 = SystemClock.elapsedRealtime();
        service.onReportEvent(3, new com.tencent.thumbplayer.tcmedia.event.model.PlayStartEvent(t0));
        // Waits for the first periodic report, so that the later one can be run by hand.
        for (int i = 0; i < 500 && reports.isEmpty(); i++) {
            Thread.sleep(10);
        }

        // paused at one second, the periodic report comes two seconds in
        service.onReportEvent(9, new PauseEvent(t0 + 1000));
        SystemClock.sleep(2000);
        // The periodic task is run directly on the test thread instead of waiting for its
        // schedule.
        field = PlayStatsReporter.class.getDeclaredField("periodicReporter");
        field.setAccessible(true);
        ((Runnable) field.get(reporter)).run();
        // Play time stays at the 1000 reached before the pause; the two seconds after it are not
        // added.
        assertEquals(1000, played[0]);
    }
}
