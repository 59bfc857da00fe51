/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.reuse.texture;

import android.view.Surface;

/** The Surface a codec renders into, backed by a TextureHolder. */
public class TextureSurface extends Surface {
    public TextureSurface(TextureHolder holder) {
        super(holder);
    }
}
