/*
 * Stand-in for SVGAPlayer-Android's SVGADrawable, in a shrunk package (not served). No SVGA renderer: it keeps its
 * entity and dynamic entity and draws nothing.
 */
package b8;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class SVGADrawable extends Drawable {
    public final SVGAVideoEntity entity;
    public final SVGADynamicEntity dynamic;

    public SVGADrawable(SVGAVideoEntity entity, SVGADynamicEntity dynamic) {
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
