package com.example.flutter_plugin_player;

import android.content.Context;
import android.view.ViewGroup;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;

/**
 * Plays an animation file in the container: the file under the given path, else the local file its URL names
 * (nothing is downloaded here); tells the finish listener when it ends.
 */
public class ServiceClient {
    public int playerId;
    public final Context context;
    public final FileAnimationPlayer player;

    public ServiceClient(Context context, ViewGroup container) {
        this.context = context;
        this.player = new FileAnimationPlayer(context, container);
    }

    public interface FinishListener {
        void onFinished();
    }

    public void setFinishListener(FinishListener listener) {
        player.setListener(listener::onFinished);
    }

    public void play(String path, String configPath, int totalTime, boolean repeat) throws MalformedURLException, NoSuchAlgorithmException {
        File file = new File(path, configPath);
        if (!file.exists()) {
            file = new File(new URL(path + configPath).getPath());
        }
        player.startPlay(file.getPath(), totalTime, repeat);
    }

    public void release() {
        player.release();
    }
}
