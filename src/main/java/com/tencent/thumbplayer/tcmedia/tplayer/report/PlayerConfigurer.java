/*
 * Collects report data from player events and sends a report when event 6 arrives. Events 100, 101
 * and 102 save buffer size, the initial and current URLs and player type into config2. On event 6,
 * flushEntries copies those values, platform and version data and the flow's player config into
 * config2's reportInfo. The report info is then extended, updated by the inherited helper, turned
 * into a parameter map and sent both to the common report and to event listeners. init must run
 * first so the helper seeds reportInfo before any event fills it.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.report;

import android.content.Context;

import apkmanager.stringen.v1.StringTable;

import com.tencent.thumbplayer.tcmedia.core.downloadproxy.api.TPDownloadProxyHelper;
import com.tencent.thumbplayer.tcmedia.core.player.TPGeneralPlayFlowParams;
import com.tencent.thumbplayer.tcmedia.event.params.BufferSizeParams;
import com.tencent.thumbplayer.tcmedia.event.report.ReportEvent;
import com.tencent.thumbplayer.tcmedia.event.params.PlayerEventParams;
import com.tencent.thumbplayer.tcmedia.event.params.PlayerTypeParams;
import com.tencent.thumbplayer.tcmedia.event.params.SourceInfoParams;
import com.tencent.thumbplayer.tcmedia.tplayer.report.model.ReportModel;
import com.tencent.thumbplayer.tcmedia.tplayer.report.provider.PlayFlowProvider;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

import java.util.Map;

import org.json.JSONObject;

public class PlayerConfigurer extends ReportManager {
    /**
     * Holds state across events for this instance; values saved by one event stay until a later
     * event replaces them.
     */
    private ReportBuilder config2;

    public PlayerConfigurer() {
        config2 = new ReportBuilder();
    }

    private void flushEntries() {
        PlayFlowProvider provider = playFlowProvider;
        // With no provider it returns early, so reportInfo keeps its earlier values and
        // onPlayerEvent still sends the report.
        if (provider == null) {
            TPLogUtil.e(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
            return;
        }
        TPGeneralPlayFlowParams params = provider.getGeneralPlayFlowParams();
        config2.reportInfo.setPlatform(ReferenceTimes.platform);
        config2.reportInfo.setAppVersion(ReferenceTimes.appVersion);
        config2.reportInfo.setOsVersion(ReferenceTimes.osVersion);
        config2.reportInfo.setLibVersion(TPDownloadProxyHelper.getNativeLibVersion());
        config2.reportInfo.setBufferSize(config2.bufferSize);
        config2.reportInfo.setPlayerType(config2.playerType);
        config2.reportInfo.setCurrentUrl(config2.currentUrl);
        config2.reportInfo.setInitUrl(config2.initUrl);
        config2.reportInfo.setLibVersion(ReferenceTimes.libVersion);
        // Each config value goes into the inherited map, which is then serialized as a whole, so
        // entries put earlier remain in the JSON.
        playerConfigMap.put(StringTable._se_v1("").intern(), params.mPlayerConfigParams.mBufferMinTotalDurationMs);
        playerConfigMap.put(StringTable._se_v1("").intern(), params.mPlayerConfigParams.mBufferMaxTotalDurationMs);
        playerConfigMap.put(StringTable._se_v1("").intern(), params.mPlayerConfigParams.mPreloadTotalDurationMs);
        playerConfigMap.put(StringTable._se_v1("").intern(), params.mPlayerConfigParams.mMinBufferingDurationMs);
        playerConfigMap.put(StringTable._se_v1("").intern(), params.mPlayerConfigParams.mMinBufferingTimeMs);
        playerConfigMap.put(StringTable._se_v1("").intern(), params.mPlayerConfigParams.mMaxBufferingTimeMs);
        playerConfigMap.put(StringTable._se_v1("").intern(), params.mPlayerConfigParams.mReduceLatencyAction);
        playerConfigMap.put(StringTable._se_v1("").intern(), params.mPlayerConfigParams.mReduceLatencyPlaySpeed);
        playerConfigMap.put(StringTable._se_v1("").intern(), params.mPlayerConfigParams.mBufferType);
        // If serialization throws, the error is logged and the earlier config JSON stays in
        // reportInfo.
        try {
            config2.reportInfo.setConfigJson(new JSONObject(playerConfigMap).toString());
        } catch (NullPointerException e) {
            TPLogUtil.e(StringTable._se_v1("").intern(), e);
        }
    }

    private void onPlayerEvent(ReportEvent eventArgs) {
        // A wrong parameter type is logged and the event is dropped without a report.
        if (!(eventArgs instanceof PlayerEventParams)) {
            TPLogUtil.e(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
            return;
        }
        PlayerEventParams childEventArgs = (PlayerEventParams) eventArgs;
        int type = childEventArgs.getType();
        int childType = childEventArgs.getChildType();
        TPLogUtil.i(StringTable._se_v1("").intern(), new StringBuilder(StringTable._se_v1("").intern()).append(type).append(StringTable._se_v1("").intern()).append(childType).toString());
        // A fresh model per event, so nothing from an earlier report carries over except what
        // config2 holds.
        ReportModel model = new ReportModel();
        model.setChildType(childType);
        // Order matters: reportInfo must be filled and updated before the model copies it and is
        // turned into a map.
        flushEntries();
        fillExtendInfo(config2);
        reportHelper.updateReportInfo(config2.reportInfo);
        model.setReportInfo(config2.reportInfo);
        Map<String, String> reportMap = model.toParamMap();
        logParams(StringTable._se_v1("").intern(), reportMap);
        String reportKey = StringTable._se_v1("").intern();
        // The same key and map go to both the common report and the listeners.
        reportToCommon(reportKey, reportMap);
        dispatchEvent(reportKey, reportMap);
    }

    private void onBufferSize(ReportEvent eventArgs) {
        if (!(eventArgs instanceof BufferSizeParams)) {
            TPLogUtil.e(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
            return;
        }
        int size = ((BufferSizeParams) eventArgs).getSize();
        TPLogUtil.i(StringTable._se_v1("").intern(), StringTable._se_v1("").intern() + String.valueOf(size));
        // Only saved here; it reaches reportInfo at the next event 6.
        config2.bufferSize = size;
    }

    private void onSourceInfo(ReportEvent eventArgs) {
        if (!(eventArgs instanceof SourceInfoParams)) {
            TPLogUtil.e(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
            return;
        }
        SourceInfoParams childEventArgs = (SourceInfoParams) eventArgs;
        String initUrl = childEventArgs.getInitUrl();
        String currentUrl = childEventArgs.getCurrentUrl();
        TPLogUtil.i(StringTable._se_v1("").intern(), new StringBuilder(StringTable._se_v1("").intern()).append(initUrl).append(StringTable._se_v1("").intern()).append(currentUrl).toString());
        // Both URLs are replaced together, even if one is null.
        config2.initUrl = initUrl;
        config2.currentUrl = currentUrl;
    }

    private void onPlayerType(ReportEvent eventArgs) {
        if (!(eventArgs instanceof PlayerTypeParams)) {
            TPLogUtil.e(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
            return;
        }
        String playerType = ((PlayerTypeParams) eventArgs).getPlayerType();
        TPLogUtil.i(StringTable._se_v1("").intern(), StringTable._se_v1("").intern() + String.valueOf(playerType));
        // Like the other saved values, this one is used only when the next report is built.
        config2.playerType = playerType;
    }

    @Override
    public void clearListeners() {
        // Only delegates to the base class; nothing in config2 is cleared here.
        super.clearListeners();
    }

    // Events 100 to 102 only collect values; event 6 builds the report from them.
    @Override
    public void onReportEvent(int eventId, ReportEvent params) {
        // Any id other than 6, 100, 101 or 102 is ignored without logging. Example: id 101 with
        // SourceInfoParams saves the URLs, while id 101 with another type only logs an error.
        if (eventId != 6) {
            switch (eventId) {
                case 100:
                    onBufferSize(params);
                    break;
                case 101:
                    onSourceInfo(params);
                    break;
                case 102:
                    onPlayerType(params);
                    break;
            }
        } else {
            onPlayerEvent(params);
        }
    }

    @Override
    public void init(Context context, ReportConfig config) {
        super.init(context, config);
        // Runs after the base setup and lets the inherited helper seed config2's reportInfo, which
        // later events then fill in place.
        reportHelper.initReportInfo(config2.reportInfo);
    }
}
