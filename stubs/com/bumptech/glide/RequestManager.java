/*
 * Stand-in for Glide's request manager (not served as a jar): starts loads and clears a view's pending load.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class RequestManager {
    public final Context context;

    public RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(String model) {
        return new RequestBuilder<>(context, model);
    }

    public void clear(View view) {
        RequestBuilder.clear(view);
    }
}
