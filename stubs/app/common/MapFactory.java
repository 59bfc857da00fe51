// Stand-in for Kotlin's mapOf(pairs) under its renamed call; hands on to kotlin-stdlib (a later equal key wins).
package app.common;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class MapFactory {
    public static Map of(Object key1, Object value1, Object key2, Object value2) {
        return MapsKt.mapOf(new Pair(key1, value1), new Pair(key2, value2));
    }
}
