/*
 * Holds one cached entry: a kind code, a string value, a creation time, a time-to-live and an
 * optional map, plus one mutable boolean flag. Every field except the flag is final. The static
 * factories pick the kind code and stamp the creation time with System.currentTimeMillis at the
 * moment of the call.
 */
package app.core;

import apkmanager.stringen.v1.StringTable;

import java.io.Serializable;
import java.util.Map;

public class CachedValue implements Serializable {
    public static final int TYPE_VALUE_ONLY = 0;
    public static final int TYPE_WITH_TTL = 1;
    public static final int TYPE_WITH_EXTRAS = 2;
    /**
     * The factories always set one of the three TYPE_ constants here, but the public constructors
     * accept any int.
     */
    public final int type;
    public final String value;
    public final Long timestamp;
    public final Long ttl;
    public final Map extras;
    /**
     * The only mutable field; it starts false, changes through setFlag, and has no
     * synchronization.
     */
    public boolean flag = false;

    /**
     * The four-argument form leaves extras null, so getExtras returns null for entries built this
     * way.
     */
    public CachedValue(int type, String value, Long timestamp, Long ttl) {
        this(type, value, timestamp, ttl, null);
    }

    public CachedValue(int type, String value, Long timestamp, Long ttl, Map extras) {
        this.type = type;
        this.value = value;
        this.timestamp = timestamp;
        this.ttl = ttl;
        this.extras = extras;
    }

    public static CachedValue createEmpty() {
        // The empty entry has kind TYPE_VALUE_ONLY and a TTL of 1.
        return new CachedValue(TYPE_VALUE_ONLY, StringTable._se_v1("").intern(), System.currentTimeMillis(), 1L);
    }

    public static CachedValue createWithTtl(long ttl) {
        // A TTL entry carries a null value, so callers of getValue must handle null for this kind.
        return new CachedValue(TYPE_WITH_TTL, null, System.currentTimeMillis(), ttl);
    }

    public static CachedValue createWithExtras(String value, long ttl, Map extras) {
        return new CachedValue(TYPE_WITH_EXTRAS, value, System.currentTimeMillis(), ttl, extras);
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getType() {
        return type;
    }

    public boolean getFlag() {
        return flag;
    }

    public String getValue() {
        return value;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Long getTtl() {
        return ttl;
    }

    public Map getExtras() {
        return extras;
    }
}
