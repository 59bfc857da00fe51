/*
 * Plays a decoded frame animation from a file in an ImageView added to a given container, and
 * tells a listener when playback ends or fails. startPlay calls playFile. On failure it schedules
 * the finish path one second later; on success the drawable's end listener triggers it. The finish
 * path releases the player first, detaching the view and dropping the drawable, and then calls the
 * listener. Release nulls imageView, which playFile needs, so an instance is meant for one
 * playback.
 */
package com.example.flutter_plugin_player;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import apkmanager.stringen.v1.StringTable;

import media.ServiceInterface;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileAnimationPlayer {
    /**
     * Logs under ServiceClient's class name rather than this class's.
     */
    public String TAG = ServiceClient.class.getName();
    public int id;
    public String filePath;
    /**
     * Set before decoding and cleared by release; while true, playFile refuses to start and
     * returns false.
     */
    public boolean playing = false;
    public android.view.ViewGroup container;

    public CustomAnimationImageView imageView;
    public FrameAnimationDrawable drawable;
    public FinishListener listener;

    /**
     * Only the view is created here; it is added to the container when playFile decodes
     * successfully.
     */
    public FileAnimationPlayer(Context context, android.view.ViewGroup container){
        this.container = container;
        imageView = new CustomAnimationImageView(context);
    }

    public static void onPlayFinished(FileAnimationPlayer player){
        player.notifyFinished();
    }

    public final void notifyFinished() {
        release();
        if (listener != null) {
            listener.onFinished();
        }
    }

    /**
     * new Handler() binds to the calling thread's looper, so this must run on a looper thread such
     * as the main thread. A failure is then reported 1000 ms later through the same path as a
     * normal end.
     */
    public void startPlay(String filePath, int totalTime, boolean repeat) {
        if(!playFile(filePath, totalTime, repeat)){
            // 1秒后再回调
            android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    onPlayFinished(FileAnimationPlayer.this);
                }
            }, 1000);
        }
    }

    /**
     * Returns false without side effects if already playing or if the file cannot be opened.
     * Otherwise it decodes the stream, plays it once over totalTime and returns true.
     */
    public final boolean playFile(String filePath, int totalTime, boolean repeat){
        if (playing) {
            Log.e(TAG, StringTable._se_v1("").intern() + filePath + StringTable._se_v1("").intern());
            return false;
        }

        this.filePath = filePath;

        // Repeat only selects the scale mode, CENTER_CROP for true and FIT_CENTER for false; the
        // loop count is fixed at 1 either way.
        if(repeat)
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        else
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        InputStream inputStream;
        try {
            inputStream = new FileInputStream(this.filePath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        try {
            playing = true;
            drawable = new FrameAnimationDrawable(ServiceInterface.getDecoder(1).decode(inputStream));
            drawable.setTotalTime(totalTime);
            drawable.setLoopCount(1);
            imageView.setImageDrawable(drawable);
            imageView.setHapticFeedbackEnabled(false);
            if(imageView.getParent() == null) {
                container.addView(imageView);
            }
            drawable.setEndListener( new FrameAnimationDrawable.EndListener(){
                @Override
                public void onEnd(FrameAnimationDrawable sender) {
                    onPlayFinished(FileAnimationPlayer.this);
                }
            });
            return true;
        } finally {
            try{
                inputStream.close();
            } catch (IOException e){
                Log.e(TAG, StringTable._se_v1("").intern() + e + StringTable._se_v1("").intern());
            }
        }
    }

    public void setListener(FinishListener listener) {
        this.listener = listener;
    }

    public interface FinishListener {
        void onFinished();
    }

    /**
     * After the first call both fields are null, so further calls only reset playing. Clearing the
     * end listener keeps the drawable from reporting an end after release.
     */
    public synchronized void release() {
        playing = false;
        if(imageView != null) {
            imageView.stopAnimation();
            if(imageView.getParent() != null)
                container.removeView(imageView);
            imageView = null;
        }
        if(drawable != null) {
            drawable.setEndListener(null);
            drawable = null;
        }
    }
}
