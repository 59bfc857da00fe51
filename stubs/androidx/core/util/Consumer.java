/*
 * Stand-in for androidx.core's Consumer (an AAR, not served).
 */
package androidx.core.util;

public interface Consumer<T> {
    void accept(T t);
}
