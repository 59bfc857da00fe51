/*
 * Stand-in for Agora RTC's raw video frame observer (not served): only handed to the engine.
 */
package io.agora.rtc2.video;

public interface IVideoFrameObserver {
}
