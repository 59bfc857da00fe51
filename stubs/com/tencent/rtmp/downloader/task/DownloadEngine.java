/*
 * Stand-in for the LiteAV SDK's native download engine (not served; the engine is not rebuilt). It keeps the tasks it
 * is handed under their local play paths and gives each an id; it reports a started download through the callback
 * the manager registers, on the main thread. It fetches no media, so it reports no progress of its own.
 */
package com.tencent.rtmp.downloader.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class DownloadEngine {
    public EngineCallback callback;
    public final LicenseManager licenseManager = new LicenseManager();
    private final File directory;
    private final Map<String, DownloadTask> known = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int nextTaskId = 1;

    public interface EngineCallback {
        void onStart(DownloadTask task);

        void onError(DownloadTask task, int errorCode, String message);

        void onPaused(DownloadTask task);

        void onFinished(DownloadTask task);

        void onProgress(DownloadTask task);
    }

    /** Offline DRM licences: there is no licence store here, so nothing can be deleted from it. */
    public static class LicenseManager {
        public int deleteOfflineLicenseKeySetId(String path, String playUrl, String licenceUrl) {
            return -1;
        }
    }

    private DownloadEngine(File directory) {
        this.directory = directory;
    }

    public static DownloadEngine create(Context context) {
        return new DownloadEngine(context == null ? new File("downloads") : new File(context.getFilesDir(), "downloads"));
    }

    /** The local play path of a media URL. */
    public String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return new File(directory, sb.toString()).getPath();
        } catch (Exception e) {
            return null;
        }
    }

    public String resolvePlayPath(DownloadTask task) {
        return normalizeUrl(task.getUrl());
    }

    /** Whether the engine still holds this task's download. */
    public synchronized boolean reattach(DownloadTask task) {
        return task.getPlayPath() != null && known.containsKey(task.getPlayPath());
    }

    /** Takes the task in and starts it; answers the resolution it will download. */
    public synchronized long computeResolution(final DownloadTask task) {
        if (task.getTaskId() < 0) {
            task.setTaskId(nextTaskId++);
        }
        known.put(task.getPlayPath(), task);
        postStart(task);
        return task.getPreferredResolution();
    }

    /** Starts again the download held under this path; whether the engine holds one. */
    public synchronized boolean startPath(String playPath, long resolution) {
        DownloadTask task = playPath == null ? null : known.get(playPath);
        if (task != null) {
            postStart(task);
        }
        return task != null;
    }

    /** Forgets the download held under this path; whether the engine held one. */
    public synchronized boolean deletePath(String playPath, long resolution) {
        return playPath != null && known.remove(playPath) != null;
    }

    private void postStart(final DownloadTask task) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart(task);
                }
            }
        });
    }
}
