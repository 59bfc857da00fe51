/*
 * Animates a list of decoded bitmaps as a Drawable. start schedules run through the drawable's
 * callback; each run advances frameIndex, invalidates and schedules itself again, and draw paints
 * the current bitmap scaled to the bounds. Each frame lasts totalTime divided by the frame count;
 * when the index wraps past the last frame a loop is counted, and once loopCount loops are done
 * running is cleared and the end listener is called. stop clears running and unschedules, and a
 * run that still fires afterwards returns at once.
 */
package com.example.flutter_plugin_player;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import media.ServiceInterface;

/** Draws decoded frames one after another over the total time, for the loop count, then tells the end listener. */
public class FrameAnimationDrawable extends Drawable implements Animatable, Runnable {
    public final ServiceInterface.Frames frames;
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Left at 0 unless set, which makes every frame last 1 ms through frameTime's floor.
     */
    public int totalTime;
    /**
     * Both 0 and 1 end after a single pass, since the test is loopsDone >= loopCount after
     * incrementing.
     */
    public int loopCount = 1;
    public int frameIndex;
    public int loopsDone;
    public boolean running;
    public EndListener endListener;
    public Object tag;

    public FrameAnimationDrawable(ServiceInterface.Frames frames) {
        this.frames = frames;
    }

    public interface EndListener {
        void onEnd(FrameAnimationDrawable sender);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void setEndListener(EndListener endListener) {
        this.endListener = endListener;
    }

    @Override
    public void start() {
        // A second start while running is ignored, so it neither restarts nor schedules twice.
        if (running) {
            return;
        }
        running = true;
        frameIndex = 0;
        loopsDone = 0;
        // scheduleSelf goes through the drawable's callback, so frames only advance once the
        // drawable is attached to a view.
        scheduleSelf(this, SystemClock.uptimeMillis() + frameTime());
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public final long frameTime() {
        // Integer division with a 1 ms floor: 1000 ms over 24 frames gives 41 ms, and a totalTime
        // smaller than the frame count still gives 1.
        return Math.max(1, totalTime / frames.frames.size());
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        // With 3 frames and loopCount 2 the index goes 0,1,2,0,1,2; the second wrap ends the run
        // with frameIndex at 0 but no invalidate, so the last frame stays on screen until
        // something redraws.
        if (++frameIndex == frames.frames.size()) {
            frameIndex = 0;
            if (++loopsDone >= loopCount) {
                // Cleared before the listener runs, so a listener that calls start begins a new
                // run instead of being ignored.
                running = false;
                if (endListener != null) {
                    endListener.onEnd(this);
                }
                return;
            }
        }
        invalidateSelf();
        scheduleSelf(this, SystemClock.uptimeMillis() + frameTime());
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws the whole bitmap scaled into the bounds; run keeps frameIndex below the frame
        // count.
        canvas.drawBitmap(frames.frames.get(frameIndex), null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        // Intrinsic size comes from the first frame.
        return frames.frames.get(0).getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return frames.frames.get(0).getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
