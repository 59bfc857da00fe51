/*
 * Stand-in for the LiteAV SDK's mutable width/height pair (not served).
 */
package com.tencent.liteav.base.util;

public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
