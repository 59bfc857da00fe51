/*
 * Stand-in for media3 (androidx.media3, AARs, not served): the called members; the transformer is not rebuilt.
 */
package androidx.media3.common.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface UnstableApi {
}
