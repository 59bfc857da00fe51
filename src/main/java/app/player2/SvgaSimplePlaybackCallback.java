/*
 * Follows playback of one task started by SvgaSimpleLoadCallback and reaches the manager through
 * that owner. a() finishes the task through the manager, c() logs the task id, and b ignores its
 * frame and percentage values.
 */
package app.player2;

import app.logging.AppLogger;

import apkmanager.stringen.v1.StringTable;

import b8.SVGACallback;

import playback.PlayTask;

class SvgaSimplePlaybackCallback implements SVGACallback {
        private final PlayTask task;
        private final SvgaSimpleLoadCallback owner;
        public SvgaSimplePlaybackCallback(SvgaSimpleLoadCallback svgaSimpleLoadCallback,PlayTask task) {
            this.owner=svgaSimpleLoadCallback;
            this.task=task;
        }

        /**
         * The body is empty, so no progress is forwarded.
         */
        @Override
        public void b(int frame, double percentage) {}

        @Override
        public void a() {
            // Logs the task id, then reaches the manager through the owning load callback and
            // calls finishTask with this same task.
            AppLogger.debug(StringTable._se_v1(""      ).intern()+task.getId());
            // 动画播放完成
            owner.manager.finishTask(task);
        }

        @Override
        public void c() {
            AppLogger.debug(StringTable._se_v1(""      ).intern()+task.getId());
        }
    }
