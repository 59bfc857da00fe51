// Stand-in for Kotlin's array-to-list view under its renamed call; hands on to kotlin-stdlib.
package app.collection;

import java.util.List;

import kotlin.collections.ArraysKt;

public abstract class ArrayUtils {
    public static List asList(Object[] array) {
        return ArraysKt.asList(array);
    }
}
