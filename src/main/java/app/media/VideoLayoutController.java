/*
 * Drives a call screen with one large and one small video view held by the manager from
 * getManager. configureEngine turns a Flutter call's argument map into pixel sizes, labels and
 * encoder settings, then starts video and preview and joins. setupVideoViews binds the remote
 * stream to the main view and the local camera to the small view, and makes the small view's
 * container draggable. A short tap on that container flips the manager's swapped flag and calls
 * swapLayout or resetLayout. Each of these re-binds both canvases, swaps which label pair shows
 * where, and may toggle view visibility, all posted to the main thread. updateChannelInfo replaces
 * only the two sub-labels.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import apkmanager.stringen.v1.StringTable;

import com.example.flutter_plugin_player.Utils;

import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import io.flutter.plugin.common.MethodCall;

import java.util.Map;

public class VideoLayoutController extends AgoraRtcController {

    /**
     * The log tag is taken from PlayerPlatformView's class name, so entries from both classes
     * share one tag.
     */
    public static final String TAG2 = PlayerPlatformView.class.getName();

    public VideoLayoutController() {
        // Labels are reset to the "" literal. configureEngine compares against that same literal
        // with ==, so those checks match and fill the labels from the config until something else
        // replaces them.
        if(getManager() != null) {
            getManager().setFirstLabel("");
            getManager().setFirstSubLabel("");
            getManager().setSecondSubLabel("");
            getManager().setSecondLabel("");
        }
    }

    /**
     * These static helpers let the touch listener pick a layout; they only forward to resetLayout
     * and swapLayout.
     */
    public static void applyDefaultLayout(VideoLayoutController controller, int uid) {
        controller.resetLayout(uid); // Logic for default layout
    }

    public static void applySwappedLayout(VideoLayoutController controller, int uid) {
        controller.swapLayout(uid); // Logic for swapped layout
    }

    /**
     * Does nothing while the manager's layout state is 1.
     */
    public final void swapLayout(int uid) {
        if (getManager().getLayoutState() != 1) {
            // Canvas binding and label drawing touch views, so they are posted to the main looper
            // and run after this method returns, not inline.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Both bindings are cleared first so that neither view keeps its old stream
                    // while the new pair is attached.
                    getManager().getRtcEngine().setupLocalVideo(null);
                    getManager().getRtcEngine().setupRemoteVideo(null);

                    // The local camera (uid 0) goes to the small view and the remote uid to the
                    // main view, the same pairing setupVideoViews makes.
                    getManager().getRtcEngine().setupLocalVideo(new VideoCanvas(getManager().getSmallVideoView(), 1, 0));
                    VideoCanvas remoteCanvas = new VideoCanvas(getManager().getMainVideoView(), 1, uid);
                    getManager().getRtcEngine().setupRemoteVideo(remoteCanvas);

                    // The slots are blanked and then refilled crosswise: the second pair goes in
                    // the first slot, and the first pair in the second.
                    getManager().getUtils().showFirstLabels("", "");
                    getManager().getUtils().showSecondLabels("", "");

                    getManager().getUtils().showFirstLabels(getManager().getSecondLabel(), getManager().getSecondSubLabel());
                    getManager().getUtils().showSecondLabels(getManager().getFirstLabel(), getManager().getFirstSubLabel());
                }
            });
            // This condition is read now on the calling thread, while the canvas re-binding above
            // runs later on the main thread. Both posted runnables go to the same looper in this
            // order.
            if (getManager().getCallMode() == 1 && (getManager().getOverlayCount() > 0 || getManager().getPopupCount() > 0)) {
                // Skipped when both views are already invisible.
                if (getManager().getMainVideoView().getVisibility() != View.INVISIBLE || getManager().getSmallVideoView().getVisibility() != View.INVISIBLE) {
                    Handler updater = new Handler(Looper.getMainLooper());
                    updater.post(new Runnable() {
                        @Override
                        public void run() {
                            // Toggles the small view and gives the main view the opposite state.
                            // Example: main VISIBLE and small INVISIBLE → small 0 (VISIBLE), main
                            // 4 (INVISIBLE). Any other small state, GONE included, becomes
                            // INVISIBLE.
                            if (getManager().getSmallVideoView().getVisibility() == View.INVISIBLE) {
                                getManager().getUtils().setViewVisibility(getManager().getSmallVideoView(), 0);
                                if (getManager().getMainVideoView().getVisibility() == 0) {
                                    getManager().getUtils().setViewVisibility(getManager().getMainVideoView(), 4);
                                }
                            }
                            else {
                                getManager().getSmallVideoView().setVisibility(View.INVISIBLE);
                                if (getManager().getMainVideoView().getVisibility() == View.INVISIBLE) {
                                    getManager().getUtils().setViewVisibility(getManager().getMainVideoView(), 0);
                                }
                            }
                        }
                    });
                }
            }

        }
    }

    /**
     * Must run on the main thread, since it binds canvases and sets listeners directly.
     */
    public void setupVideoViews(int remoteUID) {
        getManager().setListener(null);
        getManager().getUtils().setLabelMode(1);
        // This is the initial pairing: remote uid on the main view, and local uid 0 on the small
        // view below.
        VideoCanvas remoteCanvas = new VideoCanvas(getManager().getMainVideoView(), 1, remoteUID);
        getManager().getRtcEngine().setupRemoteVideo(remoteCanvas);

        getManager().getActionButton().setOnClickListener(view -> onButtonClick(view));

        // Passes 4, the value of View.INVISIBLE.
        getManager().getUtils().setLabelVisibility(4);
        getManager().getRtcEngine().setupLocalVideo(new VideoCanvas(getManager().getSmallVideoView(), 1, 0));

        // Touch listener for smooth drag, click, and layout swapping
        getManager().getSmallVideoContainer().setOnTouchListener(new View.OnTouchListener() {
            // These hold the view position and finger position captured at ACTION_DOWN, which
            // every later event of the same gesture measures against.
            private float startViewX;
            private float startViewY;
            private int startRawX;
            private int startRawY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // getAction() is not masked, so secondary-pointer events carry other values and
                // fall to default.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Record initial touch position
                        startViewX = view.getX();
                        startViewY = view.getY();
                        // Raw screen coordinates are used because the view moves under the finger,
                        // so view-relative coordinates would drift during the drag.
                        startRawX = (int) event.getRawX();
                        startRawY = (int) event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Calculate new position
                        float dx = event.getRawX() - startRawX;
                        // The offset is taken from the gesture's start, not the previous event, so
                        // errors do not accumulate.
                        float dy = event.getRawY() - startRawY;

                        float newX = startViewX + dx;
                        float newY = startViewY + dy;

                        // Ensure the view stays within screen bounds
                        newX = Math.max(0, Math.min(newX, getManager().getScreenWidth() - view.getWidth()));
                        // Clamps to [0, screen size − view size]. Example: screen width 1080, view
                        // width 300, start x 700, finger +500 → 1200, clamped to 780. If the view
                        // is larger than the screen, the min goes negative and the max pins it to
                        // 0.
                        newY = Math.max(0, Math.min(newY, getManager().getScreenHeight() - view.getHeight()));

                        // Smoothly move the view
                        view.setX(newX);
                        view.setY(newY);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Check if this was a click (finger didn't move much)
                        float upDx = Math.abs(event.getRawX() - startRawX);
                        // The same start point is used, so a drag that returns within 10 px of
                        // where it began also counts as a tap.
                        float upDy = Math.abs(event.getRawY() - startRawY);

                        if (upDx < 10 && upDy < 10) {
                            // Click detected - swap layout

                            if (getManager().getLayoutState() != 1) {
                                // The flag is flipped before choosing, so the first tap sets
                                // swapped to true and calls swapLayout. While layout state is 1,
                                // taps change nothing.
                                getManager().setSwapped(!getManager().isSwapped());
                                getManager().getUtils().setLabelMode(1);
                                getManager().getUtils().setLabelVisibility(4);

                                if(getManager().isSwapped()) {
                                    // Apply swapped layout logic here
                                    applySwappedLayout(VideoLayoutController.this, remoteUID);
                                }
                                else {
                                    // Apply default layout logic here
                                    applyDefaultLayout(VideoLayoutController.this, remoteUID);
                                }
                            }
                        }

                        // DOWN, MOVE and UP are consumed so the gesture keeps coming to this
                        // listener. Other actions, such as CANCEL, return false.
                        return true;

                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public final void onButtonClick(View view) {
        // Sends a fixed method name with no arguments over the Flutter channel and ignores any
        // reply.
        getManager().getMethodChannel().invokeMethod(StringTable._se_v1("").intern(), null);
    }

    public void configureEngine(MethodCall call) {
        Log.i(TAG2, StringTable._se_v1("").intern());

        // Requires a map argument. Each int is unboxed from an Integer, so a missing or
        // non-integer entry throws before any engine call.
        Map<String, Object> config = (Map<String, Object>) call.arguments;
        int width = (int) config.get(StringTable._se_v1("").intern());
        int height = (int) config.get(StringTable._se_v1("").intern());
        int frameRate = (int) config.get(StringTable._se_v1("").intern());
        String appID = (String) config.get(StringTable._se_v1("").intern());
        String token = (String) config.get(StringTable._se_v1("").intern());
        int uid = (int) config.get(StringTable._se_v1("").intern());

        getManager().getUtils();
        // Sizes arrive as Double, are truncated to whole dp, and then converted to pixels by
        // Utils.dpToPx. Example: 120.7 becomes 120 dp before conversion.
        getManager().setContainerWidth(Utils.dpToPx(((Double) config.get(StringTable._se_v1("").intern())).intValue()));
        getManager().getUtils();
        getManager().setContainerHeight(Utils.dpToPx(((Double) config.get(StringTable._se_v1("").intern())).intValue()));

        // Labels are taken from the config only while still "" (or null for the main labels).
        // Values set earlier, such as by updateChannelInfo, survive later configure calls.
        if(getManager().getFirstSubLabel() == ""){
            getManager().setFirstSubLabel((String) config.get(StringTable._se_v1("").intern()));
        }

       if(getManager().getFirstLabel() == "" || getManager().getFirstLabel() == null){
            getManager().setFirstLabel((String) config.get(StringTable._se_v1("").intern()));
        }

        if(getManager().getSecondLabel() == "" || getManager().getSecondLabel() == null){
            getManager().setSecondLabel((String) config.get(StringTable._se_v1("").intern()));
        }

        if(getManager().getSecondSubLabel() == "") {
            getManager().setSecondSubLabel((String) config.get(StringTable._se_v1("").intern()));
        }

        getManager().getUtils();
        getManager().setMainViewWidth(Utils.dpToPx(((Double) config.get(StringTable._se_v1("").intern()))
                .intValue()));
        getManager().getUtils();
        getManager().setMainViewHeight(Utils.dpToPx(((Double) config.get(StringTable._se_v1("").intern()))
                .intValue()));
        getManager().getUtils();
        getManager().setSmallViewWidth(Utils.dpToPx(((Double) config.get(StringTable._se_v1("").intern()))
                .intValue()));
        getManager().getUtils();
        getManager().setSmallViewHeight(Utils.dpToPx(((Double) config.get(StringTable._se_v1("").intern()))
                .intValue()));
        getManager().getUtils();
        getManager().setSmallViewTop(Utils.dpToPx(((Double) config.get(StringTable._se_v1("").intern()))
                .intValue()));
        getManager().getUtils();
        getManager().setSmallViewRight(Utils.dpToPx(((Double) config.get(StringTable._se_v1("").intern()))
                .intValue()));
        getManager().getUtils();
        getManager().setMainViewTop(Utils.dpToPx(((Double) config.get(StringTable._se_v1("").intern()))
                .intValue()));
        getManager().getUtils();
        getManager().setSmallViewLeft(Utils.dpToPx(((Double) config.get(StringTable._se_v1("").intern()))
                .intValue()));
        getManager().getUtils();
        getManager().setMainViewBottom(Utils.dpToPx(((Double) config.get(StringTable._se_v1("").intern()))
                .intValue()));
        getManager().getUtils();
        getManager().setSmallViewBottom(Utils.dpToPx(((Double) config.get(StringTable._se_v1("").intern()))
                .intValue()));

        // Both pairs are drawn in the default order: first pair in the first slot.
        getManager().getUtils().showFirstLabels(getManager().getFirstLabel(), getManager().getFirstSubLabel());
        getManager().getUtils().showSecondLabels(getManager().getSecondLabel(), getManager().getSecondSubLabel());

        // The arguments are width × height, the frame rate mapped by toFrameRate, 0 for the third
        // argument, a fixed portrait orientation, and no mirroring.
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(
                new VideoEncoderConfiguration.VideoDimensions(width, height),
                getManager().getUtils().toFrameRate(frameRate),
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT,
                VideoEncoderConfiguration.MIRROR_MODE_TYPE.MIRROR_MODE_DISABLED
        );

        // The result is kept only to gate the layout step below; enabling video, preview and
        // joining happen whatever it returns.
        int code = getManager().getRtcEngine().setVideoEncoderConfiguration(configuration);
        getManager().getRtcEngine().enableVideo();
        getManager().getRtcEngine().startPreview();
        // Passing false keeps the default audio route off the speakerphone.
        getManager().getRtcEngine().setDefaultAudioRoutetoSpeakerphone(false);

        joinOrStartCdn(token, appID, uid, "");

        // Only when the encoder accepted the configuration (0) and call mode is positive do link
        // state, visibility and layout get updated.
        if (code == 0 && getManager().getCallMode() > 0) {
            getManager().setLinkState(1);
            getManager().getUtils().setViewVisibility(getManager().getMainVideoView(), View.INVISIBLE);
            // The uid passed here is the one read from the config for joining.
            getManager().getUtils().applyRemoteLayout(uid);
            getManager().getUtils().restartLayout();
        }
    }

    /**
     * Overwrites both sub-labels unconditionally, so a missing key stores null, and redraws both
     * pairs in the default order.
     */
    public void updateChannelInfo(MethodCall call) {
        Map<String, Object> config = (Map<String, Object>) call.arguments;
        getManager().setFirstSubLabel((String) config.get(StringTable._se_v1("").intern()));
        getManager().setSecondSubLabel((String) config.get(StringTable._se_v1("").intern()));
        getManager().getUtils().showFirstLabels(getManager().getFirstLabel(), getManager().getFirstSubLabel());
        getManager().getUtils().showSecondLabels(getManager().getSecondLabel(), getManager().getSecondSubLabel());
    }

    /**
     * This is the reverse of swapLayout: the remote stream goes to the small view and the local
     * camera to the main view. It does nothing while layout state is 1.
     */
    public final void resetLayout(int uid){
        if (getManager().getLayoutState() != 1) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Clearing both canvases before re-binding prevents a view from briefly
                    // holding two streams.
                    getManager().getRtcEngine().setupLocalVideo(null);
                    getManager().getRtcEngine().setupRemoteVideo(null);
                    VideoCanvas remoteCanvas = new VideoCanvas(getManager().getSmallVideoView(), 1, uid);
                    getManager().getRtcEngine().setupRemoteVideo(remoteCanvas);

                    VideoCanvas localCanvas = new VideoCanvas(getManager().getMainVideoView(), 1, 0);
                    getManager().getRtcEngine().setupLocalVideo(localCanvas);

                    // Slots are blanked and then filled in default order, first pair first.
                    getManager().getUtils().showFirstLabels("", "");
                    getManager().getUtils().showSecondLabels("", "");
                    getManager().getUtils().showFirstLabels(getManager().getFirstLabel(), getManager().getFirstSubLabel());
                    getManager().getUtils().showSecondLabels(getManager().getSecondLabel(), getManager().getSecondSubLabel());
                }
            });

            if (getManager().getCallMode() == 1 && (getManager().getOverlayCount() > 0 || getManager().getPopupCount() > 0)) {
                // only when at least one of the views is visible
                if (getManager().getMainVideoView().getVisibility() != View.INVISIBLE || getManager().getSmallVideoView().getVisibility() != View.INVISIBLE) {
                    Handler updater = new Handler(Looper.getMainLooper());
                    updater.post(new Runnable() {
                        @Override
                        public void run() {
                            // Also toggles the small view, as in swapLayout, but it tests for
                            // VISIBLE (0). So a GONE small view becomes VISIBLE here, whereas in
                            // swapLayout it becomes INVISIBLE.
                            if (getManager().getSmallVideoView().getVisibility() == 0) {
                                getManager().getUtils().setViewVisibility(getManager().getSmallVideoView(), 4);
                                if (getManager().getMainVideoView().getVisibility() == 4) {
                                    getManager().getUtils().setViewVisibility(getManager().getMainVideoView(), 0);
                                }
                            }
                            else {
                                // Example: small INVISIBLE and main VISIBLE → small 0 (VISIBLE),
                                // main 4 (INVISIBLE).
                                getManager().getUtils().setViewVisibility(getManager().getSmallVideoView(), 0);
                                if (getManager().getMainVideoView().getVisibility() == 0) {
                                    getManager().getUtils().setViewVisibility(getManager().getMainVideoView(), 4);
                                }
                            }
                        }
                    });
                }
            }

        }
    }
}
