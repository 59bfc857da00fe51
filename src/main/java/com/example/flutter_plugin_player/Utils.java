/*
 * Builds and drives a two-surface video view for a Flutter platform view. It creates a main and a
 * sub TextureView, each with a cover image and a label inside containers held by an
 * AgoraEngineHolder, binds them to an Agora RtcEngine, and reports engine and player events back
 * to Dart through the holder's MethodChannel. Incoming calls such as initEngine, joinStream,
 * applyStreamConfig and the mute, camera and encoder setters update holder state and then call
 * layoutForMode and layoutRemote, which share memo fields so repeated layouts are skipped. Engine
 * callbacks hand their UI and channel work to the holder's handler or runOnUiThread. Delayed UI
 * steps carry a generation number from nextSeq so joinStream can drop stale ones, and cleanup sets
 * released, which stops later image loads and view transforms.
 */
package com.example.flutter_plugin_player;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import apkmanager.stringen.v1.StringTable;

import com.bumptech.glide.Glide;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLiveBaseListener;
import com.tencent.rtmp.TXPlayerGlobalSetting;

import app.media.AgoraEngineHolder;
import app.media.BitmapDecoder;
import app.media.ExecutorManager;
import app.media.FlutterBridgePlugin;
import app.media.ImageLoader;
import app.media.PlayerPlatformView;

import io.agora.rtc2.ClientRoleOptions;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import ioi.agora.rtcwithfu.activities.RtcBasedActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Utils extends RtcBasedActivity implements events.EventListener
{

  /**
   * Taken from PlayerPlatformView's class name, so this class logs under the same tag as that
   * view. The anonymous listeners read it through the static getTag.
   */
  public static final String TAG = PlayerPlatformView.class.getName();

  /**
   * ImageLoader singleton used by loadImage. It is only assigned in the constructor when an app
   * context exists; when it is null, loadImage shows the placeholder drawable instead.
   */
  public ImageLoader renderer;
  // Delayed tasks posted through postTracked
  public final ArrayList<Runnable> pendingTasks = new ArrayList<>();
  /**
   * Pending monitorPlayback runnable from scheduleMonitor. It is kept so that a reschedule,
   * cancelPendingTasks or cleanup can remove it from the holder's handler.
   */
  public Runnable retryTask;
  /**
   * Written under stateLock by cleanup. Once it is true, loadImage, animateViewTransform and
   * applyViewTransform return without touching any view.
   */
  public volatile boolean released = false;
  /**
   * Animators that are cancelled and cleared by clearMemory, cleanup and releaseResources. Access
   * is guarded by synchronizing on the list itself.
   */
  public final ArrayList<Animator> animators = new ArrayList<>();
  /**
   * Set true by scheduleRefresh when a user joins and false by onStreamEvent for role 1. The
   * two-second check posted in onStreamEvent sends its event only if no join has set it back to
   * true in the meantime.
   */
  public boolean focusPending;
  /**
   * Uid recorded by onPlayStarted; -1 means no play start has been seen. While it is -1,
   * onRemoteVideoStateChanged sends the first state-1 event to onPlayStarted, and toggleCamera
   * does not forward to the relay. resetState and cleanup put it back to -1.
   */
  public int lastEvent = -1;
  // uids whose stream has been shown
  public final ArrayList<Integer> activeIds = new ArrayList<>();
  // uids whose video has been muted
  public ArrayList<Integer> selectedIds = new ArrayList<>();
  /**
   * Weak references to the sub cover (fg) and main cover (bg), recorded by trackImageView after a
   * load. Because they are weak, they do not keep a cover alive once cleanup drops it from the
   * holder.
   */
  public WeakReference<ImageView> fgImageRef;
  public WeakReference<ImageView> bgImageRef;
  /**
   * Together with lastWidth, lastHeight, lastX and lastY, this holds the last target and geometry
   * that applyViewTransform animated. An identical repeat request returns early.
   */
  public WeakReference<View> remoteViewRef = null;
  /**
   * Sub uid last bound to the sub canvas by setupRemoteVideo. Setting it to 0 forces the next call
   * to rebind, since real uids are compared against it.
   */
  public int lastRemoteId;
  /**
   * Last mode applied by layoutRemote. 0 is not a real mode, so resetting it to 0 makes the next
   * layoutRemote call run whatever mode it is given.
   */
  public int remoteLayoutMode = 0;
  /**
   * Main uid last bound to the main canvas by setupRemoteVideo. It follows the same rule of 0
   * meaning not bound.
   */
  public int lastLocalId;
  /**
   * Last mode applied by layoutForMode. It follows the same rule as remoteLayoutMode: 0 forces the
   * next call to run.
   */
  public int pendingLayout = 0;
  public boolean closing;
  /**
   * Generation counter for delayed UI steps. nextSeq increments it and isCurrentSeq compares
   * against it, and both hold seqLock so that a read never sees a half-done update.
   */
  public final Object seqLock = new Object();
  public volatile long eventSeq = 0L;
  /**
   * Lock for released, so cleanup's write and the early-return checks in the load and transform
   * methods are ordered.
   */
  public final Object stateLock = new Object();
  public int retryCount = 0;
  /**
   * Cached placeholder oval built lazily by getPlaceholderDrawable.
   */
  public Drawable placeholder = null;
  public final Object bitmapLock = new Object();

  /**
   * Whether the sub cover (fg) and main cover (bg) count as shown. The fade-out methods animate
   * only while the flag is true, the hide methods clear it, and showViews sets it again.
   */
  public volatile boolean fgVisible = true;
  public volatile boolean bgVisible = true;
  /**
   * Last URLs loaded into the main cover (imageUrl) and the sub cover (thumbUrl). A load is
   * skipped when the new URL equals the stored one. cleanup and releaseResources empty them so
   * that the next layout reloads.
   */
  public String imageUrl = "";
  public String thumbUrl = "";
  /**
   * Last state value seen by applyStreamConfig. The sentinel -999 never matches a real state, so
   * the first call after initEngine or refreshView(1) always refreshes the layout callback.
   */
  public int lastLayoutMode = -999;
  /**
   * Shared state for views, engine, channel and handler. Nearly every method dereferences it
   * without a check, so setHolder must run before any call other than showViews and
   * setSpeakerphone, which do test for null.
   */
  public AgoraEngineHolder holder;
  public final Queue<Runnable> eventQueue = new LinkedList<>();
  /**
   * Executor that cleanup shuts down with shutdownNow and then nulls, if it is set and still
   * running.
   */
  public ScheduledExecutorService executor;
  /**
   * Delayed retryPlayback runnable, armed for 10 seconds by applyStreamConfig whenever the state
   * is positive. Each new call removes the previous one from the handler before posting.
   */
  public Runnable checkTask;
  public AudioManager audioManager;

  /**
   * Decoder used for byte-array cover images. When it is null, the decode paths fall back to
   * BitmapFactory.decodeByteArray.
   */
  public BitmapDecoder imageDecoder;
  public ExecutorManager sdkWrapper;
  public CameraDevice statsMonitor;

  /**
   * Count of ChangeBounds transitions started by animateViewTransform and not yet ended or
   * cancelled. applyViewTransform only animates while it is below 2.
   */
  public int lastWidth = 0, lastHeight = 0;
  public int lastX = 0, lastY = 0;
  public int transitionCount = 0;

  public final Map cachedParams = new ConcurrentHashMap();

  /**
   * Fetches the singleton helpers only when the plugin already has an app context. Otherwise
   * imageDecoder, sdkWrapper, renderer and statsMonitor stay null, and the byte-decode and
   * image-load paths use their fallbacks.
   */
  public Utils()
  {
    Context appCtx = FlutterBridgePlugin.getInstance()
                                        .getAppContext();
    if (appCtx != null) {
      this.imageDecoder = BitmapDecoder.getInstance(appCtx);
      this.sdkWrapper = ExecutorManager.getInstance();
      this.renderer = ImageLoader.getInstance(appCtx);
      statsMonitor = CameraDevice.getInstance(appCtx);
      // The listener reacts only to a transition into RELEASED, which runs releaseResources
      // through onStateReleased. Every other transition, and every elapsed report, is only logged.
      statsMonitor.addStateListener(new CameraDevice.StateListener()
      {
        @Override
        public void onTransition(CameraDevice.State from, CameraDevice.State to)
        {
          Log.w(getTag(), StringTable._se_v1("").intern() + from + StringTable._se_v1("").intern() + to);
          if (to == CameraDevice.State.RELEASED) {
            onStateReleased(Utils.this);
          }
        }

        @Override
        public void onElapsed(CameraDevice.State state, long elapsedMillis)
        {
          Log.i(getTag(), StringTable._se_v1("").intern() + state + StringTable._se_v1("").intern()
                          + elapsedMillis / 1024L + StringTable._se_v1("").intern());
        }
      });
    }
  }

  /**
   * Static accessors that take the instance explicitly. The anonymous listeners in onStreamEvent
   * and animateViewTransform use them to read and update focusPending and transitionCount.
   */
  public static boolean isFocusPending(Utils s)
  {
    return s.focusPending;
  }

  public static int getTransitionCount(Utils s)
  {
    return s.transitionCount;
  }

  public static void setFocusPending(Utils s, boolean v)
  {
    s.focusPending = v;
  }

  public static void setTransitionCount(Utils s, int v)
  {
    s.transitionCount = v;
  }

  public static void onStateReleased(Utils s)
  {
    s.releaseResources();
  }

  public static boolean checkLowMemory(Utils s)
  {
    return s.isLowMemory();
  }

  public static void clearMemoryFromTask(Utils s)
  {
    s.clearMemory();
  }

  public static String getTag()
  {
    return TAG;
  }

  /**
   * Converts dp to device pixels with the app context's display density, rounded to the nearest
   * int. For example, 10 dp at density 2.75 is 27.5, which rounds to 28. It needs the plugin's app
   * context to be non-null.
   */
  public static int dpToPx(float dp)
  {
    return Math.round(dp * FlutterBridgePlugin.getInstance()
      .getAppContext()
      .getResources()
      .getDisplayMetrics().density);
  }

  /**
   * Sends the holder's current main uid to Dart over the channel.
   */
  public final void sendCurrentIndex()
  {
    MethodChannel channel = this.holder.getChannel();
    Integer index = this.holder.getMainUid();
    channel.invokeMethod(StringTable._se_v1("").intern(), index);
  }

  /**
   * Runs 10 seconds after applyStreamConfig reported peers. If there are still peers, no stream
   * has been marked shown, both layouts have been applied and split mode is off, it forces split
   * mode and rebuilds both layouts, then reports the main uid 50 ms later. Split must be set
   * before restartLayout, because layoutForMode(2) and layoutRemote(2) size for split only when
   * isSplitMode is true.
   */
  public final void retryPlayback()
  {
    if (this.holder.getPeerCount() > 0 && this.activeIds.isEmpty()) {
      if (this.pendingLayout != 0 && this.remoteLayoutMode != 0) {
        if (!this.holder.isSplitMode()) {
          this.holder.setSplitMode(true);
          this.restartLayout();
          this.holder.getHandler().postDelayed(() -> this.sendCurrentIndex(), 50L);
        }
      }
    }
  }

  /**
   * Runs from scheduleMonitor. If nothing is shown yet while split mode is on, it first collapses:
   * the main uid is marked shown, split is turned off and both layout memos are cleared. For
   * example, with activeIds empty, split on and main uid 7, it adds 7 and turns split off; hasMain
   * is then true, so split is switched back on and refreshPlayback runs 50 ms later, rebuilding
   * from zeroed memos.
   */
  public final void monitorPlayback()
  {
    Log.i(TAG, StringTable._se_v1("").intern() + this.activeIds.size() + StringTable._se_v1("").intern()
               + this.holder.getMainUid());
    if (this.activeIds.isEmpty() && this.holder.isSplitMode()) {
      this.activeIds.add(this.holder.getMainUid());
      this.holder.setSplitMode(false);
      remoteLayoutMode = 0;
      pendingLayout = 0;
    }
    int id = this.holder.getMainUid();
    int rid = this.holder.getSubUid();
    boolean hasMain = this.activeIds.contains(id);
    boolean hasSub = this.activeIds.contains(rid);
    boolean noMain = id == 0;
    Log.i(TAG, StringTable._se_v1("").intern() + hasMain + StringTable._se_v1("").intern() + id
               + StringTable._se_v1("").intern() + hasSub + StringTable._se_v1("").intern() + rid
               + StringTable._se_v1("").intern() + noMain);
    // A retry is warranted when either uid is already shown or there is no main uid. It is skipped
    // while split mode is already on, so a second monitor run does not queue a second refresh.
    boolean shouldRetry = hasMain || hasSub || noMain;
    if (shouldRetry && !this.holder.isSplitMode()) {
      this.holder.setSplitMode(true);
      this.holder.getHandler().postDelayed(() -> this.refreshPlayback(), 50L);
    }
  }

  /**
   * Reports the main uid, then rebuilds both split layouts from scratch through restartLayout.
   */
  public final void refreshPlayback()
  {
    Log.i(TAG, StringTable._se_v1("").intern() + activeIds.size() + StringTable._se_v1("").intern()
               + this.holder.getMainUid());
    sendCurrentIndex();
    restartLayout();
  }

  /**
   * End action of fadeOutForeground. It hides the sub cover and restores alpha to 1, so the cover
   * is fully opaque when showViews makes it visible again.
   */
  public final void hideForeground()
  {
    if (this.holder.getSubCover() != null) {
      this.holder.getSubCover().setVisibility(View.INVISIBLE);
      this.holder.getSubCover().setAlpha(1f);
    }
    fgVisible = false;
  }

  /**
   * Fades the sub cover to transparent over 200 ms and then hides it. It is skipped when the cover
   * is already hidden, so a repeated request does not restart the fade.
   */
  public final void fadeOutForeground()
  {
    if (this.holder.getSubCover() != null && fgVisible) {
      this.holder.getSubCover()
          .animate()
          .alpha(0f)
          .setDuration(200L)
          .withEndAction(() -> this.hideForeground())
          .start();
    }
  }

  /**
   * Called from scheduleRefresh when the sub uid first joins. It notifies Dart with the sub uid at
   * once, and 300 ms later fades the cover, but only if seq is still the current generation.
   */
  public final void fadeOutAfterDelay(long seq)
  {
    this.holder.getChannel().invokeMethod(StringTable._se_v1("").intern(), this.holder.getSubUid());
    this
      .postTracked(seq, () -> this.fadeOutForeground(), 300L);
  }

  /**
   * Main-cover counterpart of hideForeground: it hides the cover, resets alpha for the next show
   * and stops further fades.
   */
  public final void hideBackground()
  {
    if (this.holder.getMainCover() != null) {
      this.holder.getMainCover().setVisibility(View.INVISIBLE);
      this.holder.getMainCover().setAlpha(1f);
    }
    bgVisible = false;
  }

  public final void fadeOutBackground()
  {
    if (this.holder.getMainCover() != null && bgVisible) {
      this.holder.getMainCover()
          .animate()
          .alpha(0f)
          .setDuration(200L)
          .withEndAction(() -> this.hideBackground())
          .start();
    }
  }

  /**
   * Runs 150 ms after the main uid joins. It reports the main uid and, when a main cover exists,
   * schedules the fade and clears the dim foreground and label text that setVideoMuteState may
   * have set. The pending stream is finished and released only when there are peers and the stream
   * id is not empty.
   */
  public final void onLocalStreamReady(long seq)
  {
    this.holder.getChannel().invokeMethod(StringTable._se_v1("").intern(), this.holder.getMainUid());
    Log.i(TAG, StringTable._se_v1("").intern() + this.holder.getMainUid());
    if (this.holder.getMainCover() != null) {
      Log.i(TAG, StringTable._se_v1("").intern() + this.holder.getMainUid());
      this
        .postTracked(seq, () -> this.fadeOutBackground(), 300L);
      this.holder.getMainCover().setForeground(null);
      this.holder.getMainLabel().setText("");
      if (this.holder.getPendingStream() != null && this.holder.getPeerCount() != 0
          && !Objects.equals(this.holder.getStreamId(), "")) {
        this.holder.getPendingStream().finish();
        this.holder.setPendingStream(null);
      }
    }
  }

  /**
   * Reports the uid to Dart on the handler. Role 0 stops there; other roles also reset overlay
   * state on the UI thread.
   */
  @Override
  public void onVideoSizeChanged(int uid, int w)
  {
    Log.d(TAG, StringTable._se_v1("").intern() + uid);
    this.holder
      .getHandler()
      .post(() -> this.sendIntEvent(uid));

    if (this.holder.getRole() == 0) {
      return;
    }
    this.runOnUiThread(() -> this.resetState());
  }

  @Override
  public void onStatsUpdate(int uid, int reason)
  {
    // Masking with 0xFFFFFFFFL logs the uid as unsigned, so an int of -1 prints as 4294967295.
    Log.i(TAG, StringTable._se_v1("").intern() + (uid & 0xFFFFFFFFL));

    // Only roles above 0 forward the uid to Dart.
    if (this.holder.getRole() > 0) {
      this.holder
        .getHandler()
        .post(new Runnable()
        {
          @Override
          public void run()
          {
            holder.getChannel().invokeMethod(StringTable._se_v1("").intern(),
                                             uid);
          }
        });
    }
  }

  /**
   * Casts the call arguments to HashMap and returns null, with a logged error, when they are some
   * other type. A null argument casts to null without an exception, so null is returned in that
   * case as well.
   */
  public final Map getArgumentsMap(MethodCall call)
  {
    try {
      return (HashMap) call.arguments;
    } catch (ClassCastException e) {
      Log.e(TAG, StringTable._se_v1("").intern(), e);
      return null;
    }
  }

  /**
   * Registers the holder's platform view as a plugin listener; detachSession removes the same
   * view.
   */
  public void attachSession()
  {
    FlutterBridgePlugin
      .getInstance()
      .addListener(this.holder.getPlatformView());
  }

  public void detachSession()
  {
    FlutterBridgePlugin
      .getInstance()
      .removeListener(this.holder.getPlatformView());
  }

  /**
   * State 2 sets the relay state to 1 and state 3 stops the relay. All other states are only
   * logged.
   */
  @Override
  public void onChannelMediaRelayStateChanged(int state, int code)
  {
    Log.i(TAG, StringTable._se_v1("").intern() + state + StringTable._se_v1("").intern() + code);

    if (state == 2) {
      this.holder
        .getRelay()
        .setState(1);
      return;
    }
    if (state == 3) {
      this.holder
        .getRelay()
        .stop();
    }
  }

  /**
   * Picks a layout pair from the view mode. View mode 0 gets a full-size main surface with the sub
   * surface removed (modes 1 and 3); any other view mode gets both surfaces in split layout (mode
   * 2). Exceptions are rethrown unchecked.
   */
  public final void applyIdleLayout()
  {
    try {
      if (this.holder.getViewMode() == 0) {
        layoutForMode(1);
        layoutRemote(3);
      } else {
        layoutForMode(2);
        layoutRemote(2);
      }
    } catch (Exception E) {
      throw new RuntimeException(E);
    }
  }

  /**
   * Starts a local camera preview. Both overlays are reset with empty text and no image, the main
   * surface is laid out full size, the sub surface goes to the preview corner (mode 4), and the
   * main canvas is bound as local video with uid 0. Role 1 also unmutes local audio and video. The
   * final channel event with 0 is posted even when no engine exists.
   */
  public void startLocalPreview(MethodCall call)
  {
    this.holder.setPreviewState(1);
    this.showLocalOverlay("", "");
    this.showRemoteOverlay("", "");
    this.layoutForMode(1);
    this.layoutRemote(4);
    this.setViewVisibility(this.holder.getMainCanvas(), View.VISIBLE);
    VideoCanvas canvas = new VideoCanvas(this.holder.getMainCanvas(),
                                         getRenderMode(),
                                         0);
    if (this.holder.getEngine() != null) {
      this.holder.getEngine().setupLocalVideo(canvas);
      this.holder.getEngine().enableVideo();
      this.holder.getEngine().startPreview();
      if (this.holder.getRole() == 1) {
        this.holder.getEngine().muteLocalVideoStream(false);
        this.holder.getEngine().muteLocalAudioStream(false);
      }
    } else {
      Log.w(TAG, StringTable._se_v1("").intern());
    }
    this.holder
      .getHandler()
      .post(new Runnable()
      {
        @Override
        public void run()
        {
          holder.getChannel().invokeMethod(StringTable._se_v1("").intern(), 0);
        }
      });
  }

  /**
   * Sizes the main cover from the holder and centres it horizontally just above the vertical
   * middle. For example, a view 1080 wide and 1920 high with a 300 px cover and a 200 px offset
   * gives leftMargin 390 and topMargin 760. The image is loaded only when the URL is non-empty and
   * differs from the one last loaded.
   */
  public void showLocalOverlay(String showing_uid, String image_url)
  {
    if (this.holder.getMainCover() == null) {
      this.holder.setMainCover(new ImageView(FlutterBridgePlugin.getInstance().getAppContext()));
    }
    FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(this.holder.getMainCoverWidth(),
                                                                        this.holder.getMainCoverHeight());
    coverParams.leftMargin = (this.holder.getViewWidth() - this.holder.getMainCoverWidth()) / 2;
    coverParams.topMargin = this.holder.getViewHeight() / 2 - this.holder.getMainCoverOffset();
    this.holder.getMainCover().setLayoutParams(coverParams);
    if (!Objects.equals(image_url, "") &&
        image_url != null &&
        !image_url.equals(imageUrl)) {
      imageUrl = image_url;
      this.loadImage(this.holder.getMainCover(),
                     image_url,
                     this.holder.getMainCoverWidth(),
                     this.holder.getMainCoverHeight(),
                     true);
    }
    // A transparent oval with a 10 px translucent white stroke, together with 10 px padding, draws
    // a ring just outside the loaded image.
    GradientDrawable shape = new GradientDrawable();
    shape.setShape(GradientDrawable.OVAL);
    shape.setColor(Color.TRANSPARENT);
    shape.setStroke(10,
                    Color.argb(90, 255, 255, 255));
    this.holder.getMainCover().setBackground(shape);
    this.holder.getMainCover().setPadding(10, 10, 10, 10);

    if (this.holder.getMainLabel() == null) {
      this.holder.setMainLabel(new TextView(FlutterBridgePlugin.getInstance().getAppContext()));
    }
    // The label sits 10 dp below the bottom edge of the cover and is centred horizontally.
    int coverBottom = coverParams.topMargin + this.holder.getMainCoverHeight();
    FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                                                             FrameLayout.LayoutParams.WRAP_CONTENT);
    textLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    textLayoutParams.topMargin = coverBottom + dpToPx(10f);
    this.holder.getMainLabel().setLayoutParams(textLayoutParams);
    this.holder.getMainLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                           this.holder.getMainLabelSize());
    this.holder.getMainLabel().setTextColor(Color.WHITE);
    this.holder.getMainLabel().setText(showing_uid);

    if (this.holder.getMainContainer() == null) {
      this.holder.setMainContainer(new FrameLayout(FlutterBridgePlugin.getInstance().getAppContext()));
    }
    // Cover and label are attached only for role 1, and only when they have no parent yet, so
    // repeated calls do not add them twice.
    if (this.holder.getMainCover().getParent() == null && this.holder.getRole() == 1) {
      this.holder.getMainContainer().addView(this.holder.getMainCover());
    }
    if (this.holder.getMainLabel().getParent() == null && this.holder.getRole() == 1) {
      this.holder.getMainContainer().addView(this.holder.getMainLabel());
    }

    // The container background is a three-colour left-to-right gradient. The colours come from the
    // string table.
    GradientDrawable backgroundGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                                                               new int[]{
                                                                 Color.parseColor(StringTable._se_v1("").intern()),
                                                                 Color.parseColor(StringTable._se_v1("").intern()),
                                                                 Color.parseColor(StringTable._se_v1("").intern())});

    this.holder
      .getMainContainer()
      .setBackground(backgroundGradient);
  }

  /**
   * Reads a label and an image URL from the call map. If the main canvas is attached, it is
   * detached, replaced by a fresh TextureView and unbound from local video. The new canvas is not
   * attached here; layoutForMode adds it to the main container when it runs and finds it without a
   * parent. It stays invisible until something shows it.
   */
  public void replaceLocalView(MethodCall call)
  {
    HashMap params = (HashMap) call.arguments;
    String uid = (String) params.get(StringTable._se_v1("").intern());
    String remote_id = (String) params.get(StringTable._se_v1("").intern());

    if ((this.holder.getMainCanvas() != null) && (this.holder.getMainCanvas().getParent() != null)) {
      this.holder.getMainContainer().removeView(this.holder.getMainCanvas());
      // drop the old surface and attach a fresh texture view
      this.holder.setMainCanvas(null);
      this.holder.setMainCanvas(new TextureView(FlutterBridgePlugin.getInstance().getAppContext()));
      if (this.holder.getEngine() != null) {
        this.holder.getEngine().setupLocalVideo(null);
      }
    }
    this.showLocalOverlay(uid, remote_id);
    this.setViewVisibility(this.holder.getMainCanvas(), View.INVISIBLE);
  }

  /**
   * Lays out the sub surface. Mode 3 removes it, mode 1 places it full width to the right, mode 2
   * uses the right half in split or offsets it fully right and down otherwise, and mode 4 puts it
   * in the preview corner. A call with the same mode as last time is skipped unless the role is 1.
   */
  public void layoutRemote(int mode)
  {
    if ((this.remoteLayoutMode != mode) ||
        this.holder.getRole() == 1) {
      this.remoteLayoutMode = mode;
    }
    else {
      return;
    }
    try {
      // Mode 3 acts only when a sub canvas exists. It collapses the params to 40x40, detaches and
      // unbinds the canvas, and drops both the canvas and the sub container from the holder. With
      // no canvas it does nothing, though the memo already records mode 3.
      if (mode == 3) {

        this.holder.setSplitMode(false);
        if (this.holder.getSubCanvas() != null) {
          this.holder.getSubParams().width = 40;
          this.holder.getSubParams().height = 40;
          if (this.holder.getSubCanvas() != null) {
            if (this.holder.getSubCanvas().getParent() != null) {
              if (this.holder.getSubContainer() != null) {
                this.holder.getSubContainer().removeView(this.holder.getSubCanvas());
              }
            }
          }
          if (this.holder.getEngine() != null) {
            this.holder.getEngine().setupRemoteVideo(null);
          }
          this.holder.getSubCanvas().setLayoutParams(this.holder.getSubParams());
          this.holder.getSubCanvas().requestLayout();
          this.holder.setSubCanvas(null);
          if (this.holder.getSubContainer() != null) {
            if (this.holder.getSubContainer().getParent() != null) {
              if (this.holder.getRootLayout() != null) {
                this.holder.getRootLayout().removeView(this.holder.getSubContainer());
              }
            }
          }
          this.holder.setSubContainer(null);
          return;
        }

      } else {

        // This returns after the memo was updated, so a later call with the same mode is skipped
        // unless the role is 1 or the memo is reset.
        if (this.holder.isDetached()) {
          return;
        }

        int flTop = 0;
        int flLeft = 0;
        if (this.holder.getSubCanvas() == null) {
          this.holder.setSubCanvas(new TextureView(FlutterBridgePlugin.getInstance().getAppContext()));
        }
        if (this.holder.getSubParams() == null) {
          this.holder.setSubParams(new FrameLayout.LayoutParams(this.holder.getViewWidth(),
                                                                this.holder.getViewHeight()));
        }
        // Mode 1 changes only the width; the height stays whatever the params last held.
        if (mode == 1) {
          this.holder.getSubParams().width = this.holder.getViewWidth();
          flLeft = this.holder.getViewWidth();
        } else if (mode == 2) {

          // In split mode with view mode 0 the method stops. Otherwise the sub surface takes the
          // right half: a split width of 1080 gives width 540 at left 540 and top splitTop, with
          // the split height.
          if (this.holder.isSplitMode()) {
            if (this.holder.getViewMode() == 0) {
              return;
            }
            this.holder.getSubParams().width = this.holder.getSplitWidth() / 2;
            flLeft = (this.holder.getSplitWidth() / 2);
            flTop = this.holder.getSplitTop();
            this.holder.getSubParams().height = this.holder.getSplitHeight();
          } else {
            this.holder.getSubParams().width = this.holder.getViewWidth();
            this.holder.getSubParams().height = this.holder.getViewHeight();
            flLeft = this.holder.getViewWidth();
            flTop = this.holder.getViewHeight();
          }

        } else if (mode == 4) { // preview mode
          this.holder.getSubParams().width = this.holder.getSubViewWidth();
          this.holder.getSubParams().height = this.holder.getSubViewHeight();
          flTop = this.holder.getPreviewMarginTop();
          flLeft = this.holder.getViewWidth() - this.holder.getSubViewWidth() - this.holder.getPreviewMarginEnd();
        }

        // A newly created container for the non-preview modes starts at half the main params'
        // size, at top 400 and left viewWidth + 20, so it begins outside the visible area before
        // applyViewTransform moves it. This requires main params to exist, and layoutForMode is
        // what creates them.
        if (this.holder.getSubContainer() == null) {
          this.holder.setSubContainer(new FrameLayout(FlutterBridgePlugin.getInstance().getAppContext()));
          if (mode != 4) {
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(this.holder
              .getMainParams().width / 2,
                                                                          this.holder
                                                                            .getMainParams().height / 2);
            param.topMargin = 400;
            param.leftMargin = this.holder.getViewWidth() + 20;
            this.holder.getSubContainer().setLayoutParams(param);
          }
        }

        // In preview mode the container is placed directly by its margins rather than animated.
        if (mode == 4) {
          this.holder.getSubCanvas().setLayoutParams(this.holder.getSubParams());
          this.holder.getSubCanvas().requestLayout();
          FrameLayout.LayoutParams bgLp = new FrameLayout.LayoutParams(this.holder
            .getSubParams()
                                                                         .width,
                                                                       this.holder
                                                                         .getSubParams()
                                                                         .height);

          bgLp.topMargin = flTop;
          bgLp.leftMargin = flLeft;
          this.holder.getSubContainer().setLayoutParams(bgLp);
        }

        if (this.holder.getSubCover() == null) {
          this.holder.setSubCover(new
                    ImageView(FlutterBridgePlugin.getInstance().getAppContext()));
        }
        // Outside preview mode, the cover shows the decoded bitmap if there is one, otherwise the
        // URL, which is loaded only when it changed. The cover takes the sub params' size and a
        // centred label is prepared.
        if (mode != 4) {
          try {
            if (this.holder.getSubBitmap() != null) {
              this.holder.getSubCover().setImageBitmap(this.holder.getSubBitmap());
            } else if (this.holder.getSubImageUrl() != null) {
              this.holder.getSubCover().setScaleType(ImageView.ScaleType.CENTER_CROP);
              if (!TextUtils.isEmpty(this.holder.getSubImageUrl())
                  && !this.holder.getSubImageUrl().equals(thumbUrl)) {
                thumbUrl = this.holder.getSubImageUrl();
                this.loadImage(this.holder.getSubCover(),
                               this.holder.getSubImageUrl(),
                               this.holder.getSubParams().width,
                               this.holder.getSubParams().height,
                               false);
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          this.holder.getSubCover().setLayoutParams(this.holder.getSubParams());
          if (this.holder.getSubLabel() == null) {
            this.holder.setSubLabel(new TextView(FlutterBridgePlugin.getInstance().getAppContext()));
          }
          FrameLayout.LayoutParams remoteTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                                                                   FrameLayout.LayoutParams.WRAP_CONTENT);
          remoteTextParams.gravity = Gravity.CENTER;

          this.holder.getSubLabel().setLayoutParams(remoteTextParams);
          this.holder.getSubLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                                this.holder.getLabelSize());
          this.holder.getSubLabel().setTextColor(Color.WHITE);
        }

        if (this.holder.getSubCover().getParent() == null) {
          // Cover and label are added only when the width exceeds 40, so the collapsed 40-pixel
          // size left by mode 3 never receives them.
          if (this.holder.getSubParams().width > 40) {
            this.holder.getSubContainer().addView(this.holder.getSubCover());
            this.holder.getSubContainer().addView(this.holder.getSubLabel());
          }
        }

        // The canvas is wrapped in a transparent CardView for corner rounding. The radius is 15
        // only for view mode 0 with role 1, and 0 otherwise.
        if (this.holder.getSubCanvas().getParent() == null) {
          CardView remoteVideoCard = new CardView(FlutterBridgePlugin.getInstance().getAppContext());
          remoteVideoCard.setCardBackgroundColor(Color.TRANSPARENT);
          remoteVideoCard.setLayoutParams(new FrameLayout.LayoutParams(
                                                                       FrameLayout.LayoutParams.WRAP_CONTENT,
                                                                       FrameLayout.LayoutParams.WRAP_CONTENT));
          if (this.holder.getViewMode() == 0 && this.holder.getRole() == 1) {
            remoteVideoCard.setRadius(15f);
          } else {
            remoteVideoCard.setRadius(0f);
          }
          remoteVideoCard.addView(this.holder.getSubCanvas());
          this.holder.getSubContainer().addView(remoteVideoCard);
        }

        // The container joins the root layout only once; the root must be non-null at this point.
        if (this.holder.getSubContainer().getParent() == null) {
          this.holder.getRootLayout().addView(this.holder.getSubContainer());
        }

        // For every mode except preview, the container is moved and resized through
        // applyViewTransform, which animates when it can.
        if (mode != 4) {
          if (this.holder.getSubCanvas().getParent() != null) {
            Log.i(TAG, StringTable._se_v1("").intern() +
                       this.holder.getSubCanvas().getParent());

            this.applyViewTransform(this.holder.getSubContainer(),
                                    this.holder
                                      .getSubParams().width,
                                    this.holder.getSubParams().height,
                                    flLeft,
                                    flTop);
          }
        }

      }
    } catch (Exception E) {
      throw new RuntimeException(E);
    }
  }

  /**
   * Puts the covers back in front of the video: the sub cover becomes visible and the sub canvas
   * invisible, and for roles other than 1 the same is done for the main pair. Errors are logged
   * rather than thrown.
   */
  public void showViews()
  {
    try {
      AgoraEngineHolder h = this.holder;
      if (h == null) {
        Log.e(TAG, StringTable._se_v1("").intern());
        return;
      }
      ImageView overlay = h.getSubCover();
      if (overlay != null) {
        overlay.setVisibility(View.VISIBLE);
        overlay.bringToFront();
        this.fgVisible = true;
      }
      View renderer = this.holder.getSubCanvas();
      if (renderer != null) {
        renderer.setVisibility(View.INVISIBLE);
      }
      if (this.holder.getRole() != 1) {
        ImageView bg = this.holder.getMainCover();
        if (bg != null) {
          bg.setVisibility(View.VISIBLE);
          bg.bringToFront();
          this.bgVisible = true;
        }
        View local = this.holder.getMainCanvas();
        if (local != null) {
          local.setVisibility(View.INVISIBLE);
        }
      }
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern() +
                 e.getMessage(), e);
    }
  }

  /**
   * Lays out the main surface. Mode 1 uses the full view. Mode 2 in split uses half the split
   * width when the split type is 1 and the full split width otherwise, with the split height. Any
   * other mode keeps the previous size. A repeat of the last mode is skipped unless the role is 1.
   */
  public void layoutForMode(int mode)
  {
    if (this.holder.isDetached()) {
      return;
    }
    if ((mode != this.pendingLayout) ||
        this.holder.getRole() == 1) {
      this.pendingLayout = mode;
    } else {
      return;
    }
    try {

      if (this.holder.getMainCanvas() == null) {
        this.holder.setMainCanvas(new TextureView(FlutterBridgePlugin.getInstance().getAppContext()));
      }
      if (this.holder.getMainParams() == null) {
        this.holder.setMainParams(new FrameLayout.LayoutParams(this.holder.getViewWidth(),
                                                               this.holder.getViewHeight()));
      }
      int leftBg = 0;
      if (mode == 1) {
        this.holder.getMainParams().height = this.holder.getViewHeight();
        this.holder.getMainParams().width = this.holder.getViewWidth();
      } else if (mode == 2) {
        if (this.holder.isSplitMode()) {
          if (this.holder.getSplitType() == 1) {
            this.holder.getMainParams().width =
              this.holder.getSplitWidth() / 2;
          } else {
            this.holder.getMainParams().width = this.holder.getSplitWidth();
          }
          // leftBg holds the split top and is later passed as the top offset of the transform.
          leftBg = this.holder.getSplitTop();
          this.holder.getMainParams().height = this.holder.getSplitHeight();
        }
      }
      this.holder.getMainParams().topMargin = 0;
      this.holder.getMainParams().leftMargin = 0;

      if (this.holder.getMainContainer() == null) {
        this.holder.setMainContainer(new FrameLayout(FlutterBridgePlugin.getInstance().getAppContext()));
      }
      // The main container itself always covers the full view at the origin; only its children and
      // its transform change with the mode.
      FrameLayout.LayoutParams selfLayout = new FrameLayout.LayoutParams(this.holder
        .getViewWidth(),
                                                                           this.holder.getViewHeight());
      selfLayout.topMargin = 0;
      selfLayout.leftMargin = 0;
      this.holder.getMainContainer().setLayoutParams(selfLayout);
      this.holder.getMainContainer().requestLayout();

      if (this.holder.getMainCover() == null) {
        this.holder.setMainCover(new ImageView(FlutterBridgePlugin.getInstance().getAppContext()));
      }
      // Only roles other than 1 get a main cover image, sized to the main params, and later added
      // to the container. Role 1 shows the bare canvas.
      if (this.holder.getRole() != 1) {
        try {
          if (this.holder.getMainBitmap() != null) {
            this.holder.getMainCover().setImageBitmap(this.holder.getMainBitmap());
          } else {
            this.holder.getMainCover().setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (!TextUtils.isEmpty(this.holder.getMainImageUrl())
                && !this.holder.getMainImageUrl().equals(imageUrl)) {
              imageUrl = this.holder.getMainImageUrl();
              this.loadImage(this.holder.getMainCover(),
                             this.holder.getMainImageUrl(),
                             this.holder.getMainParams().width,
                             this.holder.getMainParams().height,
                             false);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        this.holder.getMainCover().setLayoutParams(this.holder.getMainParams());
      }
      if (this.holder.getMainLabel() == null) {
        this.holder.setMainLabel(new TextView(FlutterBridgePlugin.getInstance().getAppContext()));
      }
      Log.i(TAG, StringTable._se_v1("").intern() + this.holder.getPeerCount() +
                 StringTable._se_v1("").intern() + leftBg);
      // The container is shifted only when there are peers and a positive split top.
      if (this.holder.getPeerCount() > 0) {
        if (leftBg > 0) {
          this.applyViewTransform(this.holder.getMainContainer(),
                                  this.holder.getMainParams().width,
                                  this.holder.getMainParams().height,
                                  0,
                                  leftBg);
        }
      }
      // The canvas is added before the cover. FrameLayout draws later children on top, so the
      // cover sits above the video.
      if (this.holder.getMainCanvas().getParent() == null) {
        this.holder.getMainContainer().addView(this.holder.getMainCanvas());
      }
      if (this.holder.getMainCover().getParent() == null) {
        if (this.holder.getRole() != 1) {
          this.holder.getMainContainer().addView(this.holder.getMainCover());
        }
      }
      if (this.holder.getMainContainer().getParent() == null) {
        this.holder.getRootLayout().addView(this.holder.getMainContainer());
      }
      if (this.holder.getRole() != 1) {
        FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                                                                 FrameLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.gravity = Gravity.CENTER;
        this.holder.getMainLabel().setLayoutParams(textLayoutParams);
        this.holder.getMainLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                               this.holder.getLabelSize());
        this.holder.getMainLabel().setTextColor(Color.WHITE);
      }
      if (this.holder.getMainLabel().getParent() == null) {
        if (this.holder.getRole() != 1) {
          this.holder.getMainContainer().addView(this.holder.getMainLabel());
        }
      }
    } catch (Exception E) {
      throw new RuntimeException(E);
    }
  }

  /**
   * With showingRemote true, role 0 binds streams through setupRemoteVideo, role 1 asks the relay
   * to bind the uid, and role 2 applies the idle layout and then binds the main canvas as local
   * video and the sub canvas to uid. Any other role does nothing. With showingRemote false, the
   * main container is reset to full view at the origin, the main layout is made full and the sub
   * layout is removed. Exceptions are rethrown unchecked.
   */
  public void applyLayoutMode(boolean showingRemote, int uid)
  {
    try {
      if (showingRemote) {
        switch (this.holder.getRole()) {
        case 0:
          this.setupRemoteVideo(uid);
          break;
        case 1:
          this.holder.getRelay().bindRemote(uid);
          break;
        case 2:
          this.applyIdleLayout();
          if (this.holder.getEngine() != null) {
            if (this.holder.getMainCanvas() != null) {
              this.holder.getEngine().setupLocalVideo(new VideoCanvas(this.holder.getMainCanvas(),
                                                                      getRenderMode(),
                                                                      0));
            }
          }
          if (this.holder.getSubCanvas() != null) {
            if (this.holder.getEngine() != null) {
              this.holder.getEngine().setupRemoteVideo(new VideoCanvas(this.holder.getSubCanvas(),
                                                                       getRenderMode(),
                                                                       uid));
            }
          }
          break;
        }
      } else {

        if (this.holder.getMainParams() != null) {
          this.holder.getMainParams().topMargin = 0;
          this.holder.getMainParams().leftMargin = 0;
          this.holder.getMainParams().height = this.holder.getViewHeight();
          this.holder.getMainParams().width = this.holder.getViewWidth();
          this.holder.getMainContainer().setLayoutParams(this.holder.getMainParams());
          this.holder.getMainContainer().requestLayout();

          this.applyViewTransform(this.holder.getMainContainer(),
                                  this.holder.getMainParams().width,
                                  this.holder.getMainParams().height,
                                  0,
                                  0);
        }

        this.layoutForMode(1);
        this.layoutRemote(3);
      }
    } catch (Exception E) {
      throw new RuntimeException(E);
    }
  }

  /**
   * Scale mode 2 maps to Agora render mode 2 (fit); every other value maps to 1 (hidden, cropped
   * to fill).
   */
  public int getRenderMode()
  {
    return (this.holder.getScaleMode() == 2) ? 2 : 1;
  }

  public void setViewVisibility(TextureView canvasType, int visibility)
  {
    if (canvasType != null) {
      canvasType.setVisibility(visibility);
    }
  }

  public void showFirstLabels(String label, String subLabel)
  {
    if (this.holder.getMainLabel() != null) {
      this.holder.getMainLabel().setText(joinLabels(label, subLabel));
    }
  }

  public void showSecondLabels(String label, String subLabel)
  {
    if (this.holder.getSubLabel() != null) {
      this.holder.getSubLabel().setText(joinLabels(label, subLabel));
    }
  }

  /**
   * An empty or null subLabel returns label alone. Otherwise the two are joined by the platform
   * line separator, so ("12", "live") becomes "12", a newline, then "live".
   */
  public final String joinLabels(String label, String subLabel)
  {
    return TextUtils.isEmpty(subLabel) ? label : label + System.lineSeparator() + subLabel;
  }

  public void setLabelMode(int mode)
  {
    this.holder.setLabelMode(mode);
  }

  public void setLabelVisibility(int visibility)
  {
    if (this.holder.getMainLabel() != null) {
      this.holder.getMainLabel().setVisibility(visibility);
    }
    if (this.holder.getSubLabel() != null) {
      this.holder.getSubLabel().setVisibility(visibility);
    }
  }

  /**
   * Used for role 0. With peers, the main uid is bound to the main canvas, after a split layout,
   * only when it differs from the last bound main uid; the sub uid is handled the same way.
   * Repeated calls with unchanged uids therefore do nothing. With no peers, both memos are
   * cleared, the main surface goes full size without the sub surface, and the given uid is bound
   * to the main canvas.
   */
  public final void setupRemoteVideo(int uid)
  {
    if (this.holder.getPeerCount() > 0) {
      try {
        if (this.lastLocalId != this.holder.getMainUid()) {
          this.lastLocalId = this.holder.getMainUid();
          layoutForMode(2);
          if (this.holder.getEngine() != null) {

            this.holder
              .getEngine()
              .setupRemoteVideo(new VideoCanvas(
                                                this.holder.getMainCanvas(),
                                                getRenderMode(),
                                                this.holder.getMainUid()));
          } else {
            Log.w(TAG, StringTable._se_v1("").intern());
          }
        }

        if (this.lastRemoteId != this.holder.getSubUid()) {
          this.lastRemoteId = this.holder.getSubUid();
          layoutRemote(2);
          if (this.holder.getEngine() != null) {

            this.holder
              .getEngine()
              .setupRemoteVideo(new
                                  VideoCanvas(
                                              this.holder.getSubCanvas(),
                                              getRenderMode(),
                                              this.holder.getSubUid()));
          } else {
            Log.w(TAG, StringTable._se_v1("").intern());
          }
        }
      } catch (Exception E) {
        throw new RuntimeException(E);
      }

    } else {
      this.lastLocalId = 0;
      this.lastRemoteId = 0;
      layoutForMode(1);
      layoutRemote(3);
      Log.i(TAG, StringTable._se_v1("").intern() + lastLocalId +
                 StringTable._se_v1("").intern() + this.holder.getMainUid());
      if (this.holder.getEngine() != null) {
        this.holder
          .getEngine()
          .setupRemoteVideo(new VideoCanvas(
                                            this.holder.getMainCanvas(),
                                            getRenderMode(),
                                            uid));
      } else {
        Log.w(TAG, StringTable._se_v1("").intern());
      }
    }
  }

  public void applyRemoteLayout(int uid)
  {
    applyLayoutMode(true, uid);
  }

  /**
   * Centres the sub cover within the sub view size, raised by the cover offset. For example, a
   * 300x400 sub view with a 120 px cover and offset 30 gives left 90 and top 170. The image loads
   * only when the URL is non-empty and new.
   */
  public void showRemoteOverlay(String showing_uid, String  src_url)
  {
    if (this.holder.getSubCover() == null) {
      this.holder
        .setSubCover(new ImageView(FlutterBridgePlugin.getInstance().getAppContext()));
    }

    FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(this.holder.getSubCoverWidth(),
                                                                        this.holder.getSubCoverHeight());
    coverParams.leftMargin = (this.holder.getSubViewWidth() - this.holder.getSubCoverWidth()) / 2;
    coverParams.topMargin = this.holder.getSubViewHeight() / 2 - this.holder.getSubCoverOffset();
    this.holder.getSubCover().setLayoutParams(coverParams);

    if (!Objects.equals(src_url, "") &&
        src_url != null &&
        !src_url.equals(thumbUrl)) {
      thumbUrl = src_url;
      this.loadImage(this.holder.getSubCover(),
                     src_url,
                     this.holder.getSubCoverWidth(),
                     this.holder.getSubCoverHeight(),
                     true);
    }

    // Layout params are set only when the label is first created. The text, size and colour are
    // set on every call, and the label is always left invisible.
    if (this.holder.getSubLabel() == null) {
      this.holder.setSubLabel(new TextView(FlutterBridgePlugin.getInstance().getAppContext()));
      FrameLayout.LayoutParams textLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                                                               FrameLayout.LayoutParams.WRAP_CONTENT);
      textLayoutParams.gravity = Gravity.CENTER;

      this.holder.getSubLabel().setLayoutParams(textLayoutParams);
    }
    this.holder.getSubLabel().setText(showing_uid);
    this.holder.getSubLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                          this.holder.getSubLabelSize());
    this.holder.getSubLabel().setTextColor(Color.WHITE);
    this.holder.getSubLabel().setVisibility(View.INVISIBLE);

    // The container is created and filled here but not attached to the root layout; layoutRemote
    // does that. Its background is a black rectangle with radius-15 corners.
    if (this.holder.getSubContainer() == null) {
      this.holder.setSubContainer(new FrameLayout(FlutterBridgePlugin.getInstance().getAppContext()));
    }

    if (this.holder.getSubCover().getParent() == null) {
      this.holder.getSubContainer().addView(this.holder.getSubCover());
    }
    if (this.holder.getSubLabel().getParent() == null) {
      this.holder.getSubContainer().addView(this.holder.getSubLabel());
    }

    GradientDrawable backgroundGradient = new GradientDrawable();

    backgroundGradient.setShape(GradientDrawable.RECTANGLE);
    backgroundGradient.setCornerRadius(15f);
    backgroundGradient.setColor(Color.BLACK);

    this.holder.getSubContainer().setBackground(backgroundGradient);
  }

  /**
   * Removes every tracked wrapper from the handler and empties the list under its lock, then
   * removes the monitor and retry runnables. joinStream calls this right after nextSeq, so nothing
   * from the previous stream fires.
   */
  public void cancelPendingTasks()
  {
    synchronized (pendingTasks) {
      for (Runnable r : pendingTasks) {
        this.holder.getHandler().removeCallbacks(r);
      }
      pendingTasks.clear();
    }
    if (checkTask != null) {
      this.holder.getHandler().removeCallbacks(checkTask);
      checkTask = null;
    }
    if (retryTask != null) {
      this.holder.getHandler().removeCallbacks(retryTask);
      retryTask = null;
    }
  }

  /**
   * Run by each postTracked wrapper. The action runs only for the current generation, and the
   * wrapper is always removed from pendingTasks so the list only holds tasks still queued.
   */
  public final void runIfCurrent(long expectedSeq, Runnable action, Runnable wrapper)
  {
    // skipped when a newer sequence has been started
    if (isCurrentSeq(expectedSeq)) {
      action.run();
    } else {
      Log.w(TAG, StringTable._se_v1("").intern());
    }
    synchronized (pendingTasks) {
      pendingTasks.remove(wrapper);
    }
  }

  /**
   * Starts a new generation. Every tracked task posted with an older number is skipped when it
   * runs.
   */
  public final long nextSeq()
  {
    synchronized (seqLock) {
      eventSeq++;
      return eventSeq;
    }
  }

  public final boolean isCurrentSeq(long seq)
  {
    synchronized (seqLock) {
      return seq == eventSeq;
    }
  }

  /**
   * Wraps r so that it checks seq before running and removes itself from the list afterwards. For
   * example, a step posted with seq 3 runs only if no nextSeq call has moved eventSeq to 4 by
   * then.
   */
  public final void postTracked(long seq, Runnable r, long delay)
  {
    Runnable wrapper = new Runnable()
    {
      @Override
      public void run()
      {
        runIfCurrent(seq, r, this);
      }
    };

    // kept so cancelPendingTasks can remove it
    synchronized (pendingTasks) {
      pendingTasks.add(wrapper);
    }
    this.holder.getHandler().postDelayed(wrapper, delay);
  }

  /**
   * Runs on the single-thread executor from resizeLocalView one second after the resize. It clears
   * the holder's resizing flag and shuts that executor down.
   */
  public final void stopExecutor(ScheduledExecutorService ex)
  {
    this.holder.setResizing(false);
    ex.shutdown();
  }

  /**
   * Returns early when released, when there is no target or when the URL is empty; the released
   * check holds stateLock. Otherwise it delegates to ImageLoader with the size and the circle-crop
   * flag, passing 8 as the last argument for circle crops and 5 otherwise, and records the target
   * for trackImageView. Without a loader, the placeholder is shown instead.
   */
  public final void loadImage(ImageView target,
                              String url,
                              int width,
                              int height,
                              boolean circleCrop)
  {
    synchronized (stateLock) {
      if (released || target == null || TextUtils.isEmpty(url)) {
        return;
      }
    }
    ImageLoader loader = this.renderer;
    if (loader != null) {
      loader
        .load(target,
               url,
               width,
               height,
               circleCrop,
               circleCrop ? 8 : 5);
      trackImageView(target);
      return;
    }
    Log.e(TAG, StringTable._se_v1("").intern());
    setPlaceholder(target, circleCrop);
  }

  /**
   * Uses the cached placeholder oval, or a transparent drawable when building it failed.
   * Exceptions are only logged.
   */
  public final void setPlaceholder(ImageView target, boolean circleCrop)
  {
    try {
      Drawable ph = this.getPlaceholderDrawable();
      if (ph != null) {
        target.setImageDrawable(ph);
      } else {
        target.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
      }
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern() +
                 e.getMessage());
    }
  }

  /**
   * Increments transitionCount before the work. The transition listener decrements it on end or
   * cancel, and the catch block decrements it on failure. Translations are relative to the current
   * layout position: getLeft() of 0 with left 540 gives translationX 540.
   */
  public void animateViewTransform(View target,
                                   int width,
                                   int height,
                                   int left,
                                   int top)
  {
    synchronized (stateLock) {
      if (released) {
        return;
      }
    }

    transitionCount++;
    try {

      ViewGroup parent = (ViewGroup) target.getParent();
      if (parent != null) {
        // skip the animation when the heap is nearly full
        if (isLowMemory()) {
          ViewGroup.LayoutParams tempParams = target.getLayoutParams();
          tempParams.width = width;
          tempParams.height = height;
          target.setLayoutParams(tempParams);
          target.setTranslationX(left - target.getLeft());
          target.setTranslationY(top - target.getTop());
        } else {
          ViewGroup.LayoutParams startParams = target.getLayoutParams();
          startParams.width = width;
          startParams.height = height;
          target.setLayoutParams(startParams);
          int deltaX = left - target.getLeft();
          int deltaY = top - target.getTop();
          target.setTranslationX(deltaX);
          target.setTranslationY(deltaY);
          // A 150 ms decelerating ChangeBounds runs on the parent. When it ends, the count drops
          // and, if headroom is still low, clearMemory runs; a cancel only drops the count.
          Transition changeBounds = new ChangeBounds();
          changeBounds.setDuration(150L);
          changeBounds.setInterpolator(new DecelerateInterpolator());
          changeBounds.addListener(new Transition.TransitionListener()
          {

            @Override
            public void onTransitionStart(Transition transition)
            {
            }

            @Override
            public void onTransitionEnd(Transition transition)
            {
              setTransitionCount(Utils.this,
                                 getTransitionCount(Utils.this) - 1);
              if (checkLowMemory(Utils.this)) {
                clearMemoryFromTask(Utils.this);
              }
            }

            @Override
            public void onTransitionCancel(Transition transition)
            {
              setTransitionCount(Utils.this,
                                 getTransitionCount(Utils.this) - 1);
            }

            @Override
            public void onTransitionPause(Transition transition)
            {
            }

            @Override
            public void onTransitionResume(Transition transition)
            {
            }
          });
          TransitionManager.beginDelayedTransition(parent,
                                                   changeBounds);
          target.setLayoutParams(startParams);
          target.setTranslationX(left -
                                 target.getLeft());
          target.setTranslationY(top -
                                 target.getTop());
        }
      }
    } catch (Exception e) {
      // The count is decremented here so a failed attempt does not hold back later animations.
      Log.e(TAG, "" +
                 e.getMessage());
      this.transitionCount--;
    }
  }

  /**
   * Returns when released. An exact repeat of the last target and geometry is skipped. With fewer
   * than 2 transitions running, the geometry is recorded and animated; at 2 or more it is applied
   * directly and the memo is left unchanged.
   */
  public final void applyViewTransform(View target,
                                       int width,
                                       int height,
                                       int left,
                                       int top)
  {
    synchronized (stateLock) {
      if (released) {
        return;
      }
    }

    if (target == (this.remoteViewRef ==
                   null ? null : this.remoteViewRef.get()) &&
        width == this.lastWidth &&
        height == this.lastHeight &&
        left == this.lastX &&
        top == this.lastY) {
      return;
    }

    if (this.transitionCount < 2) {
      this.remoteViewRef = new WeakReference<>(target);
      this.lastWidth = width;
      this.lastHeight = height;
      this.lastX = left;
      this.lastY = top;
      this.animateViewTransform(target,
                                width,
                                height,
                                left,
                                top);
    } else {
      // too many running transitions: apply the layout directly
      ViewGroup.LayoutParams lp = target
        .getLayoutParams();
      lp.width = width;
      lp.height = height;
      target.setLayoutParams(lp);
      target.setTranslationX(left -
                             target.getLeft());
      target.setTranslationY(top -
                             target.getTop());
    }
  }

  /**
   * Headroom is the maximum heap minus the bytes in use. For example, max 256 MB, total 200 MB and
   * free 10 MB means 190 MB used and 66 MB headroom, which is above the 50 MB threshold
   * (52,428,800 bytes), so the result is false.
   */
  public final boolean isLowMemory()
  {
    Runtime runtime = Runtime.getRuntime();
    long free = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    return free < 50L * 1024 * 1024;
  }

  /**
   * Frees memory: Glide's memory cache, every tracked animator, and the ImageLoader's memory
   * cache, then requests garbage collection and finalization. Any exception is only logged.
   */
  public final void clearMemory()
  {
    try {

      Glide.get(FlutterBridgePlugin.getInstance().getAppContext()
             .getApplicationContext()).clearMemory();

      synchronized (animators) {
        for (Iterator<Animator> it = animators.iterator(); it.hasNext(); ) {
          Animator a = it.next();
          if (a != null) {
            a.cancel();
          }
          it.remove();
        }
      }

      if (renderer != null) {
        renderer.clearMemoryCache();
      }

      System.gc();
      System.runFinalization();

      Log.d(TAG, StringTable._se_v1("").intern());
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern() + e.getMessage());
    }
  }

  /**
   * Records only the main or sub cover. Any other ImageView is ignored.
   */
  public final void trackImageView(ImageView iv)
  {
    if (iv == this.holder.getMainCover()) {
      bgImageRef = new WeakReference<>(iv);
    } else if (iv == this.holder.getSubCover()) {
      fgImageRef = new WeakReference<>(iv);
    }
  }

  /**
   * Clears lastEvent so the next state-1 video event goes through onPlayStarted again. In view
   * mode 0, it also removes the sub container and restores the full main layout.
   */
  public final void resetState()
  {
    lastEvent = -1;
    hideOverlayIfIdle();
  }

  public final void sendIntEvent(int value)
  {
    this.holder.getChannel().invokeMethod(StringTable._se_v1("").intern(), value);
  }

  /**
   * Handles the first visible remote video after a reset. Roles above 0 show the main canvas,
   * apply the remote layout, set stream state 0 and notify Dart.
   */
  public final void onPlayStarted(int uid)
  {
    lastEvent = uid;
    if (this.holder.getRole() > 0) {
      this.setViewVisibility(this.holder.getMainCanvas(), View.VISIBLE);
      applyRemoteLayout(uid);
      this.holder.setStreamState(0);
      this.holder
        .getChannel().invokeMethod(StringTable._se_v1("").intern(), uid);
    }
  }

  /**
   * Hides the canvas that shows the remote side, which is the main canvas when swapped and the sub
   * canvas otherwise, notifies Dart and marks stream state 1.
   */
  public final void onSwitchToRemote(int uid)
  {
    boolean isSwapped = this.holder.isSwapped();
    if (isSwapped) {
      this.setViewVisibility(this.holder.getMainCanvas(), View.INVISIBLE);
    } else {
      this.setViewVisibility(this.holder.getSubCanvas(), View.INVISIBLE);
    }
    this.holder.getChannel().invokeMethod(StringTable._se_v1("").intern(), uid);
    this.holder.setStreamState(1);
  }

  /**
   * Reverse of onSwitchToRemote for roles above 0: shows that canvas again and turns stream state
   * 1 back into 0 before notifying Dart.
   */
  public final void onRemoteVisible(int uid)
  {
    if (this.holder.getRole() > 0) {
      boolean isSwapped = this.holder.isSwapped();
      if (isSwapped) {
        this.setViewVisibility(this.holder.getMainCanvas(), View.VISIBLE);
      } else {
        this.setViewVisibility(this.holder.getSubCanvas(), View.VISIBLE);
      }
      if (this.holder.getStreamState() == 1) {
        this.holder.setStreamState(0);
      }

      this.holder
        .getChannel().invokeMethod(StringTable._se_v1("").intern(), uid);
    }
  }

  public final void hideOverlayIfIdle()
  {
    if (this.holder.getViewMode() == 0) {
      if (this.holder.getSubContainer() != null && this.holder.getSubContainer().getParent() != null
          && this.holder.getRootLayout() != null) {
        this.holder.getRootLayout().removeView(this.holder.getSubContainer());
      }
      layoutForMode(1);
    }

  }

  /**
   * Acts only when more than one uid is marked shown. A subUid of 0 resets the list to just the
   * main uid. Otherwise every entry equal to the holder's current sub uid is removed, the sub
   * binding memo is cleared, split is turned off, and an emptied list is refilled with the main
   * uid. For example, [5, 9] with sub uid 9 becomes [5]. After an exception, the main uid is still
   * added back if the list ended up empty.
   */
  public void updateActiveIds(int subUid)
  {
    String message = StringTable._se_v1("").intern() + activeIds.size() + StringTable._se_v1("").intern()
                     + subUid;
    String logTag = StringTable._se_v1("").intern();
    Log.d(logTag, message);
    try {
      if (subUid == 0 && activeIds.size() > 1) {
        activeIds.clear();
        activeIds.add(Integer.valueOf(this.holder.getMainUid()));
        Log.d(logTag, StringTable._se_v1("").intern());
        return;
      }
      if (activeIds.size() > 1) {
        int currentSub = this.holder.getSubUid();
        Iterator<Integer> it = activeIds.iterator();
        while (it.hasNext()) {
          Integer id = it.next();
          if (id != null && id.equals(currentSub)) {
            it.remove();
          }
        }
        lastRemoteId = 0;
        this.holder.setSplitMode(false);
        if (activeIds.isEmpty()) {
          activeIds.add(Integer.valueOf(this.holder.getMainUid()));
          Log.d(logTag, StringTable._se_v1("").intern());
        }
      }
    } catch (Exception e) {
      Log.e(logTag, StringTable._se_v1("").intern() + e.getMessage());
      if (activeIds.isEmpty()) {
        activeIds.add(Integer.valueOf(this.holder.getMainUid()));
      }
    }
    Log.d(logTag, StringTable._se_v1("").intern() + activeIds.size());
  }

  /**
   * Refreshes the layout callback. A reset of 1 also puts back the lastLayoutMode sentinel and
   * runs the full cleanup.
   */
  public void refreshView(int reset)
  {
    this.holder.getLayoutCallback().refresh();
    if (reset == 1) {
      lastLayoutMode = -999;
      cleanup();
    }
    Log.i(TAG, StringTable._se_v1("").intern());
  }

  /**
   * Clears the remote memo so the next layoutRemote call runs even with the same mode.
   */
  public void resetRemoteLayoutMode()
  {
    remoteLayoutMode = 0;
  }

  /**
   * Logs the state as unsigned, then on the handler sends the state to Dart. Role 0 applies the
   * remote layout for uid, which must be a decimal integer string because it is passed to
   * parseInt. Role 1 clears focusPending, and two seconds later sends a 0 event only if no join
   * has set the flag again; that delayed step also always resets the preview state.
   */
  @Override
  public void onStreamEvent(String uid, int state, int status)
  {
    Log.i(TAG,
          StringTable._se_v1("").intern() + uid +
          StringTable._se_v1("").intern() + (state & 0xFFFFFFFFL));
    this.holder.getHandler().post(new
                    Runnable()
    {
      @Override
      public void run()
      {
        Log.i(getTag(),
              StringTable._se_v1("").intern() + uid);
        holder.getChannel().invokeMethod(StringTable._se_v1("").intern(), state);

        if (holder.getRole() == 0) {
          applyRemoteLayout(Integer.parseInt(uid));
        }
        if (holder.getRole() == 1) {
          setFocusPending(Utils.this,
                          false);

          holder.getHandler().postDelayed(
            new Runnable()
            {
              @Override
              public void run()
              {
                if (!isFocusPending(Utils.this)) {
                  holder.getChannel().invokeMethod(StringTable._se_v1("").intern(), 0);
                }
                holder.setPreviewState(0);
              }
            }, 2000L);
        }
      }
    });
  }

  /**
   * A remote join goes straight to scheduleRefresh, which reveals its stream after a short delay.
   */
  @Override
  public void onRemoteJoin(int uid,
                           int state,
                           int reason,
                           int elapsed)
  {
    Log.i(TAG, StringTable._se_v1("").intern() + elapsed);
    scheduleRefresh(uid);
  }

  /**
   * Captures the current generation so the delayed steps are dropped if joinStream starts a new
   * one first. A uid is marked shown at most once. The main uid leads to onLocalStreamReady after
   * 150 ms and the sub uid to fadeOutAfterDelay after 200 ms. When the main and sub uids are
   * equal, only the main branch runs, because the uid is already in the list by the time the sub
   * check runs.
   */
  public void scheduleRefresh(int uid)
  {
    final long workingSeq = isCurrentSeq(eventSeq) ? eventSeq : 0L;
    this.focusPending = true;

    if (uid == this.holder.getMainUid() && !this.activeIds.contains(uid)) {
      this.activeIds.add(Integer.valueOf(uid));
      postTracked(workingSeq,
                  () -> onLocalStreamReady(workingSeq),
                  150L);
    }

    if (uid == this.holder.getSubUid() && !this.activeIds.contains(this.holder.getSubUid())) {
      this.activeIds.add(Integer.valueOf(this.holder.getSubUid()));
      postTracked(workingSeq,
                  () -> fadeOutAfterDelay(workingSeq),
                  200L);
    }
  }

  /**
   * Routes video state changes onto the UI thread. State 1 before any play start goes to
   * onPlayStarted. State 0 for role 1 goes to onSwitchToRemote. Any later state 1 goes to
   * onRemoteVisible. Other states are only logged.
   */
  @Override
  public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed)
  {
    Log.i(TAG, StringTable._se_v1("").intern() + (uid & 0xFFFFFFFFL) + StringTable._se_v1("").intern()
               + state + StringTable._se_v1("").intern() + reason);
    if (lastEvent == -1 && state == 1) {
      this.runOnUiThread(() -> this.onPlayStarted(uid));
      return;
    }
    if (state == 0 && this.holder.getRole() == 1) {
      this.runOnUiThread(() -> this.onSwitchToRemote(uid));
      return;
    }
    if (state == 1) {
      this.runOnUiThread(() -> this.onRemoteVisible(uid));
    }
  }

  /**
   * Sends a 0 event to Dart on the handler when the channel is left; the stats are only logged.
   */
  @Override
  public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats)
  {
    Log.d(TAG, StringTable._se_v1("").intern() + stats.totalDuration);

    this.holder
      .getHandler()
      .post(new
              Runnable()
            {
              @Override
              public void run()
              {
                holder.getChannel().invokeMethod(StringTable._se_v1("").intern(), 0);
              }
            });
  }

  /**
   * Packs the uid and the two quality values into a map. It is sent only for roles above 0,
   * through a new main-looper Handler rather than the holder's handler.
   */
  @Override
  public void onNetworkQuality(int uid,
                               int txQuality,
                               int rxQuality)
  {
    HashMap<String, Integer> map = new HashMap<>();
    map.put(StringTable._se_v1("").intern(),
            uid);
    map.put(StringTable._se_v1("").intern(),
            txQuality);
    map.put(StringTable._se_v1("").intern(),
            rxQuality);
    if (this.holder.getRole() > 0) {
      new Handler(Looper.getMainLooper())
        .post(new Runnable()
        {
          @Override
          public void run()
          {
            holder.getChannel().invokeMethod(StringTable._se_v1("").intern(),
                                             map);
          }
        });
    }
  }

  /**
   * Sends a 0 event to Dart; the token string itself is not forwarded.
   */
  @Override
  public void onTokenPrivilegeWillExpire(String token)
  {
    this.holder
      .getHandler()
      .post(new Runnable()
      {
        @Override
        public void run()
        {
          holder.getChannel().invokeMethod(StringTable._se_v1("").intern(), 0);
        }
      });
  }

  /**
   * States 0 and 1 each post the uid under their own channel method. Other states are ignored.
   */
  @Override
  public void onStateChanged(int uid,
                             int state,
                             int reason,
                             int elapsed)
  {
    if (state == 0) {
      this.holder
        .getHandler()
        .post(new Runnable()
        {
          @Override
          public void run()
          {
            holder.getChannel().invokeMethod(StringTable._se_v1("").intern(), uid);
          }
        });
      return;
    }
    if (state == 1) {

      this.holder
        .getHandler()
        .post(new Runnable()
        {
          @Override
          public void run()
          {
            holder.getChannel().invokeMethod(StringTable._se_v1("").intern(), uid);
          }
        });
    }
  }

  @Override
  public void onError(int error)
  {
    // Only error codes 109 and 110 are forwarded to Dart, as a 0 event; all others are dropped.
    if (error != 109 &&
        error != 110) {
      return;
    }
    this.holder
      .getHandler()
      .post(new Runnable()
      {
        @Override
        public void run()
        {
          holder.getChannel().invokeMethod(StringTable._se_v1("").intern(), 0);
        }
      });
  }

  /**
   * The argument must be a Boolean; it is passed straight to enableLocalAudio.
   */
  public void setLocalAudioEnabled(MethodCall call)
  {
    Boolean enabled = (Boolean) call.arguments;
    Log.d(TAG, StringTable._se_v1("").intern() + enabled);
    if (this.holder.getEngine() != null) {
      this.holder.getEngine().enableLocalAudio(enabled);
      return;
    }
    Log.w(TAG, StringTable._se_v1("").intern());
  }

  /**
   * The argument is negated before muteLocalAudioStream. True leaves the stream unmuted with
   * recording volume 100, and false mutes it with volume 0.
   */
  public void setLocalMute(MethodCall call)
  {
    final boolean isMute = (Boolean) call.arguments;
    if (this.holder.getEngine() != null) {
      this.holder.getEngine().muteLocalAudioStream(! isMute);
      if (! isMute) {
        this.holder.getEngine().adjustRecordingSignalVolume(0);
      } else {
        this.holder.getEngine().adjustRecordingSignalVolume(100);
      }
    } else {
      Log.w(TAG, StringTable._se_v1("").intern());
    }
  }

  /**
   * True unmutes and enables local video, false mutes and disables it, and the flag is stored in
   * the holder. For role 1, disabling hides the local canvas (the sub canvas when swapped, the
   * main canvas otherwise) and sets video state 2. Enabling shows that canvas on the UI thread and
   * turns state 2 back into 0.
   */
  public void setLocalVideoEnabled(MethodCall call)
  {
    Log.i(TAG, StringTable._se_v1("").intern());
    final Boolean showingRemote = (Boolean) call.arguments;
    Log.d(TAG, StringTable._se_v1("").intern() +
               showingRemote);
    if (this.holder.getEngine() != null) {
      this.holder.getEngine().muteLocalVideoStream(!showingRemote);
      this.holder.getEngine().enableLocalVideo(showingRemote);
      this.holder.setLocalVideoEnabled(showingRemote);
    } else {
      Log.w(TAG, StringTable._se_v1("").intern());
    }
    if (this.holder.getRole() == 1) {
      if (!showingRemote) {
        if (this.holder.isSwapped()) {
          if (this.holder.getSubCanvas() != null) {
            this.holder.getSubCanvas().setVisibility(View.INVISIBLE);
          }
        } else {
          if (this.holder.getMainCanvas() != null) {
            this.holder.getMainCanvas().setVisibility(View.INVISIBLE);
          }
        }
        this.holder.setVideoState(2);
      } else {
        this.runOnUiThread(new Runnable()
        {
          @Override public void run()
          {
            if (holder.isSwapped()) {
              if (holder.getSubCanvas() != null) {
                holder.getSubCanvas().setVisibility(View.VISIBLE);
              }
            } else {
              if (holder.getMainCanvas() != null) {
                holder.getMainCanvas().setVisibility(View.VISIBLE);
              }
            }
          }
        });
        if (this.holder.getVideoState() == 2) {
          this.holder.setVideoState(0);
        }
      }
    }

  }

  /**
   * A null holder or engine is logged and ignored. A non-zero return code from
   * setEnableSpeakerphone is logged, and any exception is caught and logged.
   */
  public void setSpeakerphone(MethodCall call)
  {
    Log.i(TAG, StringTable._se_v1("").intern());
    try {
      if (this.holder == null) {
        Log.e(TAG, StringTable._se_v1("").intern());
        return;
      }
      boolean isSpeakphone = (Boolean) call.arguments;
      Log.d(TAG, StringTable._se_v1("").intern() + isSpeakphone);
      RtcEngine eng = this.holder.getEngine();
      if (eng == null) {
        Log.w(TAG, StringTable._se_v1("").intern());
        return;
      }
      int rc = eng.setEnableSpeakerphone(isSpeakphone);
      if (rc == 0) {
        return;
      }
      Log.e(TAG, StringTable._se_v1("").intern() + rc);
    } catch (Exception ex) {
      Log.e(TAG, StringTable._se_v1("").intern() +
                 ex.getMessage(), ex);
    }
  }

  /**
   * For role 1 after a play start, the relay gets a call carrying the new facing before the
   * switch. The holder's camera flag is then flipped even when no engine exists to switch.
   */
  public void toggleCamera()
  {
    if (this.holder.getRole() == 1 && this.lastEvent != -1) {
      Boolean frontCamera = ! this.holder.isFrontCamera();
      MethodCall mc = new MethodCall(StringTable._se_v1("").intern(),
                                     frontCamera);
      this.holder.getRelay().handleCall(mc);
    }
    this.holder.setFrontCamera(! this.holder.isFrontCamera());
    if (this.holder.getEngine() != null) {
      this.holder.getEngine().switchCamera();
    } else {
      Log.w(TAG, StringTable._se_v1("").intern());
    }
    Log.i(TAG, StringTable._se_v1("").intern() +
               lastEvent);
  }

  /**
   * Applies a Dart stream update. The state value drives the layout refresh and becomes the peer
   * count. Cover images arrive as bytes or URLs, cover sizes in dp, and the uids and call mode are
   * stored. It may restart the stream, arms the retry and monitor tasks when there are peers, and
   * finally picks the dual or single layout.
   */
  public void applyStreamConfig(MethodCall call)
  {

    Log.i(TAG, StringTable._se_v1("").intern());
    Map map = getArgumentsMap(call);
    int state = (int) map.get(StringTable._se_v1("").intern());
    Log.i(TAG, StringTable._se_v1("").intern() + state);
    if (lastLayoutMode != state) {
      lastLayoutMode = state;
      this.holder.getLayoutCallback().refresh();
    }

    int mainUid = (int) map.get(StringTable._se_v1("").intern());
    int uid = (int) map.get(StringTable._se_v1("").intern());
    int peer = uid;
    int callMode = (int) map.get(StringTable._se_v1("").intern());
    // With no peers, the sub cover and label are detached, the remote mute record is cleared, both
    // layout memos are reset and activeIds is pruned. This runs before the new uids are stored, so
    // updateActiveIds sees the previous sub uid.
    if (state == 0) {
      if (this.holder.getSubCover() != null) {
        if (this.holder.getSubCover().getParent() != null) {
          if (this.holder.getSubContainer() != null) {
            this.holder.getSubContainer().removeView(this.holder.getSubCover());
            this.holder.getSubContainer().removeView(this.holder.getSubLabel());
          }
        }
      }
      this.holder.setMutedUid(0);
      this.holder.setRemoteMuted(false);
      remoteLayoutMode = 0;
      pendingLayout = 0;
      updateActiveIds(this.holder.getSubUid());
    }
    // A byte payload is decoded into the sub bitmap; a string is stored as the sub image URL. A
    // missing value or any other type leaves the previous image in place.
    String fgKey = StringTable._se_v1("").intern();
    Object rawFg = map.get(fgKey);
    if (rawFg instanceof byte[]) {
      byte[] bytes = (byte[]) rawFg;
      if (this.imageDecoder != null) {
        Bitmap bmp = this.imageDecoder.decode(
          bytes);
        this.holder.setSubBitmap(bmp);
      } else {
        this.holder.setSubBitmap(BitmapFactory.decodeByteArray(bytes,
                                                               0,
                                                               bytes.length));
      }
    } else if (rawFg instanceof String) {
      String path = (String) rawFg;
      this.holder.setSubImageUrl(path);
    }
    String bgKey = StringTable._se_v1("").intern();
    Object rawBg = map.get(bgKey);
    if (rawBg instanceof byte[]) {
      byte[] bytes = (byte[]) rawBg;
      if (this.imageDecoder != null) {
        Bitmap bmp = this.imageDecoder.decode(
          bytes);
        this.holder.setMainBitmap(bmp);
      } else {
        this.holder.setMainBitmap(BitmapFactory.decodeByteArray(bytes,
                                                                0,
                                                                bytes.length));
      }
    } else if (rawBg instanceof String) {
      String path = (String) rawBg;
      this.holder.setMainImageUrl(path);
      Log.i(TAG, StringTable._se_v1("").intern() + this.holder.getMainImageUrl());
    }
    // Sizes arrive as Double dp and are truncated before conversion. For example, 48.7 becomes 48
    // dp, which is 132 px at density 2.75.
    String widthKey = StringTable._se_v1("").intern();
    if (map.get(widthKey) != null) {
      this.holder.setSubCoverWidth(dpToPx(((Double) map.get(widthKey)).intValue()));
    }
    String heightKey = StringTable._se_v1("").intern();
    if (map.get(heightKey) != null) {
      this.holder.setSubCoverHeight(dpToPx(((Double) map.get(heightKey)).intValue()));
    }
    String offsetKey = StringTable._se_v1("").intern();
    if (map.get(offsetKey) != null) {
      this.holder.setSubCoverOffset(dpToPx(((Double) map.get(offsetKey)).intValue()));
    }
    String remote_id = (String) map.get(StringTable._se_v1("").intern());
    this.holder.setRemoteStreamId(remote_id);

    String eventVal = (String) map.get(StringTable._se_v1("").intern());
    String evId = (String) map.get(StringTable._se_v1("").intern());
    // The peer is unmarked only when both ids are present and empty strings.
    if (remote_id != null && remote_id.isEmpty() && evId != null && evId.isEmpty()
        && this.activeIds.contains(peer)) {
      this.activeIds.remove(Integer.valueOf(peer));
    }
    int ext = (int) map.get(StringTable._se_v1("").intern());
    this.holder.setMainUid(mainUid);
    this.holder.setSubUid(uid);
    this.holder.setCallMode(callMode);
    this.holder.setPeerCount(state);
    // With a pending stream, call mode 1, peers and a non-empty remote id, the join state is
    // cleared and the stream restarted. eventVal and remote_id are passed in startStream's uid and
    // streamId positions.
    if (this.holder.getPendingStream() != null && callMode == 1 &&
        state != 0 &&
        !Objects.equals(remote_id, "")) {
      this.activeIds.clear();
      this.holder.setSplitMode(false);

      this.startStream(eventVal,
                       remote_id,
                       ext,
                       evId);
    }
    String stateLabel = StringTable._se_v1("").intern();
    String sizeLabel = StringTable._se_v1("").intern();
    int size = activeIds.size();
    String uidLabel = StringTable._se_v1("").intern();
    Log.i(TAG, stateLabel + state + sizeLabel + size + uidLabel + this.holder.getMainUid());
    // With peers, the 10-second retry is re-armed, replacing any earlier one, and the monitor is
    // scheduled for 500 ms.
    if (state > 0) {
      if (checkTask != null) this.holder.getHandler().removeCallbacks(checkTask);
      checkTask = () -> retryPlayback();
      this.holder
        .getHandler().postDelayed(checkTask, 10000L);
      Log.i(TAG, StringTable._se_v1("").intern() +
                 state +
                 sizeLabel + activeIds.size() +
                 uidLabel + this.holder.getMainUid());
      scheduleMonitor(500);
    }

    // With a positive split type and peers, dual view is set to 1 and the remote layout is applied
    // only when the sub uid differs from the last bound one. Every other case gets the single
    // layout.
    if (this.holder.getSplitType() > 0) {
      if (state > 0) {
        this.holder.setDualView(1);
        if (lastRemoteId != uid) {
          applyLayoutMode(true, uid);
        }
        return;
      }
      this.holder.setDualView(0);
      applyLayoutMode(false, uid);
      return;
    }
    this.holder.setDualView(0);
    applyLayoutMode(false, uid);
  }

  /**
   * Width and height arrive as Double and are truncated. The frame rate is mapped through
   * toFrameRate, with bitrate 0 and adaptive orientation. Nothing is applied when no engine
   * exists.
   */
  public void setEncoderConfig(MethodCall call)
  {
    Log.i(TAG, StringTable._se_v1("").intern());
    Map mapParam = (Map) call.arguments;

    int width = ((Double) mapParam.get(StringTable._se_v1("").intern())).intValue();
    int height = ((Double) mapParam.get(StringTable._se_v1("").intern())).intValue();
    int frameRate = (int) mapParam.get(StringTable._se_v1("").intern());

    VideoEncoderConfiguration storedConfig = new VideoEncoderConfiguration(new
      VideoEncoderConfiguration.VideoDimensions(
      width,
      height),
                                                                           this
                                                                             .toFrameRate(
                                                                               frameRate),
                                                                           0,
                                                                           VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
    if (this.holder.getEngine() != null) {
      this.holder.getEngine().setVideoEncoderConfiguration(storedConfig);
    } else {
      Log.w(TAG, StringTable._se_v1("").intern());
    }
  }

  /**
   * Requests transient audio focus on the music stream, passing no change listener.
   */
  public void requestAudioFocus()
  {
    audioManager = (AudioManager) FlutterBridgePlugin
      .getInstance().getAppContext().getSystemService(StringTable._se_v1("").intern());
    audioManager.requestAudioFocus(null,
                                   AudioManager.STREAM_MUSIC,
                                   AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener()
    {
      @Override
      public void onAudioFocusChange(int focusChange)
      {
      }
    };

  }

  /**
   * Mutes or unmutes the remote audio of the given uid. The uid and flag are recorded in the
   * holder even when no engine exists, and applyStreamConfig clears them when the state drops to
   * 0.
   */
  public void setRemoteMute(MethodCall call)
  {
    HashMap hashmap = (HashMap) call.arguments;
    Boolean isMute = (Boolean) hashmap.get(StringTable._se_v1("").intern());
    int uid = (int) hashmap.get(StringTable._se_v1("").intern());

    if (this.holder.getEngine() != null) {
      this.holder.getEngine().muteRemoteAudioStream(uid,
                                                    isMute);
    } else {
      Log.w(TAG, StringTable._se_v1("").intern());
    }
    this.holder.setMutedUid(uid);
    this.holder.setRemoteMuted(isMute);
  }

  /**
   * For the main uid, state 0 records the uid once in selectedIds, shows the cover with a dim
   * foreground and label text, and hides the canvas; state 1 reverses that. For the sub uid, state
   * 1 clears the dim and text but leaves the cover's visibility unchanged. When the uid matches
   * both, the main branch wins.
   */
  public void setVideoMuteState(MethodCall call)
  {
    Map arguments = (Map) call.arguments;
    int state = (Integer) arguments.get(StringTable._se_v1("").intern());
    Integer uid = (Integer) arguments.get(StringTable._se_v1("").intern());
    int uidValue = uid;
    int mainUid = this.holder.getMainUid();
    String label = StringTable._se_v1("").intern();
    String dimColor = StringTable._se_v1("").intern();
    if (mainUid == uidValue) {
      if (this.holder.getMainCover() != null) {
        if (state == 0) {
          if (!selectedIds.contains(uid)) {
            selectedIds.add(uid);
          }
          this.holder.getMainCover().setVisibility(View.VISIBLE);
          this.holder.getMainCover().setForeground(new ColorDrawable(Color.parseColor(dimColor)));
          this.holder.getMainLabel().setText(label);
          this.holder.getMainCanvas().setVisibility(View.INVISIBLE);
          return;
        }
        if (state == 1) {
          this.holder.getMainCanvas().setVisibility(View.VISIBLE);
          this.holder.getMainCover().setVisibility(View.INVISIBLE);
          this.holder.getMainCover().setForeground(null);
          this.holder.getMainLabel().setText("");
          return;
        }
      }
    } else if (this.holder.getSubUid() == uidValue && this.holder.getSubCover() != null) {
      if (state == 0) {
        if (!selectedIds.contains(uid)) {
          selectedIds.add(uid);
        }
        this.holder.getSubCover().setVisibility(View.VISIBLE);
        this.holder.getSubCanvas().setVisibility(View.INVISIBLE);
        this.holder.getSubCover().setForeground(new ColorDrawable(Color.parseColor(dimColor)));
        this.holder.getSubLabel().setText(label);
        return;
      }
      if (state == 1) {
        if (this.holder.getSubCanvas() != null) {
          this.holder.getSubCanvas().setVisibility(View.VISIBLE);
        }
        if (this.holder.getSubCover() != null) {
          this.holder.getSubCover().setForeground(null);
          this.holder.getSubLabel().setText("");
        }
      }
    }
  }

  public void setHolder(AgoraEngineHolder holder)
  {
    this.holder = holder;
  }

  /**
   * Marks released first so in-flight loads and transforms stop. It then shuts down the executor,
   * cancels animators, and clears Glide requests and caches.
   */
  public void cleanup()
  {
    synchronized (stateLock) {
      this.released = true;
    }
    ExecutorService service = this.executor;
    if ((service != null) &&
        ! service.isShutdown()) {
      try {
        this.executor.shutdownNow();
        this.executor = null;
      } catch (Exception e) {
        Log.e(TAG, StringTable._se_v1("").intern() + e.getMessage());
      }
    }

    synchronized (animators) {
      for (Animator a : animators) {
        if (a != null) {
          a.cancel();
          a.removeAllListeners();
        }
      }
      animators.clear();
    }

    try {
      Context ctx = FlutterBridgePlugin.getInstance()
                                       .getAppContext();
      if (this.holder.getMainCover() != null) {
        Glide.with(ctx).clear(this.holder.getMainCover());
        this.holder.getMainCover().setImageDrawable(null);
        this.holder.getMainCover().setBackground(null);
      }
      if (this.holder.getSubCover() != null) {
        Glide.with(ctx).clear(this.holder.getSubCover());
        this.holder.getSubCover().setImageDrawable(null);
        this.holder.getSubCover().setBackground(null);
      }

      Glide.get(ctx).clearMemory();
      // disk cache must be cleared off the main thread
      new Thread(() -> {
        try {
          Glide.get(ctx).clearDiskCache();
        } catch (Exception e) {
          Log.e(TAG, StringTable._se_v1("").intern() + e.getMessage());
        }
      })
           .start();
    } catch (Exception e) {
      Log.e(TAG, StringTable._se_v1("").intern() + e.getMessage());
    }

    // Removes every pending callback and message from the holder's handler, including tracked,
    // monitor and retry tasks.
    if (this.holder.getHandler() != null) {

      this.holder.getHandler().removeCallbacksAndMessages(null);
      if (checkTask != null) {
        this.holder.getHandler().removeCallbacks(checkTask);
        checkTask = null;
      }
      if (retryTask != null) {
        this.holder.getHandler().removeCallbacks(retryTask);
        retryTask = null;
      }
    }

    if (this.bgImageRef != null) {
      this.bgImageRef.clear();
      this.bgImageRef = null;
    }
    if (this.fgImageRef != null) {
      this.fgImageRef.clear();
      this.fgImageRef = null;
    }

    // Bitmaps are recycled only after the covers' drawables were set to null above, so no cover
    // still draws a recycled bitmap.
    if (this.holder.getSubBitmap() != null) {
      this.holder.getSubBitmap().recycle();
      this.holder.setSubBitmap(null);
    }
    if (this.holder.getMainBitmap() != null) {
      this.holder.getMainBitmap().recycle();
      this.holder.setMainBitmap(null);
    }

    // Resets every memo and flag so the next session starts from an empty state, then releases the
    // relay.
    imageUrl = "";
    thumbUrl = "";
    this.activeIds.clear();
    selectedIds.clear();
    remoteLayoutMode = 0;
    this.pendingLayout = 0;
    this.lastLocalId = 0;
    this.lastRemoteId = 0;
    lastEvent = -1;
    closing = false;
    focusPending = false;
    this.holder.setSplitMode(false);
    this.holder.getRelay().release();

    // Views are detached from their parents before the holder drops them, so none stays attached
    // to a layout after it is removed from the holder.
    if (this.holder.getMainCover() != null) {
      this.holder.getMainCover().setForeground(null);
      if (this.holder.getMainCover().getParent() != null) {
        ((ViewGroup) this.holder.getMainCover().getParent())
          .removeView(this.holder.getMainCover());
      }
      this.holder.setMainCover(null);
    }
    if (this.holder.getSubCover() != null) {
      this.holder.getSubCover().setForeground(null);
      if (this.holder.getSubCover().getParent() != null) {
        ((ViewGroup) this.holder.getSubCover().getParent())
          .removeView(this.holder.getSubCover());
      }
      this.holder.setSubCover(null);
    }

    if (this.holder.getMainLabel() != null) {
      this.holder.getMainLabel().setText("");
      if (this.holder.getMainLabel().getParent() != null) {
        ((ViewGroup) this.holder.getMainLabel().getParent())
          .removeView(this.holder.getMainLabel());
      }
      this.holder.setMainLabel(null);
    }

    if (this.holder.getSubLabel() != null) {
      this.holder.getSubLabel().setText("");
      if (this.holder.getSubLabel().getParent() != null) {
        ((ViewGroup) this.holder.getSubLabel().getParent())
          .removeView(this.holder.getSubLabel());
      }
      this.holder.setSubLabel(null);
    }

    // Stops the engine preview; roles other than 1 also mute all remote audio and video. The live
    // player is then stopped.
    if (this.holder.getEngine() != null) {
      Log.i(TAG, StringTable._se_v1("").intern());
      if (this.holder.getRole() != 1) {
        this.holder.getEngine().muteAllRemoteVideoStreams(true);
        this.holder.getEngine().muteAllRemoteAudioStreams(true);
      }
      this.holder.getEngine().stopPreview();
    }
    this.holder.getLivePlayer().stopPlaying();

    // Canvases, params and containers are dropped, and the root and platform view are torn down,
    // so later layouts create everything afresh.
    this.holder.setMainCanvas(null);
    this.holder.setMainParams(null);
    this.holder.setSubCanvas(null);
    this.holder.setSubParams(null);
    if (this.holder.getMainContainer() != null) {
      this.holder.getMainContainer().removeAllViews();
      this.holder.setMainContainer(null);
    }
    if (this.holder.getSubContainer() != null) {
      this.holder.getSubContainer().removeAllViews();
      this.holder.setSubContainer(null);
    }

    this.holder.setPreviewState(0);

    if (this.holder.getRootLayout() != null) {
      this.holder.getRootLayout().removeAllViews();
    }

    this.holder.getPlatformView().dispose();

    System.gc();

  }

  /**
   * Enlarges the main params 2 px beyond the view in each direction, so 1080x1920 becomes
   * 1082x1922, and applies them to the canvas and container at the origin. The binding memos are
   * cleared so setupRemoteVideo rebinds. The resizing flag stays set for about one second. This
   * needs existing main params, which layoutForMode creates.
   */
  public void resizeLocalView()
  {
    if (this.holder.getMainCanvas() != null) {
      this.holder.setResizing(true);
      ScheduledExecutorService service = Executors.newScheduledThreadPool(1);
      lastLocalId = 0;
      this.lastRemoteId = 0;
      // clears the resizing flag after one second
      service.schedule(() -> stopExecutor(service),
                       1L, TimeUnit.SECONDS);
      this.holder
        .getMainParams().height =
        this.holder
          .getViewHeight()
        + 2;
      this.holder
        .getMainParams().width =
        this.holder
          .getViewWidth()
        + 2;
      this.holder
        .getMainParams().topMargin = 0;
      this.holder
        .getMainParams().leftMargin = 0;
      this.holder
        .getMainCanvas()
        .setLayoutParams(this.holder
                           .getMainParams());
      this.holder
        .getMainCanvas().requestLayout();
      FrameLayout.LayoutParams params =
        new
          FrameLayout.LayoutParams(
          this.holder
            .getMainParams().width,
          this.holder
            .getMainParams().height);
      params.topMargin = 0;
      params.leftMargin = 0;
      this.holder
        .getMainContainer()
        .setLayoutParams(params);
    }
  }

  /**
   * Runs when the camera monitor reports RELEASED and is lighter than cleanup. It cancels running
   * animators, resets the loader caches, clears the weak cover references and forgets both URLs so
   * covers reload later. When a channel exists, it then posts notifyDone.
   */
  public final void releaseResources()
  {
    Log.e(TAG, StringTable._se_v1("").intern());

    synchronized (animators) {
      for (Animator a : animators) {
        if (a != null) {
          if (a.isRunning()) {
            a.cancel();
          }
        }
      }
      animators.clear();
    }

    if (this.renderer != null) {
      this.renderer.resetCaches();
    }

    if (this.bgImageRef != null) this.bgImageRef.clear();
    if (this.fgImageRef != null) this.fgImageRef.clear();
    imageUrl = "";
    thumbUrl = "";

    if (this.holder.getChannel() != null) {
      this.holder
        .getHandler()
        .post(() -> {
          this
            .notifyDone();
        });
    }
  }

  /**
   * Reads the engine configuration, resets session state and takes the main background as bytes or
   * a URL. It sets the label and cover sizes from dp values, configures the live-player licence
   * when one is given, and answers with createEngine's result: 1 on success, 0 when no engine was
   * created.
   */
  public void initEngine(MethodCall call, MethodChannel.Result result)
  {
    Log.i(TAG, StringTable._se_v1("").intern());
    lastLayoutMode = -999;
    HashMap arguments = (HashMap) call.arguments;
    String appId = (String) arguments.get(StringTable._se_v1("").intern());
    int engineMode = (Integer) arguments.get(StringTable._se_v1("").intern());
    int engineLevel = (Integer) arguments.get(StringTable._se_v1("").intern());
    int engineType = (Integer) arguments.get(StringTable._se_v1("").intern());
    int callMode = (Integer) arguments.get(StringTable._se_v1("").intern());
    int displayStyle = (Integer) arguments.get(StringTable._se_v1("").intern());
    this.holder.setDisplayStyle(displayStyle);
    this.holder.setBackgroundMode((Integer) arguments.get(StringTable._se_v1("").intern()));
    String licence = (String) arguments.get(StringTable._se_v1("").intern());
    this.activeIds.clear();
    this.holder.setLicenseState(1);
    this.holder.setResizing(false);
    remoteLayoutMode = 0;
    pendingLayout = 0;
    this.holder.setSplitMode(false);
    String bgKey = StringTable._se_v1("").intern();
    if (arguments.get(bgKey) instanceof byte[]) {
      byte[] bytes = (byte[]) arguments.get(bgKey);
      BitmapDecoder decoder = this.imageDecoder;
      if (decoder != null) {
        Bitmap bmp = decoder.decode(bytes);
        this.holder.setMainBitmap(bmp);
      } else {
        this.holder.setMainBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
      }
    } else if (arguments.get(bgKey) instanceof String) {
      String path = (String) arguments.get(bgKey);
      this.holder.setMainImageUrl(path);
    }
    Log.i(TAG, StringTable._se_v1("").intern() + this.holder.getMainImageUrl());
    AgoraEngineHolder h = this.holder;
    h.getPlatformView();
    h.setLabelSize(dpToPx(((Double) arguments.get(StringTable._se_v1("").intern())).intValue()));
    if (licence != null) {
      // The licence string is split into a URL and a key. Extra parts are ignored, and fewer than
      // two parts skip the licence setup entirely.
      String[] parts = licence.split(StringTable._se_v1("").intern());
      if (parts.length >= 2) {
        String licenceUrl = parts[0];
        String licenceKey = parts[1];
        TXLiveBase.setLogLevel(2);
        TXPlayerGlobalSetting.setLicenseFlexibleValid(true);
        TXLiveBase.getInstance().setLicence(FlutterBridgePlugin.getInstance().getAppContext(),
                                            licenceUrl,
                                            licenceKey);
        TXLiveBase.getInstance();
        TXLiveBase.setListener(new TXLiveBaseListener()
        {
          // Reports the licence result code to Dart. Code 0 starts playback when the player type
          // is 2 and sets licence state 1; any other code sets state 0.
          @Override
          public void onLicenceLoaded(int code, String reason)
          {
            Log.i(getTag(), StringTable._se_v1("").intern() + code
                            + StringTable._se_v1("").intern() + reason);
            holder.getHandler().post(new Runnable()
            {
              @Override
              public void run()
              {
                holder.getChannel().invokeMethod(StringTable._se_v1("").intern(), code);
              }
            });
            if (code == 0) {
              if (holder.getPlayerType() == 2) {
                holder.getLivePlayer().startPlaying(holder.getPlaySource());
              }
              holder.setLicenseState(1);
              return;
            }
            holder.setLicenseState(0);
          }
        });
      }
    }
    this.holder.setCallMode(callMode);
    if (this.holder.getRole() == 1) {
      this.holder.setPreviewState(1);
    }
    this.holder.setMainCoverWidth(dpToPx(((Double) arguments.get(StringTable._se_v1("").intern())).intValue()));
    this.holder.setMainCoverHeight(dpToPx(((Double) arguments.get(StringTable._se_v1("").intern())).intValue()));
    result.success(createEngine(appId, engineMode, engineLevel, engineType));
  }

  /**
   * Destroys any existing engine and then creates one with the plugin's event registry as its
   * event handler; a creation exception is rethrown unchecked. It returns 0 when creation yields
   * null and 1 once the engine is configured.
   */
  public final int createEngine(String appId,
                                int engineMode,
                                int engineLevel,
                                int engineType)
  {
    if (this.holder.getEngine() != null) {
      RtcEngine.destroy();
    }
    try {
      this.holder.
            setEngine(RtcEngine
                          .create(FlutterBridgePlugin
                                            .getInstance()
                                            .getAppContext(),
                                          appId,
                                          FlutterBridgePlugin
                                            .getInstance()
                                            .getEventRegistry()));
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    if (this.holder.getEngine() == null) {
      return 0;
    }
    this.holder
      .getEngine().setParameters(StringTable._se_v1("").intern());
    this.holder
      .getEngine().enableVideo();

    this.holder.setEngineMode(engineMode);
    this.holder.setEngineLevel(engineLevel);
    this.holder.setEngineType(engineType);
    this.holder
      .getRelay().init();
    this.holder
      .getEngine().setDefaultAudioRoutetoSpeakerphone(true);
    // For role 1 with the front-camera flag off, the flag is set and the camera switched once, 350
    // ms later on the main looper.
    if (!this.holder.isFrontCamera() && this.holder.getRole() == 1) {
      new
        Handler(
        Looper.getMainLooper())
        .postDelayed(() -> {
          this.holder
            .setFrontCamera(true);
          if (this.holder.getEngine() != null) {
            this.holder
              .getEngine().switchCamera();
            return;
          }
          Log.w(getTag(),
                StringTable._se_v1("").intern());
        },
                     350L);
    }
    return 1;

  }

  /**
   * Stores the stream mode and passes the same value to the relay state.
   */
  public void setStreamMode(MethodCall call)
  {
    Log.i(TAG, StringTable._se_v1("").intern());
    int streamMode = (Integer) call.arguments;
    this.holder.setStreamMode(streamMode);
    this.holder
      .getRelay().setState(streamMode);
  }

  /**
   * True sets Agora client role 1 (broadcaster); false sets role 2 (audience) with audience
   * latency level 1.
   */
  public void setClientRole(MethodCall call)
  {
    Log.i(TAG, StringTable._se_v1("").intern());
    Boolean  handsetFree = (Boolean) call.arguments;
    if (this.holder.getEngine() != null) {
      if (handsetFree) {
        this.holder.getEngine().setClientRole(1);
      } else {
        ClientRoleOptions opt = new ClientRoleOptions();
        opt.audienceLatencyLevel = 1;
        this.holder
          .getEngine().setClientRole(2, opt);
      }
    } else {
      Log.w(TAG, StringTable._se_v1("").intern());
    }
  }

  /**
   * Replaces any earlier monitor task. A new one is posted only while split mode is off, but the
   * field is updated either way so the cancel paths can still remove it.
   */
  public final void scheduleMonitor(int delay)
  {
    if (retryTask != null) {
      this.holder.getHandler().removeCallbacks(retryTask);
    }
    retryTask = () -> monitorPlayback();
    if (! this.holder.isSplitMode()) {
      this.holder.getHandler().postDelayed(retryTask, delay);
    }
  }

  /**
   * Starts a new generation and cancels tracked tasks first, so no delayed step from the previous
   * stream can run against the new one. The uid argument must be a decimal integer string. The
   * result is inverted: 0 when startStream returns true and 1 when it returns false.
   */
  public void joinStream(MethodCall call, MethodChannel.Result result)
  {
    nextSeq();
    cancelPendingTasks();
    closing = true;
    selectedIds.clear();
    activeIds.clear();
    remoteLayoutMode = 0;
    pendingLayout = 0;
    lastLocalId = 0;
    lastRemoteId = 0;
    this.holder.setSplitMode(false);
    HashMap arguments = (HashMap) call.arguments;
    String streamId = (String) arguments.get(StringTable._se_v1("").intern());
    String uid = (String) arguments.get(StringTable._se_v1("").intern());
    String extra = (String) arguments.get(StringTable._se_v1("").intern());
    int ext = (Integer) arguments.get(StringTable._se_v1("").intern());
    int peerCount = (Integer) arguments.get(StringTable._se_v1("").intern());
    int subUid = (Integer) arguments.get(StringTable._se_v1("").intern());
    this.holder.setPeerCount(peerCount);
    int mainUid = Integer.parseInt(uid);
    this.holder.setMainUid(mainUid);
    this.holder.setSubUid(subUid);
    result.success(!startStream(uid, streamId, ext, extra) ? 1 : 0);
  }

  /**
   * Delegates to the relay with the arguments in (streamId, uid, ext, extra) order and returns its
   * result.
   */
  public final boolean startStream(String uid, String streamId, int ext, String extra)
  {
    Log.i(TAG, StringTable._se_v1("").intern() + uid);
    return this.holder.getRelay().start(streamId, uid,
                                        ext, extra);
  }

  /**
   * Zeroing each memo just before its call forces both layouts to run even when mode 2 is already
   * applied.
   */
  public final void restartLayout()
  {
    pendingLayout = 0;
    layoutForMode(2);
    remoteLayoutMode = 0;
    layoutRemote(2);
  }

  public final void notifyDone()
  {
    this.holder
      .getChannel().invokeMethod(StringTable._se_v1("").intern(), null);
  }

  /**
   * 24 and 30 map to their own rates; any other value, such as 25, falls back to 15 fps.
   */
  public VideoEncoderConfiguration.FRAME_RATE toFrameRate(int fps)
  {
    switch (fps) {
    case 24:
      return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24;
    case 30:
      return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30;
    default:
      return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15;
    }
  }

  /**
   * Builds the oval placeholder once and caches it. If parsing a colour throws, it stays null and
   * is retried on the next call, and setPlaceholder uses a transparent drawable meanwhile.
   */
  public final Drawable getPlaceholderDrawable()
  {
    if (placeholder == null) {
      try {
        GradientDrawable gd =
          new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(Color.parseColor(StringTable._se_v1("").intern()));
        gd.setStroke(2,
                     Color.parseColor(StringTable._se_v1("").intern()));
        placeholder = gd;
      } catch (Exception e) {
        Log.e(TAG, StringTable._se_v1("").intern() +
                   e.getMessage());
      }
    }
    return placeholder;
  }

}
