/*
 * Runnable that moves the container's player view back to its layout position, asks for a redraw
 * and relayout, and posts a SizeCheckTask 100 ms later to compare the laid-out size with the
 * target width and height; every path through run clears the container's pending reset reference,
 * and the inactive state skips the reset and the check entirely.
 */
package com.example.flutter_player_kit_v2.layout;

import apkmanager.stringen.v1.StringTable;

import app.logging.AppLogger;

/**
 * 뷰 위치 재설정 작업
 * - 레이아웃 초기화
 */
public class ResetPositionTask implements Runnable {

    /**
     * Container and expected size stay public so the SizeCheckTask posted from run can read them
     * back.
     */
    public final PlayerLayoutContainer container;
    public final int targetWidth, targetHeight;

    public ResetPositionTask(PlayerLayoutContainer container, int width, int height) {
        this.container = container;
        this.targetWidth = width;
        this.targetHeight = height;
    }

    @Override
    public void run() {
        // 이 상태에서는 위치 재설정을 건너뛴다
        if (PlayerLayoutContainer.getState(container) == PlayerLayoutContainer.PlayerState.INACTIVE) {
            String message = StringTable._se_v1("").intern();
            AppLogger.info(message);
            PlayerLayoutContainer.setPendingResetTask(container, null);
            return;
        }

        // 강제 위치 초기화 및 레이아웃 업데이트
        PlayerLayoutContainer.getPlayerView(container).setX(0);
        PlayerLayoutContainer.getPlayerView(container).setY(0);
        PlayerLayoutContainer.getPlayerView(container).setTranslationX(0);
        PlayerLayoutContainer.getPlayerView(container).setTranslationY(0);

        // 레이아웃 갱신
        PlayerLayoutContainer.getPlayerView(container).invalidate();
        PlayerLayoutContainer.getPlayerView(container).requestLayout();

        String message = StringTable._se_v1("").intern();
        AppLogger.info(message);

        // 크기 확인을 위한 추가 지연 작업
        container.postDelayed(new SizeCheckTask(this), 100);
        PlayerLayoutContainer.setPendingResetTask(container, null);
    }
}
