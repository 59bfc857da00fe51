/*
 * Stand-in for the LiteAV SDK's global entry (not served). It keeps the log level and licence it is handed; there is
 * no licence server here, so every licence is refused: the load result reaches the listener on the main thread as
 * a failure.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TXLiveBase {
    public static final int LICENCE_REFUSED = -1;

    private static final TXLiveBase INSTANCE = new TXLiveBase();
    private static TXLiveBaseListener listener;
    private static int logLevel;

    private String licenceUrl;
    private String licenceKey;

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setListener(TXLiveBaseListener l) {
        listener = l;
    }

    public void setLicence(Context context, String url, String key) {
        licenceUrl = url;
        licenceKey = key;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TXLiveBaseListener l = listener;
                if (l != null) {
                    l.onLicenceLoaded(LICENCE_REFUSED, "licence refused: no licence server");
                }
            }
        });
    }
}
