/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Listeners for SDK-wide player events (app lifecycle, play session). */
public class PlayerEventRegistry {
    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void register(Listener listener) {
        LISTENERS.add(listener);
    }

    public interface Listener {
        void onEvent(int eventId, int arg1, int arg2, Object obj);
    }
}
