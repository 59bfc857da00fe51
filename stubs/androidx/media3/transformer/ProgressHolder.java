/*
 * Stand-in for media3 (androidx.media3, AARs, not served): the called members; the transformer is not rebuilt.
 */
package androidx.media3.transformer;

public final class ProgressHolder {
    public int progress;
}
