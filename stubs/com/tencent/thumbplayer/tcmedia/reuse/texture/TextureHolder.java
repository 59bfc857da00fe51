/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.reuse.texture;

import android.graphics.SurfaceTexture;

/** A SurfaceTexture that tells its owner when it is released. */
public class TextureHolder extends SurfaceTexture {
    private TextureCallback callback;

    public TextureHolder(int texName) {
        super(texName);
    }

    public void setCallback(TextureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void release() {
        super.release();
        if (callback != null) {
            callback.onRelease();
        }
    }

    public interface TextureCallback {
        void onRelease();
    }
}
