/*
 * Handles the play-info result for one task on behalf of its `DownloadManager`. A failure removes
 * the task from the active list and reports an error code. On success it ends the task as stopped
 * if a stop came in meanwhile. For one app name with escape info, it first derives encrypted key
 * and IV URLs into the data source and caches the escape info. The result then goes to
 * `DownloadManager.applyPlayInfo`.
 */
package com.tencent.rtmp.downloader.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringTable;

import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.txcvodplayer.cache.HlsCacheManager;
import com.tencent.liteav.txcvodplayer.fetch.VodModels;
import com.tencent.liteav.txcvodplayer.hlsencoder.TXCHLSEncoder;
import com.tencent.rtmp.TXPlayInfoParams;
import com.tencent.rtmp.downloader.ITXVodDownloadListener;

public final class DownloadPlayCallback
  implements VodModels.PlayInfoListener
{
  final DownloadManager manager;
  final DownloadTask    task;
  
  public DownloadPlayCallback(DownloadManager manager, DownloadTask task)
  {
    this.manager = manager;
    this.task = task;
  }
  
  @Override
  public final void onError(int errorCode, String message)
  {
    LiteavLog.w(StringTable._se_v1("").intern(), new StringBuilder(StringTable._se_v1("").intern()).append(errorCode).append(StringTable._se_v1("").intern()).append(message).toString());
    synchronized (manager.tasks)
    {
      manager.tasks.remove(task);
    }
    ITXVodDownloadListener listener = manager.downloadListener;
    if (listener != null)
    {
      // -1 is reported as -5005; every other code becomes -5001.
      int code = errorCode == -1 ? -5005 : -5001;
      listener.onDownloadError(task, code, message);
    }
  }
  
  @Override
  public final void onSuccess(VodModels vodModels, TXPlayInfoParams params)
  {
    LiteavLog.i(StringTable._se_v1("").intern(), 
            new StringBuilder(StringTable._se_v1("").intern()).append(params.toString()).toString());
    // State 2 means the user stopped the task while play info was loading, so it is removed and
    // reported as stopped.
    if (task.getDownloadState() == 2)
    {
      synchronized (manager.tasks)
      {
        manager.tasks.remove(task);
      }
      ITXVodDownloadListener listener = manager.downloadListener;
      if (listener != null) {
        listener.onDownloadStop(task);
      }
      LiteavLog.w(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
      return;
    }
    if (StringTable._se_v1("").intern().equalsIgnoreCase(vodModels.getAppName()))
    {
      if ((vodModels.escapeInfo != null) && (!TextUtils.isEmpty(vodModels.escapeInfo.playlistPath)))
      {
        OfflineDataSource dataSource = (OfflineDataSource)task.getDataSource();
        // The seed is built from app id, user name, file id and quality of the task's data source.
        // Both encrypted values must be non-empty; otherwise the method returns without calling
        // `applyPlayInfo` or the listener.
        String seed = TXCHLSEncoder.generateKey(dataSource.getAppId(), dataSource.getUserName(), dataSource.getFileId(), dataSource.getQuality());
        String keyUrl = TXCHLSEncoder.encrypt(seed, vodModels.escapeInfo.playlistPath);
        String ivUrl = TXCHLSEncoder.encrypt(seed, vodModels.escapeInfo.resourcePath);
        if ((TextUtils.isEmpty(keyUrl)) || (TextUtils.isEmpty(ivUrl)))
        {
          LiteavLog.e(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
          return;
        }
        dataSource.setKeyUrl(keyUrl);
        dataSource.setIvUrl(ivUrl);
        // Cached by the request's app id and file id; `deleteTask` removes the entry under
        // `HlsCacheManager.buildKey` of the same pair.
        HlsCacheManager.getInstance().saveAsync(params.getAppId(), params.getFileId(), vodModels.escapeInfo);
      }
    }
    DownloadManager.applyPlayInfo(manager, task, vodModels);
  }
}
