/*
 * Stand-in for an animated-image library's drawable (unidentified, not served). Draws the first frame; start()
 * runs its loops without frame timing and then tells the listener, on the main thread, that it has ended.
 */
package animimage;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

public class PreviewSurface extends Drawable {
    public interface Listener {
        void onReady(PreviewSurface surface);
    }

    public final AlphaImage image;
    public Object tag;
    public int loops;
    public Listener listener;

    public PreviewSurface(AlphaImage image) {
        this.image = image;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onReady(this);
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(image.frame, null, getBounds(), null);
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

    @Override
    public int getIntrinsicWidth() {
        return image.frame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return image.frame.getHeight();
    }
}
