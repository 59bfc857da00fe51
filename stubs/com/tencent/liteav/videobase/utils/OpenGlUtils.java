/*
 * Stand-in for the LiteAV SDK's GL helpers (not served).
 */
package com.tencent.liteav.videobase.utils;

import android.opengl.GLES20;

public class OpenGlUtils {
    public static void bindTexture(int target, int textureId) {
        GLES20.glBindTexture(target, textureId);
    }

    public static void bindFramebuffer(int target, int framebufferId) {
        GLES20.glBindFramebuffer(target, framebufferId);
    }
}
