/*
 * Hosts a Flutter platform view whose root is a transparent PlayerLayoutContainer. The constructor
 * wires it to the shared PlaybackController, SlotManager and effect layer, reads an optional
 * position from the creation arguments, and announces the view to Flutter. Flutter then pushes
 * integer states through setPlayState, which routes each change to startPlayback, switchState,
 * stopPlayback or transitionTo. All of these except stopPlayback end in changeState, which picks
 * the SINGLE, DUAL or EXPANDED layout, binds the slot views through updateViews, and may notify
 * Flutter about fullscreen. dispose resets the slot offset and detaches from the controller two
 * frames later.
 */
package app.player;

import android.content.Context;
import android.graphics.Color;
import android.view.Choreographer;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import apkmanager.stringen.v1.StringTable;

import app.logging.AppLogger;

import com.example.flutter_player_kit_v2.layout.PlayerLayoutContainer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

import app.player2.SvgaAnimManager;
import app.player2.PlayerState;
import app.player2.PlaybackController;
import app.player2.EventBridge;

/**
 * FlutterPlayer PlatformView 实现
 *
 * <ul>
 *   <li>持有根视图（PlayerLayoutContainer）</li>
 *   <li>接收 Flutter 传入的播放状态并切换容器布局</li>
 *   <li>销毁时从 PlaybackController 解绑</li>
 * </ul>
 */
public class PlayerPlatformView implements PlatformView {

    /** 上下文 */
    public final Context context;

    /** 播放控制器引用 */
    public final PlaybackController manager;

    /** SlotManager 引用 */
    public final SlotManager host;

    /** 当前播放 URL 和状态 */
    public String sourceUrl = null;
    /**
     * Values 3 to 7 count as active; setPlayState treats -1 as a first playback and 0 as stopped,
     * and writes this field only after routing succeeds.
     */
    public int currentState = -1;  // -1 = uninitialized

    /** 视图实例 ID */
    public final int viewId;

    /** 会话是否已启动 */
    public boolean started = false;

    /** 实际加载的参数（Flutter 侧传入） */
    public double positionX = 0;
    /**
     * positionY > 0, not hasPosition alone, is the gate every method uses before applying or
     * sending the position.
     */
    public double positionY = 0;
    /**
     * Set when either coordinate key is present with a non-null value; it also suppresses the DUAL
     * switch animation in changeState.
     */
    public boolean hasPosition = false;

    /** 根视图 */
    public final FrameLayout rootView;

    /** 布局容器 */
    public final PlayerLayoutContainer container;

    /**
     * 创建播放器视图
     *
     * @param ctx  上下文
     * @param id   视图实例 ID
     * @param args Flutter 传入的创建参数
     */
    public PlayerPlatformView(Context ctx, int id, Map<String, Object> args) {
        // The controller and slot manager are singletons fetched before any view work, because
        // attachViews and setPage below need them.
        context = ctx;
        viewId = id;
        manager = PlaybackController.getInstance();
        host = SlotManager.getInstance(ctx);

        AppLogger.info(StringTable._se_v1("").intern() + id);

        // 1. 根视图初始化 (透明容器)
        container = new PlayerLayoutContainer(ctx);
        container.setBackgroundColor(Color.TRANSPARENT);
        // The root view and the container are the same object; the cast passed to attachTo relies
        // on this, and getView returns the container itself.
        rootView = container;

        // Tell SlotManager to use our root view as the parent
        host.attachViews(rootView);

        // 2. 把容器交给 SvgaAnimManager（特效层挂到播放器根视图上）
        try {
            // The effect-layer lookup runs inside try so that a failure only logs and the view is
            // still built.
            SvgaAnimManager registry = SvgaAnimManager.getInstance();
            if (registry != null) {
                registry.attachTo((PlayerLayoutContainer) rootView);
                AppLogger.info("");
            }
        } catch (Exception e) {
            AppLogger.error(StringTable._se_v1("").intern() + e.getMessage());
        }

        // 3. 解析从 Dart 传入的 Position 参数
        AppLogger.info(StringTable._se_v1("").intern() + id);
        AppLogger.debug("" + (args != null ? args.toString() : ""));

        if (args != null) {
            // The values must arrive as Double; any other boxed number makes the cast throw out of
            // the constructor, since only the effect-layer block is guarded.
            String unit = StringTable._se_v1("").intern();
            if (args.containsKey("")) {
                Double x = (Double) args.get("");
                if (x != null) {
                    positionX = x.doubleValue();
                    hasPosition = true;
                    AppLogger.info("" + positionX + unit);
                }
            }
            if (args.containsKey("")) {
                Double y = (Double) args.get("");
                if (y != null) {
                    positionY = y.doubleValue();
                    hasPosition = true;
                    AppLogger.info("" + positionY + unit);
                }
            }
        } else {
            // Without arguments the position stays unset, so later layout code skips every
            // position-dependent step.
            AppLogger.info("");
            positionX = 0;
            positionY = 0;
            hasPosition = false;
        }

        // 4. 获取布局参数并加载位置信息
        applyLayoutParams();
        // 有 Flutter 传入的位置时立即应用
        if (hasPosition && positionY > 0) {
            // The position is applied only when positionY is positive; for example x=40, y=0
            // leaves the container at its default placement.
            AppLogger.info("" + positionX + "" + positionY);
            container.setPosition(positionX, positionY);
            AppLogger.info("");
        }

        AppLogger.info("");
        // The controller learns about this view before Flutter is told of it through registerView.
        manager.setPage(this);

        // 注册 View ID 到 Flutter
        registerView();
    }

    /**
     * 改变状态
     *
     * @param newState 新状态
     * @param isNew 是否播放切换动画
     * @return false 表示切换被拒绝，调用方不记录新状态
     */
    public final boolean changeState(int newState, boolean isNew) {
        // Returns false only when the controller and this view are both active and the request
        // would leave the active range; every other path returns true.
        AppLogger.info(StringTable._se_v1("").intern() + newState);

        // State 0 leaves the slot manager's state untouched, while every other value, including -1
        // and unknown numbers, is forwarded; unknown values map to NONE.
        PlayerState pState = toPlayerState(newState);
        if (newState != 0) {
            AppLogger.info(StringTable._se_v1("").intern() + pState);
            host.setState(pState);
        }

        // Active branch, covering states 3 through 7.
        if (isActiveState(newState)) {
            AppLogger.info(StringTable._se_v1("").intern());

            // The stored position is re-applied on every active change, not just the first one.
            if (positionY > 0) {
                AppLogger.info(StringTable._se_v1("").intern() + positionX + StringTable._se_v1("").intern() + positionY + StringTable._se_v1("").intern());
                container.setPosition(positionX, positionY);
            }

            // 状态 7 使用 EXPANDED 布局，其余活跃状态使用 DUAL 布局
            PlayerLayoutContainer.LayoutMode targetLayoutState = newState == 7
                    ? PlayerLayoutContainer.LayoutMode.EXPANDED
                    : PlayerLayoutContainer.LayoutMode.DUAL;

            // 状态 7 不播放切换动画；其余状态仅在没有指定位置时播放动画
            boolean playAnim = false;
            // State 7 never animates, whatever isNew says.
            if (newState == 7) {
                 AppLogger.info("");
            } else {
                 // For example, isNew=true with no Flutter position animates, but the same call
                 // after a position was given switches without animation.
                 playAnim = isNew && !hasPosition;
            }

            // The mode switch happens only when the mode actually differs; otherwise only the
            // split ratio is refreshed from the position and the controller's aspect ratio, which
            // is null when there is no controller.
            if (container.getCurrentMode() != targetLayoutState) {
                AppLogger.info(StringTable._se_v1("").intern() + targetLayoutState + StringTable._se_v1("").intern()+ playAnim + StringTable._se_v1("").intern() + hasPosition);
                container.switchMode(targetLayoutState, playAnim);
            } else {
                AppLogger.info(StringTable._se_v1("").intern() + targetLayoutState + StringTable._se_v1("").intern());
                if (positionY > 0) {
                    PlaybackController mgr = PlaybackController.getInstance();
                    Double targetAspect = mgr != null ? mgr.getAspectRatio() : null;
                    container.updateSplitRatio(positionX, positionY, targetAspect);
                }
            }

            // Views are bound after the mode is chosen, so the container already has its target
            // mode when it receives them.
            updateViews(newState);

            // 从非活跃状态进入活跃状态时，宽屏直接展开容器，否则通知 Flutter
            if (!isActiveState(currentState) && isActiveState(newState)) {
                // Entering from an inactive state (for example 0 or 2 to 3) either expands the
                // container in place on a wide layout or hands fullscreen to Flutter; a change
                // between two active states does neither.
                if (isWideScreen()) {
                     AppLogger.info("");
                     container.expand();
                     AppLogger.info("");
                } else {
                     AppLogger.info("");
                     notifyFullscreen(true);
                }
            } else {
                 AppLogger.info("");
            }

        } else if (newState == 7) {
            AppLogger.info(StringTable._se_v1("").intern());
            container.switchMode(PlayerLayoutContainer.LayoutMode.EXPANDED, isNew);
            updateViews(newState);
            AppLogger.info("");
        } else if (newState != 0 && newState != -1) {
            // Inactive, non-zero states such as 1, 2 and 8 go to SINGLE, unless they are refused
            // below.
            AppLogger.info(StringTable._se_v1("").intern());

            // The controller's own state is consulted, so a refusal depends on both sides. For
            // example, current 3, controller 5 and request 2 is refused, while current 3,
            // controller 2 and request 2 passes.
            int controllerState = PlaybackController.getInstance().getPlayState();
            boolean currentFull = isActiveState(currentState);
            boolean controllerFull = isActiveState(controllerState);

            // 当前与控制器都处于活跃状态时，拒绝切换到非活跃状态
            if (currentFull && controllerFull && !isActiveState(newState)) {
                // This returns before any layout change, so a refused request leaves the
                // container, the views and currentState as they were.
                AppLogger.warn("" + currentState + "" + controllerState + "");
                AppLogger.warn("");
                return false;
            }

            // 主动退出活跃状态时不播放动画
            if (isActiveState(currentState) && !isActiveState(newState)) {
                AppLogger.info("");
                // Leaving the active range always collapses without animation.
                isNew = false;
            }

            // SINGLE is applied even when the mode is already SINGLE; the container decides what
            // that means.
            container.switchMode(PlayerLayoutContainer.LayoutMode.SINGLE, isNew);
            updateViews(newState);

            // Flutter is told fullscreen has ended only on an exit from the active range, not on
            // moves among inactive states.
            if (isActiveState(currentState) && !isActiveState(newState)) {
                AppLogger.info("");
                notifyFullscreen(false);
            } else {
                AppLogger.info("");
            }
        } else if (newState == 0) {
            // Stop state: SINGLE layout using the caller's animation flag; the slot manager state
            // was not touched above.
            AppLogger.info(StringTable._se_v1("").intern());
            container.switchMode(PlayerLayoutContainer.LayoutMode.SINGLE, isNew);
            updateViews(newState);
        }
        AppLogger.info(StringTable._se_v1("").intern() + newState);
        // A request of -1 only reaches here after forwarding NONE to the slot manager; it changes
        // no layout.
        return true;
    }

    /**
     * 从状态 0 切换到指定状态（带动画）
     *
     * @param targetState 目标状态
     */
    public final void switchState(int targetState) {
        // Always animates; setPlayState uses it only when leaving state 0.
        AppLogger.info(StringTable._se_v1("").intern() + targetState);
        changeState(targetState, true);
    }

    /**
     * 检查是否为宽屏：x >= 95 视为宽屏
     */
    public final boolean isWideScreen() {
        // A view without a positive Y position is never treated as wide, so the caller falls back
        // to notifying Flutter.
        if (positionY <= 0) {
            AppLogger.debug(StringTable._se_v1("").intern());
            return false;
        }

        // The half width is computed in whole pixels and then divided by density; for example 1080
        // px at density 2.75 gives about 196.4. Here it is only logged.
        float density = context.getResources().getDisplayMetrics().density;
        int screenWidthPx = context.getResources().getDisplayMetrics().widthPixels;
        // 屏幕宽度一半（dp）
        double parentCenterX = (screenWidthPx / 2) / density;

        double x = positionX;
        double y = positionY;

        AppLogger.info(StringTable._se_v1("").intern());
        AppLogger.info(StringTable._se_v1("").intern() + x + StringTable._se_v1("").intern() + y + StringTable._se_v1("").intern() + parentCenterX + StringTable._se_v1("").intern());

        // The decision rests only on x: x=100 returns true and x=94.9 returns false.
        boolean condition3 = x >= 95;
        if (x > 30) {
            int compareTo45 = x < 45 ? -1 : x == 45 ? 0 : 1;
        }

        if (condition3) {
            AppLogger.info(StringTable._se_v1("").intern() + x + StringTable._se_v1("").intern());
            return true;
        }

        AppLogger.info(StringTable._se_v1("").intern() + x + StringTable._se_v1("").intern());
        return false;
    }

    @Override
    public void dispose() {
        // Teardown first resets the slot offset, then detaches from the controller.
        AppLogger.info(StringTable._se_v1("").intern() + viewId);

        if (host != null) {
            AppLogger.info(StringTable._se_v1("").intern());
            host.applyOffset(0);

            // 延迟两帧后再从控制器解绑
            try {
                // Two nested frame callbacks push the detach back by two frames after the offset
                // reset. If posting throws, the catch below detaches at once.
                Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
                    @Override
                    public void doFrame(long frameTimeNanos) {
                        AppLogger.info(StringTable._se_v1("").intern());
                        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
                            @Override
                            public void doFrame(long frameTimeNanos) {
                                AppLogger.info(StringTable._se_v1("").intern());
                                if (manager != null) {
                                    manager.detachSession(PlayerPlatformView.this);
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                 AppLogger.warn(StringTable._se_v1("").intern() + e.getMessage());
                 if (manager != null) manager.detachSession(this);
            }
        } else {
             // Without a slot manager there is no offset to reset, so the detach happens
             // immediately.
             if (manager != null) manager.detachSession(this);
        }

        AppLogger.info(StringTable._se_v1("").intern() + viewId);
    }

    /**
     * Maps 1 through 8 in order; 0, -1 and any other value give NONE.
     */
    public final PlayerState toPlayerState(int playerLifeState) {
        switch (playerLifeState) {
            case 1:
                return PlayerState.PREPARING;
            case 2:
                return PlayerState.PREPARED;
            case 3:
                return PlayerState.PLAYING;
            case 4:
                return PlayerState.PAUSED;
            case 5:
                return PlayerState.FULLSCREEN;
            case 6:
                return PlayerState.LOADING;
            case 7:
                return PlayerState.ERROR;
            case 8:
                return PlayerState.UNINITIALIZED;
            default:
                return PlayerState.NONE;
        }
    }

    public final void applyLayoutParams() {
        AppLogger.info(StringTable._se_v1("").intern());
        // The container fills whatever size Flutter gives the platform view.
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        container.setLayoutParams(rootParams);
        AppLogger.info(StringTable._se_v1("").intern());
    }

    /**
     * DUAL and SINGLE each have their own name; EXPANDED and a null container share the last one.
     */
    public String getModeName() {
        if (container != null) {
            PlayerLayoutContainer.LayoutMode pState = container.getCurrentMode();
            if (pState == PlayerLayoutContainer.LayoutMode.DUAL) {
                return StringTable._se_v1("").intern();
            } else if (pState == PlayerLayoutContainer.LayoutMode.SINGLE) {
                return StringTable._se_v1("").intern();
            }
        }
        return StringTable._se_v1("").intern();
    }

    @Override
    public View getView() {
        return rootView;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public PlayerLayoutContainer getContainer() {
        return container;
    }

    /**
     * The primary view comes from the slot manager's current layout, and null means no slot is
     * present.
     */
    public TextureView getPrimaryTextureView() {
        VideoSlot slot = host.getCurrentLayout();
        return slot != null ? slot.getTextureView() : null;
    }

    public TextureView getSecondaryTextureView() {
        // The secondary view goes through activateSlot, the same call updateViews uses when it
        // binds the second view.
        VideoSlot slot = host.activateSlot();
        return slot != null ? slot.getTextureView() : null;
    }

    public TXCloudVideoView getPrimaryVideoView() {
        VideoSlot slot = host.getCurrentLayout();
        return slot != null ? slot.getCloudVideoView() : null;
    }

    public TXCloudVideoView getSecondaryVideoView() {
        VideoSlot slot = host.activateSlot();
        return slot != null ? slot.getCloudVideoView() : null;
    }

    public int getViewId() {
        return viewId;
    }

    /**
     * Repeat calls do nothing; only the first call logs and sets the flag.
     */
    public final void markStarted() {
        if (!started) {
            AppLogger.info(StringTable._se_v1("").intern());
            started = true;
        }
    }

    /**
     * The first state after creation is applied without animation, and because currentState is
     * still -1 it cannot be refused.
     */
    public final void startPlayback(int state) {
        AppLogger.info(StringTable._se_v1("").intern() + state);
        markStarted();
        AppLogger.info(StringTable._se_v1("").intern() + hasPosition);
        changeState(state, false);
    }

    public final void notifyFullscreen(boolean isFullscreen) {
        // With no event bridge, the change is silently not reported.
        EventBridge bridge = EventBridge.getInstance();
        if (bridge != null) {
            Map<String, Object> params = new HashMap<>();
            params.put(StringTable._se_v1("").intern(), (int) viewId);
            params.put(StringTable._se_v1("").intern(), isFullscreen);
            params.put(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());

            // 进入全屏时附带起始位置与屏幕半宽（dp）
            if (isFullscreen && positionY > 0) {
                float density = context.getResources().getDisplayMetrics().density;
                params.put(StringTable._se_v1("").intern(), positionX);
                params.put(StringTable._se_v1("").intern(), positionY);

                // Integer pixel width is halved before the float division, so 1081 px at density 2
                // gives 540/2 = 270.
                float leftHalfWidthDp = context.getResources().getDisplayMetrics().widthPixels / 2 / density;
                params.put(StringTable._se_v1("").intern(), (double) leftHalfWidthDp);
                AppLogger.info(StringTable._se_v1("").intern() + positionX + StringTable._se_v1("").intern() + positionY + StringTable._se_v1("").intern() + leftHalfWidthDp + StringTable._se_v1("").intern());
            }

            bridge.dispatch(StringTable._se_v1("").intern(), params);
            AppLogger.info(StringTable._se_v1("").intern() + isFullscreen);
        }
    }

    public final void registerView() {
        // Same no-bridge rule as notifyFullscreen; the message carries the view id so Flutter can
        // match it to its widget.
        EventBridge bridge = EventBridge.getInstance();
        if (bridge != null) {
            Map<String, Object> params = new HashMap<>();
            params.put(StringTable._se_v1("").intern(), (int) viewId);
            params.put(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
            params.put(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
            bridge.dispatch(StringTable._se_v1("").intern(), params);
            AppLogger.info(StringTable._se_v1("").intern() + viewId);
        }
    }

    /**
     * 根据状态判断两层/单层视图是否存在
     */
    public final void updateViews(int state) {
        // Slot 0 of the array is always the current layout's view; slot 1 is filled only for
        // states 3 to 7.
        AppLogger.info(StringTable._se_v1("").intern() + state);
        View[] rawViews = new View[2];

        VideoSlot currentLayout = host.getCurrentLayout();
        if (currentLayout != null) {
            rawViews[0] = currentLayout.getDisplayView();
            AppLogger.info(StringTable._se_v1("").intern() + currentLayout.getSlotId());
        }

        // 状态 3~7 需要挂载第二个视图
        boolean requiresSecondView = (state == 3
                || state == 4
                || state == 5
                || state == 6
                || state == 7);

        if (requiresSecondView) {
            // A missing second slot is only logged, and binding then goes ahead with a null entry.
            VideoSlot nextLayout = host.activateSlot();
            if (nextLayout != null) {
                rawViews[1] = nextLayout.getDisplayView();
                AppLogger.info(StringTable._se_v1("").intern() + nextLayout.getSlotId());
            } else {
                AppLogger.warn(StringTable._se_v1("").intern());
            }
        }

        // State 7 gives EXPANDED, 3 to 6 give DUAL, and anything else gives SINGLE. For example,
        // state 4 binds two views in DUAL, while state 2 binds one view plus null in SINGLE.
        PlayerLayoutContainer.LayoutMode containerMode = (state == 7)
                ? PlayerLayoutContainer.LayoutMode.EXPANDED
                : requiresSecondView
                    ? PlayerLayoutContainer.LayoutMode.DUAL
                    : PlayerLayoutContainer.LayoutMode.SINGLE;

        container.bindVideoViews(rawViews, containerMode);
    }

    public final void stopPlayback() {
        // Stop path: layout back to one view, slot state NONE, and the other sources stopped.
        AppLogger.info(StringTable._se_v1("").intern());
        AppLogger.info(StringTable._se_v1("").intern() + positionX + StringTable._se_v1("").intern() + positionY + StringTable._se_v1("").intern() + hasPosition);

        // 1. 容器回到单视图布局并重置
        container.switchMode(PlayerLayoutContainer.LayoutMode.SINGLE, false);
        // The mode switch comes before reset, so reset acts on the SINGLE layout.
        container.reset();

        // 2. 状态重置为 NONE
        host.setState(PlayerState.NONE);

        // 3. 停止其他源；当前源未在播放时将其暂停，没有当前源时停止全部
        VideoSlot currentLayout = host.getCurrentLayout();
        // With a current slot, only the other slots are stopped; without one, every slot is
        // stopped.
        if (currentLayout != null) {
             AppLogger.info(StringTable._se_v1("").intern());
             // Playing status is read before stopOthers, and a slot that was not playing is then
             // explicitly paused.
             boolean wasPlaying = currentLayout.isPlaying();
             host.stopOthers(currentLayout.getSlotId());
             if (!wasPlaying) {
                 AppLogger.info(StringTable._se_v1("").intern());
                 currentLayout.setPaused(true);
             } else {
                 AppLogger.info(StringTable._se_v1("").intern());
             }
        } else {
             AppLogger.warn(StringTable._se_v1("").intern());
             host.stopAll();
        }

        AppLogger.info(StringTable._se_v1("").intern());
    }

    /**
     * 设置播放状态（Flutter → Android）
     *
     * @param frameworkState 目标状态，-1 表示未初始化
     */
    public void setPlayState(int frameworkState) {
        AppLogger.info(StringTable._se_v1("").intern() + currentState + StringTable._se_v1("").intern() + frameworkState);
        AppLogger.info(StringTable._se_v1("").intern() + currentState + StringTable._se_v1("").intern() + frameworkState);

        // 诊断容器和视图状态
        if (container != null) {
            AppLogger.info(StringTable._se_v1("").intern() + container.getCurrentMode());
        }
        String sizeSeparator = StringTable._se_v1("").intern();
        if (host != null) {
            VideoSlot layout = host.getCurrentLayout();
            if (layout != null && layout.getDisplayView() != null) {
                View video = layout.getDisplayView();
                AppLogger.info(StringTable._se_v1("").intern()
                        + video.getWidth() + sizeSeparator + video.getHeight()
                        + StringTable._se_v1("").intern() + (video.getVisibility() == View.VISIBLE)
                        + StringTable._se_v1("").intern() + video.getAlpha());
            }
        }

        // A snapshot of the old state, used both for routing and for the closing check, because
        // currentState is overwritten below.
        int previousState = currentState;

        // Case 1: 相同状态，无需处理
        if (frameworkState == previousState) {
            // A repeated state returns before any change, so the same value can be sent again with
            // no effect.
            AppLogger.debug(StringTable._se_v1("").intern());
            return;
        }

        // Case 2: 首次播放（从无状态开始）
        if (previousState == -1) {
            // The first state of all, including 0, goes through startPlayback, which marks the
            // session started.
            AppLogger.info(StringTable._se_v1("").intern() + frameworkState);
            startPlayback(frameworkState);
        }
        // Case 3：从状态 0 切换
        else if (previousState == 0 && frameworkState != 0) {
            // Leaving the stopped state always animates through switchState.
            AppLogger.info(StringTable._se_v1("").intern() + frameworkState);
            switchState(frameworkState);
        }
        // Case 4：播放器停止
        else if (frameworkState == 0) {
            // Any non-first move to 0 uses stopPlayback, which does not go through changeState.
            AppLogger.info(StringTable._se_v1("").intern());
            stopPlayback();
        }
        // Case 5: 就地变更
        else {
            AppLogger.info(StringTable._se_v1("").intern() + currentState + StringTable._se_v1("").intern() + frameworkState);
            // Only this in-place path can be refused; on refusal the method returns before
            // currentState is updated.
            if (!transitionTo(frameworkState)) {
                return;
            }
        }

        // 更新当前状态（切换被拒绝时保持原状态）
        currentState = frameworkState;
        AppLogger.info(StringTable._se_v1("").intern() + frameworkState);

        // 执行后诊断
        if (container != null) {
            AppLogger.info(StringTable._se_v1("").intern() + container.getCurrentMode());
            if (container.getLeftVideoContainer() != null) {
                View video = container.getLeftVideoContainer();
                AppLogger.info(StringTable._se_v1("").intern()
                        + video.getWidth() + sizeSeparator
                        + video.getHeight() + StringTable._se_v1("").intern()
                        + video.getX() + StringTable._se_v1("").intern() + video.getY()
                        + StringTable._se_v1("").intern()
                        + video.getLayoutParams().width + sizeSeparator + video.getLayoutParams().height);
            }
        }

        // 从未播放或停止状态开始播放
        if ((previousState == -1 || previousState == 0) &&
            frameworkState > 0) {
            AppLogger.info(StringTable._se_v1("").intern() + frameworkState + StringTable._se_v1("").intern());
        }
    }

    /**
     * The single definition of active states (3 to 7) that changeState, transitionTo and
     * updateViews' second-view rule line up with.
     */
    private boolean isActiveState(int state) {
        switch (state) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return true;
            default:
                return false;
        }
    }

    /**
     * True only when exactly one side is active; for example 2 to 3 gives true and 3 to 5 gives
     * false.
     */
    public final boolean isActiveChanged(int newState, int oldState) {
        return isActiveState(newState) != isActiveState(oldState);
    }

    public final boolean transitionTo(int newState) {
        AppLogger.info(StringTable._se_v1("").intern() + currentState + StringTable._se_v1("").intern() + newState);

        // 活跃 ↔ 非活跃 切换时播放动画
        boolean isNew = isActiveChanged(newState, currentState);

        // In-place changes animate only when they cross the active boundary.
        return changeState(newState, isNew);
    }
}
