/*
 * Contract that ListenerRegistry calls for each engine event; several methods take a renamed or
 * shortened form of the engine callback.
 */
package events;

import io.agora.rtc2.IRtcEngineEventHandler;

/** The RTC events that ListenerRegistry passes on to the live-room views. */
public interface EventListener {
    /**
     * Gets only uid and width; the engine's height and rotation are not passed.
     */
    void onVideoSizeChanged(int uid, int width);

    void onStatsUpdate(int uid, int reason);

    void onChannelMediaRelayStateChanged(int state, int code);

    void onStreamEvent(String channel, int uid, int elapsed);

    void onRemoteJoin(int uid, int width, int height, int elapsed);

    void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);

    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);

    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    void onTokenPrivilegeWillExpire(String token);

    /**
     * Receives remote audio state changes.
     */
    void onStateChanged(int uid, int state, int reason, int elapsed);

    void onError(int error);
}
