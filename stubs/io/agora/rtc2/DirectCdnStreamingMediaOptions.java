/*
 * Stand-in for Agora RTC's direct-CDN push options (not served).
 */
package io.agora.rtc2;

public class DirectCdnStreamingMediaOptions {
    public Boolean publishCameraTrack;
    public Boolean publishMicrophoneTrack;
}
