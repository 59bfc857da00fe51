/*
 * Queues playback requests for three kinds of animated content, orders them by priority, and plays
 * each one into a single FrameLayout container on the main thread. A single-thread executor
 * started by init runs processQueue, which blocks on the priority queue and hands each task to
 * dispatchTask. dispatchTask routes by the task's type label to the SVGA loader, the AnimView
 * player or the frame-image path. The view fields, the cache map and the container are shared
 * between the worker thread and main-thread callbacks posted through Handlers. Completion goes
 * through finishTask, which posts cleanup for the task's type, and failures go through
 * failTaskWithMessage; both report to the tracker. init must run and store a context before
 * enqueueTask accepts work, and release tears down the views, the queue and the worker.
 */
package app.player2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import apkmanager.stringen.v1.StringTable;

import svga.SvgaDecoder;

import app.logging.AppLogger;

import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import permission.PermissionChecker;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;

import com.example.flutter_plugin_player.FrameAnimationDrawable;

import media.ServiceInterface;

import playback.PlayTask;

/**
 * Obtained through getInstance. Only the queue and the cache map are concurrent collections; the
 * view fields are plain fields that are written on the worker thread and read again inside
 * callbacks posted to the main thread.
 */
public class SvgaAnimManager extends StartOnceComponent {

	/**
	 * Holds the current view objects under fixed keys. This includes the plain Object placeholders
	 * stored when a real view could not be built. resetPlayback removes the AnimView entry and
	 * release clears the whole map.
	 */
	public final Map<String, Object> cache = new ConcurrentHashMap<>();

	/**
	 * Set by init before any view is created; checkPlaybackReady treats null as not ready.
	 */
	public Context context;
	/**
	 * Stored by setActivity.
	 */
	public Activity activity;
	/**
	 * Built by createContainer and placed under a root view by attachTo. Every played view (SVGA,
	 * AnimView or ImageView) is added to this container.
	 */
	public FrameLayout container;

	// Tasks with the higher priority value are taken first.
	public final PriorityBlockingQueue<PlayTask> taskQueue = new PriorityBlockingQueue<>(10, (task1, task2) -> Integer.compare(task2.e(), task1.e()));

	/**
	 * A single thread means processQueue handles one task at a time, in priority order.
	 * startWorker submits the loop and release shuts the executor down.
	 */
	public final ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Holds either an SVGAImageView or a plain Object when creation failed. The instanceof checks
	 * in loadSvgaSource, clearSvgaAsync and stop use this to skip SVGA work.
	 */
	public Object svgaView;
	/**
	 * Starts as the AnimView from createAnimView and is replaced by a fresh AnimView in each
	 * playAnim call. It becomes null after resetPlayback or release.
	 */
	public Object animView;
	/**
	 * Starts as a plain Object from initPlayer and becomes the ImageView once showImageFile runs.
	 * clearViewAsync only acts once it holds a real View.
	 */
	public Object placeholderView;
	/**
	 * Receives completion events through reportPair and failure events through reportTriple.
	 */
	public EventBridge tracker = EventBridge.getInstance();

	/**
	 * True only while dispatchTask runs on the worker. The actual playback continues in posted
	 * callbacks, so the flag is already false before an animation ends.
	 */
	public boolean processing = false;

	/**
	 * Returns the shared instance kept by getOrCreate, which is built with the no-argument
	 * constructor when the factory is used.
	 */
	public static SvgaAnimManager getInstance() {
		return (SvgaAnimManager) getOrCreate(SvgaAnimManager.class, () -> new SvgaAnimManager());
	}

	/**
	 * Only logs. All real setup happens in init.
	 */
	public SvgaAnimManager() {
		AppLogger.debug(StringTable._se_v1("").intern());
	}

	/**
	 * Every path leaves placeholderView as a fresh Object stored under the same cache key: missing
	 * context, success, or an exception. initSdk is called only when checkSdkEnabled reports
	 * false, so an SDK that is already enabled is not initialised again.
	 */
	public final void initPlayer() {
		String cacheKey = StringTable._se_v1("").intern();
		try {
			// Without a context the SDK check and init are skipped entirely, because initSdk would
			// pass a null context.
			if (context == null) {
				AppLogger.error(StringTable._se_v1("").intern());
				placeholderView = new Object();
				cache.put(cacheKey, placeholderView);
				return;
			}
			if (!checkSdkEnabled()) {
				AppLogger.warn(StringTable._se_v1("").intern());
				initSdk();
			}
			placeholderView = new Object();
			cache.put(cacheKey, placeholderView);
			AppLogger.debug(StringTable._se_v1("").intern());
		} catch (Exception e) {
			AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
			placeholderView = new Object();
			cache.put(cacheKey, placeholderView);
		}
	}

	/**
	 * enqueueTask refuses every task unless the component has started and init has stored a
	 * context.
	 */
	public final boolean checkPlaybackReady() {
		return isStarted() && context != null;
	}

	/**
	 * A parent alone does not mean the container is on screen. For that reason playAnim also
	 * checks isAttachedToWindow before it decides whether to reattach.
	 */
	public boolean isContainerAttached() {
		return container != null && container.getParent() != null;
	}

	/**
	 * Calls a no-argument static method of PermissionChecker, looked up by name, and unboxes the
	 * result as a boolean. Any failure is logged and treated as false, which makes initPlayer call
	 * initSdk. Failures include a missing method, a non-boolean or null result, or an exception
	 * thrown by the method.
	 */
	public final boolean checkSdkEnabled() {
		try {
			// Reading the field initialises the class before the reflective call.
			Class<?> helperClass = PermissionChecker.loadedClass;
			// getMethod with no parameter types matches only a public no-argument method. invoke
			// with a null receiver works only if that method is static.
			Method method = PermissionChecker.class.getMethod(StringTable._se_v1("").intern());
			boolean result = (boolean) method.invoke(null);
			AppLogger.debug(StringTable._se_v1("").intern() + result);
			return result;
		} catch (Exception e) {
			AppLogger.warn(StringTable._se_v1("").intern() + e.getMessage());
			return false;
		}
	}

	/**
	 * Runs on the main thread, posted from loadImage. It decodes the file at the task path with
	 * decoder 1 into frames, wraps them in a FrameAnimationDrawable set to one loop, and attaches
	 * an SvgaRetryCallback as its end listener. Each failure path ends in failTaskWithMessage, and
	 * the outer catch keeps exceptions from reaching the main looper.
	 */
	public final void showImageFile(final PlayTask task, final ImageView imageView) {
		try {
			File file = new File(task.path());
			// A missing file fails the task before any stream is opened.
			if (!file.exists()) {
				AppLogger.error(StringTable._se_v1("").intern() + task.path());
				failTaskWithMessage(task, StringTable._se_v1("").intern());
				return;
			}
			FileInputStream is = new FileInputStream(file);
			ServiceInterface.Frames image = ServiceInterface.getDecoder(1).decode(is);
			is.close();
			// A null decode result counts as a failure, just like a thrown exception.
			if (image == null) {
				AppLogger.error(StringTable._se_v1("").intern());
				failTaskWithMessage(task, StringTable._se_v1("").intern());
				return;
			}
			// Tag, loop count and end listener are all set on the drawable before it is attached
			// to the view and started.
			FrameAnimationDrawable surface = new FrameAnimationDrawable(image);
			surface.setTag(task.tag());
			surface.setLoopCount(1);
			AppLogger.debug(StringTable._se_v1("").intern() + task.tag());
			surface.setEndListener(new SvgaRetryCallback(this, task));
			imageView.setImageDrawable(surface);
			// CENTER_CROP fills the view and crops any overflow. FIT_CENTER shows the whole image
			// scaled inside the view, with empty bands where the aspect ratios differ.
			if (task.isCenterCrop()) {
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				AppLogger.debug(StringTable._se_v1("").intern());
			} else {
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				AppLogger.debug(StringTable._se_v1("").intern());
			}
			// addView throws IllegalStateException for a child that already has a parent, so the
			// view is added only when it has none. When the container is null the drawable is
			// still started but has no place in the layout.
			if (container != null && imageView.getParent() == null) {
				imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				container.addView(imageView);
				AppLogger.debug(StringTable._se_v1("").intern());
			} else {
				AppLogger.warn(StringTable._se_v1("").intern());
			}
			surface.start();
			AppLogger.debug(StringTable._se_v1("").intern());
			// The ImageView is recorded so that clearViewAsync and stop can later remove it from
			// the container.
			this.placeholderView = imageView;
			cache.put(StringTable._se_v1("").intern(), imageView);
		} catch (Exception e) {
			AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
			failTaskWithMessage(task, StringTable._se_v1("").intern() + e.getMessage());
		}
	}

	/**
	 * Reached only through clearSvgaAsync, which has already checked that svgaView is a real
	 * SVGAImageView. Any ClassCastException or view error is caught and logged. The view is
	 * removed only when the container is its direct parent.
	 */
	public final void clearSvga() {
		try {
			SVGAImageView svgaImageView = (SVGAImageView) svgaView;
			svgaImageView.v();
			svgaImageView.h();
			if (svgaImageView.getParent() == container) {
				container.removeView(svgaImageView);
				AppLogger.debug(StringTable._se_v1("").intern());
			}
		} catch (Exception e) {
			AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
		}
	}

	/**
	 * Casting the Object placeholder to View would throw. clearViewAsync avoids this by checking
	 * instanceof View before posting, and the catch here logs anything that still goes wrong.
	 */
	public final void clearView() {
		try {
			View view = (View) placeholderView;
			if (view.getParent() == container) {
				container.removeView(view);
				AppLogger.debug(StringTable._se_v1("").intern());
			}
		} catch (Exception e) {
			AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
		}
	}

	/**
	 * Blocks the calling thread for 2000 ms and then completes the task through finishTask as if
	 * it had played. If the thread is interrupted during the sleep, the task is failed instead.
	 */
	public final void retryLater(PlayTask task) {
		try {
			Thread.sleep(2000);
			finishTask(task);
		} catch (InterruptedException e) {
			failTaskWithMessage(task, StringTable._se_v1("").intern());
		}
	}

	/**
	 * Loops until the worker thread is interrupted, and take() blocks while the queue is empty.
	 * Any exception from dispatchTask other than an interrupt is logged and the loop goes on, so
	 * one bad task does not stop the worker.
	 */
	public final void processQueue() {
		AppLogger.info(StringTable._se_v1("").intern());
		while (!Thread.currentThread().isInterrupted()) {
			try {
				AppLogger.info(StringTable._se_v1("").intern());
				PlayTask task = taskQueue.take();
				AppLogger.info(StringTable._se_v1("").intern() + task.id() + StringTable._se_v1("").intern() + task.type());
				dispatchTask(task);
			} catch (InterruptedException e) {
				AppLogger.info(StringTable._se_v1("").intern());
				// Catching InterruptedException clears the thread's interrupt status. Setting it
				// again keeps the interrupt visible to the executor after the break.
				Thread.currentThread().interrupt();
				break;
			} catch (Exception e) {
				AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
			}
		}
	}

	/**
	 * Compares the task type against three labels and posts the matching view cleanup to the main
	 * thread. It then marks the task completed, releases it and reports its id and type. It can
	 * run on the main thread from onVideoComplete, on a retryLater thread, or from whatever thread
	 * an SVGA or drawable callback uses.
	 */
	public final void finishTask(PlayTask task) {
		AppLogger.debug(StringTable._se_v1("").intern() + task.id());
		if (StringTable._se_v1("").intern().equals(task.type())) {
			clearSvgaAsync();
		}
		if (StringTable._se_v1("").intern().equals(task.type())) {
			removeAnimAsync();
		}
		if (StringTable._se_v1("").intern().equals(task.type())) {
			clearViewAsync();
		}
		task.setCompleted(true);
		task.release();
		tracker.reportPair(task.id(), task.type());
	}

	/**
	 * Unlike finishTask, this does not remove any view and does not mark the task completed. It
	 * only logs, releases the task and reports the id, type and message.
	 */
	public final void failTaskWithMessage(PlayTask task, String errorMsg) {
		AppLogger.error(StringTable._se_v1("").intern() + task.id() + StringTable._se_v1("").intern() + errorMsg);
		task.release();
		tracker.reportTriple(task.id(), task.type(), errorMsg);
	}

	/**
	 * Validates readiness and arguments, builds a PlayTask, offers it to the queue and returns its
	 * id. Playback then happens later on the worker. Every rejection calls callback.onError when a
	 * callback is given and returns null. For example, a null or empty path returns null and
	 * triggers one onError call.
	 */
	public String enqueueTask(String path, String type, int priority, int duration, boolean repeatLastFrame, String scaleType, PlayTask.PlayCallback callback) {
		if (!checkPlaybackReady()) {
			AppLogger.error("");
			if (callback != null) {
				callback.onError("");
			}
			return null;
		}
		String dataSource = StringTable._se_v1("").intern();
		// An empty path or a null type is rejected. A null scaleType is allowed, and the log line
		// substitutes a label for it.
		if (path == null || path.isEmpty() || type == null) {
			AppLogger.error("" + path + dataSource + type);
			if (callback != null) {
				callback.onError("");
			}
			return null;
		}

		String priorityLabel = StringTable._se_v1("").intern();
		String durationLabel = StringTable._se_v1("").intern();
		AppLogger.info(StringTable._se_v1("").intern() + path + dataSource + type
		        + priorityLabel + priority
		        + durationLabel + duration
		        + StringTable._se_v1("").intern() + repeatLastFrame
		        + StringTable._se_v1("").intern() + (scaleType != null ? scaleType : StringTable._se_v1("").intern())
		);

		try {
			PlayTask task = new PlayTask(path, type, priority, duration, repeatLastFrame, scaleType, callback);
			// PriorityBlockingQueue is unbounded; the 10 passed to its constructor is only the
			// initial capacity, so offer never blocks or rejects for size.
			taskQueue.offer(task);
			AppLogger.info(StringTable._se_v1("").intern() + type + priorityLabel + priority + durationLabel + duration + "" + task.id());
			return task.id();
		} catch (Exception e) {
			AppLogger.errorWithCause("", e);
			if (callback != null) {
				callback.onError("" + e.getMessage());
			}
			return null;
		}
	}

	/**
	 * Releases the task and sets processing before routing it. The three loaders return quickly
	 * because their work continues in posted runnables or decoder callbacks, so the finally block
	 * resets processing almost at once. A type that matches no label is reported through
	 * reportTriple directly, without a second release call.
	 */
	public final void dispatchTask(PlayTask task) {
		if (task == null) {
			AppLogger.info(StringTable._se_v1("").intern());
			return;
		}
		AppLogger.info(StringTable._se_v1("").intern() + task.id());
		try {
			task.release();
			processing = true;

			// Route the task to the player for its type.
			String type = task.type();
			// The first label leads to SVGA loading, the second to the AnimView player and the
			// third to the frame-image path.
			if (type.equals(StringTable._se_v1("").intern())) {
				loadSvgaSource(task);
			} else if (type.equals(StringTable._se_v1("").intern())) {
				postPlayAnim(task);
			} else if (type.equals(StringTable._se_v1("").intern())) {
				loadImage(task);
			} else {
				AppLogger.error(StringTable._se_v1("").intern() + task.type());
				tracker.reportTriple(task.id(), task.type(), StringTable._se_v1("").intern());
			}
		} catch (Exception e) {
			AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
			task.release();
			tracker.reportTriple(task.id(), task.type(), e.getMessage());
		} finally {
			processing = false;
		}
	}

	/**
	 * If svgaView is not a real SVGAImageView, because creation failed, the task goes to
	 * loadInBackground, which waits two seconds and then finishes it. Otherwise, paths starting
	 * with either of two prefixes are read as local files through loadStream and an
	 * SvgaLoadCallback. Any other path is parsed as a URL and loaded with an
	 * SvgaSimpleLoadCallback. Completion is left to those callbacks.
	 */
	public final void loadSvgaSource(PlayTask task) {
		AppLogger.debug(StringTable._se_v1("").intern() + task.path());
		try {
			if (!(svgaView instanceof SVGAImageView)) {
				AppLogger.warn(StringTable._se_v1("").intern());
				loadInBackground(task);
				return;
			}
			final SVGAImageView svgaImageView = (SVGAImageView) svgaView;
			SvgaDecoder svgaParser = new SvgaDecoder(context);
			AppLogger.debug(StringTable._se_v1("").intern() + task.path());
			final String dataSource1 = StringTable._se_v1("").intern();
			final String dataSource3 = StringTable._se_v1("").intern();
			if (task.path().startsWith(dataSource1) || task.path().startsWith(dataSource3)) {
				// For the second prefix the first seven characters are cut off before the file is
				// opened; a 20-character path, for example, becomes its last 13 characters. A path
				// with the first prefix is opened unchanged.
				String filePath = task.path().startsWith(dataSource3) ? 
					task.path().substring(7) : task.path();
				AppLogger.debug(StringTable._se_v1("").intern() + filePath);
				try {
					File file = new File(filePath);
					// A missing local file fails the task with the path included in the message.
					if (!file.exists()) {
						AppLogger.error(StringTable._se_v1("").intern() + filePath);
						failTaskWithMessage(task, StringTable._se_v1("").intern() + filePath);
						return;
					}
					FileInputStream fis = new FileInputStream(file);
					AppLogger.debug(StringTable._se_v1("").intern());
					svgaParser.loadStream(fis, file.getName(), new SvgaLoadCallback(this, svgaImageView, task), true);
				} catch (Exception e) {
					AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
					failTaskWithMessage(task, StringTable._se_v1("").intern() + e.getMessage());
				}
			} else {
				AppLogger.debug(StringTable._se_v1("").intern() + task.path());
				try {
					// new URL throws MalformedURLException for a string with no known protocol.
					// The inner catch turns that into a task failure.
					URL url = new URL(task.path());
					svgaParser.loadUrl(url, new SvgaSimpleLoadCallback(this, svgaImageView, task), null);
				} catch (Exception e) {
					AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
					failTaskWithMessage(task, StringTable._se_v1("").intern() + e.getMessage());
				}
			}
		} catch (Exception e) {
			AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
			failTaskWithMessage(task, StringTable._se_v1("").intern() + e.getMessage());
		}
	}

	/**
	 * The AnimView is created and attached to views here, so playAnim is posted to the main
	 * looper. An exception inside it fails the task instead of reaching the looper.
	 */
	public final void postPlayAnim(final PlayTask task) {
		AppLogger.info(StringTable._se_v1("").intern() + task.path());
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					playAnim(task);
				} catch (Exception e) {
					AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
					failTaskWithMessage(task, StringTable._se_v1("").intern() + e.getMessage());
				}
			}
		});
	}

	/**
	 * Builds a fresh AnimView for every task and stores it in the field and the cache. It
	 * registers a listener that sizes the view, finishes the task or fails it, and makes sure the
	 * container is under a root view. It then removes older AnimViews from the container. Adding,
	 * sizing and starting playback happen in later main-thread messages.
	 */
	public final void playAnim(final PlayTask task) {
		final String dataSource2 = StringTable._se_v1("").intern();
		final String dataSource1 = StringTable._se_v1("").intern();
		AppLogger.info(StringTable._se_v1("").intern() + task.path());
		try {
			AppLogger.warn(StringTable._se_v1("").intern());
			// A new view per task means the listener below belongs to this task alone. The
			// previous view is still removed from the container further down.
			AnimView animView = new AnimView(context);
			this.animView = animView;
			cache.put(StringTable._se_v1("").intern(), animView);
			AppLogger.info(StringTable._se_v1("").intern());
			animView.setScaleType(ScaleType.CENTER_CROP);
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			int screenWidth = displayMetrics.widthPixels;
			int screenHeight = displayMetrics.heightPixels;
			// This initial size is the full display in pixels. The posted block below replaces it
			// with the container's size when the container has one.
			animView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenHeight));
			AppLogger.info(StringTable._se_v1("").intern() + screenWidth + StringTable._se_v1("").intern() + screenHeight);
			String lastIndex = StringTable._se_v1("").intern();
			AppLogger.info(lastIndex + "");

			AppLogger.info(StringTable._se_v1("").intern() + AnimView.class.getName());

			animView.setAnimListener(new IAnimListener() {
				@Override
				public boolean onVideoConfigReady(AnimConfig config) {
					AppLogger.info(StringTable._se_v1("").intern() + (config != null ? StringTable._se_v1("").intern() : StringTable._se_v1("").intern()));
					if (config != null) {
						try {
							int containerWidth = container != null ? container.getWidth() : 0;
							int containerHeight = container != null ? container.getHeight() : 0;
							if (containerWidth <= 0 || containerHeight <= 0) {
								DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
								containerWidth = displayMetrics.widthPixels;
								containerHeight = displayMetrics.heightPixels;
							}
							AppLogger.info(StringTable._se_v1("").intern() + containerWidth + StringTable._se_v1("").intern() + containerHeight);
							final int finalWidth = containerWidth;
							final int finalHeight = containerHeight;
							Handler configHandler = new Handler(Looper.getMainLooper());
							configHandler.post(new Runnable() {
								@Override
								public void run() {
									try {
										FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(finalWidth, finalHeight);
										layoutParams.gravity = Gravity.CENTER;
										animView.setLayoutParams(layoutParams);
										// EXACTLY specs force the measured size to the given
										// pixels, whatever the parent allows. layout(0, 0, w, h)
										// sets the bounds at once, so getWidth and getHeight
										// report them before the next layout pass.
										int widthSpec = android.view.View.MeasureSpec.makeMeasureSpec(finalWidth, android.view.View.MeasureSpec.EXACTLY);
										int heightSpec = android.view.View.MeasureSpec.makeMeasureSpec(finalHeight, android.view.View.MeasureSpec.EXACTLY);
										animView.measure(widthSpec, heightSpec);
										animView.layout(0, 0, finalWidth, finalHeight);
										animView.requestLayout();
										animView.forceLayout();
										AppLogger.info(StringTable._se_v1("").intern() + animView.getWidth() + StringTable._se_v1("").intern() + animView.getHeight());
										// If the size is still zero, a one-shot global-layout
										// listener is added that logs the size after the next
										// layout.
										if (animView.getWidth() <= 0 || animView.getHeight() <= 0) {
											AppLogger.warn(StringTable._se_v1("").intern());
											Handler secondHandler = new Handler(Looper.getMainLooper());
											secondHandler.post(new Runnable() {
												@Override
												public void run() {
													animView.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
														@Override
														public void onGlobalLayout() {
															AppLogger.info(StringTable._se_v1("").intern() + animView.getWidth() + StringTable._se_v1("").intern() + animView.getHeight());
															// Removing the listener inside its own callback
															// stops it from firing on every later layout pass.
															animView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
														}
													});
												}
											});
										}
									} catch (Exception e) {
										AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
									}
								}
							});
						} catch (Exception e) {
							AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
						}
					}
					return true;
				}

				@Override
				public void onVideoStart() {
					AppLogger.info(StringTable._se_v1("").intern() + task.id());
					if (animView != null) {
						AppLogger.info(StringTable._se_v1("").intern() + animView.getVisibility() + StringTable._se_v1("").intern() + animView.getAlpha() + StringTable._se_v1("").intern() + animView.getWidth() + StringTable._se_v1("").intern() + animView.getHeight());
					}
				}

				@Override
				public void onVideoRender(int frameIndex, AnimConfig config) {
				}

				@Override
				public void onVideoComplete() {
					AppLogger.info(StringTable._se_v1("").intern() + task.id());
					finishTask(task);
				}

				@Override
				public void onVideoDestroy() {
					AppLogger.info(StringTable._se_v1("").intern() + task.id());
				}

				@Override
				public void onFailed(int errorType, String errorMsg) {
					AppLogger.error(StringTable._se_v1("").intern() + task.id() + StringTable._se_v1("").intern() + errorType + StringTable._se_v1("").intern() + errorMsg);
					failTaskWithMessage(task, StringTable._se_v1("").intern() + errorMsg);
				}
			});

			AppLogger.info(StringTable._se_v1("").intern() + (container != null ? StringTable._se_v1("").intern() : StringTable._se_v1("").intern()));
			AppLogger.info(StringTable._se_v1("").intern() + isContainerAttached());
			AppLogger.info(StringTable._se_v1("").intern() + (animView.getParent() != null ? StringTable._se_v1("").intern() : StringTable._se_v1("").intern()));

			// Reattaches when the container has no parent or is not attached to a window.
			// attachContainer finds the root view through PlaybackController and calls attachTo.
			if (!isContainerAttached() || !container.isAttachedToWindow()) {
				AppLogger.warn(StringTable._se_v1("").intern());
				AppLogger.info(dataSource1 + isContainerAttached());
				AppLogger.info(dataSource2 + container.isAttachedToWindow());

				attachContainer();

				AppLogger.info(StringTable._se_v1("").intern());
				AppLogger.info(dataSource1 + isContainerAttached());
				AppLogger.info(dataSource2 + container.isAttachedToWindow());
				AppLogger.info(StringTable._se_v1("").intern() + (container.getWindowToken() != null));
			}

			if (container != null) {
				AppLogger.info(StringTable._se_v1("").intern() + container.getChildCount());
				// Drop any AnimView left over from an earlier task.
				for (int childIdx = container.getChildCount() - 1; childIdx >= 0; childIdx--) {
					View child = container.getChildAt(childIdx);
					if (child instanceof AnimView) {
						AppLogger.info(StringTable._se_v1("").intern() + child.hashCode());
						AnimView oldAnimView = (AnimView) child;
						try {
							// The old view is stopped and its listener cleared before removal, so
							// the removed view no longer drives the older task's listener.
							oldAnimView.stopPlay();
							oldAnimView.setAnimListener(null);
							AppLogger.info(StringTable._se_v1("").intern());
						} catch (Exception e) {
							AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
						}
						container.removeView(child);
					}
				}
				AppLogger.info(StringTable._se_v1("").intern() + container.getChildCount());
				// addView requires a child with no parent, so any existing parent is removed
				// first.
				if (animView.getParent() != null) {
					AppLogger.info(StringTable._se_v1("").intern());
					try {
						((ViewGroup) animView.getParent()).removeView(animView);
						AppLogger.info(StringTable._se_v1("").intern());
					} catch (Exception e) {
						AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
					}
				}

				// Everything inside this runnable runs in a later main-loop message, after
				// playAnim has returned.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					@Override
					public void run() {
						String yLabel = StringTable._se_v1("").intern();
						String visibilityLabel = StringTable._se_v1("").intern();
						String widthLabel = StringTable._se_v1("").intern();
						String heightLabel = StringTable._se_v1("").intern();
						try {
							// The view's parent is checked again because it may have changed
							// between the earlier check and this message.
							if (animView.getParent() != null) {
								AppLogger.warn(StringTable._se_v1("").intern());
								((ViewGroup) animView.getParent()).removeView(animView);
							}

							int containerWidth = container.getWidth();
							int containerHeight = container.getHeight();
							String sizeSeparator = StringTable._se_v1("").intern();
							// requestLayout and forceLayout only mark views for a later layout
							// pass; getWidth does not change until that pass runs. The re-read
							// therefore often returns the same zero values, and the display
							// fallback below takes over.
							if (containerWidth <= 0 || containerHeight <= 0) {
								AppLogger.warn(StringTable._se_v1("").intern() + containerWidth + sizeSeparator + containerHeight + StringTable._se_v1("").intern());
								container.requestLayout();
								container.forceLayout();
								containerWidth = container.getWidth();
								containerHeight = container.getHeight();
								AppLogger.info(StringTable._se_v1("").intern() + containerWidth + sizeSeparator + containerHeight);
							}
							// Example: a 0x0 container on a 1080x2400 display gives a 1080x2400
							// view centred by Gravity.CENTER.
							if (containerWidth <= 0 || containerHeight <= 0) {
								DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
								containerWidth = displayMetrics.widthPixels;
								containerHeight = displayMetrics.heightPixels;
								AppLogger.info(StringTable._se_v1("").intern() + containerWidth + sizeSeparator + containerHeight);
							} else {
								AppLogger.info(StringTable._se_v1("").intern() + containerWidth + sizeSeparator + containerHeight);
							}

							// The raw task path is used here, with no prefix stripping as in
							// loadSvgaSource.
							File file = new File(task.path());

							FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(containerWidth, containerHeight);
							layoutParams.gravity = Gravity.CENTER;
							animView.setLayoutParams(layoutParams);
							AppLogger.info(StringTable._se_v1("").intern() + containerWidth + heightLabel + containerHeight);
							// A fully transparent background lets the content behind the view show
							// through wherever the video leaves it uncovered.
							animView.setBackgroundColor(0x00000000);
							animView.setVisibility(View.VISIBLE);
							AppLogger.info(StringTable._se_v1("").intern());

							AppLogger.info(StringTable._se_v1("").intern());
							AppLogger.info(StringTable._se_v1("").intern() + container.getChildCount());
							AppLogger.info(StringTable._se_v1("").intern() + (animView.getParent() != null));
							// Adds the view only when the container is not already its parent.
							if (animView.getParent() != container) {
								container.addView(animView);
								AppLogger.info(StringTable._se_v1("").intern());
							} else {
								AppLogger.info(StringTable._se_v1("").intern());
							}
							AppLogger.info(StringTable._se_v1("").intern() + container.getChildCount());
							AppLogger.info(StringTable._se_v1("").intern() + animView.isAttachedToWindow());

							container.requestLayout();
							container.invalidate();
							animView.requestLayout();
							animView.invalidate();

							// A one-shot pre-draw listener that logs the attach state at the first
							// draw and removes itself. Returning true lets that draw go ahead.
							ViewTreeObserver viewTreeObserver = container.getViewTreeObserver();
							if (viewTreeObserver.isAlive()) {
								viewTreeObserver.addOnPreDrawListener(new android.view.ViewTreeObserver.OnPreDrawListener() {
									@Override
									public boolean onPreDraw() {
										container.getViewTreeObserver().removeOnPreDrawListener(this);
										AppLogger.info(StringTable._se_v1("").intern() + animView.isAttachedToWindow());
										return true;
									}
								});
							}

							AppLogger.info(StringTable._se_v1("").intern());
							final int finalWidth = containerWidth;
							final int finalHeight = containerHeight;
							Handler configHandler = new Handler(Looper.getMainLooper());
							// Sizing and startPlay run in a later main-loop message than the
							// addView above.
							configHandler.post(new Runnable() {
								@Override
								public void run() {
									animView.requestLayout();
									animView.forceLayout();
									int widthSpec = android.view.View.MeasureSpec.makeMeasureSpec(finalWidth, android.view.View.MeasureSpec.EXACTLY);
									int heightSpec = android.view.View.MeasureSpec.makeMeasureSpec(finalHeight, android.view.View.MeasureSpec.EXACTLY);
									animView.measure(widthSpec, heightSpec);
									animView.layout(0, 0, finalWidth, finalHeight);
									String dimensionSeparator = StringTable._se_v1("").intern();
									AppLogger.info(StringTable._se_v1("").intern() + animView.getWidth() + dimensionSeparator + animView.getHeight());
									AppLogger.info(StringTable._se_v1("").intern());
									AppLogger.info(StringTable._se_v1("").intern() + animView.getWidth() + dimensionSeparator + animView.getHeight() + StringTable._se_v1("").intern() + animView.getVisibility() + StringTable._se_v1("").intern() + animView.isAttachedToWindow() + StringTable._se_v1("").intern() + animView.hasWindowFocus());
									AppLogger.info(StringTable._se_v1("").intern());
									AppLogger.info(StringTable._se_v1("").intern() + container.isAttachedToWindow());
									AppLogger.info(StringTable._se_v1("").intern() + (container.getWindowToken() != null));
									AppLogger.info(StringTable._se_v1("").intern() + (animView.getWindowToken() != null));
									AppLogger.info(StringTable._se_v1("").intern() + (animView.getParent() != null));
									AppLogger.info(StringTable._se_v1("").intern() + (animView.getParent() == container));

									// Re-add the view when the container is on screen but the view is not.
									if (!animView.isAttachedToWindow() && container.isAttachedToWindow()) {
										AppLogger.warn(StringTable._se_v1("").intern());
										// addView throws for a child that already has a parent, so
										// the view is removed before it is added again.
										if (animView.getParent() == container) {
											container.removeView(animView);
											AppLogger.info(StringTable._se_v1("").intern());
										}
										container.addView(animView);
										AppLogger.info(StringTable._se_v1("").intern() + animView.isAttachedToWindow() + StringTable._se_v1("").intern() + (animView.getWindowToken() != null));
									}

									// Playback starts here. The block below calls startPlay a
									// second time when the view still has zero size.
									animView.startPlay(file);
									AppLogger.info(StringTable._se_v1("").intern());

									Handler postHandler = new Handler(Looper.getMainLooper());
									postHandler.post(new Runnable() {
										@Override
										public void run() {
											AppLogger.info(StringTable._se_v1("").intern() + animView.getWidth() + StringTable._se_v1("").intern() + animView.getHeight());
										}
									});

									// Fallback for a view that is still zero-sized. It sets the
									// params again, re-measures and lays out the view, then sets
									// its bounds directly. Width is right minus left, so
									// setLeft(0) and setRight(1080) give a width of 1080.
									if (animView.getWidth() <= 0 || animView.getHeight() <= 0) {
										AppLogger.warn(StringTable._se_v1("").intern());
										FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(finalWidth, finalHeight);
										layoutParams.gravity = Gravity.CENTER;
										animView.setLayoutParams(layoutParams);
										if (container != null) {
											container.requestLayout();
											container.forceLayout();
										}
										int retryWidthSpec = android.view.View.MeasureSpec.makeMeasureSpec(finalWidth, android.view.View.MeasureSpec.EXACTLY);
										int retryHeightSpec = android.view.View.MeasureSpec.makeMeasureSpec(finalHeight, android.view.View.MeasureSpec.EXACTLY);
										animView.measure(retryWidthSpec, retryHeightSpec);
										animView.layout(0, 0, finalWidth, finalHeight);
										AppLogger.info(StringTable._se_v1("").intern() + animView.getWidth() + dimensionSeparator + animView.getHeight());

										AppLogger.warn(StringTable._se_v1("").intern());
										try {
											animView.setLeft(0);
											animView.setTop(0);
											animView.setRight(finalWidth);
											animView.setBottom(finalHeight);
											AppLogger.info(StringTable._se_v1("").intern() + animView.getWidth() + dimensionSeparator + animView.getHeight());
										} catch (Exception e) {
											AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
										}

										AppLogger.info(StringTable._se_v1("").intern());
										animView.startPlay(file);
										AppLogger.info(StringTable._se_v1("").intern());
									}
								}
							});

							AppLogger.info(StringTable._se_v1("").intern() + container.getX() + yLabel + container.getY() + widthLabel + container.getWidth() + heightLabel + container.getHeight() + visibilityLabel + container.getVisibility() + StringTable._se_v1("").intern() + container.getAlpha());

							ViewGroup.LayoutParams containerLP = container.getLayoutParams();
							if (containerLP != null) {
								AppLogger.info(StringTable._se_v1("").intern() + containerLP.width + heightLabel + containerLP.height + StringTable._se_v1("").intern() + containerLP.getClass().getSimpleName());
							} else {
								AppLogger.warn(StringTable._se_v1("").intern());
							}

							// Log up to five ancestors of the container.
							ViewParent parent = container.getParent();
							int depth = 0;
							// Stops after five ancestors. If the container has no parent, depth
							// stays at 0 and a warning is logged.
							while (parent != null && depth < 5) {
								String classLabel = StringTable._se_v1("").intern();
								String depthLabel = StringTable._se_v1("").intern();
								if (parent instanceof View) {
									View parentView = (View) parent;
									AppLogger.info(depthLabel + depth + classLabel + parent.getClass().getSimpleName() + widthLabel + parentView.getWidth() + heightLabel + parentView.getHeight() + visibilityLabel + parentView.getVisibility());
								} else {
									AppLogger.info(depthLabel + depth + classLabel + parent.getClass().getSimpleName() + StringTable._se_v1("").intern());
								}
								parent = parent.getParent();
								depth++;
							}
							if (depth == 0) {
								AppLogger.warn(StringTable._se_v1("").intern());
							}

							AppLogger.info(StringTable._se_v1("").intern() + animView.getX() + yLabel + animView.getY() + widthLabel + animView.getWidth() + heightLabel + animView.getHeight() + visibilityLabel + animView.getVisibility());
							AppLogger.info(StringTable._se_v1("").intern() + task.path());
							AppLogger.info(StringTable._se_v1("").intern() + file.exists());
							AppLogger.info(StringTable._se_v1("").intern() + file.length() + StringTable._se_v1("").intern());

							// bringToFront reorders a view among its siblings. setZ raises
							// elevation, so the container draws above siblings with lower z and
							// the AnimView draws above the container's other children.
							container.bringToFront();
							animView.bringToFront();
							container.setZ(1000f);
							animView.setZ(1001f);
							AppLogger.info(StringTable._se_v1("").intern());

							AppLogger.info(StringTable._se_v1("").intern());
							Handler finalHandler = new Handler(Looper.getMainLooper());
							// Logs the view's state once, 100 ms later.
							finalHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									AppLogger.info(StringTable._se_v1("").intern() + animView.getWidth() + StringTable._se_v1("").intern() + animView.getHeight() + StringTable._se_v1("").intern() + animView.getVisibility() + StringTable._se_v1("").intern() + animView.getAlpha());
								}
							}, 100);
						} catch (Exception e) {
							// Any exception while adding or sizing the view fails the task.
							AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
							failTaskWithMessage(task, StringTable._se_v1("").intern() + e.getMessage());
						}
					}
				});
			} else {
				AppLogger.warn(StringTable._se_v1("").intern() + container + StringTable._se_v1("").intern() + (animView.getParent() != null));
				// Without a container there is nowhere to place the view, so the task is failed.
				failTaskWithMessage(task, StringTable._se_v1("").intern());
			}
		} catch (Exception e) {
			AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
			failTaskWithMessage(task, StringTable._se_v1("").intern() + e.getMessage());
		}
	}

	/**
	 * Builds the ImageView on the calling thread and posts showImageFile to the main thread.
	 * Without a context it falls back to loadInBackground, which finishes the task after two
	 * seconds.
	 */
	public final void loadImage(PlayTask task) {
		AppLogger.debug(StringTable._se_v1("").intern() + task.path());
		AppLogger.debug(StringTable._se_v1("").intern());
		try {
			if (context != null) {
				final ImageView imageView = new ImageView(context);
				AppLogger.debug(StringTable._se_v1("").intern() + task.path());
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(() -> showImageFile(task, imageView));
			} else {
				AppLogger.warn(StringTable._se_v1("").intern());
				loadInBackground(task);
			}
		} catch (Exception e) {
			AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
			failTaskWithMessage(task, StringTable._se_v1("").intern() + e.getMessage());
		}
	}

	/**
	 * Posts only when a container exists and svgaView is a real SVGAImageView, so clearSvga's cast
	 * does not meet the placeholder Object.
	 */
	public final void clearSvgaAsync() {
		if (container != null && svgaView instanceof SVGAImageView) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(() -> clearSvga());
		}
	}

	/**
	 * Copies the current AnimView into a local before posting. The posted removal then targets
	 * that view even after resetPlayback sets the field to null straight afterwards. The view is
	 * removed from the container first, or else from whatever parent it has, and is then stopped
	 * and hidden.
	 */
	public final void clearAnimAsync() {
		if (animView instanceof AnimView) {
			final AnimView animView = (AnimView) this.animView;
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						AppLogger.info(StringTable._se_v1("").intern());
						if (animView != null && container != null && animView.getParent() == container) {
							container.removeView(animView);
							AppLogger.info(StringTable._se_v1("").intern());
						} else if (animView != null && animView.getParent() != null) {
							((ViewGroup) animView.getParent()).removeView(animView);
							AppLogger.info(StringTable._se_v1("").intern());
						}

						if (animView != null) {
							animView.stopPlay();
							animView.setVisibility(View.GONE);
							AppLogger.info(StringTable._se_v1("").intern());
						}
					} catch (Exception e) {
						AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
					}
				}
			});
		}
	}

	/**
	 * Like clearAnimAsync, but it removes the view from whatever parent it has without preferring
	 * the container. It then stops the view and sets it to GONE.
	 */
	public final void removeAnimAsync() {
		if (animView instanceof AnimView) {
			final AnimView animView = (AnimView) this.animView;
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						AppLogger.info(StringTable._se_v1("").intern());
						if (animView != null && animView.getParent() != null) {
							ViewGroup parent = (ViewGroup) animView.getParent();
							AppLogger.info(StringTable._se_v1("").intern() + parent.getClass().getName());
							parent.removeView(animView);
							AppLogger.info(StringTable._se_v1("").intern());
						} else if (animView != null) {
							AppLogger.info(StringTable._se_v1("").intern());
						}

						if (animView != null) {
							animView.stopPlay();
							AppLogger.info(StringTable._se_v1("").intern());
							animView.setVisibility(View.GONE);
							AppLogger.info(StringTable._se_v1("").intern());
						}
					} catch (Exception e) {
						AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
					}
				}
			});
		}
	}

	/**
	 * The instanceof View check skips the Object placeholder that initPlayer stores before any
	 * image has been shown.
	 */
	public final void clearViewAsync() {
		if (container != null && placeholderView instanceof View) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(() -> clearView());
		}
	}

	/**
	 * Only logs and stores the activity.
	 */
	public void setActivity(Activity activity) {
		AppLogger.info(StringTable._se_v1("").intern() + (activity != null ? activity.getClass().getName() : StringTable._se_v1("").intern()));
		this.activity = activity;
	}

	/**
	 * Uses a new thread for each call, so retryLater's two-second sleep does not hold the queue
	 * worker.
	 */
	public final void loadInBackground(final PlayTask task) {
		Thread thread = new Thread(() -> retryLater(task));
		thread.start();
	}

	/**
	 * Submits the loop once. A second call would queue another loop behind the first on the single
	 * thread.
	 */
	public final void startWorker() {
		AppLogger.info(StringTable._se_v1("").intern());
		executor.submit(() -> processQueue());
		AppLogger.debug(StringTable._se_v1("").intern());
	}

	/**
	 * Clears pending tasks and stops the current AnimView on the calling thread. It then posts its
	 * removal and drops the field and cache entry. clearAnimAsync must run before animView is
	 * nulled, because it reads the field to capture the view. A task that has already been
	 * dispatched is not affected.
	 */
	public void resetPlayback() {
		AppLogger.debug(StringTable._se_v1("").intern());
		try {
			taskQueue.clear();
			if (animView instanceof AnimView) {
				((AnimView) animView).stopPlay();
				clearAnimAsync();
				AppLogger.info(StringTable._se_v1("").intern());
				animView = null;
				cache.remove(StringTable._se_v1("").intern());
			}
		} catch (Exception e) {
			AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
		}
	}

	/**
	 * taskId is used only in log lines. The method stops whichever views exist, regardless of
	 * which task they belong to. The SVGA branch runs only when k() returns true. The image view
	 * is cleared whenever placeholderView is a View, and the AnimView is stopped whenever the
	 * field holds one.
	 */
	public void stop(String taskId) {
		AppLogger.warn(StringTable._se_v1("").intern() + taskId + StringTable._se_v1("").intern() + Thread.currentThread().getName());
		try {
			boolean hasStopped = false;

			if (svgaView instanceof SVGAImageView) {
				final SVGAImageView svgaImageView = (SVGAImageView) svgaView;
				if (svgaImageView.k()) {
					AppLogger.warn(StringTable._se_v1("").intern());
					// On the main thread the calls run at once. From any other thread
					// postAtFrontOfQueue puts them ahead of pending messages, including the clear
					// that clearSvgaAsync posts right after.
					if (Looper.myLooper() == Looper.getMainLooper()) {
						svgaImageView.v();
						svgaImageView.h();
					} else {
						Handler handler = new Handler(Looper.getMainLooper());
						handler.postAtFrontOfQueue(() -> {
							svgaImageView.v();
							svgaImageView.h();
						});
					}
					clearSvgaAsync();
					hasStopped = true;
				}
			}

			// After any image has been shown placeholderView stays a View, so this branch runs
			// even when that image has already finished.
			if (placeholderView instanceof View) {
				AppLogger.warn(StringTable._se_v1("").intern());
				clearViewAsync();
				hasStopped = true;
			}

			if (animView instanceof AnimView) {
				AppLogger.warn(StringTable._se_v1("").intern());
				final AnimView animView = (AnimView) this.animView;
				// On the main thread the AnimView is stopped synchronously. Otherwise it is
				// stopped at the front of the queue, so the stop precedes the removal that
				// removeAnimAsync posts next.
				if (Looper.myLooper() == Looper.getMainLooper()) {
					try {
						AppLogger.warn(StringTable._se_v1("").intern());
						animView.stopPlay();
						AppLogger.warn(StringTable._se_v1("").intern());
					} catch (Exception e) {
						AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
					}
				} else {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.postAtFrontOfQueue(new Runnable() {
						@Override
						public void run() {
							try {
								if (animView != null) {
									AppLogger.warn(StringTable._se_v1("").intern());
									animView.stopPlay();
									AppLogger.warn(StringTable._se_v1("").intern());
								}
							} catch (Exception e) {
								AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
							}
						}
					});
				}
				removeAnimAsync();
				hasStopped = true;
			}

			// hasStopped only selects which message is logged.
			if (hasStopped) {
				AppLogger.warn(StringTable._se_v1("").intern() + taskId);
			} else {
				AppLogger.warn(StringTable._se_v1("").intern());
			}
		} catch (Exception e) {
			AppLogger.errorWithCause(StringTable._se_v1("").intern() + taskId, e);
		}
	}

	/**
	 * Reads a declared field by name from the PlaybackController instance, then calls a public
	 * no-argument method by name on the object it holds. If the result is a ViewGroup, the
	 * container is attached to it. Any lookup or cast failure is logged and the container stays
	 * where it was.
	 */
	public final void attachContainer() {
		try {
			PlaybackController playbackController = PlaybackController.getInstance();
			if (playbackController != null) {
				Class<?> controllerClass = playbackController.getClass();
				Field activityField = controllerClass.getDeclaredField(StringTable._se_v1("").intern());
				// getDeclaredField can return a private field, and get on it would throw
				// IllegalAccessException without setAccessible(true).
				activityField.setAccessible(true);
				Object presenterObj = activityField.get(playbackController);
				if (presenterObj == null) {
					AppLogger.warn(StringTable._se_v1("").intern());
					return;
				}

				AppLogger.info(StringTable._se_v1("").intern());
				Class<?> presenterClass = presenterObj.getClass();
				// getMethod finds only public methods, inherited ones included, unlike the
				// getDeclaredField lookup above.
				Method getView = presenterClass.getMethod(StringTable._se_v1("").intern());
				View viewObj = (View) getView.invoke(presenterObj);
				if (viewObj instanceof ViewGroup) {
					ViewGroup root = (ViewGroup) viewObj;
					attachTo(root);
				}
			}
		} catch (Exception e) {
			AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
		}
	}

	/**
	 * Handles four cases. With no parent, the container is added to the root. With a different
	 * parent, it is removed from that parent and then added. With the root as parent and a window
	 * token, nothing is done. With the root as parent but no token, it is removed and added again.
	 * A parent that is not a ViewGroup is left in place, so addView throws IllegalStateException,
	 * which the catch logs.
	 */
	public void attachTo(ViewGroup root) {
		try {
			AppLogger.info(StringTable._se_v1("").intern());
			AppLogger.info(StringTable._se_v1("").intern() + (root != null ? root.getClass().getName() : StringTable._se_v1("").intern()));
			AppLogger.info(StringTable._se_v1("").intern() + (root != null ? root.getChildCount() : 0));
			if (container != null && root != null) {
				ViewParent containerParent = container.getParent();
				if (containerParent == null) {
					AppLogger.info(StringTable._se_v1("").intern());
				} else if (containerParent != root) {
					AppLogger.info(StringTable._se_v1("").intern());
					AppLogger.info(StringTable._se_v1("").intern() + containerParent.getClass().getName());
					AppLogger.info(StringTable._se_v1("").intern() + root.getClass().getName());
					if (containerParent instanceof ViewGroup) {
						((ViewGroup) containerParent).removeView(container);
						AppLogger.info(StringTable._se_v1("").intern());
					}
				} else {
					boolean isAttached = container.getWindowToken() != null;
					AppLogger.info(StringTable._se_v1("").intern() + isAttached);
					if (isAttached) {
						AppLogger.info(StringTable._se_v1("").intern());
						return;
					} else {
						AppLogger.warn(StringTable._se_v1("").intern());
						if (containerParent instanceof ViewGroup) {
							((ViewGroup) containerParent).removeView(container);
						}
					}
				}

				// The params are replaced before addView, so the root receives a MATCH_PARENT
				// child.
				container.setBackgroundColor(0x00000000);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				container.setLayoutParams(layoutParams);
				AppLogger.info(StringTable._se_v1("").intern());
				root.addView(container);
				AppLogger.info(StringTable._se_v1("").intern() + root.getChildCount());
				container.requestLayout();
				root.requestLayout();
				AppLogger.info(StringTable._se_v1("").intern() + container.isAttachedToWindow() + StringTable._se_v1("").intern() + (container.getWindowToken() != null) + StringTable._se_v1("").intern() + container.getWidth() + StringTable._se_v1("").intern() + container.getHeight());
			} else {
				AppLogger.warn(StringTable._se_v1("").intern() + container + StringTable._se_v1("").intern() + root);
			}
		} catch (Exception e) {
			AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
		}
	}

	/**
	 * Posted to the main thread. It removes the container from its parent and removes every child,
	 * including any SVGA, AnimView or ImageView, then resets the container's params. The container
	 * object itself is kept.
	 */
	public final void detachContainer() {
		if (container != null) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						AppLogger.info(StringTable._se_v1("").intern());
						if (container.getParent() != null) {
							((ViewGroup) container.getParent()).removeView(container);
							AppLogger.info(StringTable._se_v1("").intern());
						}
						container.removeAllViews();
						AppLogger.info(StringTable._se_v1("").intern());
						container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
						AppLogger.info(StringTable._se_v1("").intern());
					} catch (Exception e) {
						AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
					}
				}
			});
		}
	}

	/**
	 * Stops and removes the current animation, posts the container detach, shuts the executor
	 * down, then clears the cache and queue and nulls the view fields. Because the detach is only
	 * posted, the container may still be attached when this method returns.
	 */
	public void release() {
		AppLogger.info(StringTable._se_v1("").intern());
		try {
			resetPlayback();
			detachContainer();
			if (executor != null && !executor.isShutdown()) {
				executor.shutdown();
			}
			cache.clear();
			taskQueue.clear();
			svgaView = null;
			animView = null;
			placeholderView = null;
			AppLogger.info(StringTable._se_v1("").intern());
		} catch (Exception e) {
			AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
		}
		// Runs outside the try, so the started flag is reset even when a cleanup step throws.
		started.set(false);
	}

	/**
	 * Returns 4 without touching any state when start2() is false, 0 on success, and 1 if a step
	 * throws. The create steps and initPlayer catch their own exceptions, so 1 can only come from
	 * startWorker or the log call. The context is set first because every step uses it. The worker
	 * starts last, so no task is taken before the views exist.
	 */
	public int init(Context appContext) {
		if (!start2()) {
			return 4;
		}
		this.context = appContext;
		try {
			createContainer();
			createSvgaView();
			createAnimView();
			initPlayer();
			startWorker();
			AppLogger.info(StringTable._se_v1("").intern());
			return 0;
		} catch (Exception e) {
			AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
			return 1;
		}
	}

	/**
	 * Creates a new FrameLayout on each call. It is not attached anywhere until attachTo runs.
	 */
	public final void createContainer() {
		try {
			AppLogger.info(StringTable._se_v1("").intern());
			container = new FrameLayout(context);
			container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			AppLogger.info(StringTable._se_v1("").intern());
		} catch (Exception e) {
			AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
		}
	}

	/**
	 * Calls a static PermissionChecker method, looked up by name, that takes a Context. Failures
	 * are logged as warnings and not rethrown, so initPlayer continues.
	 */
	public final void initSdk() {
		try {
			// Reading the field initialises the class before the reflective call.
			Class<?> helperClass = PermissionChecker.loadedClass;
			Method method = PermissionChecker.class.getMethod(StringTable._se_v1("").intern(), Context.class);
			method.invoke(null, context);
			AppLogger.info(StringTable._se_v1("").intern());
		} catch (Exception e) {
			AppLogger.warn(StringTable._se_v1("").intern() + e.getMessage());
		}
	}

	/**
	 * Stores a real SVGAImageView when a context exists. Otherwise, or on failure, it stores a
	 * plain Object, which the instanceof checks treat as having no SVGA view.
	 */
	public final void createSvgaView() {
		String cacheKey = StringTable._se_v1("").intern();
		try {
			if (context != null) {
				svgaView = new SVGAImageView(context);
				cache.put(cacheKey, svgaView);
				AppLogger.debug(StringTable._se_v1("").intern());
			} else {
				AppLogger.error(StringTable._se_v1("").intern());
				svgaView = new Object();
				cache.put(cacheKey, svgaView);
			}
		} catch (Exception e) {
			AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
			svgaView = new Object();
			cache.put(cacheKey, svgaView);
		}
	}

	/**
	 * The initial AnimView is sized to the display in pixels, for example 1080x2400. If
	 * construction fails, the field keeps its previous value. Each playAnim replaces it anyway.
	 */
	public final void createAnimView() {
		try {
			AnimView animView = new AnimView(context);
			animView.setScaleType(ScaleType.CENTER_CROP);
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			int screenWidth = displayMetrics.widthPixels;
			int screenHeight = displayMetrics.heightPixels;
			animView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, screenHeight));
			AppLogger.info(StringTable._se_v1("").intern() + screenWidth + StringTable._se_v1("").intern() + screenHeight);
			this.animView = animView;
			cache.put(StringTable._se_v1("").intern(), animView);
			AppLogger.info(StringTable._se_v1("").intern());
		} catch (Exception e) {
			AppLogger.errorWithCause(StringTable._se_v1("").intern(), e);
		}
	}
}
