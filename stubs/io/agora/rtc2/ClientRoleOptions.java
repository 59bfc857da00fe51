/*
 * Stand-in for Agora RTC's client role options (not served).
 */
package io.agora.rtc2;

public class ClientRoleOptions {
    public int audienceLatencyLevel;
}
