/*
 * Enumerates player states and tests whether an integer state value lies in the active range.
 */
package app.player2;

/**
 * 播放器状态；序号与 Flutter 传入的状态值一致
 */
public enum PlayerState {
    NONE,
    PREPARING,
    PREPARED,
    PLAYING,
    PAUSED,
    FULLSCREEN,
    LOADING,
    ERROR,
    UNINITIALIZED;

    /** 状态 3~7 为活跃状态 */
    public static boolean isActive(int state) {
        // The bounds are ordinals, so reordering the constants changes which values count as
        // active.
        return state >= PLAYING.ordinal() && state <= ERROR.ordinal();
    }
}
