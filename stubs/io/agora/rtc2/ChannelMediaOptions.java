/*
 * Stand-in for Agora RTC's channel options (not served).
 */
package io.agora.rtc2;

public class ChannelMediaOptions {
    public Integer channelProfile;
    public Integer clientRoleType;
}
