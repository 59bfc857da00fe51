/*
 * Shader program that reports the two-component GL_LUMINANCE_ALPHA pixel format, passing only two
 * shader sources to the base class, with no range or space.
 */
package com.tencent.liteav.videobase.yuv;

import android.opengl.GLES20;

public final class SemiPlanarYuvProgram extends BaseYuvProgram {

    public SemiPlanarYuvProgram() {
        super(apkmanager.stringen.v1.StringTable._se_v1("").intern(),
                apkmanager.stringen.v1.StringTable._se_v1("").intern()
        );
    }

    @Override
    public final int getPixelFormat() {
        return GLES20.GL_LUMINANCE_ALPHA;
    }
}
