/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.api;

import com.tencent.thumbplayer.tcmedia.adapter.core.PlayerEvents;

/**
 * The adapter's play state: 1 idle, 2 initialized, 3 preparing, 4 prepared, 5 started, 6 paused,
 * 7 complete, 8 stopping, 9 stopped, 10 error, 11 released. A change is told to the listener as (previous, current).
 */
public class TPPlayerState {
    private int state = 1;
    private int lastState = 1;
    private int innerPlayState = 1;
    private PlayerEvents.ListenerMarker listener;

    public void setOnPlayerStateChangeListener(PlayerEvents.ListenerMarker listener) {
        this.listener = listener;
    }

    public synchronized void changeState(int newState) {
        int previous = state;
        state = newState;
        if (previous != newState && listener != null) {
            listener.onSizeChanged(previous, newState);
        }
    }

    public synchronized int state() {
        return state;
    }

    public synchronized boolean is(int value) {
        return state == value;
    }

    public synchronized void setLastState(int value) {
        lastState = value;
    }

    public synchronized int lastState() {
        return lastState;
    }

    public synchronized void setInnerPlayStateState(int value) {
        innerPlayState = value;
    }

    public synchronized int innerPlayState() {
        return innerPlayState;
    }

    @Override
    public String toString() {
        return String.valueOf(state);
    }
}
