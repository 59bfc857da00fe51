/*
 * Lays out two child frames inside itself: a left one and a right one, both added to fill the
 * view. Each setter stores its values and then calls applyMode, which rewrites both frames' layout
 * params from the current mode, position, aspect ratio and the container's own width and height.
 * Size changes re-run applyMode in a posted call, and reset additionally posts a
 * ResetPositionTask, first removing any task still pending.
 */
package com.example.flutter_player_kit_v2.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 播放器布局容器
 * - SINGLE: 左容器铺满，右容器隐藏
 * - DUAL: 左右分屏，顶部按 Flutter 传入的位置（dp）偏移
 * - EXPANDED: 左右分屏，铺满整个高度
 */
public class PlayerLayoutContainer extends FrameLayout {

    public enum LayoutMode { SINGLE, DUAL, EXPANDED }

    public enum PlayerState { ACTIVE, INACTIVE }

    public final FrameLayout leftVideoContainer;
    public final FrameLayout rightVideoContainer;

    public LayoutMode currentMode = LayoutMode.SINGLE;
    /**
     * INACTIVE in SINGLE mode and ACTIVE otherwise, but only switchMode sets it; bindVideoViews
     * changes the mode without touching it.
     */
    public PlayerState state = PlayerState.INACTIVE;
    public double positionX = 0;
    public double positionY = 0;
    /**
     * Null or a value of 0 or less means the split height fills the space below the top margin.
     */
    public Double aspectRatio = null;
    /**
     * Kept so reset can remove a task that has not run yet before posting a new one.
     */
    public ResetPositionTask pendingResetTask = null;

    public PlayerLayoutContainer(Context context) {
        super(context);
        leftVideoContainer = new FrameLayout(context);
        rightVideoContainer = new FrameLayout(context);
        addView(leftVideoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(rightVideoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The mode starts as SINGLE, so this sets match-parent params that need no measured width.
        applyMode();
    }

    /**
     * Static accessors reading the container's state, left frame and pending task from outside the
     * class.
     */
    public static PlayerState getState(PlayerLayoutContainer container) {
        return container.state;
    }

    public static View getPlayerView(PlayerLayoutContainer container) {
        return container.leftVideoContainer;
    }

    public static void setPendingResetTask(PlayerLayoutContainer container, ResetPositionTask task) {
        container.pendingResetTask = task;
    }

    public LayoutMode getCurrentMode() {
        return currentMode;
    }

    public View getLeftVideoContainer() {
        return leftVideoContainer;
    }

    public void setPosition(double x, double y) {
        positionX = x;
        positionY = y;
        applyMode();
    }

    public void switchMode(LayoutMode mode, boolean animate) {
        currentMode = mode;
        state = mode == LayoutMode.SINGLE ? PlayerState.INACTIVE : PlayerState.ACTIVE;
        applyMode();
        // The fade starts after the layout change, so the right frame turns from transparent to
        // opaque over 200 ms at its new place; switching to SINGLE hides it with no fade.
        if (animate && mode != LayoutMode.SINGLE) {
            rightVideoContainer.setAlpha(0f);
            rightVideoContainer.animate().alpha(1f).setDuration(200).start();
        }
    }

    /**
     * Same as setPosition but also replaces the aspect ratio, including with null.
     */
    public void updateSplitRatio(double x, double y, Double aspect) {
        positionX = x;
        positionY = y;
        aspectRatio = aspect;
        applyMode();
    }

    public void expand() {
        switchMode(LayoutMode.EXPANDED, true);
    }

    /** 回到初始位置，并在下一帧强制重置视图位置 */
    public void reset() {
        positionX = 0;
        positionY = 0;
        aspectRatio = null;
        applyMode();
        // Removing the old task keeps two resets in a row from applying stale sizes.
        if (pendingResetTask != null) {
            removeCallbacks(pendingResetTask);
        }
        LayoutParams left = (LayoutParams) leftVideoContainer.getLayoutParams();
        // A negative width or height is a MATCH_PARENT or WRAP_CONTENT constant, so the
        // container's own size is used. After applyMode in SINGLE mode both are MATCH_PARENT (-1),
        // so a 1080 by 600 container passes 1080 and 600 to the task.
        pendingResetTask = new ResetPositionTask(this, left.width < 0 ? getWidth() : left.width, left.height < 0 ? getHeight() : left.height);
        post(pendingResetTask);
    }

    /** 把视图放入左右容器，并按给定模式布局 */
    public void bindVideoViews(View[] views, LayoutMode mode) {
        // An empty array clears both frames; a one-element array fills the left frame and clears
        // the right.
        bind(leftVideoContainer, views.length > 0 ? views[0] : null);
        bind(rightVideoContainer, views.length > 1 ? views[1] : null);
        currentMode = mode;
        applyMode();
    }

    private static void bind(FrameLayout slot, View view) {
        // A view already in this slot is left alone rather than removed and added back.
        if (view != null && view.getParent() == slot) {
            return;
        }
        slot.removeAllViews();
        if (view != null) {
            // A view can have only one parent, so it is detached from its old one before being
            // added here.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            slot.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The split sizes depend on getWidth and getHeight, so the layout is recomputed in a
        // posted call whenever the size changes.
        post(this::applyMode);
    }

    public final void applyMode() {
        LayoutParams left = (LayoutParams) leftVideoContainer.getLayoutParams();
        LayoutParams right = (LayoutParams) rightVideoContainer.getLayoutParams();
        if (currentMode == LayoutMode.SINGLE) {
            // The right frame keeps its old params and is only hidden.
            left.width = LayoutParams.MATCH_PARENT;
            left.height = LayoutParams.MATCH_PARENT;
            left.leftMargin = 0;
            left.topMargin = 0;
            rightVideoContainer.setVisibility(GONE);
        } else {
            // An odd width gives the extra pixel to the right frame: for 1081 px, left gets 540
            // and right 541.
            int half = getWidth() / 2;
            // positionY is in dp and is scaled by display density: 50 dp at density 3 gives a 150
            // px top margin; EXPANDED always uses 0.
            int top = currentMode == LayoutMode.DUAL ? (int) (positionY * getResources().getDisplayMetrics().density) : 0;
            // In DUAL mode with a positive ratio the height is half the width divided by it, so
            // half 540 with ratio 0.75 gives 720; otherwise it is the height left below the top
            // margin, clamped to 0.
            int height = aspectRatio != null && aspectRatio > 0 && currentMode == LayoutMode.DUAL
                    ? (int) (half / aspectRatio) : Math.max(getHeight() - top, 0);
            left.width = half;
            left.height = height;
            left.leftMargin = 0;
            left.topMargin = top;
            right.width = getWidth() - half;
            right.height = height;
            right.leftMargin = half;
            right.topMargin = top;
            rightVideoContainer.setVisibility(VISIBLE);
        }
        // The params were changed in place; setting them again is what makes each frame lay out
        // with the new values.
        leftVideoContainer.setLayoutParams(left);
        rightVideoContainer.setLayoutParams(right);
    }
}
