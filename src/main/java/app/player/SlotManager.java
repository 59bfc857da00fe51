/*
 * Keeps the player's two video slots, slot 0 as the primary and slot 1 as the secondary. Their
 * playing flags follow the player state, and the root layout follows a stored vertical offset.
 */
package app.player;

import android.content.Context;
import android.widget.FrameLayout;

import app.player2.PlayerState;

/**
 * 槽位管理：主槽位与副槽位（分屏时激活），跟随播放状态
 */
public class SlotManager {

    private static SlotManager instance;

    public final VideoSlot primary;
    public final VideoSlot secondary;
    public FrameLayout root;
    public PlayerState state = PlayerState.NONE;
    public int offset = 0;

    public SlotManager(Context context) {
        primary = new VideoSlot(context, 0);
        secondary = new VideoSlot(context, 1);
    }

    /**
     * The shared instance is built once from the application context rather than from the caller's
     * context.
     */
    public static synchronized SlotManager getInstance(Context context) {
        if (instance == null) {
            instance = new SlotManager(context.getApplicationContext());
        }
        return instance;
    }

    public void attachViews(FrameLayout root) {
        this.root = root;
        // Reapplies the stored offset, because an offset set before any root existed was only
        // recorded.
        applyOffset(offset);
    }

    /** 活跃状态下主槽位播放，其它状态停止副槽位 */
    public void setState(PlayerState state) {
        this.state = state;
        boolean active = PlayerState.isActive(state.ordinal());
        // The primary slot also counts as playing while the player is preparing or prepared; its
        // paused flag is left as it was.
        primary.playing = active || state == PlayerState.PREPARED || state == PlayerState.PREPARING;
        if (!active) {
            secondary.stop();
        }
    }

    public void applyOffset(int offset) {
        this.offset = offset;
        if (root != null) {
            root.setTranslationY(offset);
        }
    }

    public VideoSlot getCurrentLayout() {
        return primary;
    }

    /** 激活副槽位并返回 */
    public VideoSlot activateSlot() {
        secondary.playing = true;
        secondary.paused = false;
        return secondary;
    }

    /**
     * Stops every slot whose id differs from the given one: stopOthers(0) stops only the
     * secondary, and an id that matches neither slot stops both.
     */
    public void stopOthers(int slotId) {
        if (primary.slotId != slotId) primary.stop();
        if (secondary.slotId != slotId) secondary.stop();
    }

    public void stopAll() {
        primary.stop();
        secondary.stop();
    }
}
