/*
 * Stand-in for the LiteAV SDK's download task record (not served): the media info with its setters, the id the
 * engine gives it, and its Parcel form (which the download manager stores in Base64).
 */
package com.tencent.rtmp.downloader.task;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.liteav.txcvodplayer.fetch.UrlFetcher;
import com.tencent.rtmp.TXPlayerDrmBuilder;
import com.tencent.rtmp.downloader.TXVodDownloadDataSource;
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo;

public class DownloadTask extends TXVodDownloadMediaInfo implements Parcelable {
    private String title;
    private long duration;
    private long bitrate;
    private int taskId = -1;
    private UrlFetcher fetcher;

    public DownloadTask() {
    }

    public static final Creator<DownloadTask> CREATOR = new Creator<DownloadTask>() {
        @Override
        public DownloadTask createFromParcel(Parcel in) {
            DownloadTask task = new DownloadTask();
            task.url = in.readString();
            task.title = in.readString();
            task.userName = in.readString();
            task.playPath = in.readString();
            task.downloadState = in.readInt();
            task.preferredResolution = in.readLong();
            task.duration = in.readLong();
            task.bitrate = in.readLong();
            task.encryptedLevel = in.readInt();
            if (in.readInt() != 0) {
                OfflineDataSource source = new OfflineDataSource(in.readInt(), in.readString(), in.readInt(),
                        in.readString(), in.readString());
                source.setKeyUrl(in.readString());
                source.setIvUrl(in.readString());
                task.dataSource = source;
            }
            if (in.readInt() != 0) {
                task.drmBuilder = new TXPlayerDrmBuilder(in.readString(), in.readString());
            }
            return task;
        }

        @Override
        public DownloadTask[] newArray(int size) {
            return new DownloadTask[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(url);
        out.writeString(title);
        out.writeString(userName);
        out.writeString(playPath);
        out.writeInt(downloadState);
        out.writeLong(preferredResolution);
        out.writeLong(duration);
        out.writeLong(bitrate);
        out.writeInt(encryptedLevel);
        out.writeInt(dataSource != null ? 1 : 0);
        if (dataSource != null) {
            out.writeInt(dataSource.getAppId());
            out.writeString(dataSource.getFileId());
            out.writeInt(dataSource.getQuality());
            out.writeString(dataSource.getToken());
            out.writeString(dataSource.getUserName());
            out.writeString(dataSource.getOverlayKey());
            out.writeString(dataSource.getOverlayIv());
        }
        out.writeInt(drmBuilder != null ? 1 : 0);
        if (drmBuilder != null) {
            out.writeString(drmBuilder.getKeyLicenseUrl());
            out.writeString(drmBuilder.getPlayUrl());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setDownloadState(int state) {
        downloadState = state;
    }

    public void setPlayPath(String path) {
        playPath = path;
    }

    public void setDataSource(TXVodDownloadDataSource source) {
        dataSource = source;
    }

    public void setPreferredResolution(long resolution) {
        preferredResolution = resolution;
    }

    public void setDrmBuilder(TXPlayerDrmBuilder builder) {
        drmBuilder = builder;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setBitrate(long bitrate) {
        this.bitrate = bitrate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEncryptedLevel(int level) {
        encryptedLevel = level;
    }

    public void setFetcher(UrlFetcher fetcher) {
        this.fetcher = fetcher;
    }

    public int getTaskId() {
        return taskId;
    }

    void setTaskId(int id) {
        taskId = id;
    }

    /** Forgets the engine's progress: the task is as if never started. */
    public void reset() {
        downloadState = 0;
        taskId = -1;
    }
}
