/*
 * Stand-in for SVGAPlayer-Android's drawable (obfuscated name, not served). No SVGA renderer: it keeps its
 * entity and dynamic entity and draws nothing.
 */
package b8;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class d extends Drawable {
    public final j_2 entity;
    public final e dynamic;

    public d(j_2 entity, e dynamic) {
        this.entity = entity;
        this.dynamic = dynamic;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
