/*
 * Stand-in for the LiteAV SDK's GL constants (not served): the identity 3x3 matrix and the colour range/space kinds.
 */
package com.tencent.liteav.videobase.base;

public class GLConstants {
    public static final float[] DEFAULT_MATRIX = {
            1.0f, 0.0f, 0.0f,
            0.0f, 1.0f, 0.0f,
            0.0f, 0.0f, 1.0f
    };

    public enum ColorRange {
        FULL,
        LIMITED,
        UNSPECIFIED
    }

    public enum ColorSpace {
        BT601,
        BT709,
        UNSPECIFIED
    }
}
