/*
 * Stand-in for Glide (not served as a jar): one instance per process, keeping its memory category. There is no
 * memory or disk cache of its own to clear.
 */
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    private static Glide glide;

    public MemoryCategory memoryCategory = MemoryCategory.NORMAL;

    public static synchronized Glide get(Context context) {
        if (glide == null) {
            glide = new Glide();
        }
        return glide;
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public MemoryCategory setMemoryCategory(MemoryCategory category) {
        MemoryCategory old = memoryCategory;
        memoryCategory = category;
        return old;
    }

    public void clearMemory() {
    }

    public void clearDiskCache() {
    }
}
