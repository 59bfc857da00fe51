/*
 * Stand-in for Tencent LiteAV's TXCloudVideoView (not served): a plain FrameLayout the player renders into.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }
}
