/*
 * Stand-in for Glide's request builder (not served as a jar). It decodes a local file (a path or a file: URI) on
 * the main thread, after the call returns as Glide does, scaled to the override size and cropped to a circle when
 * asked; remote URLs are not fetched here and fail. The result goes to the listener and, unless it takes it, into
 * the view. clear() drops a view's pending load.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

public class RequestBuilder<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<View, Runnable> PENDING = new WeakHashMap<>();

    private final Context context;
    private final String model;
    private RequestOptions options = new RequestOptions();
    private int width;
    private int height;
    private boolean circle;
    private RequestListener<T> listener;

    RequestBuilder(Context context, String model) {
        this.context = context;
        this.model = model;
    }

    /**
     * Replaces the whole option set, unlike Glide, whose apply copies over only the options
     * explicitly set in the given object and keeps the others already on the builder.
     */
    public RequestBuilder<T> apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    public RequestBuilder<T> override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RequestBuilder<T> circleCrop() {
        circle = true;
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Target<T> into(final ImageView view) {
        final Target<T> target = new Target<T>() {
        };
        Runnable load = new Runnable() {
            @Override
            public void run() {
                if (PENDING.get(view) != this) {
                    return;
                }
                PENDING.remove(view);
                Bitmap bitmap = decode();
                if (bitmap == null) {
                    if (listener == null || !listener.onLoadFailed(new GlideException("cannot load " + model), model, target, true)) {
                        view.setImageDrawable(null);
                    }
                    return;
                }
                Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                if (listener == null || !listener.onResourceReady((T) drawable, model, target, DataSource.LOCAL, true)) {
                    view.setImageDrawable(drawable);
                }
            }
        };
        PENDING.put(view, load);
        MAIN.post(load);
        return target;
    }

    static void clear(View view) {
        Runnable pending = PENDING.remove(view);
        if (pending != null) {
            MAIN.removeCallbacks(pending);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }

    private Bitmap decode() {
        if (model == null) {
            return null;
        }
        Uri uri = Uri.parse(model);
        String path = uri.getScheme() == null ? model : "file".equals(uri.getScheme()) ? uri.getPath() : null;
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        if (options.format == com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565) {
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        if (width > 0 && height > 0) {
            // Stretches the bitmap to exactly width by height whatever its aspect ratio, whereas
            // in Glide override only sets the target size and its downsampling keeps the aspect
            // ratio.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        if (circle) {
            // The circle is cut from the top-left square of the bitmap (for a 200 by 100 image,
            // its left 100 by 100 pixels), whereas Glide's circleCrop scales and centres the image
            // before masking it.
            int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            bitmap = round;
        }
        return bitmap;
    }
}
