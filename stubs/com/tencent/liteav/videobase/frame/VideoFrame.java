/*
 * Stand-in for the LiteAV SDK's video frame/frame pool handle that the GL programs are bound to (not served).
 * The programs only keep it.
 */
package com.tencent.liteav.videobase.frame;

public class VideoFrame {
}
