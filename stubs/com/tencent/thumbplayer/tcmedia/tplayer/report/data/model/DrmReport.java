/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. Its report keys are
 * hidden strings, written with the same hidden call as the code beside it. */
package com.tencent.thumbplayer.tcmedia.tplayer.report.data.model;

import apkmanager.stringen.v1.StringTable;

import com.tencent.thumbplayer.tcmedia.tplayer.report.ReportBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

public class DrmReport {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void setComponentName(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setDrmAbility(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setDrmType(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setGetKeyReqEndTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setGetKeyReqStartTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setGetProvisionReqEndTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setGetProvisionReqStartTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setOpenSessionEndTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setOpenSessionStartTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setPrepareEndTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setPrepareStartTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setProvideKeyRespEndTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setProvideKeyRespStartTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setProvideProvisionRespEndTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setProvideProvisionRespStartTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setRecvKeyRespTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setRecvProvisionRespTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setSecureLevel(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setSendKeyReqTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setSendProvisionReqTime(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setSupportSecureDecoder(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setSupportSecureDecrypt(Object value) {
        params.put(StringTable._se_v1("").intern(), String.valueOf(value));
    }

    public void setCommonParams(ReportBuilder common) {
        params.putAll(common.reportInfo.toMap());
    }

    public Map<String, String> toParamMap() {
        return new LinkedHashMap<>(params);
    }
}
