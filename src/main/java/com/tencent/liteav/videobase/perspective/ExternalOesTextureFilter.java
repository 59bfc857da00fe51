/*
 * A GL program whose getTextureTarget override returns the external OES target. Its two shader
 * sources come from the string table.
 */
package com.tencent.liteav.videobase.perspective;

import apkmanager.stringen.v1.StringTable;

import com.tencent.liteav.videobase.gl.GlProgram;

public final class ExternalOesTextureFilter
extends GlProgram {
    public ExternalOesTextureFilter() {
        super(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
    }

    @Override
    public final int getTextureTarget() {
        // GL_TEXTURE_EXTERNAL_OES
        return 36197;
    }
}
