/*
 * Collects playback events that arrive by integer code through onReportEvent, keeps running state
 * for one play flow, and turns that state into parameter-map reports. Four flags track whether
 * playback is idle, buffering, inside a seek, or paused. The shared StatState holds span start
 * times, counters, open tracks and the common-parameter builder. Each report is built from a model
 * object, stamped through reportHelper.fill and a post-incremented reportState sequence, converted
 * with toParamMap, logged, then sent through both dispatchEvent and reportToCommon. A stop or
 * completion closes any open spans, emits a times report and then a play-flow report, and removes
 * listeners keyed by the builder's flow id.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.report;

import android.content.Context;
import android.os.SystemClock;

import apkmanager.stringen.v1.StringTable;

import com.tencent.thumbplayer.tcmedia.api.TPDrmInfo;
import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;
import com.tencent.thumbplayer.tcmedia.reporting.event.BufferingEndEvent;
import com.tencent.thumbplayer.tcmedia.reporting.event.BufferingStartEvent;
import com.tencent.thumbplayer.tcmedia.reporting.event.ClockSyncEvent;
import com.tencent.thumbplayer.tcmedia.reporting.event.DecodeModeEvent;
import com.tencent.thumbplayer.tcmedia.reporting.event.DrmInfoEvent;
import com.tencent.thumbplayer.tcmedia.reporting.event.MediaIdEvent;
import com.tencent.thumbplayer.tcmedia.reporting.event.PauseEvent;
import com.tencent.thumbplayer.tcmedia.reporting.event.PlayCompleteEvent;
import com.tencent.thumbplayer.tcmedia.reporting.event.PlayStartEvent;
import com.tencent.thumbplayer.tcmedia.event.report.ReportEvent;
import com.tencent.thumbplayer.tcmedia.reporting.event.SeekEndEvent;
import com.tencent.thumbplayer.tcmedia.reporting.event.SeekStartEvent;
import com.tencent.thumbplayer.tcmedia.reporting.event.SessionInfoEvent;
import com.tencent.thumbplayer.tcmedia.reporting.event.TrackFinishedEvent;
import com.tencent.thumbplayer.tcmedia.reporting.event.TrackSelectedEvent;
import com.tencent.thumbplayer.tcmedia.reporting.event.UrlInfoEvent;
import com.tencent.thumbplayer.tcmedia.tplayer.report.data.model.ClockSyncReport;
import com.tencent.thumbplayer.tcmedia.tplayer.report.data.model.DrmReport;
import com.tencent.thumbplayer.tcmedia.tplayer.report.data.model.PlayFlowReport;
import com.tencent.thumbplayer.tcmedia.tplayer.report.data.model.PlayerReport;
import com.tencent.thumbplayer.tcmedia.tplayer.report.data.model.StallReport;
import com.tencent.thumbplayer.tcmedia.tplayer.report.data.model.TimesReport;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

import java.util.Map;

/**
 * Inherits the sending, logging, listener and parameter-fetch helpers it calls, plus reportHelper
 * and the reportState sequence counter that every report advances.
 */
public class PlayStatReporter extends ReportManager {

    /**
     * True until a play start and true again after a stop or completion; stop and complete events
     * are ignored while it is set, and periodic snapshots are skipped.
     */
    private boolean idle = true;
    /**
     * Set between buffering start and buffering end; while it is set, a seek start does not record
     * its start time and a seek end does not measure or count the seek.
     */
    private boolean buffering = false;
    /**
     * Set by seek start and cleared by seek end, so it marks an open seek span; stall counts come
     * from buffering spans instead.
     */
    private boolean stalled = false;
    /**
     * Set by a pause and cleared by a play start or at flow end; a second pause while it is set is
     * logged and ignored, so the first pause time is kept.
     */
    private boolean paused = false;

    /**
     * Per-flow state shared by every handler: span start times, counters and totals, the
     * open-track map, and the single builder whose common params each report takes.
     */
    private StatState stats = new StatState();

    /**
     * Sends the play-flow report; building it consumes one sequence number and stores the relative
     * play time in stats.lastRelTime.
     */
    private void reportFlow(long timeMs, int errorCode, TPGeneralPlayFlowParams flowParams) {
        PlayerReport flowEvent = buildPlayFlowEvent(timeMs, errorCode, flowParams);
        Map<String, String> params = flowEvent.toParamMap();
        
        logParams(StringTable._se_v1("").intern(), params);
        
        String type = StringTable._se_v1("").intern();
        dispatchEvent(type, params);
        reportToCommon(type, params);
    }

    /**
     * Ends a flow by closing open spans and then sending the times report before the play-flow
     * report, so the times report carries the lower of the two sequence numbers.
     */
    private void handlePlayFlow(long timeMs, int errorCode,
                                      TPGeneralPlayFlowParams flowParams,
                                      TPDynamicStatisticParams statisticParams) {

        // close any seek, buffering or pause span that is still open
        if (this.stalled) {
            // Runs while buffering is still true, so when a seek and a buffering span are both
            // open, onSeekEnd clears the seek flag and returns early without counting or reporting
            // the seek.
            onSeekEnd(new SeekEndEvent());
            this.stalled = false;
        }

        if (buffering) {
            // Counting the open buffering span here means its stall time is already in
            // stats.stallTotal when the play-flow report reads it.
            onBufferingEnd(new BufferingEndEvent());
            buffering = false;
        }

        if (paused) {
            if (stats.pauseStart > 0) {
                // The open pause is measured against the current elapsedRealtime rather than an
                // event time; for example pauseStart 5000 and now 9000 add 4000 ms. A pauseStart
                // of zero means no pause is open.
                long elapsed = SystemClock.elapsedRealtime() - stats.pauseStart;
                stats.pausedTotal += elapsed;
                stats.pauseStart = 0;
            }
            paused = false;
        }

        // Joins the flow time and error code into one debug line.
        final String flowId = StringTable._se_v1("").intern() + timeMs + StringTable._se_v1("").intern() + errorCode;
        TPLogUtil.d(StringTable._se_v1("").intern(), flowId);

        reportStatistic(flowParams, statisticParams);
        reportFlow(timeMs, errorCode, flowParams);
    }

    /**
     * Reports how long a selected track was active, from its selection time to timeMs; for example
     * selected at 1000 and finished at 1350 gives a cost of 350. The stored entry supplies track
     * type and internal flag, while the trackType argument becomes the select type.
     */
    private void reportTrackEnd(long id, long timeMs, int trackType) {
        // reportTrackEnd 之前一定要调用了 onTrackSelected
        if (!stats.tracks.containsKey(id)) {
            String errorInfo = StringTable._se_v1("").intern() + id;
            TPLogUtil.e(StringTable._se_v1("").intern(), errorInfo);
            // For an unknown id nothing is reported and no state changes.
            return;
        }

        StatState.TrackEntry trackEntry = stats.tracks.get(id);

        long elapsed = timeMs - trackEntry.startTime;
        
        TPLogUtil.d(StringTable._se_v1("").intern(), 
            new StringBuilder(StringTable._se_v1("").intern())
                .append(id)
                .append(StringTable._se_v1("").intern())
                .append(elapsed)
                .append(StringTable._se_v1("").intern())
                .append(trackEntry.trackType)
                .toString());

        PlayFlowReport playFlowEvent = new PlayFlowReport();

        playFlowEvent.setSelectType(trackType);
        playFlowEvent.setCostTime(elapsed);
        playFlowEvent.setTrackType(trackEntry.track.getTrackType());
        playFlowEvent.setInternal(trackEntry.track.isInternal ? 1 : 0);
        // Every report reuses the same builder object, so its common fields and sequence are
        // overwritten for each report.
        reportHelper.fill(stats.builder);
        stats.builder.setSequence(reportState++);
        playFlowEvent.setCommonParams(stats.builder);

        Map<String, String> params = playFlowEvent.toParamMap();
        logParams(StringTable._se_v1("").intern(), params);
        String type = StringTable._se_v1("").intern();
        dispatchEvent(type, params);
        reportToCommon(type, params);

        // The entry is removed only after sending, so a second finish for the same id takes the
        // unknown-id branch.
        stats.tracks.remove(id);
    }

    /**
     * Sends the DRM report; all capability and timing fields come straight from the info object
     * through buildDrmEvent.
     */
    private void reportDrm(TPDrmInfo info) {
        DrmReport event = buildDrmEvent(info);
        Map<String, String> params = event.toParamMap();
        logParams(StringTable._se_v1("").intern(), params);
        String type = StringTable._se_v1("").intern();
        dispatchEvent(type, params);
        reportToCommon(type, params);
    }

    /**
     * Sends the times report, which combines the static reference times, the end time from the
     * latest clock sync, the core tracking times and the dynamic statistics.
     */
    private void reportStatistic(TPGeneralPlayFlowParams flowParams, TPDynamicStatisticParams statisticParams) {
        TimesReport trackEvent = buildStatisticEvent(flowParams, statisticParams);
        Map<String, String> params = trackEvent.toParamMap();
        logParams(StringTable._se_v1("").intern(), params);
        String type = StringTable._se_v1("").intern();
        dispatchEvent(type, params);
        reportToCommon(type, params);
    }

    /**
     * Copies the decoder, renderer and demuxer types from the base media params into the play-flow
     * report.
     */
    private void fillDecoderInfo(PlayerReport target, TPGeneralPlayFlowParams flowParams) {
        target.setVideoDecoderType(flowParams.mPlayerBaseMediaParams.mVideoDecoderType);
        target.setAudioDecoderType(flowParams.mPlayerBaseMediaParams.mAudioDecoderType);
        target.setVideoRenderType(flowParams.mPlayerBaseMediaParams.mVideoRenderType);
        target.setAudioRenderType(flowParams.mPlayerBaseMediaParams.mAudioRenderType);
        target.setDemuxerType(flowParams.mPlayerBaseMediaParams.mDemuxerType);
    }

    /**
     * Copies the bitrate and decode-cost minimum, average and maximum plus the decoded and
     * rendered frame counts.
     */
    private void fillDynamicStats(TimesReport target, TPDynamicStatisticParams statisticParams) {
        target.setMaxVideoStreamBitrate(statisticParams.mMaxVideoStreamBitrate);
        target.setAvgVideoStreamBitrate(statisticParams.mAvgVideoStreamBitrate);
        target.setMinVideoStreamBitrate(statisticParams.mMinVideoStreamBitrate);
        target.setMaxVideoDecodeCostTime(statisticParams.mMaxVideoDecodeCostTimeMs);
        target.setAvgVideoDecodeCostTime(statisticParams.mAvgVideoDecodeCostTimeMs);
        target.setMinVideoDecodeCostTime(statisticParams.mMinVideoDecodeCostTimeMs);
        target.setVideoDecodeFrameCount(statisticParams.mVideoDecodeFrameCount);
        target.setVideoRenderFrameCount(statisticParams.mVideoRenderFrameCount);
    }

    /**
     * Copies the per-stage tracking timestamps of prepare, open, first packet and first frame into
     * the times report.
     */
    private void fillGeneralTimes(TimesReport target, TPGeneralPlayFlowParams flowParams) {
        target.setCoreApiPrepareTime(flowParams.mPlayerGeneralTrackingParams.mCoreApiPrepareTimeMs);
        target.setCoreSchedulingThreadPrepareTime(flowParams.mPlayerGeneralTrackingParams.mCoreSchedulingThreadPrepareTimeMs);
        target.setDemuxerThreadPrepareTime(flowParams.mPlayerGeneralTrackingParams.mDemuxerThreadPrepareTimeMs);
        target.setDemuxerOpenFileStartTime(flowParams.mPlayerGeneralTrackingParams.mDemuxerOpenFileSTimeMs);
        target.setDemuxerOpenFileEndTime(flowParams.mPlayerGeneralTrackingParams.mCoreApiPrepareTimeMs);
        target.setInitFirstClipPositionEndTime(flowParams.mPlayerGeneralTrackingParams.mInitFirstClipPositionETimeMs);
        target.setFirstVideoPacketReadEndTime(flowParams.mPlayerGeneralTrackingParams.mFirstVideoPacketReadETimeMs);
        target.setFirstAudioPacketReadEndTime(flowParams.mPlayerGeneralTrackingParams.mFirstAudioPacketReadETimeMs);
        target.setDemuxerThreadOnPreparedTime(flowParams.mPlayerGeneralTrackingParams.mDemuxerThreadOnPreparedTimeMs);
        target.setCoreSchedulingThreadOnPreparedTime(flowParams.mPlayerGeneralTrackingParams.mCoreSchedulingThreadOnPreparedTimeMs);
        target.setVideoDecoderOpenedTime(flowParams.mPlayerGeneralTrackingParams.mVideoDecoderOpenedTimeMs);
        target.setFirstVideoFrameRenderEndTime(flowParams.mPlayerGeneralTrackingParams.mFirstVideoFrameRenderETimeMs);
        target.setAudioDecoderOpenedTime(flowParams.mPlayerGeneralTrackingParams.mAudioDecoderOpenedTimeMs);
        target.setFirstAudioFrameRenderEndTime(flowParams.mPlayerGeneralTrackingParams.mFirstAudioFrameRenderETimeMs);
    }

    /**
     * Maps each DRM info field to its report setter, then stamps the common params and the next
     * sequence.
     */
    private DrmReport buildDrmEvent(TPDrmInfo info) {
        DrmReport drmEvent = new DrmReport();

        drmEvent.setDrmAbility(info.drmAbility);
        drmEvent.setSupportSecureDecoder(info.drmSupportSecureDecoder);
        drmEvent.setSupportSecureDecrypt(info.drmSupportSecureDecrypt);
        drmEvent.setSecureLevel(info.drmSecureLevel);
        drmEvent.setComponentName(info.drmComponentName);
        drmEvent.setDrmType(info.drmType);
        
        drmEvent.setPrepareStartTime(info.drmPrepareStartTimeMs);
        drmEvent.setPrepareEndTime(info.drmPrepareEndTimeMs);
        drmEvent.setOpenSessionStartTime(info.drmOpenSessionStartTimeMs);
        drmEvent.setOpenSessionEndTime(info.drmOpenSessionEndTimeMs);
        drmEvent.setGetProvisionReqStartTime(info.drmGetProvisionReqStartTimeMs);
        drmEvent.setGetProvisionReqEndTime(info.drmGetProvisionReqEndTimeMs);
        drmEvent.setSendProvisionReqTime(info.drmSendProvisionReqTimeMs);
        drmEvent.setRecvProvisionRespTime(info.drmRecvProvisionRespTimeMs);
        drmEvent.setProvideProvisionRespStartTime(info.drmProvideProvisionRespStartTimeMs);
        drmEvent.setProvideProvisionRespEndTime(info.drmProvideProvisionRespEndTimeMs);
        drmEvent.setGetKeyReqStartTime(info.drmGetKeyReqStartTimeMs);
        drmEvent.setGetKeyReqEndTime(info.drmGetKeyReqEndTimeMs);
        drmEvent.setSendKeyReqTime(info.drmSendKeyReqTimeMs);
        drmEvent.setRecvKeyRespTime(info.drmRecvKeyRespTimeMs);
        drmEvent.setProvideKeyRespStartTime(info.drmProvideKeyRespStartTimeMs);
        drmEvent.setProvideKeyRespEndTime(info.drmProvideKeyRespEndTimeMs);

        reportHelper.fill(stats.builder);
        stats.builder.setSequence(reportState++);
        drmEvent.setCommonParams(stats.builder);
        return drmEvent;
    }

    private PlayerReport buildPlayFlowEvent(long timeMs, int errorCode, TPGeneralPlayFlowParams flowParams) {
        PlayerReport playerEvent = new PlayerReport();

        // Play time is relative to the first play start; for example baseTime 2000 and timeMs
        // 62000 give 60000. If no play start has set baseTime, it is still zero and timeMs passes
        // through unchanged.
        stats.lastRelTime = timeMs - stats.baseTime;
        playerEvent.setPlayTime(stats.lastRelTime);
        playerEvent.setErrorCode(errorCode);
        // These are the running totals built up by the buffering and seek handlers during the
        // flow.
        playerEvent.setBufferCount(stats.bufferCount);
        playerEvent.setStallCount(stats.stallCount);
        playerEvent.setStallDuration(stats.stallTotal);
        playerEvent.setSeekCount(stats.seekCount);
        playerEvent.setSeekDuration(stats.seekTotal);
        fillDecoderInfo(playerEvent, flowParams);

        stats.builder.setSequence(reportState++);
        reportHelper.fill(stats.builder);
        playerEvent.setCommonParams(stats.builder);
        return playerEvent;
    }

    private TimesReport buildStatisticEvent(TPGeneralPlayFlowParams flowParams, TPDynamicStatisticParams statisticParams) {
        TimesReport timesEvent = new TimesReport();

        // Init and start times come from the static ReferenceTimes, while the end time is whatever
        // the latest clock sync stored in stats.
        timesEvent.setInitStartTime(ReferenceTimes.initStartTime);
        timesEvent.setInitEndTime(ReferenceTimes.initEndTime);
        timesEvent.setStartTime(ReferenceTimes.startTime);
        timesEvent.setEndTime(stats.endTime);

        fillGeneralTimes(timesEvent, flowParams);
        fillDynamicStats(timesEvent, statisticParams);

        reportHelper.fill(stats.builder);
        stats.builder.setSequence(reportState++);
        timesEvent.setCommonParams(stats.builder);

        return timesEvent;
    }

    /**
     * Only logs and removes the listeners registered under the current flow id prefix; flags,
     * counters and tracks are left unchanged.
     */
    private void flushEntries() {
        TPLogUtil.d(StringTable._se_v1("").intern(),
                StringTable._se_v1("").intern());

        removeListenersWithPrefix(stats.builder.getFlowId());
    }

    /**
     * Stores the sync time as stats.endTime and reports the time elapsed since
     * ReferenceTimes.startTime; for example a start of 1000 and a sync at 31000 give 30000.
     */
    private void onClockSync(ReportEvent rawEvent) {
        if (!(rawEvent instanceof ClockSyncEvent)) {
            TPLogUtil.e(StringTable._se_v1("").intern(),
                    StringTable._se_v1("").intern());
            return;
        }

        ClockSyncEvent event = (ClockSyncEvent) rawEvent;

        long timeRel = event.getTimeMs() - ReferenceTimes.startTime;

        // Set before prepareState and before any later times report, both of which see this value
        // through stats.
        stats.endTime = event.getTimeMs();
        // prepareState and commitState bracket the sequence and fill updates to the shared
        // builder.
        prepareState(stats);
        stats.builder.setSequence(reportState++);
        reportHelper.fill(stats.builder);
        commitState(stats);

        ClockSyncReport clockEvent = new ClockSyncReport();
        clockEvent.setElapsedTime(timeRel);
        clockEvent.setCommonParams(stats.builder);
        Map<String, String> params = clockEvent.toParamMap();
        logParams(StringTable._se_v1("").intern(), params);
        String type = StringTable._se_v1("").intern();
        dispatchEvent(type, params);
        reportToCommon(type, params);
    }

    /**
     * The periodic snapshot is only logged through logReport and is never dispatched or sent on.
     * Each build still consumes a sequence number, and the play-flow build also overwrites
     * stats.lastRelTime.
     */
    private void reportPeriodicStats() {
        TPLogUtil.d(StringTable._se_v1("").intern(),
                StringTable._se_v1("").intern());

        // Nothing is built between flows.
        if (idle) {
            return;
        }

        TPGeneralPlayFlowParams playParams = getPlayParams();
        TPDynamicStatisticParams statisticParams = getDynamicStatistics(false);

        TimesReport timesEvent = buildStatisticEvent(playParams, statisticParams);
        logReport(StringTable._se_v1("").intern(), timesEvent);

        // Uses the current elapsedRealtime as the flow time and 0 as the error code.
        PlayerReport statusEvent = buildPlayFlowEvent(SystemClock.elapsedRealtime(), 0, getPlayParams());
        logReport(StringTable._se_v1("").intern(), statusEvent);
    }

    /**
     * The first start fixes baseTime; later starts such as resumes only update lastEventTime and
     * close any open pause. For example a pause at 5000 and a resume at 8000 add 3000 to
     * pausedTotal.
     */
    private void onPlayStarted(ReportEvent rawEvent) {
        if (!(rawEvent instanceof PlayStartEvent)) {
            TPLogUtil.e(StringTable._se_v1("").intern(),
                    StringTable._se_v1("").intern());
            return;
        }

        PlayStartEvent event = (PlayStartEvent) rawEvent;

        idle = false;
        paused = false;

        // Zero means unset, so only the first start of the flow sets it.
        if (stats.baseTime == 0) {
            stats.baseTime = event.getTimeMs();
        }
        stats.lastEventTime = event.getTimeMs();

        if (stats.pauseStart > 0) {
            stats.pausedTotal += event.getTimeMs() - stats.pauseStart;
            stats.pauseStart = 0;
        }
    }

    private void onPauseEvent(ReportEvent rawEvent) {
        if (!(rawEvent instanceof PauseEvent)) {
            TPLogUtil.e(StringTable._se_v1("").intern(), "");
            return;
        }

        PauseEvent event = (PauseEvent) rawEvent;

        if (paused) {
            TPLogUtil.e(StringTable._se_v1("").intern(), "");
            return;
        }

        paused = true;
        // The pause start stays until a play start or the flow end adds it to pausedTotal and
        // resets it to zero.
        stats.pauseStart = event.getTimeMs();

        TPLogUtil.d(StringTable._se_v1("").intern(),
                new StringBuilder(StringTable._se_v1("").intern()).append(stats.pauseStart).toString());
    }

    /**
     * Accepts any event type, since it only reads the time and parameters, and reports error code
     * 0. Setting idle before reporting makes a repeated stop a logged no-op.
     */
    private void onPlayStopped(ReportEvent rawEvent) {
        if (idle) {
            String errorInfo = StringTable._se_v1("").intern();
            TPLogUtil.e("", errorInfo);
            return;
        }

        idle = true;

        // The inherited getters pull the flow and statistic params from the event for the times
        // and play-flow reports.
        TPGeneralPlayFlowParams flowParams = getPlayFlowParams(rawEvent);
        TPDynamicStatisticParams statisticParams = getDynamicStatisticParams(rawEvent);
        handlePlayFlow(rawEvent.getTimeMs(), 0, flowParams, statisticParams);

        // Listeners are removed only after both reports have been sent.
        removeListenersWithPrefix(stats.builder.getFlowId());
    }

    /**
     * Follows the same path as a stop but passes on the completion event's own error code.
     */
    private void onPlayCompleted(ReportEvent rawEvent) {
        if (idle) {
            TPLogUtil.e(StringTable._se_v1("").intern(), "");
            return;
        }

        idle = true;

        if (!(rawEvent instanceof PlayCompleteEvent)) {
            TPLogUtil.e(StringTable._se_v1("").intern(), "");
            return;
        }

        PlayCompleteEvent event = (PlayCompleteEvent) rawEvent;

        int errorCode = event.getErrorCode();
        TPGeneralPlayFlowParams flowParams = getPlayFlowParams(event);
        TPDynamicStatisticParams statisticParams = getDynamicStatisticParams(event);

        handlePlayFlow(event.getTimeMs(), errorCode, flowParams, statisticParams);
        removeListenersWithPrefix(stats.builder.getFlowId());
    }

    /**
     * A new buffering span first closes any open seek and any unclosed earlier buffering span, so
     * the earlier span is counted before bufferStart is overwritten.
     */
    private void onBufferingStart(ReportEvent rawEvent) {
        if (!(rawEvent instanceof BufferingStartEvent)) {
            TPLogUtil.e(StringTable._se_v1("").intern(), "");
            return;
        }

        BufferingStartEvent event = (BufferingStartEvent) rawEvent;

        if (stalled) {
            // Runs while buffering may still be true; in that case onSeekEnd clears the seek flag
            // without measuring the seek.
            onSeekEnd(new SeekEndEvent());
        }

        if (buffering) {
            // onBufferingEnd clears the buffering flag and counts the earlier span before the new
            // one starts.
            onBufferingEnd(new BufferingEndEvent());
        }

        buffering = true;
        stats.bufferStart = event.getTimeMs();

        TPLogUtil.d(StringTable._se_v1("").intern(),
                new StringBuilder(StringTable._se_v1("").intern()).append(stats.bufferStart).toString());
    }

    private void onBufferingEnd(ReportEvent rawEvent) {
        if (!(rawEvent instanceof BufferingEndEvent)) {
            TPLogUtil.e(StringTable._se_v1("").intern(),
                    StringTable._se_v1("").intern());
            return;
        }

        BufferingEndEvent event = (BufferingEndEvent) rawEvent;

        buffering = false;

        // For example bufferStart 10000 and an end at 11500 give 1500 ms, which adds one stall and
        // 1500 ms of stall time; a 900 ms span only counts as a buffer.
        long elapsed = event.getTimeMs() - stats.bufferStart;

        // only buffering longer than 1200 ms counts as a stall
        if (elapsed > 1200L) {
            stats.stallCount++;
            stats.stallTotal += elapsed;
        }

        // Every buffering end is counted, whatever its length.
        stats.bufferCount++;

        TPLogUtil.d(StringTable._se_v1("").intern(),
                new StringBuilder(StringTable._se_v1("").intern())
                    .append(elapsed)
                    .append(StringTable._se_v1("").intern())
                    .append(stats.bufferCount)
                    .append(StringTable._se_v1("").intern())
                    .append(stats.stallCount)
                    .append(StringTable._se_v1("").intern())
                    .append(stats.stallTotal)
                    .toString());
    }

    private void onSeekStart(ReportEvent rawEvent) {
        if (!(rawEvent instanceof SeekStartEvent)) {
            TPLogUtil.e(StringTable._se_v1("").intern(), "");
            return;
        }

        SeekStartEvent event = (SeekStartEvent) rawEvent;

        // The seek flag is set even during buffering, but the start time is recorded only when not
        // buffering; otherwise seekStart keeps its previous value.
        stalled = true;
        if (buffering) {
            return;
        }

        stats.seekStart = event.getTimeMs();

        TPLogUtil.d(StringTable._se_v1("").intern(), new StringBuilder(StringTable._se_v1("").intern()).append(stats.seekStart).toString());
    }

    private void onSeekEnd(ReportEvent rawEvent) {
        if (!(rawEvent instanceof SeekEndEvent)) {
            TPLogUtil.e(StringTable._se_v1("").intern(),
                    StringTable._se_v1("").intern());
            return;
        }

        SeekEndEvent event = (SeekEndEvent) rawEvent;

        // Cleared before the buffering check, so a seek that ends during buffering is closed
        // without being counted.
        stalled = false;
        if (buffering) {
            return;
        }

        // For example seekStart 20000 and an end at 21500 give 1500 ms, which adds one seek, adds
        // 1500 to seekTotal and sends a report with cost 1500; a 900 ms seek is only logged.
        long elapsed = event.getTimeMs() - stats.seekStart;

        TPLogUtil.d(StringTable._se_v1("").intern(), StringTable._se_v1("").intern() + elapsed);

        // only seeks longer than 1200 ms are reported
        if (elapsed > 1200L) {
            stats.seekCount++;
            stats.seekTotal += elapsed;

            StallReport seekEvent = new StallReport();
            // Uses the media id from the latest session-info event.
            seekEvent.setMediaId(stats.mediaId);
            seekEvent.setCostTime(elapsed);

            reportHelper.fill(stats.builder);
            stats.builder.setSequence(reportState++);
            seekEvent.setCommonParams(stats.builder);

            Map<String, String> seekParams = seekEvent.toParamMap();
            logParams(StringTable._se_v1("").intern(), seekParams);
            String type = StringTable._se_v1("").intern();
            dispatchEvent(type, seekParams);
            reportToCommon(type, seekParams);
        }
    }

    private void onSessionInfo(ReportEvent rawEvent) {
        if (!(rawEvent instanceof SessionInfoEvent)) {
            String errorInfo = StringTable._se_v1("").intern();
            TPLogUtil.e(StringTable._se_v1("").intern(), errorInfo);
            return;
        }

        SessionInfoEvent event = (SessionInfoEvent) rawEvent;

        // Kept in stats for the seek reports that follow.
        stats.mediaId = event.getMediaId();
        TPLogUtil.d(StringTable._se_v1("").intern(), new StringBuilder(StringTable._se_v1("").intern()).append(stats.mediaId).toString());
    }

    private void onTrackSelected(ReportEvent rawEvent) {
        if (!(rawEvent instanceof TrackSelectedEvent)) {
            String errorInfo = StringTable._se_v1("").intern();
            TPLogUtil.e(StringTable._se_v1("").intern(), errorInfo);
            return;
        }

        TrackSelectedEvent event = (TrackSelectedEvent) rawEvent;

        int trackType = event.getTrackType();
        long trackId = event.getTrackId();

        TPLogUtil.d(StringTable._se_v1("").intern(), 
            new StringBuilder(StringTable._se_v1("").intern())
                .append(trackType)
                .append(StringTable._se_v1("").intern())
                .append(trackId)
                .toString());

        // A repeated selection of the same id keeps the first entry and its start time; the entry
        // stays until a track-finished event reports and removes it.
        if (stats.tracks.containsKey(trackId)) {
            return;
        }

        // The entry keeps the selection type, the track info and the start time that
        // reportTrackEnd later reads.
        StatState.TrackEntry trackEntry = new StatState.TrackEntry();
        trackEntry.trackType = trackType;
        trackEntry.track = event.getTrackInfo();
        trackEntry.startTime = event.getTimeMs();

        stats.tracks.put(event.getTrackId(), trackEntry);
    }

    private void onTrackFinished(ReportEvent rawEvent) {
        if (!(rawEvent instanceof TrackFinishedEvent)) {
            TPLogUtil.e(StringTable._se_v1("").intern(), "");
            return;
        }

        TrackFinishedEvent event = (TrackFinishedEvent) rawEvent;

        int trackType = event.getTrackType();
        long trackId = event.getTrackId();

        TPLogUtil.d(StringTable._se_v1("").intern(), 
            new StringBuilder(StringTable._se_v1("").intern())
                .append(trackType)
                .append(StringTable._se_v1("").intern())
                .append(trackId)
                .toString());

        reportTrackEnd(trackId, event.getTimeMs(), trackType);
    }

    private void onDrmInfo(ReportEvent rawEvent) {
        if (!(rawEvent instanceof DrmInfoEvent)) {
            String errorInfo = StringTable._se_v1("").intern();
            TPLogUtil.e(StringTable._se_v1("").intern(), errorInfo);
            return;
        }

        DrmInfoEvent event = (DrmInfoEvent) rawEvent;
        reportDrm(event.getDrmInfo());
    }

    private void onDecoderMode(ReportEvent rawEvent) {
        if (!(rawEvent instanceof DecodeModeEvent)) {
            String errorInfo = StringTable._se_v1("").intern();
            TPLogUtil.e(StringTable._se_v1("").intern(), errorInfo);
            return;
        }

        DecodeModeEvent event = (DecodeModeEvent) rawEvent;

        int decodeMode = event.getDecodeMode();

        TPLogUtil.d(StringTable._se_v1("").intern(), StringTable._se_v1("").intern() + decodeMode);

        // Kept in stats, which is passed whole to prepareState and commitState during clock sync.
        stats.decoderMode = decodeMode;
    }

    private void onUrlInfo(ReportEvent rawEvent) {
        if (!(rawEvent instanceof UrlInfoEvent)) {
            String errorInfo = StringTable._se_v1("").intern();
            TPLogUtil.e(StringTable._se_v1("").intern(), errorInfo);
            return;
        }

        UrlInfoEvent event = (UrlInfoEvent) rawEvent;

        String version = event.getVersion();
        String name = event.getName();

        TPLogUtil.d(StringTable._se_v1("").intern(),
                new StringBuilder(StringTable._se_v1("").intern()).append(version).append(StringTable._se_v1("").intern()).append(name).toString());

        // Name and version are kept in stats, which is passed whole to prepareState and
        // commitState.
        stats.coreName = name;
        stats.coreVersion = version;
    }

    private void onMediaId(ReportEvent rawEvent) {
        if (!(rawEvent instanceof MediaIdEvent)) {
            String errorInfo = StringTable._se_v1("").intern();
            TPLogUtil.e(StringTable._se_v1("").intern(), errorInfo);
            return;
        }

        MediaIdEvent event = (MediaIdEvent) rawEvent;

        String url = event.getUrl();
        TPLogUtil.d(StringTable._se_v1("").intern(), StringTable._se_v1("").intern() + url);

        // Kept in stats, which is passed whole to prepareState and commitState.
        stats.urlInfo = url;
    }

    @Override
    public void clearListeners() {
        // Only delegates to the base class; this class keeps no listener state of its own.
        super.clearListeners();
    }

    @Override
    public void onReportEvent(int eventCode, ReportEvent rawEvent) {
        // Routes by numeric code and ignores unknown codes; codes 1001 and 1002 do not read
        // rawEvent at all.
        switch (eventCode) {
            case 2:
                onClockSync(rawEvent);
                break;
            case 3:
                onPlayStarted(rawEvent);
                break;
            case 4:
                onPauseEvent(rawEvent);
                break;
            case 5:
                onPlayStopped(rawEvent);
                break;
            case 6:
                onPlayCompleted(rawEvent);
                break;
            case 7:
                onBufferingStart(rawEvent);
                break;
            case 8:
                onBufferingEnd(rawEvent);
                break;
            case 9:
                onSeekStart(rawEvent);
                break;
            case 10:
                onSeekEnd(rawEvent);
                break;
            case 11:
                onTrackSelected(rawEvent);
                break;
            case 12:
                onTrackFinished(rawEvent);
                break;
            case 13:
                onSessionInfo(rawEvent);
                break;
            case 14:
                onDrmInfo(rawEvent);
                break;
            case 100:
                onDecoderMode(rawEvent);
                break;
            case 101:
                onUrlInfo(rawEvent);
                break;
            case 102:
                onMediaId(rawEvent);
                break;
            case 1001:
                flushEntries();
                break;
            case 1002:
                reportPeriodicStats();
                break;
            default:
                break;
        }
    }

    @Override
    public void init(Context context, ReportConfig config) {
        super.init(context, config);
        // Runs after the base initialisation and attaches the single shared builder that every
        // later fill and report in this class uses.
        reportHelper.attach(stats.builder);
    }

}
