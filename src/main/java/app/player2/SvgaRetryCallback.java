/*
 * On the end of a FrameAnimationDrawable for one task, logs the task id and, 100 ms later on the
 * main looper, runs an SvgaRetryRunnable built around this callback.
 */
package app.player2;

import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.StringTable;

import app.logging.AppLogger;

import playback.PlayTask;

import com.example.flutter_plugin_player.FrameAnimationDrawable;

class  SvgaRetryCallback implements FrameAnimationDrawable.EndListener {
        /**
         * These fields are package-visible, and the runnable receives this callback rather than
         * the task itself.
         */
        final PlayTask task;
        final SvgaAnimManager manager;
        public SvgaRetryCallback(SvgaAnimManager svgaAnimController,PlayTask task) {
            this.manager =svgaAnimController;
            this.task=task;
        }

        @Override
        public void onEnd(FrameAnimationDrawable surface) {
            // postDelayed takes milliseconds, and the delay starts from the onEnd call. A new
            // Handler is created on each end event.
            AppLogger.debug(StringTable._se_v1(""      ).intern()+task.getId());
            // 延迟重试
            new Handler(Looper.getMainLooper()).postDelayed(new SvgaRetryRunnable(this), 100);
        }
    }
