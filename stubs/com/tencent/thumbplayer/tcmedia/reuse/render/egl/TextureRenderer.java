/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.reuse.render.egl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/** Owns the external OES texture that decoded frames are drawn into. */
public class TextureRenderer {
    private int textureId;

    public void init() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
    }

    public int getTextureId() {
        return textureId;
    }
}
