/*
 * Engine event handler that fans each callback out to every registered EventListener, in the order
 * they were added. Several callbacks are renamed on the way: for instance, onUserOffline reaches
 * listeners as onStatsUpdate and onJoinChannelSuccess as onStreamEvent.
 */
package events;

import io.agora.rtc2.IRtcEngineEventHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The handler given to the RTC engine: passes each event on to the listeners added. */
public class ListenerRegistry extends IRtcEngineEventHandler {
    /**
     * Copy-on-write, so each dispatch loop walks a snapshot: an add or remove from another thread
     * or from inside a callback neither disturbs the current loop nor throws
     * ConcurrentModificationException.
     */
    public final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    public void add(EventListener listener) {
        // Null and already-present listeners (matched by equals) are ignored, so registering twice
        // still gives one call per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void remove(EventListener listener) {
        // Removing a listener that is absent does nothing.
        listeners.remove(listener);
    }

    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
        for (EventListener l : listeners) l.onVideoSizeChanged(uid, width);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        for (EventListener l : listeners) l.onStatsUpdate(uid, reason);
    }

    @Override
    public void onChannelMediaRelayStateChanged(int state, int code) {
        for (EventListener l : listeners) l.onChannelMediaRelayStateChanged(state, code);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        for (EventListener l : listeners) l.onStreamEvent(channel, uid, elapsed);
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
        // The first decoded frame from a remote user is what listeners see as onRemoteJoin.
        for (EventListener l : listeners) l.onRemoteJoin(uid, width, height, elapsed);
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        for (EventListener l : listeners) l.onRemoteVideoStateChanged(uid, state, reason, elapsed);
    }

    @Override
    public void onLeaveChannel(RtcStats stats) {
        for (EventListener l : listeners) l.onLeaveChannel(stats);
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        for (EventListener l : listeners) l.onNetworkQuality(uid, txQuality, rxQuality);
    }

    @Override
    public void onTokenPrivilegeWillExpire(String token) {
        for (EventListener l : listeners) l.onTokenPrivilegeWillExpire(token);
    }

    @Override
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
        for (EventListener l : listeners) l.onStateChanged(uid, state, reason, elapsed);
    }

    @Override
    public void onError(int error) {
        for (EventListener l : listeners) l.onError(error);
    }
}
