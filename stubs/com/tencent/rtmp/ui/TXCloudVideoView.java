/*
 * Stand-in for the LiteAV SDK's render view (not served). A plain FrameLayout: the SDK's renderer is not rebuilt,
 * so nothing draws into it; the players only hand it on.
 */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
