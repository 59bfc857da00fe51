/*
 * Persists session and configuration values for a collection component in a private
 * SharedPreferences file and reads them back with fixed defaults. Every access opens the file
 * under a name produced at run time by xorWithKey from two StringTable entries. applyConfig
 * unpacks a hex-encoded JSON config into several in-memory fields and then saves them through
 * saveAll. handleResult stores the token, sign, uuid and cookie from a server reply, or moves the
 * in-memory start time back on a 420 reply. Each store and read catches its own exceptions and
 * falls back to a default, so callers never see a preferences failure.
 */
package com.netease.mobsec.collect;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringTable;

import org.json.JSONObject;

/**
 * Holds a Context plus a few in-memory values; expireTime, simCount, state and timeout must be set
 * before saveAll runs, because saveAll writes them to storage.
 */
public class SessionStore {

    /**
     * Count taken from the config in applyConfig and saved with the other config values by
     * saveAll.
     */
    private long simCount;
    private Context context;
    /**
     * Config value copied by applyConfig; saveAll stores it with putInt, unlike the long fields.
     */
    private int state;
    /**
     * Copied from the config as a long by applyConfig and persisted by saveAll.
     */
    private long timeout;

    /**
     * Only zeroes the in-memory fields; nothing is read from storage until a getter is called.
     */
    public SessionStore(Context context) {
        this.timeout = 0L;
        this.simCount = 0L;
        this.state = 0;
        this.context = context;
    }

    /**
     * Called only from handleResult, and only when the reply carried a non-empty sign value.
     * commit writes synchronously, and its boolean result is ignored.
     */
    private void saveSign(String sign) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0).edit();
            editor.putString(StringTable._se_v1("").intern(), sign);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    private void saveCookie(String cookie) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0).edit();
            editor.putString(StringTable._se_v1("").intern(), cookie);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * Changes only memory, not storage; getElapsedSinceStart measures from this value.
     */
    private void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    private void saveUuid(String uuid) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0).edit();
            editor.putString(StringTable._se_v1("").intern(), uuid);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    private void saveToken(String token) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0).edit();
            editor.putString(StringTable._se_v1("").intern(), token);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the top-level int field (default -1) whether or not the rest succeeds. A null input,
     * or a failure while hex-decoding or parsing the nested JSON, returns before anything is
     * stored.
     */
    public int applyConfig(JSONObject jsonObject) {
        String prefix = StringTable._se_v1("").intern();
        int ret = -1;
        if (jsonObject == null) {
            return -1;
        }
        JSONObject obj;
        String sign;
        boolean signHasPrefix;
        try {
            ret = jsonObject.optInt(StringTable._se_v1("").intern(), -1);
            // The nested config arrives as a hex string; HexCodec.decode turns it into JSON text
            // for the JSONObject parser.
            String safeString = HexCodec.decode(jsonObject.optString(StringTable._se_v1("").intern()));
            obj = new JSONObject(safeString);
            sign = obj.optString(StringTable._se_v1("").intern());
            signHasPrefix = sign.startsWith(prefix);
        } catch (Exception _ex) {
            return ret;
        }
        String formatArg = StringTable._se_v1("").intern();
        String formatPattern = StringTable._se_v1("").intern();
        try {
            // values starting with the prefix are rewritten through the format pattern
            String formattedSign = signHasPrefix ? String.format(formatPattern, formatArg, sign) : sign;
            String deviceId = obj.optString(StringTable._se_v1("").intern());
            String formattedDeviceId = deviceId.startsWith(prefix) ? String.format(formatPattern, formatArg, deviceId) : deviceId;
            int start = obj.optInt(StringTable._se_v1("").intern());
            int retryCount = obj.optInt(StringTable._se_v1("").intern());
            // Sets a floor on the retry count: a config value of 30 or a missing one (0) becomes
            // 90, while 120 stays 120.
            if (retryCount < 90) {
                retryCount = 90;
            }
            int retryInterval = obj.optInt(StringTable._se_v1("").intern());
            boolean useGps = obj.optBoolean(StringTable._se_v1("").intern());
            String owner = obj.optString(StringTable._se_v1("").intern());
            // Integer division drops the remainder, so start 5500 puts expireTime 5 seconds past
            // now. updateCurrentTime also refreshes lastUpdate, which handleResult uses later.
            this.expireTime = updateCurrentTime() + start / 1000;
            this.simCount = obj.optLong(StringTable._se_v1("").intern());
            this.state = obj.optInt(StringTable._se_v1("").intern());
            this.timeout = obj.optLong(StringTable._se_v1("").intern());
            // Defaults when the keys are missing: false for both flags, 50 for the interval and 0
            // for the timestamp. The 50 matches the default of getRetryInterval.
            saveAll(formattedSign, formattedDeviceId, start, retryCount, retryInterval, useGps, owner, obj.optBoolean(StringTable._se_v1("").intern(), false), obj.optLong(StringTable._se_v1("").intern(), 50L), obj.optBoolean(StringTable._se_v1("").intern(), false), obj.optLong(StringTable._se_v1("").intern(), 0L));
            return ret;
        } catch (Exception _ex) {
            return ret;
        }
    }

    /**
     * Returns 0 on success and on failure alike, so the result cannot show whether the write
     * happened.
     */
    public long saveLong(long count) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0).edit();
            editor.putLong(StringTable._se_v1("").intern(), count);
            editor.commit();
            return 0;
        } catch (Exception _ex) {
            return 0;
        }
    }

    /**
     * Returns an empty string when the file or key is missing or the read throws.
     */
    public String getSign() {
        String defaultRet = "";
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0);
            return sharedPreferences.getString(StringTable._se_v1("").intern(), "");
        } catch (Exception _ex) {
            return defaultRet;
        }
    }

    // XORs each character of data with the repeating key
    public String xorWithKey(String data, String key) {
        char[] keyChars = key.toCharArray();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < data.length(); i++) {
            result.append((char) (data.charAt(i) ^ keyChars[i % keyChars.length]));
        }
        return result.toString();
    }

    /**
     * Writes all values in one editor and one commit, so a thrown exception leaves none of them
     * stored. The expire time, sim count, timeout and state come from fields, not parameters.
     */
    public void saveAll(String sign, String deviceId, int start, int retryCount, int retryInterval, boolean useGps, String owner, boolean flag, long interval, boolean silent, long timestamp) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0).edit();
            editor.putString(StringTable._se_v1("").intern(), sign);
            editor.putString("", deviceId);
            editor.putLong("", start);
            editor.putLong("", this.expireTime);
            editor.putLong("", retryCount);
            editor.putLong("", retryInterval);
            editor.putBoolean("", useGps);
            editor.putString("", owner);
            editor.putLong("sim", this.simCount);
            editor.putLong("", this.timeout);
            editor.putInt("", this.state);
            editor.putBoolean("", flag);
            editor.putLong("", interval);
            editor.putBoolean("", silent);
            editor.putLong("", timestamp);
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the reply's status code, or -1 when the input is null or has no code. A missing
     * nested object leaves every value empty, so nothing is stored.
     */
    public int handleResult(JSONObject jsonObject) {
        int response = -1;
        if (jsonObject == null) {
            return response;
        }
        response = jsonObject.optInt(StringTable._se_v1("").intern(), -1);
        JSONObject obj = jsonObject.optJSONObject(StringTable._se_v1("").intern());
        String cookieValue = "";
        String token = cookieValue;
        String retryAfter = cookieValue;
        String uuid = cookieValue;
        String cookie = cookieValue;

        if (obj != null) {
            token = obj.optString(StringTable._se_v1("").intern());
            retryAfter = obj.optString(StringTable._se_v1("").intern());
            String signKey = StringTable._se_v1("").intern();
            // has() is checked first so that an absent key gives an empty string; empty values are
            // later skipped and do not overwrite stored ones.
            cookieValue = obj.has(signKey) ? obj.optString(signKey) : "";
            String uuidKey = StringTable._se_v1("").intern();
            uuid = obj.has(uuidKey) ? obj.optString(uuidKey) : "";
            String cookieKey = StringTable._se_v1("").intern();
            cookie = obj.has(cookieKey) ? obj.optString(cookieKey) : "";
        }

        // On 200, each non-empty value is saved on its own commit; an empty token, sign, uuid or
        // cookie leaves the stored one unchanged.
        if (response == 200) {
            if (!token.equals("")) {
                setToken(token);
            }
            if (!cookieValue.equals("")) {
                saveSign(cookieValue);
            }
            if (!uuid.equals("")) {
                saveUuid(uuid);
            }
            if (!cookie.equals("")) {
                saveCookie(cookie);
            }
        } else if (response == 420 && !retryAfter.equals("")) {
            // retry-after value is in milliseconds; start time is kept in seconds
            long retryTime = Long.parseLong(retryAfter) / 1000L;
            if (retryTime != 0L) {
                // Sets the start time back from lastUpdate, the seconds value from the most recent
                // updateCurrentTime or getElapsedSinceStart call, and 0 if neither has run.
                setStartTime(lastUpdate - retryTime);
            }
        }
        return response;
    }

    /**
     * Like saveLong, reports 0 whatever the outcome of the commit.
     */
    public long saveOffset(long offset) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0).edit();
            editor.putLong(StringTable._se_v1("").intern(), offset);
            editor.commit();
            return 0;
        } catch (Exception _ex) {
            return 0;
        }
    }

    public String getCookie() {
        String defaultValue = "";
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0);
            return sharedPreferences.getString(StringTable._se_v1("").intern(), defaultValue);
        } catch (Exception _ex) {
            return defaultValue;
        }
    }

    public String getUuid() {
        String defaultValue = "";
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0);
            return sharedPreferences.getString(StringTable._se_v1("").intern(), defaultValue);
        } catch (Exception _ex) {
            return defaultValue;
        }
    }

    /**
     * Removes eight keys and commits once; entries not named here, such as those written by
     * saveAll, stay in the file.
     */
    public void clearAll() {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0).edit();
            editor.remove(StringTable._se_v1("").intern());
            editor.remove(StringTable._se_v1("").intern());
            editor.remove(StringTable._se_v1("").intern());
            editor.remove(StringTable._se_v1("").intern());
            editor.remove(StringTable._se_v1("").intern());
            editor.remove(StringTable._se_v1("").intern());
            editor.remove(StringTable._se_v1("").intern());
            editor.remove(StringTable._se_v1("").intern());
            editor.commit();
        } catch (Exception ignored) {
        }
    }

    /**
     * Public entry point that only delegates to the private saveToken.
     */
    public void setToken(String token) {
        saveToken(token);
    }

    /**
     * Falls back to 50 when the value is absent or unreadable.
     */
    public long getRetryInterval() {
        long defaultValue = 50L;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0);
            return sharedPreferences.getLong(StringTable._se_v1("").intern(), defaultValue);
        } catch (Exception _ex) {
            return defaultValue;
        }
    }

    /**
     * Converts milliseconds to whole seconds, caches them in lastUpdate and returns them.
     */
    public long updateCurrentTime() {
        this.lastUpdate = System.currentTimeMillis() / 1000L;
        return this.lastUpdate;
    }

    public long getLastSync() {
        long defaultValue = 0L;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0);
            return sharedPreferences.getLong(StringTable._se_v1("").intern(), defaultValue);
        } catch (Exception _ex) {
            return defaultValue;
        }
    }

    public long getLastRequest() {
        long defaultValue = 0L;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0);
            return sharedPreferences.getLong(StringTable._se_v1("").intern(), defaultValue);
        } catch (Exception _ex) {
            return defaultValue;
        }
    }

    /**
     * Defaults to true, so a fresh install or a failed read counts as enabled.
     */
    public boolean isEnabled() {
        boolean defaultValue = true;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0);
            return sharedPreferences.getBoolean(StringTable._se_v1("").intern(), defaultValue);
        } catch (Exception _ex) {
            return defaultValue;
        }
    }

    /**
     * Defaults to false when nothing has been stored.
     */
    public boolean isFlagged() {
        boolean defaultValue = false;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0);
            return sharedPreferences.getBoolean(StringTable._se_v1("").intern(), defaultValue);
        } catch (Exception _ex) {
            return defaultValue;
        }
    }

    public String getAccount() {
        String defaultValue = "";
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0);
            return sharedPreferences.getString(StringTable._se_v1("").intern(), defaultValue);
        } catch (Exception _ex) {
            return defaultValue;
        }
    }

    /**
     * Like isEnabled, treats a missing value or a read failure as true.
     */
    public boolean isSilent() {
        boolean defaultValue = true;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0);
            return sharedPreferences.getBoolean(StringTable._se_v1("").intern(), defaultValue);
        } catch (Exception _ex) {
            return defaultValue;
        }
    }

    public String getDeviceId() {
        String defaultValue = "";
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0);
            return sharedPreferences.getString(StringTable._se_v1("").intern(), defaultValue);
        } catch (Exception _ex) {
            return defaultValue;
        }
    }

    /**
     * Any non-positive result, whether stored, missing or from a failed read, becomes 3600000.
     */
    public long getCacheDuration() {
        long defaultValue = 0L;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0);
            defaultValue = sharedPreferences.getLong(StringTable._se_v1("").intern(), 0L);
        } catch (Exception _ex) {
        }
        return defaultValue <= 0L ? 3600000L : defaultValue;
    }

    public long getRecordTime() {
        long defaultValue = 0L;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0);
            return sharedPreferences.getLong(StringTable._se_v1("").intern(), defaultValue);
        } catch (Exception _ex) {
            return defaultValue;
        }
    }

    /**
     * Refreshes lastUpdate as a side effect and returns seconds since startTime. If setStartTime
     * was never called, startTime is 0 and the result is the full epoch seconds.
     */
    public long getElapsedSinceStart() {
        this.lastUpdate = System.currentTimeMillis() / 1000L;
        return this.lastUpdate - this.startTime;
    }

    /**
     * Reads a value from storage only; it does not touch the in-memory startTime field.
     */
    public long getStoredStart() {
        long startTime = 0L;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0);
            startTime = sharedPreferences.getLong(StringTable._se_v1("").intern(), 0L);
        } catch (Exception _ex) {
        }
        return startTime;
    }

    public long getEndTime() {
        long endTime = 0L;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0);
            endTime = sharedPreferences.getLong(StringTable._se_v1("").intern(), 0L);
        } catch (Exception _ex) {
        }
        return endTime;
    }

    /**
     * With a null context, returns an empty string without opening preferences; otherwise it gives
     * whatever getToken reads.
     */
    public String getSafeToken() {
        if (this.context == null) {
            return "";
        } else {
            String token = getToken();
            return token;
        }
    }

    /**
     * Stays empty when the key is missing or the read throws.
     */
    public String getToken() {
        String token = "";
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0);
            token = sharedPreferences.getString(StringTable._se_v1("").intern(), "");
        } catch (Exception _ex) {
        }
        return token;
    }

    public long getCount() {
        long count = 0L;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0);
            count = sharedPreferences.getLong(StringTable._se_v1("").intern(), 0L);
        } catch (Exception _ex) {
        }
        return count;
    }

    /**
     * Uses getInt; any read failure, including a type mismatch with the stored value, is caught
     * and gives 0.
     */
    public int getRetryCount() {
        int retryCount = 0;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0);
            retryCount = sharedPreferences.getInt(StringTable._se_v1("").intern(), 0);
        } catch (Exception _ex) {
        }
        return retryCount;
    }

    public long getLastFetch() {
        long lastFetch = 0L;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(xorWithKey(StringTable._se_v1("").intern(), StringTable._se_v1("").intern()), 0);
            lastFetch = sharedPreferences.getLong(StringTable._se_v1("").intern(), 0L);
        } catch (Exception _ex) {
        }
        return lastFetch;
    }

    /**
     * Set in applyConfig to now plus the config start in seconds, and persisted by saveAll.
     */
    private long expireTime;
    private long startTime;
    /**
     * Epoch seconds cached by updateCurrentTime and getElapsedSinceStart; handleResult subtracts
     * the retry delay from it.
     */
    private long lastUpdate;
}
