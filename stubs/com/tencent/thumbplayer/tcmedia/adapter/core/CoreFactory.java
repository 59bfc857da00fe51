/* Stand-in for the ThumbPlayer SDK's core factory (not served): every core is the plain stand-in player ClipPlayer. */
package com.tencent.thumbplayer.tcmedia.adapter.core;

import android.content.Context;

import com.tencent.thumbplayer.tcmedia.adapter.playlist.ClipPlayer;
import com.tencent.thumbplayer.tcmedia.log.PlaySource;

public class CoreFactory {
    public static CorePlayer create(Context context, boolean specialSource, PlaySource source) {
        return new ClipPlayer(context, source);
    }

    public static CorePlayer create(Context context, PlaySource source) {
        return new ClipPlayer(context, source);
    }
}
