/*
 * Stand-in for Agora RTC's direct-CDN push statistics (not served).
 */
package io.agora.rtc2;

public class DirectCdnStreamingStats {
    public int videoWidth;
    public int videoHeight;
}
