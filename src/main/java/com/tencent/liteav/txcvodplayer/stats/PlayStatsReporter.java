/*
 * Collects playback statistics for one player instance and sends them as Event4XReporter events,
 * writing log lines tagged with this object's hash code. The constructor fixes the app identity
 * and a session id, and builds a long-lived reporter for per-action counters. reportStart sends a
 * start event, and startSession resets the counters and timestamps. During play, callers write the
 * public counter fields directly and call hooks such as onStall, onSeek, onError and
 * recordFirstFrame. endSession folds the accumulated active time into whole seconds, sends the
 * summary event through reportSession when the session was started and is not paused, picks a new
 * session id and resets the per-session flags.
 */
package com.tencent.liteav.txcvodplayer.stats;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import apkmanager.stringen.v1.H6997a9be;

import com.tencent.liteav.LiveSettingJni;
import com.tencent.liteav.base.datareport.Event4XReporter;
import com.tencent.liteav.base.system.LiteavSystemInfo;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.sdk.common.HouseBuilder;
import com.tencent.liteav.txcplayer.common.ServiceClient;
import com.tencent.liteav.txcplayer.support.UrlHelper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayStatsReporter {
    public String streamUrl;
    public String streamId;
    private int errorCode;
    private int foregroundFlag;
    private int seekCount;
    /**
     * Replaced by a fresh Event4XReporter before each start or summary event, so fields set for
     * one event never carry into the next.
     */
    private Event4XReporter sessionReporter;
    public int bufferCount;
    public String extraInfo = null;
    /**
     * Set by startSession and used as the zero point for firstFrameCost.
     */
    public long startTime = 0;
    public long lastActiveTime = 0;
    /**
     * A value of 0 means no session has started yet; updateActiveTime checks for it and returns
     * without counting.
     */
    public long lastTickTime = 0;
    public long pauseDuration = 0;
    /**
     * Gates the summary in endSession and makes onError close the session, so a stopped or errored
     * session is reported once.
     */
    private boolean sessionStarted = false;
    public boolean playing = true;
    public boolean paused = false;
    public boolean hasError = false;
    public int retryCount = 0;
    public int stallTimes = 0;
    private int playDuration = 0;
    /**
     * Milliseconds counted since the last summary; endSession moves it into playDuration as whole
     * seconds and then zeroes it.
     */
    public long activeTime = 0;
    /**
     * -1 means the first frame has not been timed yet; recordFirstFrame and onError test for it,
     * and endSession restores it.
     */
    public int firstFrameCost = -1;
    public int sampleCount = 0;
    public int sumValue = 0;
    public boolean stalling = false;
    public boolean loading = false;
    public boolean enabled = false;
    private int blockCount = 0;
    public int resolutionLevel = 0;
    public String sessionKey = H6997a9be._se_v1("").intern();
    public String mediaId = "";
    public String errorMessage = "";
    public int cacheStatus = -1;
    public int peakRate = 0;
    public int minRate = 0;
    public int lowestRate = 0;

    /**
     * Sent in the summary as an integer percentage.
     */
    private float playSpeed = 1.0f;
    /**
     * Filled by the constructor; setAppId can only replace it while it is still empty.
     */
    private String appId = "";
    public int hitCount = 0;
    public int missCount = 0;
    /**
     * Filled by putExtra, serialized by buildExtraJson into both events and the summary log, and
     * cleared by endSession.
     */
    private Map<String, String> extraParams;
    /**
     * Built once and kept for the object's life; setPlaySpeed, setForeground, onSeek and onStall
     * each send their own fixed code through it.
     */
    private Event4XReporter dauReporter;
    private Context appContext;
    /**
     * Shared by both events and the log lines; endSession regenerates it after a summary so the
     * next session gets a new id.
     */
    private String sessionId;

    private String appVersion;

    public PlayStatsReporter(Context context) {
        appContext = context;
        appVersion = LiteavSystemInfo.getAppVersion();
        sessionId = generateSessionId();
        appId = HouseBuilder.getInstance().getAppId();
        LiteavLog.i(H6997a9be._se_v1("").intern(),
                H6997a9be._se_v1("").intern().concat(String.valueOf(appId)));
        extraParams = new HashMap<String, String>();
        // Built here rather than per event because counter reports can arrive before any session
        // starts.
        dauReporter = new Event4XReporter(49999, 1004, "", true, 1);
        logMessage(H6997a9be._se_v1("").intern());
    }

    /**
     * Returns width and height joined by a separator, or an empty string if anything inside the
     * try throws. On OS version numbers above 8 a method found by reflection is invoked on the
     * display with the same DisplayMetrics object, which can refill the values first read from
     * getMetrics. The empty catch makes the screen size optional rather than letting it stop the
     * report.
     */
    private static String getScreenSizeString(Context context) {
        WindowManager windowManager =
                (WindowManager) context.getSystemService(H6997a9be._se_v1("").intern());
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        Display display = windowManager.getDefaultDisplay();
        try {
            Class<?> cls = Class.forName(H6997a9be._se_v1("").intern());
            if (LiteavSystemInfo.getSystemOSVersionInt() > 8) {
                Method method = cls.getMethod(H6997a9be._se_v1("").intern(), DisplayMetrics.class);
                method.invoke(display, dm);
            }
            return dm.widthPixels + H6997a9be._se_v1("").intern() + dm.heightPixels;
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * Writes the device, app and identity fields shared by the start and summary events; the
     * caller must assign sessionReporter first, as both reportStart and reportSession do.
     */
    private void reportDeviceInfo() {
        sessionReporter.setEventStringValue(H6997a9be._se_v1("").intern(), H6997a9be._se_v1("").intern());
        String screenBrand = LiteavSystemInfo.getBrand();
        sessionReporter.setEventStringValue(H6997a9be._se_v1("").intern(), screenBrand);
        String screenSize = getScreenSizeString(appContext);
        sessionReporter.setEventStringValue(H6997a9be._se_v1("").intern(), screenSize);
        String deviceName = LiteavSystemInfo.getModel();
        sessionReporter.setEventStringValue(H6997a9be._se_v1("").intern(), deviceName);
        int netType = LiteavSystemInfo.getNetworkType();
        sessionReporter.setEventIntValue(H6997a9be._se_v1("").intern(), netType);
        String deviceId = LiteavSystemInfo.getDeviceUuid();
        sessionReporter.setEventStringValue(H6997a9be._se_v1("").intern(), deviceId);
        sessionReporter.setEventStringValue(H6997a9be._se_v1("").intern(), appVersion);
        String appName = LiteavSystemInfo.getAppName();
        sessionReporter.setEventStringValue(H6997a9be._se_v1("").intern(), appName);
        String sdk = String.valueOf(LiteavSystemInfo.getSystemOSVersionInt());
        sessionReporter.setEventStringValue(H6997a9be._se_v1("").intern(), sdk);
        // extraInfo starts as null and is passed through as is when no caller has set it.
        sessionReporter.setEventStringValue(H6997a9be._se_v1("").intern(), extraInfo);
        sessionReporter.setEventStringValue(H6997a9be._se_v1("").intern(), sessionId);
        String userId = LiveSettingJni.getUserId();
        // With no user id from the native settings, a fixed prefix joined to the device uuid is
        // used instead, so the field is never empty.
        if (TextUtils.isEmpty(userId)) {
            userId = H6997a9be._se_v1("").intern() + deviceId;
        }
        sessionReporter.setEventStringValue(H6997a9be._se_v1("").intern(), userId);
        String packageName = LiteavSystemInfo.getAppPackageName();
        sessionReporter.setEventStringValue(H6997a9be._se_v1("").intern(), packageName);
        sessionReporter.setEventStringValue(H6997a9be._se_v1("").intern(), appId);
        sessionReporter.setEventStringValue(H6997a9be._se_v1("").intern(), buildExtraJson());
    }

    /**
     * Returns an empty string for an empty map, otherwise a JSON object. Entries with an empty key
     * or value are skipped, so a map holding only such entries yields an empty JSON object rather
     * than an empty string. An entry that org.json rejects is printed and dropped, and the rest
     * are kept.
     */
    private String buildExtraJson() {
        if (extraParams.isEmpty()) {
            return "";
        } else {
            JSONObject obj = new JSONObject();
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    try {
                        obj.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return obj.toString();
        }
    }

    /**
     * Sends the end-of-session summary on a new reporter, then logs the same figures under the
     * same session id.
     */
    private void reportSession() {
        sessionReporter = new Event4XReporter(40304, 1011, "", true, 1);
        reportDeviceInfo();
        sessionReporter.setEventIntValue(H6997a9be._se_v1("").intern(), playDuration);
        sessionReporter.setEventIntValue(H6997a9be._se_v1("").intern(), retryCount);
        // Integer average with a guard against division by zero: sumValue 250 over sampleCount 3
        // gives 83, and sampleCount 0 gives 0.
        long avg = sampleCount == 0 ? 0 : sumValue / sampleCount;
        sessionReporter.setEventIntValue(H6997a9be._se_v1("").intern(), avg);
        sessionReporter.setEventIntValue(H6997a9be._se_v1("").intern(), (long) sampleCount);
        sessionReporter.setEventIntValue(H6997a9be._se_v1("").intern(), bufferCount);
        sessionReporter.setEventIntValue(H6997a9be._se_v1("").intern(), (long) sumValue);
        sessionReporter.setEventIntValue(H6997a9be._se_v1("").intern(), (long) resolutionLevel);
        // Non-positive rates go out as 0 in the event, while the log below writes -1 for
        // non-positive peak and lowest rates and writes minRate as stored.
        sessionReporter.setEventIntValue(H6997a9be._se_v1("").intern(), minRate > 0 ? minRate : 0);
        sessionReporter.setEventIntValue(H6997a9be._se_v1("").intern(), peakRate > 0 ? peakRate : 0);
        sessionReporter.setEventIntValue(H6997a9be._se_v1("").intern(), lowestRate > 0 ? lowestRate : 0);
        sessionReporter.setEventIntValue(H6997a9be._se_v1("").intern(), firstFrameCost);
        sessionReporter.setEventStringValue(H6997a9be._se_v1("").intern(), streamUrl);
        sessionReporter.setEventStringValue(H6997a9be._se_v1("").intern(), streamId);
        sessionReporter.setEventStringValue(H6997a9be._se_v1("").intern(), mediaId);
        sessionReporter.setEventStringValue(H6997a9be._se_v1("").intern(), sessionKey);
        sessionReporter.setEventIntValue(H6997a9be._se_v1("").intern(), errorCode);
        sessionReporter.setEventStringValue(H6997a9be._se_v1("").intern(), errorMessage);
        sessionReporter.setEventIntValue(H6997a9be._se_v1("").intern(), cacheStatus);
        // Truncated to a whole percentage: 1.25 becomes 125 and 0.75 becomes 75; the log line
        // prints the float form, such as 125.0.
        sessionReporter.setEventIntValue(H6997a9be._se_v1("").intern(), (int) (playSpeed * 100));

        sessionReporter.setEventIntValue(H6997a9be._se_v1("").intern(), hitCount);
        sessionReporter.setEventIntValue(H6997a9be._se_v1("").intern(), missCount);
        sessionReporter.sendReport();

        StringBuilder msgBuilder = new StringBuilder(H6997a9be._se_v1("").intern());
        msgBuilder.append(sessionId)
                .append(H6997a9be._se_v1("").intern())
                .append(LiteavSystemInfo.getDeviceUuid())
                .append(H6997a9be._se_v1("").intern())
                .append(appVersion)
                .append(H6997a9be._se_v1("").intern())
                .append(LiteavSystemInfo.getSystemOSVersionInt())
                .append(H6997a9be._se_v1("").intern())
                .append(extraInfo)
                .append(H6997a9be._se_v1("").intern())
                .append(playDuration)
                .append(H6997a9be._se_v1("").intern())
                .append(retryCount)
                .append(H6997a9be._se_v1("").intern())
                .append(sampleCount == 0 ? 0 : sumValue / sampleCount)
                .append(H6997a9be._se_v1("").intern())
                .append(sampleCount)
                .append(H6997a9be._se_v1("").intern())
                .append(bufferCount)
                .append(H6997a9be._se_v1("").intern())
                .append(sumValue)
                .append(H6997a9be._se_v1("").intern())
                .append(resolutionLevel)
                .append(H6997a9be._se_v1("").intern())
                .append(minRate)
                .append(H6997a9be._se_v1("").intern())
                .append(peakRate <= 0 ? -1 : peakRate)
                .append(H6997a9be._se_v1("").intern())
                .append(lowestRate > 0 ? lowestRate : -1)
                .append(H6997a9be._se_v1("").intern())
                .append(firstFrameCost)
                .append(H6997a9be._se_v1("").intern())
                .append(streamUrl)
                .append(H6997a9be._se_v1("").intern())
                .append(streamId)
                .append(H6997a9be._se_v1("").intern())
                .append(mediaId)
                .append(H6997a9be._se_v1("").intern())
                .append(sessionKey)
                .append(H6997a9be._se_v1("").intern())
                .append(errorCode)
                .append(H6997a9be._se_v1("").intern())
                .append(errorMessage)
                .append(H6997a9be._se_v1("").intern())
                .append(playSpeed * 100)
                .append(H6997a9be._se_v1("").intern())
                .append(appId)
                .append(H6997a9be._se_v1("").intern())
                .append(cacheStatus)
                .append(H6997a9be._se_v1("").intern())
                .append(buildExtraJson())
                .append(H6997a9be._se_v1("").intern())
                .append(hitCount)
                .append(H6997a9be._se_v1("").intern())
                .append(missCount);
        logMessage(msgBuilder.toString());
    }

    // Built from the low bytes of wall-clock time and uptime, followed by a digest including the device id.
    private static String generateSessionId() {
        long curTime = System.currentTimeMillis();
        long systemStarted = SystemClock.uptimeMillis();
        String sessionId = "";
        // Walks from the most to the least significant byte: i = 5 shifts by 40 bits, so the six
        // lowest bytes of wall-clock time are used, then the four lowest bytes of uptime. Each
        // byte is cast to byte, so values of 0x80 and above are negative when formatted.
        for (int i = 5; i >= 0; i--) {
            sessionId += String.format(H6997a9be._se_v1("").intern(), (byte) ((curTime >> (8 * i)) & 0xff));
        }
        for (int i = 3; i >= 0; i--) {
            sessionId += String.format(H6997a9be._se_v1("").intern(), (byte) ((systemStarted >> (8 * i)) & 0xff));
        }
        // The digest covers the prefix built so far plus the device uuid, so two devices that
        // start at the same moment still get different ids.
        sessionId += UrlHelper.md5Hex(sessionId + LiteavSystemInfo.getDeviceUuid());
        return sessionId;
    }

    /**
     * Sends the start event with the device fields and media id. When the service status is not
     * OK, its numeric value and a fixed message are also stored in errorCode and errorMessage.
     * They stay there until onError or endSession changes them, so a summary sent before then
     * carries them too.
     */
    public void reportStart() {
        sessionReporter = new Event4XReporter(40303, 1011, "", true, 1);
        reportDeviceInfo();
        sessionReporter.setEventStringValue(H6997a9be._se_v1("").intern(), mediaId);
        HouseBuilder.Status errorInfo = ServiceClient.getStatus();
        if (errorInfo != HouseBuilder.Status.OK) {
            errorCode = errorInfo.value;
            errorMessage = H6997a9be._se_v1("").intern();
            sessionReporter.setEventStringValue(H6997a9be._se_v1("").intern(), String.valueOf(errorCode));
            sessionReporter.setEventStringValue(H6997a9be._se_v1("").intern(), errorMessage);
        }
        sessionReporter.sendReport();
        StringBuilder msgBuilder = new StringBuilder(H6997a9be._se_v1("").intern());
        msgBuilder.append(sessionId)
                .append(H6997a9be._se_v1("").intern())
                .append(appId)
                .append(H6997a9be._se_v1("").intern())
                .append(mediaId)
                .append(H6997a9be._se_v1("").intern())
                .append(extraInfo)
                .append(H6997a9be._se_v1("").intern())
                .append(errorCode)
                .append(H6997a9be._se_v1("").intern())
                .append(errorMessage);
        logMessage(msgBuilder.toString());
    }

    /**
     * The speed only reaches the summary event; every call also sends a counter report, even when
     * the rate is unchanged.
     */
    public void setPlaySpeed(float rate) {
        playSpeed = rate;
        dauReporter.reportDau(1552, 0, "");
        logMessage(H6997a9be._se_v1("").intern() + playSpeed);
    }

    /**
     * Before the first frame, the raw code and message are kept and firstFrameCost is set to 0, so
     * a later recordFirstFrame cannot record a time. After the first frame, the message is
     * prefixed with the code. A null msg becomes an empty string in both cases. endSession sends
     * the error in the summary and only then clears it.
     */
    public void onError(int err, String msg) {
        logMessage(H6997a9be._se_v1("").intern() + err + H6997a9be._se_v1("").intern() + msg);
        if (firstFrameCost == -1) {
            errorCode = err;
            errorMessage = msg == null ? "" : msg;
            firstFrameCost = 0;
        } else {
            errorCode = err;
            errorMessage = H6997a9be._se_v1("").intern() + err + H6997a9be._se_v1("").intern()
                    + (msg == null ? "" : msg);
        }
        if (sessionStarted) {
            endSession();
        }
    }

    /**
     * Only the first non-empty id is kept; because the constructor fills appId, this call has an
     * effect only when that value came back empty.
     */
    public void setAppId(String id) {
        if (TextUtils.isEmpty(appId)) {
            appId = id;
        }
    }

    /**
     * A duplicate key overwrites the earlier value; empty keys or values are stored here but
     * dropped by buildExtraJson.
     */
    public void putExtra(String key, String value) {
        logMessage(H6997a9be._se_v1("").intern() + key + H6997a9be._se_v1("").intern() + value
                + H6997a9be._se_v1("").intern());
        extraParams.put(key, value);
    }

    /**
     * Resets the timing and counting fields for a new session. Live streams start with playing
     * false, and other streams start with paused true. Until a caller clears paused, endSession
     * skips the summary for that session.
     */
    public void startSession(boolean isLive) {
        sessionStarted = true;
        startTime = System.currentTimeMillis();
        lastTickTime = startTime;
        lastActiveTime = System.currentTimeMillis();
        playDuration = 0;
        activeTime = 0;
        stallTimes = 0;
        pauseDuration = 0;
        sampleCount = 0;
        sumValue = 0;
        bufferCount = 0;
        if (isLive) {
            playing = false;
        } else {
            paused = true;
        }
        logMessage(H6997a9be._se_v1("").intern() + lastTickTime + H6997a9be._se_v1("").intern() + playing
                + H6997a9be._se_v1("").intern() + paused);
    }

    /**
     * Adds the milliseconds since the last tick and moves the tick forward: with lastTickTime
     * 10000 and a clock of 12500, activeTime grows by 2500 and lastTickTime becomes 12500.
     */
    public void updateActiveTime() {
        if (0 == lastTickTime) {
            logMessage(H6997a9be._se_v1("").intern());
            return;
        }
        logMessage(H6997a9be._se_v1("").intern() + activeTime + H6997a9be._se_v1("").intern() + lastTickTime);
        activeTime += (int) (System.currentTimeMillis() - lastTickTime);
        lastTickTime = (long) System.currentTimeMillis();
    }


    /**
     * The hash code prefix tells apart the log lines of several players running at once.
     */
    public void logMessage(String content) {
        String msg = H6997a9be._se_v1("").intern() + hashCode() + H6997a9be._se_v1("").intern() + content;
        LiteavLog.i(H6997a9be._se_v1("").intern(), msg);
    }

    /**
     * Only a switch to the foreground sends a counter report; both directions are logged.
     */
    public void setForeground(boolean val) {
        if (val) {
            foregroundFlag = 1;
            dauReporter.reportDau(1553, 0, "");
        } else {
            foregroundFlag = 0;
        }
        logMessage(H6997a9be._se_v1("").intern() + foregroundFlag);
    }

    /**
     * When playing is set, lastTickTime is first moved to now, so the following updateActiveTime
     * adds almost nothing and only time already counted in activeTime goes into the summary.
     * playDuration takes whole seconds: 65400 ms adds 65 and the 400 ms remainder is dropped when
     * activeTime is zeroed. The resets after the if run whether or not a summary was sent, while
     * counters such as bufferCount wait for the next startSession.
     */
    public void endSession() {
        logMessage(H6997a9be._se_v1("").intern() + activeTime + H6997a9be._se_v1("").intern() + playing
                + H6997a9be._se_v1("").intern() + sessionStarted + H6997a9be._se_v1("").intern() + paused);
        if (playing) {
            lastTickTime = System.currentTimeMillis();
        }
        if (sessionStarted && !paused) {
            updateActiveTime();
            playDuration += activeTime / 1000;
            logMessage(H6997a9be._se_v1("").intern() + playDuration + H6997a9be._se_v1("").intern());
            activeTime = 0;
            reportSession();
            sessionId = generateSessionId();
            sessionStarted = false;
        }
        errorCode = 0;
        errorMessage = "";
        stalling = false;
        loading = false;
        playing = false;
        paused = false;
        hasError = false;
        firstFrameCost = -1;
        extraParams.clear();
    }

    /**
     * A failed seek sets hasError until onResume or endSession clears it; seekCount is only ever
     * incremented here, so it grows across sessions.
     */
    public void onSeek(boolean success) {
        if (!success) {
            hasError = true;
        }
        seekCount++;
        dauReporter.reportDau(1554, 0, "");
        logMessage(H6997a9be._se_v1("").intern() + seekCount);
    }

    /**
     * Time in milliseconds from startSession to the first frame; later calls do nothing until
     * endSession restores -1.
     */
    public void recordFirstFrame() {
        if (firstFrameCost == -1) {
            firstFrameCost = (int) (System.currentTimeMillis() - startTime);
        }
    }

    /**
     * Clears only the error flag; timing and counters are unchanged.
     */
    public void onResume() {
        logMessage(H6997a9be._se_v1("").intern());
        hasError = false;
    }

    /**
     * blockCount is only incremented here, so it keeps counting across sessions, unlike
     * stallTimes, which startSession resets.
     */
    public void onStall() {
        stalling = true;
        ++blockCount;
        dauReporter.reportDau(1551, 0, "");
        logMessage(H6997a9be._se_v1("").intern() + blockCount);
    }
}
