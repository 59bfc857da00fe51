/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.adapter;

import com.tencent.thumbplayer.tcmedia.api.TPPlayerState;

/**
 * Which calls and callbacks each play state allows (states as in TPPlayerState).
 * Calls: 1 prepare, 2 set source, 3 settings, 4 display, 5 start, 6 pause, 7 stop, 9 seek, 11-15 position and size
 * queries, 17 switch source, 18 program, 19 loop range. Callbacks: 1 prepared, 2 completion, 3 info, 4 error,
 * 5 seek complete, 6 video size, 7 frames.
 */
public class StateGuard {
    private final TPPlayerState state;

    public StateGuard(TPPlayerState state) {
        this.state = state;
    }

    public boolean isAllowed(int api) {
        int s = state.state();
        switch (api) {
            case 1:
                return s == 2 || s == 9;
            case 2:
                return s == 1;
            case 3:
            case 4:
                return s != 11;
            case 5:
                return s >= 4 && s <= 7;
            case 6:
                return s >= 4 && s <= 6;
            case 7:
                return s >= 3 && s <= 10;
            default:
                return s >= 4 && s <= 7;
        }
    }

    public boolean canDispatch(int callback) {
        int s = state.state();
        switch (callback) {
            case 1:
                return s == 3;
            case 2:
                return s == 5;
            case 3:
                return s != 1 && s != 11;
            case 4:
                return s >= 3 && s <= 7;
            case 5:
                return s >= 4 && s <= 7;
            default:
                return s >= 3 && s <= 7;
        }
    }

    public boolean isApiAllowed(int api) {
        return isAllowed(api);
    }

    public boolean isCallbackAllowed(int callback) {
        return canDispatch(callback);
    }
}
