package app.media;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.flutter_plugin_player.Utils;

import events.EventListener;

import io.agora.rtc2.RtcEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** The live room's shared state: the RTC engine, its settings, the session flags and the views of one live-room view. */
public class AgoraEngineHolder {
    public int role;
    public int frameRate = 15;
    public int videoWidth = 640;
    public int videoHeight = 360;
    public boolean mirrored;
    public int callMode;
    public int engineLevel;
    public int engineType;
    public int licenseState;
    public int streamMode;
    public int linkState;
    public int layoutState;
    public String streamId = "";
    public String sourceToken;
    public String sourceChannel;
    public int sourceUid;
    public String destToken;
    public String destChannel;
    public int destUid;
    public int mainUid;
    public int subUid;
    public int peerCount;
    public boolean splitMode;
    public int splitType;
    public int splitWidth;
    public int splitHeight;
    public int splitTop;
    public boolean swapped;
    public boolean frontCamera;
    public int previewState;
    public int streamState;
    public int videoState;
    public boolean localVideoEnabled = true;
    public boolean resizing;
    public int viewMode;
    public int scaleMode;
    public int displayStyle;
    public int backgroundMode;
    public int overlayCount;
    public int popupCount;
    public int playState;
    public int playerType;
    public int playerState;
    public String playSource;
    public int mutedUid;
    public boolean remoteMuted;
    public int viewWidth;
    public int viewHeight;
    public int subViewWidth;
    public int subViewHeight;
    public int previewMarginTop;
    public int previewMarginEnd;
    public int labelSize;
    public int mainLabelSize;
    public int subLabelSize;
    public int mainCoverWidth;
    public int mainCoverHeight;
    public int mainCoverOffset;
    public int subCoverWidth;
    public int subCoverHeight;
    public int subCoverOffset;
    public TextureView mainCanvas;
    public TextureView subCanvas;
    public ImageView mainCover;
    public ImageView subCover;
    public TextView mainLabel;
    public TextView subLabel;
    public FrameLayout mainContainer;
    public FrameLayout subContainer;
    public FrameLayout.LayoutParams mainParams;
    public FrameLayout.LayoutParams subParams;
    public Bitmap mainBitmap;
    public Bitmap subBitmap;
    public String mainImageUrl;
    public String subImageUrl;
    public FrameLayout rootLayout;
    public View actionButton;
    public int screenWidth;
    public int screenHeight;
    public String firstLabel = "";
    public String firstSubLabel = "";
    public String secondLabel = "";
    public String secondSubLabel = "";
    public int containerWidth;
    public int containerHeight;
    public int mainViewWidth;
    public int mainViewHeight;
    public int mainViewTop;
    public int mainViewBottom;
    public int smallViewBottom;
    public int smallViewLeft;
    public int labelMode;
    public RtcEngine engine;
    public MethodChannel channel;
    public Handler handler;
    public Utils utils;
    public PlayerPlatformView platformView;
    public LivePlayerListener livePlayer;
    public LivePlayerView livePlayerView;
    public PendingStream pendingStream;
    public EventListener listener;

    public Relay relay;

    public int getRole() { return role; }
    public int getFrameRate() { return frameRate; }
    public int getVideoWidth() { return videoWidth; }
    public int getVideoHeight() { return videoHeight; }
    public boolean isMirrored() { return mirrored; }
    public void setMirror(boolean mirrored) { this.mirrored = mirrored; }
    public int getCallMode() { return callMode; }
    public void setCallMode(int callMode) { this.callMode = callMode; }
    public void setEngineLevel(int engineLevel) { this.engineLevel = engineLevel; }
    public void setEngineType(int engineType) { this.engineType = engineType; }
    public void setLicenseState(int licenseState) { this.licenseState = licenseState; }
    public void setStreamMode(int streamMode) { this.streamMode = streamMode; }
    public void setLinkState(int linkState) { this.linkState = linkState; }
    public int getLayoutState() { return layoutState; }
    public String getStreamId() { return streamId; }
    public String getSourceToken() { return sourceToken; }
    public void setSourceToken(String sourceToken) { this.sourceToken = sourceToken; }
    public String getSourceChannel() { return sourceChannel; }
    public void setSourceChannel(String sourceChannel) { this.sourceChannel = sourceChannel; }
    public int getSourceUid() { return sourceUid; }
    public void setSourceUid(int sourceUid) { this.sourceUid = sourceUid; }
    public String getDestToken() { return destToken; }
    public void setDestToken(String destToken) { this.destToken = destToken; }
    public String getDestChannel() { return destChannel; }
    public void setDestChannel(String destChannel) { this.destChannel = destChannel; }
    public int getDestUid() { return destUid; }
    public void setDestUid(int destUid) { this.destUid = destUid; }
    public int getMainUid() { return mainUid; }
    public void setMainUid(int mainUid) { this.mainUid = mainUid; }
    public int getSubUid() { return subUid; }
    public void setSubUid(int subUid) { this.subUid = subUid; }
    public int getPeerCount() { return peerCount; }
    public void setPeerCount(int peerCount) { this.peerCount = peerCount; }
    public boolean isSplitMode() { return splitMode; }
    public void setSplitMode(boolean splitMode) { this.splitMode = splitMode; }
    public int getSplitType() { return splitType; }
    public int getSplitWidth() { return splitWidth; }
    public int getSplitHeight() { return splitHeight; }
    public int getSplitTop() { return splitTop; }
    public boolean isSwapped() { return swapped; }
    public void setSwapped(boolean swapped) { this.swapped = swapped; }
    public boolean isFrontCamera() { return frontCamera; }
    public void setFrontCamera(boolean frontCamera) { this.frontCamera = frontCamera; }
    public void setPreviewState(int previewState) { this.previewState = previewState; }
    public int getStreamState() { return streamState; }
    public void setStreamState(int streamState) { this.streamState = streamState; }
    public int getVideoState() { return videoState; }
    public void setVideoState(int videoState) { this.videoState = videoState; }
    public void setLocalVideoEnabled(boolean localVideoEnabled) { this.localVideoEnabled = localVideoEnabled; }
    public void setResizing(boolean resizing) { this.resizing = resizing; }
    public int getViewMode() { return viewMode; }
    public int getScaleMode() { return scaleMode; }
    public void setDisplayStyle(int displayStyle) { this.displayStyle = displayStyle; }
    public void setBackgroundMode(int backgroundMode) { this.backgroundMode = backgroundMode; }
    public int getOverlayCount() { return overlayCount; }
    public int getPopupCount() { return popupCount; }
    public int getPlayState() { return playState; }
    public void setPlayState(int playState) { this.playState = playState; }
    public int getPlayerType() { return playerType; }
    public void setPlayerType(int playerType) { this.playerType = playerType; }
    public int getPlayerState() { return playerState; }
    public String getPlaySource() { return playSource; }
    public void setMutedUid(int mutedUid) { this.mutedUid = mutedUid; }
    public void setRemoteMuted(boolean remoteMuted) { this.remoteMuted = remoteMuted; }
    public int getViewWidth() { return viewWidth; }
    public void setViewWidth(int viewWidth) { this.viewWidth = viewWidth; }
    public int getViewHeight() { return viewHeight; }
    public void setViewHeight(int viewHeight) { this.viewHeight = viewHeight; }
    public int getSubViewWidth() { return subViewWidth; }
    public int getSubViewHeight() { return subViewHeight; }
    public int getPreviewMarginTop() { return previewMarginTop; }
    public int getPreviewMarginEnd() { return previewMarginEnd; }
    public int getLabelSize() { return labelSize; }
    public void setLabelSize(int labelSize) { this.labelSize = labelSize; }
    public int getMainLabelSize() { return mainLabelSize; }
    public int getSubLabelSize() { return subLabelSize; }
    public int getMainCoverWidth() { return mainCoverWidth; }
    public void setMainCoverWidth(int mainCoverWidth) { this.mainCoverWidth = mainCoverWidth; }
    public int getMainCoverHeight() { return mainCoverHeight; }
    public void setMainCoverHeight(int mainCoverHeight) { this.mainCoverHeight = mainCoverHeight; }
    public int getMainCoverOffset() { return mainCoverOffset; }
    public int getSubCoverWidth() { return subCoverWidth; }
    public void setSubCoverWidth(int subCoverWidth) { this.subCoverWidth = subCoverWidth; }
    public int getSubCoverHeight() { return subCoverHeight; }
    public void setSubCoverHeight(int subCoverHeight) { this.subCoverHeight = subCoverHeight; }
    public int getSubCoverOffset() { return subCoverOffset; }
    public void setSubCoverOffset(int subCoverOffset) { this.subCoverOffset = subCoverOffset; }
    public TextureView getMainCanvas() { return mainCanvas; }
    public void setMainCanvas(TextureView mainCanvas) { this.mainCanvas = mainCanvas; }
    public TextureView getSubCanvas() { return subCanvas; }
    public void setSubCanvas(TextureView subCanvas) { this.subCanvas = subCanvas; }
    public ImageView getMainCover() { return mainCover; }
    public void setMainCover(ImageView mainCover) { this.mainCover = mainCover; }
    public ImageView getSubCover() { return subCover; }
    public void setSubCover(ImageView subCover) { this.subCover = subCover; }
    public TextView getMainLabel() { return mainLabel; }
    public void setMainLabel(TextView mainLabel) { this.mainLabel = mainLabel; }
    public TextView getSubLabel() { return subLabel; }
    public void setSubLabel(TextView subLabel) { this.subLabel = subLabel; }
    public FrameLayout getMainContainer() { return mainContainer; }
    public void setMainContainer(FrameLayout mainContainer) { this.mainContainer = mainContainer; }
    public FrameLayout getSubContainer() { return subContainer; }
    public void setSubContainer(FrameLayout subContainer) { this.subContainer = subContainer; }
    public FrameLayout.LayoutParams getMainParams() { return mainParams; }
    public void setMainParams(FrameLayout.LayoutParams mainParams) { this.mainParams = mainParams; }
    public FrameLayout.LayoutParams getSubParams() { return subParams; }
    public void setSubParams(FrameLayout.LayoutParams subParams) { this.subParams = subParams; }
    public Bitmap getMainBitmap() { return mainBitmap; }
    public void setMainBitmap(Bitmap mainBitmap) { this.mainBitmap = mainBitmap; }
    public Bitmap getSubBitmap() { return subBitmap; }
    public void setSubBitmap(Bitmap subBitmap) { this.subBitmap = subBitmap; }
    public String getMainImageUrl() { return mainImageUrl; }
    public void setMainImageUrl(String mainImageUrl) { this.mainImageUrl = mainImageUrl; }
    public String getSubImageUrl() { return subImageUrl; }
    public void setSubImageUrl(String subImageUrl) { this.subImageUrl = subImageUrl; }
    public FrameLayout getRootLayout() { return rootLayout; }
    public void setRootLayout(FrameLayout rootLayout) { this.rootLayout = rootLayout; }
    public View getActionButton() { return actionButton; }
    public void setActionButton(View actionButton) { this.actionButton = actionButton; }
    public int getScreenWidth() { return screenWidth; }
    public void setScreenWidth(int screenWidth) { this.screenWidth = screenWidth; }
    public int getScreenHeight() { return screenHeight; }
    public void setScreenHeight(int screenHeight) { this.screenHeight = screenHeight; }
    public String getFirstLabel() { return firstLabel; }
    public void setFirstLabel(String firstLabel) { this.firstLabel = firstLabel; }
    public String getFirstSubLabel() { return firstSubLabel; }
    public void setFirstSubLabel(String firstSubLabel) { this.firstSubLabel = firstSubLabel; }
    public String getSecondLabel() { return secondLabel; }
    public void setSecondLabel(String secondLabel) { this.secondLabel = secondLabel; }
    public String getSecondSubLabel() { return secondSubLabel; }
    public void setSecondSubLabel(String secondSubLabel) { this.secondSubLabel = secondSubLabel; }
    public void setContainerWidth(int containerWidth) { this.containerWidth = containerWidth; }
    public void setContainerHeight(int containerHeight) { this.containerHeight = containerHeight; }
    public void setMainViewWidth(int mainViewWidth) { this.mainViewWidth = mainViewWidth; }
    public void setMainViewHeight(int mainViewHeight) { this.mainViewHeight = mainViewHeight; }
    public void setMainViewTop(int mainViewTop) { this.mainViewTop = mainViewTop; }
    public void setMainViewBottom(int mainViewBottom) { this.mainViewBottom = mainViewBottom; }
    public void setSmallViewBottom(int smallViewBottom) { this.smallViewBottom = smallViewBottom; }
    public void setSmallViewLeft(int smallViewLeft) { this.smallViewLeft = smallViewLeft; }
    public void setLabelMode(int labelMode) { this.labelMode = labelMode; }
    public RtcEngine getEngine() { return engine; }
    public void setEngine(RtcEngine engine) { this.engine = engine; }
    public MethodChannel getChannel() { return channel; }
    public void setChannel(MethodChannel channel) { this.channel = channel; }
    public Handler getHandler() { return handler; }
    public void setHandler(Handler handler) { this.handler = handler; }
    public Utils getUtils() { return utils; }
    public void setUtils(Utils utils) { this.utils = utils; }
    public PlayerPlatformView getPlatformView() { return platformView; }
    public void setPlatformView(PlayerPlatformView platformView) { this.platformView = platformView; }
    public LivePlayerListener getLivePlayer() { return livePlayer; }
    public void setLivePlayer(LivePlayerListener livePlayer) { this.livePlayer = livePlayer; }
    public void setLivePlayerView(LivePlayerView livePlayerView) { this.livePlayerView = livePlayerView; }
    public PendingStream getPendingStream() { return pendingStream; }
    public void setPendingStream(PendingStream pendingStream) { this.pendingStream = pendingStream; }
    public void setListener(EventListener listener) { this.listener = listener; }

    // the same objects under the names other files use
    public RtcEngine getRtcEngine() { return engine; }
    public MethodChannel getMethodChannel() { return channel; }
    public Handler getMainHandler() { return handler; }
    public ViewGroup getContainer() { return rootLayout; }
    public ViewGroup getVideoView() { return rootLayout; }
    public View getLocalView() { return mainCanvas; }
    public TextureView getMainVideoView() { return mainCanvas; }
    public TextureView getSmallVideoView() { return subCanvas; }
    public FrameLayout getSmallVideoContainer() { return subContainer; }
    public LivePlayerView getPlayer() { return livePlayerView; }
    public LayoutCallback getLayoutCallback() { return platformView; }
    public ViewController getViewController() { return platformView; }
    public Relay getRelay() { return relay; }
    public void setRelay(Relay relay) { this.relay = relay; }
    public Relay getRelayTracker() { return relay; }

    // the same values under the names other callers use
    public void setEngineMode(int role) { this.role = role; }
    public void setRelayState(int layoutState) { this.layoutState = layoutState; }
    public String getToken() { return streamId; }
    public void setRemoteStreamId(String streamId) { this.streamId = streamId; }
    public boolean isDetached() { return resizing; }
    public void setDualView(int viewMode) { this.viewMode = viewMode; }
    public void setPlayUrl(String playSource) { this.playSource = playSource; }
    public void setSmallViewWidth(int subViewWidth) { this.subViewWidth = subViewWidth; }
    public void setSmallViewHeight(int subViewHeight) { this.subViewHeight = subViewHeight; }
    public void setSmallViewTop(int previewMarginTop) { this.previewMarginTop = previewMarginTop; }
    public void setSmallViewRight(int previewMarginEnd) { this.previewMarginEnd = previewMarginEnd; }

    /** Told to lay the live-room view out again. */
    public interface LayoutCallback {
        void refresh();
    }

    /** Told of the CDN player's type and first video frame. */
    public interface ViewController {
        void setPlayerType(int type);

        void onFirstVideoFrame(String streamId);
    }

    /** A join waiting for the first frame of the stream. */
    public interface PendingStream {
        void finish();
    }

    /** The channel join and cross-channel relay of the RTC controller, under the names the live-room code calls. */
    public static class Relay {
        public final AgoraRtcController controller;

        public Relay(AgoraRtcController controller) {
            this.controller = controller;
        }

        public void init() { controller.startLocalPreview(); }

        public boolean start(String token, String channel, int uid, String path) { return controller.joinOrStartCdn(token, channel, uid, path); }

        public void stop() { controller.stopRelay(); }

        public void setState(int state) { controller.setVideoResolution(state); }

        public void bindRemote(int uid) { ((VideoLayoutController) controller).setupVideoViews(uid); }

        public void handleCall(MethodCall call) { controller.setMirrorEnabled(call); }

        public void release() { controller.leaveAndStop(); }

        public void reset() {
            if (controller.relayTask != null) {
                controller.getManager().getHandler().removeCallbacks(controller.relayTask);
            }
        }
    }
}
