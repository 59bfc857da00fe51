/*
 * Keeps the current player page in one shared instance and answers play state and aspect ratio
 * from it, returning -1 or null when no page is set.
 */
package app.player2;

import android.view.View;

import app.player.PlayerPlatformView;

/**
 * 播放控制器：持有当前的播放器页面（PlayerPlatformView），向直播控制器提供共享视图与播放状态
 */
public class PlaybackController {

    private static final PlaybackController instance = new PlaybackController();

    public PlayerPlatformView page;

    public static PlaybackController getInstance() {
        return instance;
    }

    public void setPage(PlayerPlatformView page) {
        this.page = page;
    }

    public PlayerPlatformView getVideoHost() {
        return page;
    }

    /** 当前页面的播放状态，没有页面时为 -1 */
    public int getPlayState() {
        return page != null ? page.currentState : -1;
    }

    /** 主视图的宽高比，尚未布局时为 null */
    public Double getAspectRatio() {
        View view = page != null ? page.getPrimaryVideoView() : null;
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // Width divided by height: a 1080 by 1920 view gives 0.5625.
        return (double) view.getWidth() / view.getHeight();
    }

    /**
     * Clears the page only when the very same instance detaches, so an older view cannot clear a
     * newer one.
     */
    public void detachSession(PlayerPlatformView view) {
        if (page == view) {
            page = null;
        }
    }
}
