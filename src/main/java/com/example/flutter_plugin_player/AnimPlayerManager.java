/*
 * Keeps three registries of animation players keyed by integer id (ServiceClient players, AnimView
 * views and FileAnimationPlayer players) and turns Flutter method calls into creating, starting
 * and stopping them. Each play method reads its arguments from the call's map and builds its
 * object through a create method. The create method registers the object under a fresh id and
 * attaches a completion callback. The play method then starts the object and replies with its id.
 * Completion callbacks report the id back over the binding's channel on the main thread, and the
 * stop methods remove an entry by id before releasing it. setBinding must come before any play
 * call.
 */
package com.example.flutter_plugin_player;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import apkmanager.stringen.v1.StringTable;

import app.media.AgoraEngineHolder;
import app.media.FlutterBridgePlugin;
import app.media.PlayerPlatformView;
import app.media.ThreadUtils;

import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.net.MalformedURLException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnimPlayerManager  {
    public AgoraEngineHolder binding;
    /**
     * The tag is taken from PlayerPlatformView's class name, so log lines from this class appear
     * under that tag.
     */
    public static final String TAG = PlayerPlatformView.class.getName();

    /**
     * Each registry is keyed by the boxed integer id of its entry; the create and stop methods
     * synchronize on the map they touch.
     */
    public HashMap animPlayers = new HashMap<Integer, ServiceClient>();
    public HashMap animViews = new HashMap<Integer, AnimView>();
    public HashMap filePlayers = new HashMap<Integer, FileAnimationPlayer>();

    /**
     * Static and post-incremented, so ids keep counting across every manager instance and the
     * first ServiceClient gets id 0.
     */
    public static int nextPlayerId = 0;
    /**
     * Holds only the view most recently created by playView; stopView and getAnimView act on it,
     * not on the other views stored in animViews.
     */
    public AnimView animView;
    /**
     * Pre-incremented in createAnimView, so view ids start at 1 and, right after a create, this
     * equals the id just assigned.
     */
    public static int nextViewId = 0;
    /**
     * Per-instance, unlike the two static counters, so each manager numbers its file players from
     * 0.
     */
    public int nextFilePlayerId = 0;

    public static AnimView getAnimView(AnimPlayerManager animPlayerManager) {
        return animPlayerManager.animView;
    }

    public static int getViewId() {
        return nextViewId;
    }

    /**
     * Id assignment and registration share the map's lock so two callers cannot get the same id.
     * On finish, the id is sent over the channel through ThreadUtils.runOnMain, since Flutter
     * channel calls belong on the platform thread.
     */
    public final ServiceClient createAnimPlayer() throws MalformedURLException, NoSuchAlgorithmException {
        final ServiceClient animPlayer = new ServiceClient(FlutterBridgePlugin.getInstance().getAppContext(),binding.getContainer());        //创建一个可执行内容的播放器对象
        synchronized (animPlayers) {   //添加到集合中方便管理
            animPlayer.playerId = nextPlayerId++;
            animPlayers.put(animPlayer.playerId, animPlayer);
        }
        animPlayer.setFinishListener(new ServiceClient.FinishListener() { //播放完毕回调
            @Override
            public void onFinished() {
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        binding.getChannel().invokeMethod(StringTable._se_v1("").intern(), animPlayer.playerId);
                    }
                });
            }
        });
        return animPlayer;
    }

    /**
     * The view is created and registered but not attached; playView adds it to the container. On
     * completion this view, unlike the players, also detaches itself from the container if it
     * still has a parent.
     */
    public final AnimView createAnimView() {
        AnimView animView = new AnimView(FlutterBridgePlugin.getInstance().getAppContext());        //创建一个可执行内容的播放器对象
        final int viewId;
        synchronized (animViews) {   //添加到集合中方便管理
            viewId = ++nextViewId;
            animViews.put(viewId, animView);
        }
        animView.setScaleType(ScaleType.CENTER_CROP);
        animView.setAnimListener(new IAnimListener() {
            @Override
            public void onFailed(final int errorType, final String errorMsg) {
                ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
                singleThreadExecutor.execute(() -> {

                });
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoRender(int frameIndex, AnimConfig config) {
            }

            @Override
            public void onVideoComplete() {
                // Posted to the main looper because both the channel call and removeView must run
                // on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable(){
                    public void run() {
                        binding.getChannel().invokeMethod(StringTable._se_v1("").intern(), viewId);
                        if(animView.getParent() != null){
                            binding.getContainer().removeView(animView);
                        }
                    }
                });

            }

            @Override
            public void onVideoDestroy() {
            }

            @Override
            public boolean onVideoConfigReady(AnimConfig config) {
                return true;
            }
        });
        return animView;
    }

    /**
     * Same pattern as createAnimPlayer, but ids come from the per-instance counter. The player
     * releases itself before this listener fires.
     */
    public final FileAnimationPlayer createFilePlayer() {
        final FileAnimationPlayer player = new FileAnimationPlayer(FlutterBridgePlugin.getInstance().getAppContext(), binding.getContainer());
        synchronized(filePlayers) {
            player.id = nextFilePlayerId++;
            filePlayers.put(player.id, player);
        }
        player.setListener(new FileAnimationPlayer.FinishListener() {
            @Override
            public void onFinished() {
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        binding.getChannel().invokeMethod(StringTable._se_v1("").intern(), player.id);
                    }
                });
            }
        });
        return player;
    }

    /**
     * Expects call.arguments to be a HashMap holding a path, a config path, an Integer total time
     * and a Boolean repeat flag. A missing number or flag makes the unboxing throw
     * NullPointerException before any player is created.
     */
    public void playAnimation(MethodCall call, MethodChannel.Result result) throws MalformedURLException, NoSuchAlgorithmException {
        Log.i(TAG, StringTable._se_v1("").intern());
        HashMap<String, Object> argumentsMap = (HashMap<String, Object>) call.arguments;
        String path = (String)argumentsMap.get(StringTable._se_v1("").intern());
        String configPath = (String)argumentsMap.get(StringTable._se_v1("").intern());
        int totalTime = (Integer)argumentsMap.get(StringTable._se_v1("").intern());
        boolean repeat = (Boolean)argumentsMap.get(StringTable._se_v1("").intern());
        Log.i(TAG, StringTable._se_v1("").intern() + path + StringTable._se_v1("").intern() + configPath);
        ServiceClient animPlayer = createAnimPlayer();
        animPlayer.play(path, configPath, totalTime, repeat);
        // The reply is the new player's id, which the finish callback later echoes and
        // stopAnimPlayer accepts.
        result.success(animPlayer.playerId);
    }

    /**
     * Each call replaces animView with a new view. Earlier views stay registered in animViews and
     * are reached only by releaseAll.
     */
    public void playView(MethodCall call, MethodChannel.Result result) {
        HashMap<String, Object> argumentsMap = (HashMap<String, Object>) call.arguments;
        String path = (String)argumentsMap.get(StringTable._se_v1("").intern());
        int totalTime = (Integer)argumentsMap.get(StringTable._se_v1("").intern());
        boolean repeat = (Boolean)argumentsMap.get(StringTable._se_v1("").intern());
        Log.i(TAG, StringTable._se_v1("").intern() + path);
        animView = createAnimView();
        animView.startPlay(new File(path));

        // addView throws if the child already has a parent, hence the check.
        if(animView.getParent() == null) {
            binding.getContainer().addView(animView);
        }

        // Replies with nextViewId, which matches the id createAnimView just assigned as long as no
        // other view is created in between.
        result.success(nextViewId);
    }

    /**
     * If the file cannot be played, startPlay reports completion after one second, so the caller
     * still gets an id now and a finish callback for it later.
     */
    public void playFile(MethodCall call, MethodChannel.Result result) {
        HashMap<String, Object> argumentsMap = (HashMap<String, Object>) call.arguments;
        String filePath = (String)argumentsMap.get(StringTable._se_v1("").intern());
        int totalTime = (Integer)argumentsMap.get(StringTable._se_v1("").intern());
        boolean repeat = (Boolean)argumentsMap.get(StringTable._se_v1("").intern());
        Log.i(TAG, StringTable._se_v1("").intern() + filePath);
        FileAnimationPlayer player = createFilePlayer();

        player.startPlay(filePath, totalTime, repeat);
        result.success(player.id);
    }

    public void setBinding(AgoraEngineHolder binding) {
        this.binding = binding;
    }

    /**
     * Releases every player and stops every registered view, then empties each map. The id
     * counters are not reset, so later ids keep growing.
     */
    public void releaseAll() {
        for(Iterator iterator = animPlayers.values().iterator(); iterator.hasNext();) {
            ServiceClient animPlayer = (ServiceClient) iterator.next();
            animPlayer.release();
        }
        animPlayers.clear();
        for(Iterator iterator = filePlayers.values().iterator(); iterator.hasNext();) {
            FileAnimationPlayer player = (FileAnimationPlayer)iterator.next();
            player.release();
        }
        filePlayers.clear();
        for(Iterator iterator = animViews.values().iterator(); iterator.hasNext();) {
            AnimView animView = (AnimView) iterator.next();
            animView.stopPlay();
        }
        animViews.clear();
    }

    public void stopAnimPlayer(MethodCall call) {
        Log.i(TAG, StringTable._se_v1("").intern());
        // call.arguments is the id itself; its string form is parsed, so a non-numeric value
        // throws NumberFormatException.
        int playerId = Integer.parseInt(call.arguments.toString());
        ServiceClient animPlayer = null;
        synchronized(animPlayers) {
            if (animPlayers.containsKey(playerId)) {
                animPlayer = (ServiceClient) animPlayers.get(playerId);
                animPlayers.remove(playerId);
            }
        }
        // Release runs outside the lock; an unknown id does nothing.
        if (animPlayer != null)
            animPlayer.release();
    }

    /**
     * Ignores the call's arguments and stops only the latest view; that view stays registered in
     * animViews.
     */
    public void stopView(MethodCall call) {
        if(animView != null)
            animView.stopPlay();
    }

    /**
     * Mirrors stopAnimPlayer for file players; release here does not invoke the finish listener,
     * unlike notifyFinished.
     */
    public void stopFilePlayer(MethodCall call) {
        int playerId = Integer.parseInt(call.arguments.toString());
        FileAnimationPlayer player = null;
        synchronized(filePlayers) {
            if (filePlayers.containsKey(playerId)) {
                player = (FileAnimationPlayer) filePlayers.get(playerId);
                filePlayers.remove(playerId);
            }
        }
        if (player != null)
            player.release();
    }
}
