/*
 * Turns a parsed SVGA entity into playback of one PlayTask inside the manager's container. On
 * success, b posts to the main looper, and playAnimation there sizes the view to fill its parent
 * and makes it the container's only child. It then applies the task's loop count and scale type,
 * fills a fresh dynamic entity from the task's tags, sets a drawable built from the entity and the
 * tags, and attaches an SvgaPlaybackCallback. Failure from a(), or any exception in playAnimation,
 * goes to manager.failTaskWithMessage.
 */
package app.player2;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import apkmanager.stringen.v1.StringTable;

import app.logging.AppLogger;

import b8.SVGADrawable;
import b8.SVGADynamicEntity;
import b8.SVGAParser;
import b8.SVGAVideoEntity;

import com.opensource.svgaplayer.SVGAImageView;

import playback.PlayTask;

class SvgaLoadCallback implements SVGAParser.ParseCompletion {

        private final PlayTask task;
        private  final SVGAImageView imageView;
        final SvgaAnimManager manager;

        public SvgaLoadCallback(SvgaAnimManager owner, SVGAImageView animView,PlayTask task) {
            this.manager=owner;
            this.imageView = animView;
            this.task=task;
        }

        @Override
        public void b(SVGAVideoEntity service) {
            // Android views may only be changed on the main thread, so the work is posted there.
            // The lambda uses the view and task given at construction.
            new Handler(Looper.getMainLooper()).post(() -> playAnimation(imageView, task, service));
        }

        @Override
        public void a() {

            AppLogger.error(StringTable._se_v1(""      ).intern()+task.getName());
            // This path changes no views. It only logs and hands the task back to the manager as
            // failed.
            manager.failTaskWithMessage(task, StringTable._se_v1(""      ).intern());
        }

        public final void playAnimation(SVGAImageView animView, PlayTask task, SVGAVideoEntity entryMaker) {
            try {
                // 设置视图大小
                animView.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

                // 添加到容器
                manager.container.removeAllViews();
                // Clearing first leaves this animation as the container's only child. If animView
                // still had another parent, addView would throw IllegalStateException, and the
                // catch below would turn that into a task failure.
                manager.container.addView(animView);

                // 设置循环次数和缩放类型
                AppLogger.debug(StringTable._se_v1(""      ).intern());

                animView.setLoops(task.getLoops());
                AppLogger.debug(StringTable._se_v1(""      ).intern()+task.getLoops());

                // CENTER_CROP fills the view and crops the overflow. FIT_CENTER shows the whole
                // frame, with bars where the aspect ratios differ.
                if (task.isCenterCrop()) {
                    animView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    AppLogger.debug(StringTable._se_v1(""      ).intern());
                } else {
                    animView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    AppLogger.debug(StringTable._se_v1(""      ).intern());
                }

                // 按标签逐项设置
                SVGADynamicEntity block = new SVGADynamicEntity();
                String tags = task.getTags();
                // Null or whitespace-only tags skip the loop and leave the dynamic entity empty. A
                // blank piece, such as one between two adjacent separators, is trimmed to empty
                // and skipped.
                if (tags != null && !tags.trim().isEmpty()) {
                    String[] tagArray = tags.split(StringTable._se_v1(""      ).intern());
                    for (int i = 0; i < tagArray.length; i++) {
                        String tag = tagArray[i].trim();
                        if (!tag.isEmpty()) {
                            block.l(true, tag);
                            AppLogger.debug(StringTable._se_v1(""      ).intern()+tag);
                        }
                    }
                    // The count logged is the raw split length, so it includes blank pieces that
                    // were skipped.
                    AppLogger.debug(StringTable._se_v1(""      ).intern()+tagArray.length+StringTable._se_v1(""      ).intern());
                }

                // A new dynamic entity is built on each call, so tags from an earlier task do not
                // carry into this drawable.
                animView.setImageDrawable(new SVGADrawable(entryMaker, block));
                // 开始播放
                animView.s();
                AppLogger.debug(StringTable._se_v1(""      ).intern()+task.getId());

                // 设置播放回调
                animView.setCallback(new SvgaPlaybackCallback( this,task));

            } catch (Exception e) {
                // A null exception message is appended as the text "null" by string concatenation.
                AppLogger.errorWithCause(StringTable._se_v1(""      ).intern(), e);
                manager.failTaskWithMessage(task, StringTable._se_v1(""      ).intern() + e.getMessage());
            }
        }


    }
