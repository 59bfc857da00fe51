/*
 * Stand-in for the LiteAV SDK's GL texture handle that a program draws into (not served): keeps its texture id.
 */
package com.tencent.liteav.videobase.frame;

public class AlphaPlayer {
    private final int id;

    public AlphaPlayer(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
