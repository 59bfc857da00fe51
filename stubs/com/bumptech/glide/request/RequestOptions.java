/*
 * Stand-in for Glide's request options (not served as a jar): keeps the options it is given.
 */
package com.bumptech.glide.request;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Only records each option in a public field; unlike in Glide, no load here acts on them.
 */
public class RequestOptions {
    public DecodeFormat format = DecodeFormat.PREFER_ARGB_8888;
    public DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
    public boolean skipMemoryCache;
    public boolean dontAnimate;

    public RequestOptions format(DecodeFormat format) {
        this.format = format;
        return this;
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        this.diskCacheStrategy = strategy;
        return this;
    }

    public RequestOptions skipMemoryCache(boolean skip) {
        this.skipMemoryCache = skip;
        return this;
    }

    public RequestOptions dontAnimate() {
        this.dontAnimate = true;
        return this;
    }
}
