/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.api;

import android.content.Context;

public class TPPlayerMgr {
    private static Context appContext;

    /** The application hands its context to the SDK once, before any player is made. */
    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
