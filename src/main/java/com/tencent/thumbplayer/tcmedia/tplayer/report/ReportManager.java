/*
 * Collects playback report data and delivers it to registered listeners and to CommonReporter.
 * init stores the context and config, creates the listener list, creates the static StorageCache
 * once and immediately flushes any reports cached there. fillPlayerReport and fillExtendInfo fill
 * a ReportBuilder's ReportInfo: the first from the PlayFlowProvider and ReportConfig, the second
 * from the app's ITPReportInfoGetter. Reports cached with cacheReport are keyed by flow id plus
 * event key, so the flush recovers the event key by matching suffixes against ReportKeys
 * constants. init must run before dispatchEvent, reportToCommon or fillPlayerReport, which use
 * listeners and reportConfig without null checks.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.report;

import android.content.Context;

import apkmanager.stringen.v1.StringTable;

import com.tencent.thumbplayer.tcmedia.api.reportv2.ITPReportChannelListener;
import com.tencent.thumbplayer.tcmedia.api.reportv2.ITPReportInfoGetter;
import com.tencent.thumbplayer.tcmedia.api.reportv2.TPExtendCommonKey;
import com.tencent.thumbplayer.tcmedia.core.downloadproxy.api.TPDownloadProxyHelper;
import com.tencent.thumbplayer.tcmedia.core.player.TPDynamicStatisticParams;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;
import com.tencent.thumbplayer.tcmedia.utils.StorageCache;
import com.tencent.thumbplayer.tcmedia.tplayer.report.provider.PlayFlowProvider;
import com.tencent.thumbplayer.tcmedia.tplayer.report.model.ReportInfo;
import com.tencent.thumbplayer.tcmedia.common.report.CommonReporter;
import com.tencent.thumbplayer.tcmedia.event.report.ReportEvent;
import com.tencent.thumbplayer.tcmedia.event.report.PlayFlowEvent;
import com.tencent.thumbplayer.tcmedia.event.report.PlayEvent;
import com.tencent.thumbplayer.tcmedia.event.report.LiveEvent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class ReportManager implements ReportService {
    /**
     * Static, so one cache is shared by every ReportManager instance; the synchronized methods
     * below lock the instance, not this shared cache.
     */
    private static StorageCache reportCache = null;
    protected ITPReportInfoGetter reportInfoGetter;
    protected PlayFlowProvider playFlowProvider;
    protected Context context;
    /**
     * Listeners are held weakly, so registering one does not keep it alive; cleared references
     * stay in the list and are skipped when dispatching.
     */
    protected CopyOnWriteArrayList<WeakReference<ITPReportChannelListener>> listeners;
    protected ReportHelper reportHelper = null;
    protected int reportState = 0;
    /**
     * Kept across calls and never cleared, so each fillPlayerReport call writes into the same map
     * and serializes everything it holds at that moment.
     */
    protected Map<String, Object> playerConfigMap = new HashMap();
    protected ReportConfig reportConfig;

    /**
     * Ignores every event.
     */
    @Override
    public void onReportEvent(int i, ReportEvent reportEvent) {
    }

    @Override
    public void init(Context context, ReportConfig reportConfig) {
        this.context = context;
        this.listeners = new CopyOnWriteArrayList();
        this.reportConfig = reportConfig;
        this.reportHelper = new ReportHelper(context);
        initCache(context, StringTable._se_v1("").intern());
        // The listener list was just created empty, so reports flushed here reach only
        // CommonReporter.
        flushCachedReports();
    }

    @Override
    public void addListener(ITPReportChannelListener iTPReportChannelListener) {
        CopyOnWriteArrayList copyOnWriteArrayList = this.listeners;
        String str = StringTable._se_v1("").intern();
        if (copyOnWriteArrayList == null) {
            TPLogUtil.w(str, StringTable._se_v1("").intern());
            return;
        }
        Iterator it = copyOnWriteArrayList.iterator();
        while (it.hasNext()) {
            // Compares by identity. Passing null matches any reference whose listener has already
            // been collected, so null is then treated as a duplicate.
            if (((ITPReportChannelListener) ((WeakReference) it.next()).get()) == iTPReportChannelListener) {
                TPLogUtil.w(str, StringTable._se_v1("").intern());
                return;
            }
        }
        this.listeners.add(new WeakReference(iTPReportChannelListener));
    }

    @Override
    public void setInfoGetter(ITPReportInfoGetter iTPReportInfoGetter) {
        this.reportInfoGetter = iTPReportInfoGetter;
    }

    @Override
    public void setPlayFlowProvider(PlayFlowProvider playFlowProvider) {
        this.playFlowProvider = playFlowProvider;
    }

    /**
     * Returns without touching the builder when no PlayFlowProvider is set; otherwise reportConfig
     * must be non-null.
     */
    public void fillPlayerReport(ReportBuilder reportBuilder) {
        PlayFlowProvider playFlowProvider = this.playFlowProvider;
        String str = StringTable._se_v1("").intern();
        if (playFlowProvider == null) {
            TPLogUtil.e(str, "");
            return;
        }
        TPGeneralPlayFlowParams params = playFlowProvider.getGeneralPlayFlowParams();
        reportBuilder.reportInfo.setFlowId(this.reportConfig.flowId);
        reportBuilder.reportInfo.setDurationMs(params.mPlayerBaseMediaParams.mDurationMs);
        reportBuilder.reportInfo.setHlsSourceType(params.mPlayerBaseMediaParams.mHlsSourceType);
        reportBuilder.reportInfo.setPlayerType(this.reportConfig.playerType);
        reportBuilder.reportInfo.setUrlProtocol(this.reportConfig.urlProtocol);
        reportBuilder.reportInfo.setContainerFormat(params.mPlayerBaseMediaParams.mFormatContainer);
        reportBuilder.reportInfo.setVideoEncodeFormat(params.mPlayerBaseMediaParams.mVideoEncodeFormat);
        reportBuilder.reportInfo.setAudioEncodeFormat(params.mPlayerBaseMediaParams.mAudioEncodeFormat);
        reportBuilder.reportInfo.setSubtitleEncodeFormat(params.mPlayerBaseMediaParams.mSubtitleEncodeFormat);
        reportBuilder.reportInfo.setStreamBitrateKbps(params.mPlayerBaseMediaParams.mVideoStreamBitrateKbps);
        reportBuilder.reportInfo.setVideoFrameRate(params.mPlayerBaseMediaParams.mVideoFrameRate);
        reportBuilder.reportInfo.setUrl(this.reportConfig.url);
        reportBuilder.reportInfo.setResolution(params.mPlayerBaseMediaParams.mVideoWidth + StringTable._se_v1("").intern() + params.mPlayerBaseMediaParams.mVideoHeight);
        reportBuilder.reportInfo.setDataTransportVersion(TPDownloadProxyHelper.getNativeLibVersion());
        reportBuilder.reportInfo.setResolution(reportBuilder.resolution);
        reportBuilder.reportInfo.setDataTransportProtocolVersion(reportBuilder.dataTransportProtocolVersion);
        reportBuilder.reportInfo.setCdnUip(reportBuilder.cdnUip);
        reportBuilder.reportInfo.setCdnIp(reportBuilder.cdnIp);
        reportBuilder.reportInfo.setDataTransportVersion(this.reportConfig.dataTransportVersion);
        Map map = this.playerConfigMap;
        // Copies the buffering and latency settings into playerConfigMap; the whole map is then
        // serialized to JSON as the player config string.
        map.put(StringTable._se_v1("").intern(), params.mPlayerConfigParams.mBufferMinTotalDurationMs);
        map = this.playerConfigMap;
        map.put(StringTable._se_v1("").intern(), params.mPlayerConfigParams.mBufferMaxTotalDurationMs);
        map = this.playerConfigMap;
        map.put(StringTable._se_v1("").intern(), params.mPlayerConfigParams.mPreloadTotalDurationMs);
        map = this.playerConfigMap;
        map.put(StringTable._se_v1("").intern(), params.mPlayerConfigParams.mMinBufferingDurationMs);
        map = this.playerConfigMap;
        map.put(StringTable._se_v1("").intern(), params.mPlayerConfigParams.mMinBufferingTimeMs);
        map = this.playerConfigMap;
        map.put(StringTable._se_v1("").intern(), params.mPlayerConfigParams.mMaxBufferingTimeMs);
        map = this.playerConfigMap;
        map.put(StringTable._se_v1("").intern(), params.mPlayerConfigParams.mReduceLatencyAction);
        map = this.playerConfigMap;
        map.put(StringTable._se_v1("").intern(), params.mPlayerConfigParams.mReduceLatencyPlaySpeed);
        map = this.playerConfigMap;
        map.put(StringTable._se_v1("").intern(), params.mPlayerConfigParams.mBufferType);
        try {
            // The JSONObject conversion is guarded only against NullPointerException; on that
            // failure the player config is left unset and the error is logged.
            reportBuilder.reportInfo.setPlayerConfig(new JSONObject(this.playerConfigMap).toString());
        } catch (NullPointerException e) {
            TPLogUtil.e(str, e);
        }
    }

    /**
     * Never returns null: without a provider it logs and returns freshly constructed default
     * params.
     */
    public TPGeneralPlayFlowParams getPlayParams() {
        PlayFlowProvider playFlowProvider = this.playFlowProvider;
        if (playFlowProvider != null) {
            return playFlowProvider.getGeneralPlayFlowParams();
        }
        TPLogUtil.e(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
        return new TPGeneralPlayFlowParams();
    }

    /**
     * Picks the params from whichever of the three event types matches. A null event fails every
     * instanceof check, so it is logged and, like a null result, replaced by default params.
     */
    public TPDynamicStatisticParams getDynamicStatisticParams(ReportEvent reportEvent) {
        TPDynamicStatisticParams e;
        if (reportEvent instanceof PlayFlowEvent) {
            e = ((PlayFlowEvent) reportEvent).getDynamicStatisticParams();
        } else if (reportEvent instanceof PlayEvent) {
            e = ((PlayEvent) reportEvent).getDynamicStatisticParams();
        } else if (reportEvent instanceof LiveEvent) {
            e = ((LiveEvent) reportEvent).getDynamicStatisticParams();
        } else {
            TPLogUtil.e(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
            e = null;
        }
        return e != null ? e : new TPDynamicStatisticParams();
    }

    /**
     * Passes the flag straight to the provider; without one it logs and returns default params.
     */
    public TPDynamicStatisticParams getDynamicStatistics(boolean z) {
        PlayFlowProvider playFlowProvider = this.playFlowProvider;
        if (playFlowProvider != null) {
            return playFlowProvider.getDynamicStatisticParams(z);
        }
        TPLogUtil.e(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
        return new TPDynamicStatisticParams();
    }

    /**
     * Same dispatch as getDynamicStatisticParams, but for the general play-flow params, again
     * never returning null.
     */
    public TPGeneralPlayFlowParams getPlayFlowParams(ReportEvent reportEvent) {
        TPGeneralPlayFlowParams d;
        if (reportEvent instanceof PlayFlowEvent) {
            d = ((PlayFlowEvent) reportEvent).getPlayFlowParams();
        } else if (reportEvent instanceof PlayEvent) {
            d = ((PlayEvent) reportEvent).getPlayFlowParams();
        } else if (reportEvent instanceof LiveEvent) {
            d = ((LiveEvent) reportEvent).getPlayFlowParams();
        } else {
            TPLogUtil.e(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
            d = null;
        }
        return d != null ? d : new TPGeneralPlayFlowParams();
    }

    /**
     * With no info getter set, returns silently and leaves the extras unset; a null map from the
     * getter is logged instead.
     */
    public void fillExtendInfo(ReportBuilder reportBuilder) {
        ITPReportInfoGetter iTPReportInfoGetter = this.reportInfoGetter;
        if (iTPReportInfoGetter == null) {
            return;
        }
        Map initExtendReportInfo = iTPReportInfoGetter.getInitExtendReportInfo();
        if (initExtendReportInfo == null) {
            TPLogUtil.e(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
            return;
        }
        HashMap hashMap = new HashMap();
        HashMap hashMap2 = new HashMap();
        // Common keys go to the primary extras and prefixed keys to the secondary extras; see
        // splitReportInfo.
        splitReportInfo(initExtendReportInfo, hashMap, hashMap2);
        reportBuilder.reportInfo.setPrimaryExtras(hashMap);
        reportBuilder.reportInfo.setSecondaryExtras(hashMap2);
    }

    /**
     * Called with the listener list from init. Listeners whose weak reference has been cleared are
     * skipped.
     */
    public void dispatchEvent(String str, Map<String, String> map) {
        if (this.listeners.size() != 0) {
            for (int i = 0; i < this.listeners.size(); i++) {
                ITPReportChannelListener listener = this.listeners.get(i).get();
                if (listener != null) {
                    listener.reportEvent(str, map);
                }
            }
        }
    }

    /**
     * Drops the report when reporting is disabled in the config.
     */
    public void reportToCommon(String str, Map<String, String> map) {
        if (!this.reportConfig.reportEnabled) {
            return;
        }
        CommonReporter.report(str, map);
    }

    // The shared cache is created once, from the context stored in init.
    private synchronized void initCache(Context context, String str) {
        if (reportCache != null) {
            return;
        }
        reportCache = new StorageCache(this.context, str);
    }

    /**
     * Removes cached reports, not listeners. Cache keys are flow id plus event key, so passing a
     * flow id drops every cached report of that flow.
     */
    public synchronized void removeListenersWithPrefix(String str) {
        if (reportCache == null) {
            return;
        }
        for (String str2 : reportCache.keys()) {
            if (str2.startsWith(str)) {
                reportCache.remove(str2);
                TPLogUtil.i(StringTable._se_v1("").intern(), StringTable._se_v1("").intern().concat(str2));
            }
        }
    }

    /**
     * Stores only when the cache exists and reporting is enabled; otherwise logs. Flow id "f1"
     * with event key "K" gives key "f1K", which replaces any earlier report under that key.
     */
    public synchronized void cacheReport(String str, ReportInfo reportInfo) {
        if (reportCache != null) {
            if (this.reportConfig.reportEnabled) {
                reportCache.put(reportInfo.getFlowId() + str, reportInfo);
                TPLogUtil.i(StringTable._se_v1("").intern(), StringTable._se_v1("").intern() + reportInfo.getFlowId() + StringTable._se_v1("").intern() + str);
                return;
            }
        }
        TPLogUtil.i(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
    }

    // Sends every cached report whose key ends with a known event key, then empties the cache.
    private synchronized void flushCachedReports() {
        if (reportCache == null) {
            return;
        }
        // A key without a known suffix, or a missing value, is not sent, but it is still removed
        // by the clear below.
        for (String str : reportCache.keys()) {
            String d = findKeySuffix(str);
            ReportInfo reportInfo = (ReportInfo) reportCache.get(str);
            if (d != null && reportInfo != null) {
                Map map = reportInfo.toMap();
                dispatchEvent(d, map);
                // Goes to CommonReporter directly, so unlike reportToCommon it does not check
                // reportEnabled.
                CommonReporter.report(d, map);
            }
        }
        reportCache.clear();
    }

    // Returns the String constant of ReportKeys that the given key ends with, or null.
    private static String findKeySuffix(String str) {
        // Scans the String fields of ReportKeys. getDeclaredFields has no defined order, so if one
        // constant is a suffix of another, which of them is returned is not fixed.
        for (Field field : ReportKeys.class.getDeclaredFields()) {
            field.setAccessible(true);
            if (field.getType() == String.class) {
                try {
                    // For a static field the object argument to get is ignored, so passing the
                    // class object reads the constant.
                    String str2 = (String) field.get(ReportKeys.class);
                    if (str2 != null && str.endsWith(str2)) {
                        return str2;
                    }
                } catch (IllegalAccessException unused) {
                    TPLogUtil.w(StringTable._se_v1("").intern(), StringTable._se_v1("").intern() + field.getName() + StringTable._se_v1("").intern());
                }
            }
        }
        return null;
    }

    /**
     * A key that is a common key goes to map2 even if it also has the extend prefix, because that
     * check runs first. Keys that are neither are logged and dropped. A null key fails both checks
     * and is logged.
     */
    public static void splitReportInfo(Map<String, String> map, Map<String, String> map2, Map<String, String> map3) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (isCommonKey(entry.getKey())) {
                map2.put(entry.getKey(), entry.getValue());
                continue;
            }
            if (hasExtendPrefix(entry.getKey())) {
                map3.put(entry.getKey(), entry.getValue());
                continue;
            }
            String str = StringTable._se_v1("").intern() + entry.getKey() + StringTable._se_v1("").intern() + entry.getValue() + StringTable._se_v1("").intern();
            TPLogUtil.e(StringTable._se_v1("").intern(), str);
        }
    }

    public static boolean isCommonKey(String str) {
        if (str == null) {
            return false;
        }
        // Scans every declared field of TPExtendCommonKey on each call, so the cost is linear in
        // that class's field count for each key checked.
        for (Field field : TPExtendCommonKey.class.getDeclaredFields()) {
            try {
                field.setAccessible(true);
                String str2 = (String) field.get(TPExtendCommonKey.class);
                if (str2 != null && str2.equals(str)) {
                    return true;
                }
            } catch (IllegalAccessException e) {
                TPLogUtil.e(StringTable._se_v1("").intern(), e);
            }
        }
        return false;
    }

    public static boolean hasExtendPrefix(String str) {
        if (str == null) {
            return false;
        }
        return str.startsWith(StringTable._se_v1("").intern());
    }

    @Override
    public void clearListeners() {
        CopyOnWriteArrayList copyOnWriteArrayList = this.listeners;
        // Null-safe, so it can be called before init.
        if (copyOnWriteArrayList != null) {
            copyOnWriteArrayList.clear();
        }
    }

    // The shared fields of the play, from the player before a report and from the app's info getter after it.
    protected void prepareState(StatState state) {
        fillPlayerReport(state.builder);
    }

    protected void commitState(StatState state) {
        fillExtendInfo(state.builder);
    }

    protected void logReport(String str, Object report) {
        // String concatenation prints a null report as "null".
        TPLogUtil.i(StringTable._se_v1("").intern(), str + report);
    }

    /**
     * Builds a single log line: the title, then key and value pairs joined by separators, then a
     * closing piece.
     */
    public void logParams(String str, Map<String, String> map) {
        Iterator it = map.entrySet().iterator();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(str);
        String str2 = StringTable._se_v1("").intern();
        while (true) {
            // The separator is appended before hasNext is checked, so an empty map still yields
            // the title, one separator and the closing piece; after the first pair the separator
            // switches to a second form.
            stringBuilder.append(str2);
            if (!it.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) it.next();
            String str3 = (String) entry.getKey();
            String str4 = (String) entry.getValue();
            stringBuilder.append(str3);
            stringBuilder.append(StringTable._se_v1("").intern());
            stringBuilder.append(str4);
            str2 = StringTable._se_v1("").intern();
        }
        stringBuilder.append(StringTable._se_v1("").intern());
        TPLogUtil.i(StringTable._se_v1("").intern(), stringBuilder.toString());
    }
}
