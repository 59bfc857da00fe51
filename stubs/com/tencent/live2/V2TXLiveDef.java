/*
 * Stand-in for Tencent LiteAV's V2TXLiveDef (not served): the types the app names.
 */
package com.tencent.live2;

public class V2TXLiveDef {
    public enum V2TXLiveFillMode {
        V2TXLiveFillModeFill,
        V2TXLiveFillModeFit
    }

    public enum V2TXLiveRotation {
        V2TXLiveRotation0,
        V2TXLiveRotation90,
        V2TXLiveRotation180,
        V2TXLiveRotation270
    }

    public static class V2TXLivePlayerStatistics {
        public int fps;
        public int videoBitrate;
        public int audioBitrate;
    }

    public static class V2TXLiveVideoFrame {
        public int width;
        public int height;
    }
}
