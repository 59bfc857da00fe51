/*
 * Turns player lifecycle events into statistics reports and keeps the running figures in one
 * shared PlayStats object. onReportEvent routes each numeric event code to a handler that updates
 * timestamps, pause and buffer data, play time or video details. Play start clears isIdle and
 * schedules a task that sends interval stats every 60 seconds and then resets the counters. Codes
 * 5 and 6 end the session: they set isIdle, stop the task, send a tracking report and a play-flow
 * report, and remove listeners keyed by the flow id. Each report built here takes the next
 * sequence number from reportState, gets service info, becomes a map, is logged, and is dispatched
 * to listeners and the common channel.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.report;

import android.content.Context;
import android.os.SystemClock;

import apkmanager.stringen.v1.StringTable;

import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;
import com.tencent.thumbplayer.tcmedia.event.model.BufferEndEvent;
import com.tencent.thumbplayer.tcmedia.event.model.DecodeTypeEvent;
import com.tencent.thumbplayer.tcmedia.event.report.LiveEvent;
import com.tencent.thumbplayer.tcmedia.event.model.PauseEvent;
import com.tencent.thumbplayer.tcmedia.event.model.PlayReadyEvent;
import com.tencent.thumbplayer.tcmedia.event.model.PlayStartEvent;
import com.tencent.thumbplayer.tcmedia.event.report.ReportEvent;
import com.tencent.thumbplayer.tcmedia.event.model.StringInfoEvent;
import com.tencent.thumbplayer.tcmedia.event.model.VideoInfoEvent;
import com.tencent.thumbplayer.tcmedia.tplayer.report.model.entity.PlayerReport;
import com.tencent.thumbplayer.tcmedia.tplayer.report.model.entity.SessionReport;
import com.tencent.thumbplayer.tcmedia.tplayer.report.model.entity.StatsReport;
import com.tencent.thumbplayer.tcmedia.tplayer.report.model.entity.TrackingReport;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;
import com.tencent.thumbplayer.tcmedia.utils.ThreadManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class PlayStatsReporter extends ReportManager {
    /**
     * Starts true so that a snapshot, an end event or a periodic tick before the first play start
     * does nothing; onPlayStart clears it and the session-ending handlers set it again.
     */
    private boolean isIdle = true;
    /**
     * Set by onPause and cleared by onBufferEnd. While true, the periodic report skips the time
     * since lastTick, and the session-end path first closes the open interval.
     */
    private boolean isPaused = false;
    /**
     * One mutable accumulator shared by every handler and by the periodic task on the executor
     * thread; its builder carries the sequence, service info and extra info into each report.
     */
    private PlayStats stats = new PlayStats();

    @Override
    public void init(Context context, ReportConfig reportConfig) {
        // The shared builder receives service info only after base initialization has run.
        super.init(context, reportConfig);
        ReportHelper.initService(stats.builder);
    }

    @Override
    public void onReportEvent(int type, ReportEvent reportEvent) {
        // Unknown codes fall through and are ignored. Code 1002 only logs a snapshot, and 1001
        // removes the current flow's listeners without sending anything.
        switch (type) {
            case 2:
                onPlayReady(reportEvent);
                break;
            case 3:
                onPlayStart(reportEvent);
                break;
            case 5:
                onResume(reportEvent);
                break;
            case 6:
                onPrepared(reportEvent);
                break;
            case 9:
                onPause(reportEvent);
                break;
            case 10:
                onBufferEnd(reportEvent);
                break;
            case 100:
                onDecodeType(reportEvent);
                break;
            case 101:
                onVideoInfo(reportEvent);
                break;
            case 102:
                onStringInfo(reportEvent);
                break;
            case 1002:
                reportSnapshot();
                break;
            case 1001:
                reportCurrent();
                break;
            default:
                break;
        }
    }

    @Override
    public void clearListeners() {
        // Also cancels the periodic task, so no interval stats are sent after the listeners are
        // gone.
        super.clearListeners();
        stopPeriodicReport();
    }

    /**
     * Called from onPlayStart. Under lock only the first call creates the future, so repeated play
     * starts never stack tasks; the zero initial delay means one report runs right away, with
     * almost no play time in it.
     */
    private void flushEntries() {
        TPLogUtil.i(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
        synchronized (lock) {
            if (reportFuture == null) {
                // periodic report every 60 seconds while playing
                reportFuture = ThreadManager.getInstance().getScheduledExecutor().scheduleAtFixedRate(periodicReporter, 0L, 60000L, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * cancel(true) may interrupt a report that is running. Nulling the future lets the next
     * flushEntries schedule a fresh task.
     */
    private synchronized void stopPeriodicReport() {
        TPLogUtil.i(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
        synchronized (lock) {
            if (reportFuture != null) {
                reportFuture.cancel(true);
                reportFuture = null;
            }
        }
    }

    /**
     * Runs on the executor thread on each tick. Example: lastTick 10000, now 70000, not paused
     * gives totalPlayTime plus 60000; lastTick then moves to now, so the next tick counts only the
     * new interval.
     */
    private void reportFinalStats() {
        TPLogUtil.i(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
        long now = SystemClock.elapsedRealtime();
        // While paused, onPause has already counted the time up to pauseStart, so adding it here
        // would count it twice.
        if (!isPaused) {
            stats.totalPlayTime += (now - stats.lastTick);
        }
        stats.lastTick = SystemClock.elapsedRealtime();

        StatsReport report = new StatsReport();
        report.setBufferCount(stats.bufferCount);
        report.setTotalBufferTime(stats.totalBufferTime);
        report.setTotalPlayTime(stats.totalPlayTime);
        // The snapshot path passes false to this getter instead of true.
        TPDynamicStatisticParams statistics = getDynamicStatistics(true);
        report.setMaxVideoStreamBitrate(statistics.mMaxVideoStreamBitrate);
        report.setAvgVideoStreamBitrate(statistics.mAvgVideoStreamBitrate);
        report.setMinVideoStreamBitrate(statistics.mMinVideoStreamBitrate);
        report.setMaxVideoDecodeCostTime(statistics.mMaxVideoDecodeCostTimeMs);
        report.setAvgVideoDecodeCostTime(statistics.mAvgVideoDecodeCostTimeMs);
        report.setMinVideoDecodeCostTime(statistics.mMinVideoDecodeCostTimeMs);
        report.setMaxVideoGopSize(statistics.mMaxVideoGopSize);
        report.setAvgVideoGopSize(statistics.mAvgVideoGopSize);
        report.setMinVideoGopSize(statistics.mMinVideoGopSize);
        report.setVideoDecodeFrameCount(statistics.mVideoDecodeFrameCount);
        report.setVideoRenderFrameCount(statistics.mVideoRenderFrameCount);
        report.setVideoBufferedDuration(statistics.mVideoBufferedDurationMs);
        report.setAudioBufferedDuration(statistics.mAudioBufferedDurationMs);
        fillExtendInfo2(stats);
        // Post-increment: this report gets the current value and the next report, of any kind,
        // gets the next number.
        stats.builder.setSequence(reportState++);
        ReportHelper.attachService(stats.builder);
        report.attach(stats.builder);

        Map<String, String> map = report.toMap();
        logParams(StringTable._se_v1("").intern(), map);
        String reportId = StringTable._se_v1("").intern();
        dispatchEvent(reportId, map);
        reportToCommon(reportId, map);

        // Counters reset after sending, so each periodic report covers one interval. Extra and
        // common info are cleared so they don't carry into session or flow reports attached later.
        stats.bufferCount = 0;
        stats.totalBufferTime = 0L;
        stats.totalPlayTime = 0L;
        stats.builder.setExtraInfo((Map) null);
        stats.builder.setCommonInfo((Map) null);
    }

    /**
     * Order matters: close an open pause, add the last play interval, and stop the periodic task
     * before sending so no tick reports after the end. Then the tracking report goes out, followed
     * by the flow report, in sequence order.
     */
    private void reportPlayEnd(long endTime, int event, TPGeneralPlayFlowParams params, TPDynamicStatisticParams statistics) {

        if(isPaused) {
            // Goes through the normal buffer-end path, which also moves lastTick to now. So the
            // addition just below adds almost nothing and the paused time is left out.
            onBufferEnd(new BufferEndEvent());
            isPaused = false;
        }

        long now = SystemClock.elapsedRealtime();
        stats.totalPlayTime += (now - stats.lastTick);
        // Cancelled only after the final play interval has been added to the counters.
        stopPeriodicReport();

        TPLogUtil.i(StringTable._se_v1("").intern(), StringTable._se_v1("").intern() + endTime + StringTable._se_v1("").intern() + event);
        reportDynamicStats(params, statistics);
        reportBasicFlow(endTime, event, params);
    }

    /**
     * Sends the flow report with the given end time and play type, using the same log, dispatch
     * and common-channel steps as the other reports.
     */
    private void reportBasicFlow(long endTime, int event, TPGeneralPlayFlowParams params) {
        PlayerReport report = buildPlayFlowReport(endTime, event, params);
        Map<String, String> map = report.toMap();
        logParams(StringTable._se_v1("").intern(), map);
        String reportId = StringTable._se_v1("").intern();
        dispatchEvent(reportId, map);
        reportToCommon(reportId, map);
    }

    /**
     * Debug only: both reports are built and logged but never dispatched. Building them still uses
     * up two sequence numbers and updates stats.accumulated.
     */
    private void reportSnapshot() {
        TPLogUtil.i(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
        if(isIdle) {
            return;
        }

        TrackingReport trackingReport = buildDynamicReport(getPlayParams(), getDynamicStatistics(false));
        logReport(StringTable._se_v1("").intern(), trackingReport);

        long now = SystemClock.elapsedRealtime();
        PlayerReport report = buildPlayFlowReport(now, 0, getPlayParams());
        logReport(StringTable._se_v1("").intern(), report);

    }

    private void reportCurrent() {
        TPLogUtil.i(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
        // Removes listeners whose keys start with the current flow id and sends nothing.
        removeListenersWithPrefix(stats.builder.getFlowId());
    }

    private void reportDynamicStats(TPGeneralPlayFlowParams params, TPDynamicStatisticParams statistics) {
        TrackingReport report = buildDynamicReport(params, statistics);
        Map<String, String> map = report.toMap();
        logParams(StringTable._se_v1("").intern(), map);
        String reportId = StringTable._se_v1("").intern();
        dispatchEvent(reportId, map);
        reportToCommon(reportId, map);
    }

    /**
     * Accumulated time is the span since the first play start. Example: firstTime 5000 and endTime
     * 125000 give 120000; the value is also kept in stats.
     */
    private PlayerReport buildPlayFlowReport(long endTime, int event, TPGeneralPlayFlowParams params) {
        PlayerReport report = new PlayerReport();
        stats.accumulated = endTime - stats.firstTime;
        report.setAccumulatedTime(stats.accumulated);
        report.setPlayType(event);
        fillPlayerParams(report, params);

        stats.builder.setSequence(reportState++);

        ReportHelper.attachService(stats.builder);
        report.attach(stats.builder);
        return report;
    }

    /**
     * Copies the decoder, renderer and demuxer types from the base media params, so params and its
     * mPlayerBaseMediaParams must be non-null.
     */
    private void fillPlayerParams(PlayerReport report, TPGeneralPlayFlowParams params) {
        report.setVideoDecoderType(params.mPlayerBaseMediaParams.mVideoDecoderType);
        report.setAudioDecoderType(params.mPlayerBaseMediaParams.mAudioDecoderType);
        report.setVideoRenderType(params.mPlayerBaseMediaParams.mVideoRenderType);
        report.setAudioRenderType(params.mPlayerBaseMediaParams.mAudioRenderType);
        report.setDemuxerType(params.mPlayerBaseMediaParams.mDemuxerType);
    }


    /**
     * Prepare, open-file and start times come from the static ReferenceTimes fields. The end time
     * is the one onPlayReady recorded.
     */
    private TrackingReport buildDynamicReport(TPGeneralPlayFlowParams params, TPDynamicStatisticParams statistics) {
        TrackingReport report = new TrackingReport();

        report.setPrepareStartTime(ReferenceTimes.prepareStartTime);
        report.setOpenFileStartTime(ReferenceTimes.openFileStartTime);
        report.setStartTime(ReferenceTimes.startTime);
        report.setEndTime(stats.endTime);

        fillTrackingParams(report, params);

        stats.builder.setSequence(reportState++);
        ReportHelper.attachService(stats.builder);
        report.attach(stats.builder);
        return report;
    }

    /**
     * Copies the per-stage tracking times from the general tracking params; mCoreApiPrepareTimeMs
     * feeds both setCoreApiPrepareTime and setCoreApiPrepareTimeAgain.
     */
    private void fillTrackingParams(TrackingReport report, TPGeneralPlayFlowParams params) {
        report.setCoreApiPrepareTime(params.mPlayerGeneralTrackingParams.mCoreApiPrepareTimeMs);
        report.setCoreSchedulingPrepareTime(params.mPlayerGeneralTrackingParams.mCoreSchedulingThreadPrepareTimeMs);
        report.setDemuxerThreadPrepareTime(params.mPlayerGeneralTrackingParams.mDemuxerThreadPrepareTimeMs);
        report.setDemuxerOpenFileStartTime(params.mPlayerGeneralTrackingParams.mDemuxerOpenFileSTimeMs);
        report.setCoreApiPrepareTimeAgain(params.mPlayerGeneralTrackingParams.mCoreApiPrepareTimeMs);
        report.setInitFirstClipPositionEndTime(params.mPlayerGeneralTrackingParams.mInitFirstClipPositionETimeMs);
        report.setFirstVideoPacketReadEndTime(params.mPlayerGeneralTrackingParams.mFirstVideoPacketReadETimeMs);
        report.setFirstAudioPacketReadEndTime(params.mPlayerGeneralTrackingParams.mFirstAudioPacketReadETimeMs);
        report.setDemuxerThreadOnPreparedTime(params.mPlayerGeneralTrackingParams.mDemuxerThreadOnPreparedTimeMs);
        report.setCoreSchedulingOnPreparedTime(params.mPlayerGeneralTrackingParams.mCoreSchedulingThreadOnPreparedTimeMs);
        report.setVideoDecoderOpenedTime(params.mPlayerGeneralTrackingParams.mVideoDecoderOpenedTimeMs);
        report.setFirstVideoFrameRenderEndTime(params.mPlayerGeneralTrackingParams.mFirstVideoFrameRenderETimeMs);
        report.setAudioDecoderOpenedTime(params.mPlayerGeneralTrackingParams.mAudioDecoderOpenedTimeMs);
        report.setFirstAudioFrameRenderEndTime(params.mPlayerGeneralTrackingParams.mFirstAudioFrameRenderETimeMs);
    }

    /**
     * Buffer time is the event time minus pauseStart. Example: pauseStart 20000 and end 21000 give
     * 1000, which is ignored and leaves pauseStart set; an end at 23500 gives 3500, which is
     * counted.
     */
    private void onBufferEnd(ReportEvent e) {
        String tag = StringTable._se_v1("").intern();
        if (!(e instanceof BufferEndEvent)) {
            TPLogUtil.e(tag, StringTable._se_v1("").intern());
            return;
        }

        BufferEndEvent event = (BufferEndEvent) e;
        isPaused = false;
        long duration = event.getTimeMs() - stats.pauseStart;
        // lastTick is reset before the threshold check, so play time starts again from now even
        // when a short buffer is ignored.
        stats.lastTick = SystemClock.elapsedRealtime();

        TPLogUtil.i(tag, StringTable._se_v1("").intern() + duration);

        // The threshold is inclusive: exactly 1200 ms is still ignored.
        if (duration <= 1200L) { // ignore short buffering time
            return;
        }

        stats.bufferCount++;
        stats.totalBufferTime += duration;
        stats.pauseStart = 0L;
    }

    /**
     * Counts play time at the moment of pausing. Example: lastTick 10000 and a pause at 25000 add
     * 15000, and the periodic report then skips time until onBufferEnd.
     */
    private void onPause(ReportEvent e) {
        String tag = StringTable._se_v1("").intern();
        if (!(e instanceof PauseEvent)) {
            TPLogUtil.e(tag, "");
            return;
        }
        PauseEvent event = (PauseEvent) e;
        isPaused = true;
        stats.pauseStart = event.getTimeMs();
        TPLogUtil.i(tag, StringTable._se_v1("").intern() + stats.pauseStart);

        stats.totalPlayTime += (stats.pauseStart - stats.lastTick);
    }

    /**
     * Code 5 handler, which ends the session with play type 0. The isIdle guard makes a second end
     * event, or one before any play start, only log.
     */
    private void onResume(ReportEvent e) {
        if (isIdle) {
            TPLogUtil.e("", StringTable._se_v1("").intern());
            return;
        }

        // isIdle is set before reporting so a periodic tick running at the same time cancels
        // itself instead of sending.
        isIdle = true;
        TPGeneralPlayFlowParams params = getPlayFlowParams(e);
        TPDynamicStatisticParams statistics = getDynamicStatisticParams(e);
        reportPlayEnd(e.getTimeMs(), 0, params, statistics);
        removeListenersWithPrefix(stats.builder.getFlowId());
    }

    /**
     * Code 6 handler: the event code becomes the play type of the flow report.
     */
    private void onPrepared(ReportEvent e) {
        String tag = StringTable._se_v1("").intern();
        if (isIdle) {
            TPLogUtil.e(tag, "");
            return;
        }

        // isIdle is set before the type check, so a non-LiveEvent still ends the session without
        // sending any report.
        isIdle = true;

        if (!(e instanceof LiveEvent)) {
            TPLogUtil.e(tag, "");
            return;
        }

        LiveEvent event = (LiveEvent) e;
        int playSource = event.getCode();
        TPGeneralPlayFlowParams params = getPlayFlowParams(event);
        TPDynamicStatisticParams statistics = getDynamicStatisticParams(event);
        reportPlayEnd(event.getTimeMs(), playSource, params, statistics);
        removeListenersWithPrefix(stats.builder.getFlowId());
    }

    /**
     * firstTime is set only while it is zero, so after a restart the accumulated time in flow
     * reports still runs from the first start; lastTick marks where play time counting begins.
     */
    private void onPlayStart(ReportEvent e) {
        String tag = StringTable._se_v1("").intern();
        if (!(e instanceof PlayStartEvent)) {
            TPLogUtil.e(tag, StringTable._se_v1("").intern());
            return;
        }

        PlayStartEvent event = (PlayStartEvent) e;
        isIdle = false;
        if (stats.firstTime == 0L) {
            stats.firstTime = event.getTimeMs();
        }

        stats.lastTick = event.getTimeMs();
        TPLogUtil.i(tag, StringTable._se_v1("").intern() + stats.firstTime + StringTable._se_v1("").intern() + stats.lastTick);

        flushEntries();
    }

    /**
     * Startup duration is the event time minus ReferenceTimes.startTime, and the event time is
     * kept as stats.endTime for later tracking reports.
     */
    private void onPlayReady(ReportEvent e) {
        String tag = StringTable._se_v1("").intern();
        if (!(e instanceof PlayReadyEvent)) {
            TPLogUtil.e(tag, StringTable._se_v1("").intern());
            return;
        }

        PlayReadyEvent event = (PlayReadyEvent) e;
        long duration = event.getTimeMs() - ReferenceTimes.startTime;

        stats.endTime = event.getTimeMs();
        TPLogUtil.i(tag, StringTable._se_v1("").intern() + duration);

        prepareState(stats);
        // The sequence and service info are set on the builder between prepareState and
        // commitState, before the session report attaches it.
        stats.builder.setSequence(reportState++);
        ReportHelper.attachService(stats.builder);
        commitState(stats);
        SessionReport report = new SessionReport();
        report.setTime(duration);
        report.attach(stats.builder);

        Map<String, String> map = report.toMap();
        logParams(StringTable._se_v1("").intern(), map);
        String reportId = StringTable._se_v1("").intern();
        dispatchEvent(reportId, map);
        reportToCommon(reportId, map);
    }

    /**
     * Only stores the decode type in stats; nothing here reads it.
     */
    private void onDecodeType(ReportEvent e) {
        String tag = StringTable._se_v1("").intern();
        if (!(e instanceof DecodeTypeEvent)) {
            TPLogUtil.e(tag, StringTable._se_v1("").intern());
            return;
        }

        DecodeTypeEvent event = (DecodeTypeEvent) e;
        int hardware = event.getDecodeType();
        TPLogUtil.i(tag, StringTable._se_v1("").intern() + hardware);
        stats.decodeType = hardware;
    }

    /**
     * Stores the video id and format in stats after logging them.
     */
    private void onVideoInfo(ReportEvent e) {
        String tag = StringTable._se_v1("").intern();
        if (!(e instanceof VideoInfoEvent)) {
            TPLogUtil.e(tag, StringTable._se_v1("").intern());
            return;
        }

        VideoInfoEvent event = (VideoInfoEvent) e;
        String videoId = event.getVideoId();
        String format = event.getVideoFormat();
        TPLogUtil.i(tag, StringTable._se_v1("").intern() + videoId + StringTable._se_v1("").intern() + format);
        stats.videoId = videoId;
        stats.videoFormat = format;
    }

    /**
     * Stores the latest string value in stats, replacing any earlier one.
     */
    private void onStringInfo(ReportEvent e) {
        String tag = StringTable._se_v1("").intern();
        if (!(e instanceof StringInfoEvent)) {
            TPLogUtil.e(tag, StringTable._se_v1("").intern());
            return;
        }

        StringInfoEvent event = (StringInfoEvent) e;
        String info = event.getValue();
        TPLogUtil.i(tag, StringTable._se_v1("").intern() + info);
        stats.stringInfo = info;
    }

    private Future<?> reportFuture = null;
    /**
     * Runs on the scheduled executor. Once the session is idle it cancels its own future instead
     * of reporting, so flushEntries can schedule a new one at the next play start.
     */
    private Runnable periodicReporter = new Runnable() {
        @Override
        public void run() {
            if (isIdle) {
                TPLogUtil.i(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
                reportFuture.cancel(true);
                reportFuture = null;
                return;
            }
            reportFinalStats();
        }
    };

    /**
     * Pulls period info from the base-class getter and splits it into extra and common maps. If
     * the getter or its map is null, the builder keeps its last values, which reportFinalStats
     * clears after each send.
     */
    private void fillExtendInfo2(PlayStats stats) {
        if (reportInfoGetter == null) {
            return;
        }

        Map<String, String> originMap = reportInfoGetter.getPeriodExtendReportInfo();
        if (originMap == null) {
            TPLogUtil.e(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
            return;
        }
        HashMap<String, String> extraInfo = new HashMap<>();
        HashMap<String, String> commonInfo = new HashMap<>();
        ReportManager.splitReportInfo(originMap, extraInfo, commonInfo);

        stats.builder.setExtraInfo(extraInfo);
        stats.builder.setCommonInfo(commonInfo);
    }

    /**
     * Guards the creation and cancellation of reportFuture in flushEntries and stopPeriodicReport.
     */
    private final Object lock = new Object();

}
