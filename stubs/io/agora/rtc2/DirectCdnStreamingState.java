/*
 * Stand-in for Agora RTC's direct-CDN push state (not served).
 */
package io.agora.rtc2;

public enum DirectCdnStreamingState {
    IDLE, RUNNING, STOPPED, FAILED, RECOVERING
}
