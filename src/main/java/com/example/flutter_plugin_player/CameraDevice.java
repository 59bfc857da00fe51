/*
 * Keeps one process-wide state object fed by the system's component callbacks. getInstance creates
 * it on first use and registers it with the application context. Trim-memory and low-memory calls
 * choose a target state, and moveTo, when that state differs, tells every listener how long the
 * old state lasted and then which transition happened. The elapsed time runs from since, which is
 * reset at each change.
 */
package com.example.flutter_plugin_player;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process's memory state, followed through the system's trim-memory callbacks: ACTIVE, BACKGROUND once the UI
 * is hidden, RELEASED when memory runs out. Listeners hear each change and how long the old state lasted.
 */
public class CameraDevice implements ComponentCallbacks2 {
    public enum State { ACTIVE, BACKGROUND, RELEASED }

    public interface StateListener {
        void onTransition(State from, State to);

        void onElapsed(State state, long elapsedMillis);
    }

    public static CameraDevice instance;

    /**
     * Copy-on-write, so a listener added during a notification is not visited by that loop and
     * iterating needs no lock.
     */
    public final List<StateListener> listeners = new CopyOnWriteArrayList<>();
    public State state = State.ACTIVE;
    /**
     * Set at construction, so the first elapsed time reported covers the time since the instance
     * was created.
     */
    public long since = SystemClock.elapsedRealtime();

    public static synchronized CameraDevice getInstance(Context context) {
        if (instance == null) {
            instance = new CameraDevice();
            // Registered on the application context, so the instance is tied to no single activity
            // or view context.
            context.getApplicationContext().registerComponentCallbacks(instance);
        }
        return instance;
    }

    public void addStateListener(StateListener listener) {
        listeners.add(listener);
    }

    public final void moveTo(State to) {
        // Moving to the current state does nothing: listeners hear no repeat transition and since
        // is not reset.
        if (to == state) {
            return;
        }
        State from = state;
        long now = SystemClock.elapsedRealtime();
        state = to;
        for (StateListener l : listeners) {
            // Each listener gets onElapsed before onTransition; a state entered at 1000 ms and
            // left at 4500 ms reports 3500.
            l.onElapsed(from, now - since);
            l.onTransition(from, to);
        }
        since = now;
    }

    @Override
    public void onTrimMemory(int level) {
        // RUNNING_CRITICAL is below UI_HIDDEN in value, so it needs its own equality test; levels
        // from UI_HIDDEN up to below COMPLETE give BACKGROUND, and RUNNING_MODERATE and
        // RUNNING_LOW change nothing.
        if (level >= TRIM_MEMORY_COMPLETE || level == TRIM_MEMORY_RUNNING_CRITICAL) {
            moveTo(State.RELEASED);
        } else if (level >= TRIM_MEMORY_UI_HIDDEN) {
            moveTo(State.BACKGROUND);
        }
    }

    @Override
    public void onLowMemory() {
        moveTo(State.RELEASED);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
