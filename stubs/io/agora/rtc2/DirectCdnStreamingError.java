/*
 * Stand-in for Agora RTC's direct-CDN push error (not served).
 */
package io.agora.rtc2;

public enum DirectCdnStreamingError {
    OK, FAILED
}
