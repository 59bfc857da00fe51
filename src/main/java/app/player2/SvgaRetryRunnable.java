/*
 * A runnable that, when run, has the callback's manager finish the callback's task.
 */
package app.player2;

/**
 * 图片动画结束后延迟执行：完成该任务
 */
class SvgaRetryRunnable implements Runnable {
    final SvgaRetryCallback callback;

    SvgaRetryRunnable(SvgaRetryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.manager.finishTask(callback.task);
    }
}
