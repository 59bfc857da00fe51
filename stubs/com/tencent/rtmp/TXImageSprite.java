/*
 * Stand-in for the LiteAV SDK's public thumbnail-sprite type (not served): the calls its implementation answers.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public abstract class TXImageSprite {
    public TXImageSprite(Context context) {
    }

    public abstract void setVTTUrlAndImageUrls(String vttUrl, List<String> imageUrls);

    public abstract Bitmap getThumbnail(float time);

    public abstract void release();
}
