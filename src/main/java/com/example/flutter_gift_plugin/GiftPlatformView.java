/*
 * Hosts gift animations inside a Flutter platform view: a full-size FrameLayout is the view handed
 * to Flutter, and a method channel named per engine routes incoming calls through onMethodCall to
 * start or stop three kinds of playback. GiftPlayer and AlphaPlayer instances take ids from static
 * counters and stay in lock-guarded maps until they are stopped or released. AnimView playback is
 * tracked both in a map and in the single animView field. Completion callbacks send the finished
 * id back over the same channel on the UI thread. Teardown runs through release, which releases
 * every player first and then clears queued main-thread messages and all child views; dispose
 * defers that work to the next frame.
 */
package com.example.flutter_gift_plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import apkmanager.stringen.v1.StringTable;

import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import permission.PermissionChecker;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.io.File;
import java.net.MalformedURLException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import support.PluginContext;
import support.UiThread;

public class GiftPlatformView implements PlatformView, MethodChannel.MethodCallHandler {
    public int lastId = -1;
    public static final String TAG = "";
    public Bitmap bitmap = null;
    public MethodChannel channel;
    /**
     * Keyed by the id assigned in createPlayer; entries leave only through stopPlayer or
     * releaseAll, and every access in this class locks on the map itself.
     */
    public HashMap<Integer, GiftPlayer> players = new HashMap<>();

    /**
     * Static, so ids keep counting up across all instances of this view in the process instead of
     * restarting at 1 for each new view.
     */
    public static int nextPlayerId = 1;

    /**
     * Holds each AnimView made by createAnimView under its id; only releaseAll reads it, stopping
     * every view and clearing the map.
     */
    public HashMap<Integer, AnimView> animViews = new HashMap<>();

    /**
     * Pre-incremented in createAnimView, so the first id handed out is 2, and right after each
     * call the counter equals the id just assigned.
     */
    public static int nextAnimId = 1;

    public HashMap<Integer, AlphaPlayer> alphaPlayers = new HashMap<>();

    /**
     * Post-incremented in createAlphaPlayer, so alpha player ids start at 1.
     */
    public static int nextAlphaId = 1;

    /**
     * Only the most recent AnimView from playFile; stopPlayFile acts on this one, so an earlier
     * view that is still playing is reached only through releaseAll.
     */
    public AnimView animView;

    /**
     * Parent of every playback view and the view returned by getView; GiftPlayer and AlphaPlayer
     * receive it in their constructors.
     */
    public FrameLayout container;

    public Handler mainHandler;

    /**
     * Stores the context, engine id and messenger in PluginContext static fields, which the create
     * methods read later, so these assignments must come before any channel call is served. The
     * channel name ends with engineId, giving each engine its own channel.
     */
    public GiftPlatformView(Context context, BinaryMessenger messenger, int engineId, Map<String, Object> params) {
        PluginContext.context = context;
        PluginContext.engineId = engineId;
        PluginContext.messenger = messenger;
        Log.i(TAG, StringTable._se_v1("").intern() + nextPlayerId);
        Log.i(TAG, StringTable._se_v1("").intern() + players.size());
        Log.i(TAG, StringTable._se_v1("").intern());

        mainHandler = new Handler(Looper.getMainLooper());

        LayoutInflater.from(context);
        // Built from the context just stored and sized MATCH_PARENT both ways, so it fills
        // whatever space Flutter gives the platform view.
        container = new FrameLayout(PluginContext.context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(layoutParams);

        channel = new MethodChannel(PluginContext.messenger, StringTable._se_v1("").intern()+PluginContext.engineId);
        channel.setMethodCallHandler(this);

        AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

            @Override
            public void onAudioFocusChange(int focusChange) {

            }

        };

        // When the check fails, permission is requested with the stored context; the constructor
        // does not wait for the outcome, and no playback call here checks it.
        if (!PermissionChecker.hasPermission()) {
            PermissionChecker.requestPermission(PluginContext.context);
            Log.i(TAG, StringTable._se_v1("").intern());
        } else {
            Log.d(TAG, StringTable._se_v1("").intern());
        }

    }

    @Override
    public View getView() {
        return container;
    }

    /**
     * Builds the player before taking the lock, then assigns the id and registers it under the
     * players lock so the counter and map change together. The completion callback posts to the UI
     * thread because Flutter method channels must be invoked from the platform main thread.
     */
    public final GiftPlayer createPlayer() throws MalformedURLException, NoSuchAlgorithmException {
        GiftPlayer player = new GiftPlayer(PluginContext.context, container);
        synchronized (players) {
            Log.i(TAG, StringTable._se_v1("").intern() + nextPlayerId);
            player.id = nextPlayerId++;
            Log.i(TAG, StringTable._se_v1("").intern() + player.id + StringTable._se_v1("").intern() + nextPlayerId);
            Log.i(TAG, StringTable._se_v1("").intern() + players.size());
            players.put(player.id, player);
        }

        player.setPlayerCallback(new GiftPlayer.PlayerCallback() {
            @Override
            public void onComplete() {
                UiThread.post(new Runnable() {
                    public void run() {
                        channel.invokeMethod(StringTable._se_v1("").intern(), player.id);
                    }
                });
            }
        });
        return player;
    }

    /**
     * Registers the view under its id but does not attach it; playFile adds it to container and
     * the completion handler removes it. onVideoConfigReady returns true for every config.
     */
    public final AnimView createAnimView() {
        AnimView animView = new AnimView(PluginContext.context);
        final int id;
        synchronized (animViews) {
            id = ++nextAnimId;
            animViews.put(id, animView);
        }

        animView.setScaleType(ScaleType.CENTER_CROP);
        animView.setAnimListener(new IAnimListener() {
            @Override
            public boolean onVideoConfigReady(AnimConfig config) {
                return true;
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoRender(int frameIndex, AnimConfig config) {
            }

            @Override
            public void onVideoComplete() {
                // Posting to a main-looper handler keeps invokeMethod and removeView on the UI
                // thread; the final local id makes the message name this view even after
                // nextAnimId has moved on.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        channel.invokeMethod(StringTable._se_v1("").intern(), id);
                        // Detaches only while attached, since clearViews may already have emptied
                        // the container.
                        if (animView.getParent() != null) {
                            container.removeView(animView);
                        }
                    }
                });
            }

            @Override
            public void onVideoDestroy() {
            }

            @Override
            public void onFailed(int errorType, String errorMsg) {
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
        return animView;
    }

    /**
     * Same pattern as createPlayer: the id is assigned and the player registered under the
     * alphaPlayers lock, and completion reports this player's id.
     */
    public final AlphaPlayer createAlphaPlayer() {
        AlphaPlayer player = new AlphaPlayer(PluginContext.context, container);
        synchronized (alphaPlayers) {
            int id = nextAlphaId++;
            player.id = id;
            alphaPlayers.put(id, player);
        }

        player.setAlphaCallback(new AlphaPlayer.AlphaCallback() {

            @Override
            public void onComplete() {
                UiThread.post(new Runnable() {
                    public void run() {
                        channel.invokeMethod(StringTable._se_v1("").intern(), player.id);
                    }
                });
            }
        });
        return player;
    }

    /**
     * Casts call.arguments to a map and reads four entries; a missing repeat or mute entry throws
     * while unboxing. The reply is the new player's id, sent right after play is called rather
     * than when playback ends.
     */
    public final void startPlayer(MethodCall call, MethodChannel.Result result) throws MalformedURLException, NoSuchAlgorithmException {
        Log.i(TAG, StringTable._se_v1("").intern());
        HashMap<String,Object> map = (HashMap)(call.arguments);
        String assetsPath = (String)map.get(StringTable._se_v1("").intern());
        String fileName = (String)map.get(StringTable._se_v1("").intern());
        int repeat = (int)map.get(StringTable._se_v1("").intern());
        boolean mute = (boolean)map.get(StringTable._se_v1("").intern());

        Log.i(TAG, StringTable._se_v1("").intern() + assetsPath + StringTable._se_v1("").intern() + fileName);
        GiftPlayer player = createPlayer();
        player.play(assetsPath, fileName,repeat, mute);
        Log.i(TAG, StringTable._se_v1("").intern() + player.id);
        Log.i(TAG, StringTable._se_v1("").intern() + player.id);
        Log.i(TAG, StringTable._se_v1("").intern() + result);
        result.success(player.id);
        Log.i(TAG, StringTable._se_v1("").intern());
    }

    /**
     * Each call creates a new AnimView and overwrites the animView field, while the earlier view
     * stays in container and animViews. The reply is nextAnimId, which right after createAnimView
     * equals the new view's id, for example 2 on the first call.
     */
    public final void playFile(MethodCall call, MethodChannel.Result result) {
        HashMap<String,Object> map = (HashMap)(call.arguments);
        String fileName = (String)map.get(StringTable._se_v1("").intern());
        int repeat = (int)map.get(StringTable._se_v1("").intern());
        boolean mute = (boolean)map.get(StringTable._se_v1("").intern());

        Log.i(TAG, StringTable._se_v1("").intern() + fileName);
        animView = createAnimView();
        animView.startPlay(new File(fileName));
        // A freshly created view has no parent, so this check normally passes and the view is
        // attached.
        if (animView.getParent() == null) {
            container.addView(animView);
        }

        result.success(nextAnimId);
    }

    /**
     * Stops only the latest view; it stays in container and in animViews until the completion
     * handler or a release removes it.
     */
    public final void stopPlayFile(MethodCall call) {
        if (animView != null) {
            animView.stopPlay();
        }
    }

    /**
     * Creates and registers an AlphaPlayer, starts it, and replies with its id at once.
     */
    public final void startAlpha(MethodCall call, MethodChannel.Result result) {
        HashMap<String,Object> map = (HashMap)(call.arguments);
        String fileName = (String)map.get(StringTable._se_v1("").intern());
        int repeat = (int)map.get(StringTable._se_v1("").intern());
        boolean mute = (boolean)map.get(StringTable._se_v1("").intern());

        Log.i(TAG, StringTable._se_v1("").intern() + fileName);
        AlphaPlayer player = createAlphaPlayer();
        player.play(fileName, repeat, mute);
        result.success(player.id);
    }

    /**
     * The id is parsed from the argument's string form, so an int or a numeric string both work;
     * anything else throws NumberFormatException. Lookup and removal happen under the lock, but
     * release runs outside it so a slow teardown does not block player creation. An unknown id
     * only logs a warning, and onMethodCall still answers success.
     */
    public final void stopPlayer(MethodCall call) {
        Log.i(TAG, StringTable._se_v1("").intern());
        int playerId = Integer.parseInt(call.arguments.toString());
        Log.i(TAG, StringTable._se_v1("").intern() + playerId);
        GiftPlayer player = null;
        boolean f = false;
        synchronized (players) {
            Log.i(TAG, StringTable._se_v1("").intern() + players.size());
            Log.i(TAG, StringTable._se_v1("").intern() + playerId + StringTable._se_v1("").intern());
            f = players.containsKey(playerId);
            if (f) {
                player = players.get(playerId);
                Log.i(TAG, StringTable._se_v1("").intern() + playerId + StringTable._se_v1("").intern());
                players.remove(playerId);
                Log.i(TAG, StringTable._se_v1("").intern() + playerId + StringTable._se_v1("").intern() + players.size());
            } else {
                Log.w(TAG, StringTable._se_v1("").intern() + playerId + StringTable._se_v1("").intern());
            }
        }
        if (player != null) {
            player.release();
        }
    }

    /**
     * Same removal pattern for alpha players; an unknown id is ignored without a log.
     */
    public final void releasePlayer(MethodCall call) {
        int playerId = Integer.parseInt(call.arguments.toString());
        AlphaPlayer player = null;
        boolean f = false;
        synchronized (alphaPlayers) {
            f = alphaPlayers.containsKey(playerId);
            if (f) {
                player = alphaPlayers.get(playerId);
                alphaPlayers.remove(playerId);
            }
        }
        if (player != null) {
            player.release();
        }
    }

    /**
     * Drops every callback and message queued on mainHandler before detaching all children, so
     * nothing queued through it runs against an emptied container.
     */
    private void clearViews() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        container.removeAllViews();
    }

    /**
     * Releases each kind under its own lock and then clears that map, so later stop calls for
     * those ids find nothing. AnimViews are stopped but not detached here; clearViews does that.
     */
    public final void releaseAll() {
        synchronized (players) {
            for (GiftPlayer player : players.values()) {
                if (player != null) {
                    player.release();
                }
            }
            players.clear();
        }
        synchronized (alphaPlayers) {
            for (AlphaPlayer player : alphaPlayers.values()) {
                if (player != null) {
                    player.release();
                }
            }
            alphaPlayers.clear();
        }
        synchronized (animViews) {
            for (AnimView animView : animViews.values()) {
                if (animView != null) {
                    animView.stopPlay();
                }
            }
            animViews.clear();
        }
    }

    /**
     * Players are released before their views are removed from container.
     */
    private void release() {
        Log.i(TAG, StringTable._se_v1("").intern());
        releaseAll();
        clearViews();
        Log.i(TAG, StringTable._se_v1("").intern());
    }

    /**
     * Hiding with GONE and alpha 0 takes the view out of sight at once, while the real release
     * waits for the next frame callback.
     */
    @Override
    public void dispose() {
        Log.i(TAG, StringTable._se_v1("").intern());
        if (container != null) {
            // Hide the view first and release everything on the next frame
            container.setVisibility(View.GONE);
            container.setAlpha(0f);

            Log.i(TAG, StringTable._se_v1("").intern());
            try {
                Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
                    @Override
                    public void doFrame(long frameTimeNanos) {
                        Log.i(TAG, StringTable._se_v1("").intern());
                        release();
                    }
                });
            } catch(Exception e) {
                Log.w(TAG, StringTable._se_v1("").intern() + e.getMessage());
                release();
            }
        } else {
            release();
        }

        Log.i(TAG, StringTable._se_v1("").intern());
    }

    /**
     * Dispatches on the method name. The play handlers answer the result themselves with the new
     * id; the stop and release branches reply null after the work finishes. startPlayer's checked
     * exceptions become result.error carrying the exception message, and unknown names get
     * notImplemented.
     */
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Log.i(TAG, StringTable._se_v1("").intern()+call.method);
        String method = call.method;
        if (method.equals(StringTable._se_v1("").intern())) {
            stopPlayFile(call);
            result.success(null);
        } else if (method.equals(StringTable._se_v1("").intern())) {
            playFile(call, result);
        } else if (method.equals(StringTable._se_v1("").intern())) {
            release();
            result.success(null);
        } else if (method.equals(StringTable._se_v1("").intern())) {
            stopPlayer(call);
            result.success(null);
        } else if (method.equals(StringTable._se_v1("").intern())) {
            releasePlayer(call);
            result.success(null);
        } else if (method.equals(StringTable._se_v1("").intern())) {
            try {
                startPlayer(call, result);
            } catch (MalformedURLException | NoSuchAlgorithmException e) {
                result.error(StringTable._se_v1("").intern(), e.getMessage(), null);
            }
        } else if (method.equals(StringTable._se_v1("").intern())) {
            startAlpha(call, result);
        } else {
            result.notImplemented();
        }
    }
}
