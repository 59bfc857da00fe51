/*
 * Runs after a ResetPositionTask and reads the player view's position and size from that task's
 * container, logging the target and actual dimensions at info level when they differ and only the
 * actual ones at debug level when they match.
 */
package com.example.flutter_player_kit_v2.layout;

import apkmanager.stringen.v1.StringTable;

import app.logging.AppLogger;

/**
 * 뷰 크기 확인 작업
 * - 실제 적용된 크기 검증
 */
public class SizeCheckTask implements Runnable {

    public final ResetPositionTask task;

    public SizeCheckTask(ResetPositionTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // A view cleared before this delayed run leaves nothing to measure, so the check stops
        // without logging.
        if (PlayerLayoutContainer.getPlayerView(task.container) == null) return;

        float actualX = PlayerLayoutContainer.getPlayerView(task.container).getX();
        float actualY = PlayerLayoutContainer.getPlayerView(task.container).getY();
        int actualWidth = PlayerLayoutContainer.getPlayerView(task.container).getWidth();
        int actualHeight = PlayerLayoutContainer.getPlayerView(task.container).getHeight();

        // Separators are fetched once and shared by both messages below.
        String suffix = StringTable._se_v1("").intern();
        String coordinateSeparator = StringTable._se_v1("").intern();
        String positionSeparator = StringTable._se_v1("").intern();
        String sizeSeparator = StringTable._se_v1("").intern();

        // 실제 크기가 목표 크기와 일치하는지 확인
        boolean sizeOK = (actualWidth == task.targetWidth &&
                          actualHeight == task.targetHeight);

        // Both dimensions must match exactly; for a target of 1920x1080, an actual 1920x1000 fails
        // the test and takes this info branch.
        if (!sizeOK) {
            String message = StringTable._se_v1("").intern() + task.targetWidth + sizeSeparator
                    + task.targetHeight + StringTable._se_v1("").intern()
                    + actualWidth + sizeSeparator + actualHeight + positionSeparator
                    + actualX + coordinateSeparator + actualY + suffix;
            AppLogger.info(message);
        } else {
            String message = StringTable._se_v1("").intern() + actualWidth + sizeSeparator
                    + actualHeight + positionSeparator + actualX + coordinateSeparator + actualY + suffix;
            AppLogger.debug(message);
        }
    }
}
