/*
 * Tracks video download tasks in two places: the `tasks` list of active tasks, and a persisted
 * `LayeredStorage` where each task is kept as a Base64 string of its Parcel form, keyed by file id
 * or URL. `createTask` resolves a stream through `UrlFetcher`; `addTask` takes a URL directly.
 * Both first try to restore a stored task and then go through `startTask`, which derives the play
 * path and passes the task to the engine. `engineCallback` then moves each task through states 1
 * (started), 2 (paused), 3 (error) and 4 (finished), re-saves it, drops it from `tasks` and
 * forwards the event to `downloadListener`. Every walk over `tasks` locks on the list itself.
 */
package com.tencent.rtmp.downloader.task;

import android.app.Application;
import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringTable;

import com.tencent.liteav.base.ContextUtils;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.liteav.txcplayer.support.LayeredStorage;
import com.tencent.liteav.txcplayer.support.UrlHelper;
import com.tencent.liteav.txcvodplayer.cache.HlsCacheManager;
import com.tencent.liteav.txcvodplayer.fetch.FetchListener;
import com.tencent.liteav.txcvodplayer.fetch.PlayInfo;
import com.tencent.liteav.txcvodplayer.fetch.StreamInfo;
import com.tencent.liteav.txcvodplayer.fetch.UrlFetcher;
import com.tencent.liteav.txcvodplayer.fetch.VodModels;
import com.tencent.rtmp.TXPlayerAuthBuilder;
import com.tencent.rtmp.TXPlayerDrmBuilder;
import com.tencent.rtmp.downloader.ITXVodDownloadListener;
import com.tencent.rtmp.downloader.TXVodDownloadDataSource;
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DownloadManager
{
    /**
     * May stay null; every place that forwards an event checks it first, so events are simply
     * dropped when no listener is set.
     */
    public ITXVodDownloadListener    downloadListener;
    /**
     * Receives engine events for running tasks and keeps the stored copy in step with them. Pause,
     * error and finish also remove the task from `tasks`, so the same play path can be started or
     * deleted again afterwards.
     */
    DownloadEngine.EngineCallback engineCallback = new DownloadEngine.EngineCallback()
    {
        @Override
        public final void onStart(DownloadTask task)
        {
            if (task != null) {
                LiteavLog.i(StringTable._se_v1("").intern(), 
                        new StringBuilder(StringTable._se_v1("").intern()).append(task.getPlayPath()).toString());
                // State 1 is saved as well, so a task that was running when the store was last
                // written comes back as 1; `restoreTask` turns that into 2.
                task.setDownloadState(1);
                DownloadManager.saveTask(DownloadManager.this, task);
                if (downloadListener != null) {
                    downloadListener.onDownloadStart(task);
                }
            }
        }

    @Override
    public final void onError(DownloadTask task, int errorCode, String message)
    {
      if (task != null)
      {
        LiteavLog.w(StringTable._se_v1("").intern(), new StringBuilder(StringTable._se_v1("").intern()).append(task.getPlayPath()).append(StringTable._se_v1("").intern()).append(errorCode).append(StringTable._se_v1("").intern()).append(message).toString());
        // Read before the state is overwritten with 3: when a stop had already set state 2, the
        // failure is reported through `onDownloadStop` instead of as an error.
        boolean stopped = task.getDownloadState() == 2;
        task.setDownloadState(3);
        DownloadManager.saveTask(DownloadManager.this, task);
        synchronized (tasks)
        {
          tasks.remove(task);
        }
        if (downloadListener != null) {
          if (stopped) {
            downloadListener.onDownloadStop(task);
          } else if (errorCode == 1008) {
            downloadListener.onDownloadError(task, -5006, message);
          } else if (errorCode == 14020003) {
            downloadListener.onDownloadError(task, -5008, message);
          } else {
            downloadListener.onDownloadError(task, -5005, message);
          }
        }
      }
    }
    
    @Override
    public final void onPaused(DownloadTask task)
    {
      if (task != null)
      {
        LiteavLog.i(StringTable._se_v1("").intern(), new StringBuilder(StringTable._se_v1("").intern()).append(task.getPlayPath()).toString());
        task.setDownloadState(2);
        DownloadManager.saveTask(DownloadManager.this, task);
        synchronized (tasks)
        {
          tasks.remove(task);
        }
        if (downloadListener != null) {
          downloadListener.onDownloadStop(task);
        }
      }
    }
    
    @Override
    public final void onFinished(DownloadTask task)
    {
      if (task != null)
      {
        LiteavLog.i(StringTable._se_v1("").intern(), new StringBuilder(StringTable._se_v1("").intern()).append(task.getPlayPath()).toString());
        task.setDownloadState(4);
        DownloadManager.saveTask(DownloadManager.this, task);
        synchronized (tasks)
        {
          tasks.remove(task);
        }
        if (downloadListener != null) {
          downloadListener.onDownloadFinish(task);
        }
      }
    }
    
    @Override
    public final void onProgress(DownloadTask task)
    {
      // Progress is only forwarded; it is not saved, so the stored copy keeps whatever values it
      // had at the last state change.
      if (task != null) {
        if (downloadListener != null) {
          downloadListener.onDownloadProgress(task);
        }
      }
    }
  };
  /**
   * Built in the constructor from the application context; the constructor only links
   * `engineCallback` when it is not null.
   */
  public DownloadEngine            engine;
  /**
   * Active tasks only, guarded by synchronizing on the list. Finished or stopped tasks live on
   * only in `taskCache`.
   */
  public ArrayList<DownloadTask>   tasks;
  /**
   * Stays null when no application context was found; `saveTask`, the lookups by file id or URL,
   * and `getAllTasks` then skip persistence.
   */
  private LayeredStorage           taskCache;
  
  public DownloadManager()
  {
    // Found by reflection, so a manager can be built without a `Context` argument; null when the
    // lookup fails.
    Context context = getAppContext();
    engine = DownloadEngine.create(context);
    if (engine != null) {
      engine.callback = engineCallback;
    }
    tasks = new ArrayList<>();
    if (context != null)
    {
      // Runs before the `LayeredStorage` is created, and only when a context exists.
      ContextUtils.initApplicationContext(context);
      ContextUtils.setDataDirectorySuffix(StringTable._se_v1("").intern());
      taskCache = new LayeredStorage(StringTable._se_v1("").intern());
    }
  }
  
  /**
   * Extends a play path with a suffix built from three optional parts: overlay-key data-source
   * fields, a positive preferred resolution, and a non-empty DRM license URL. `separator` is
   * written once at the start of the suffix and once at the end. With only resolution 921600 set,
   * the result is playPath + separator + marker + "921600" + separator. When no part applies,
   * `playPath` comes back unchanged.
   */
  private static String buildDataSourceKey(String playPath, DownloadTask task)
  {
    TXVodDownloadDataSource dataSource = task.getDataSource();
    StringBuilder builder = new StringBuilder();
    String separator = StringTable._se_v1("").intern();
    if ((dataSource != null) && (!TextUtils.isEmpty(dataSource.getOverlayKey())))
    {
      builder.append(separator);
      builder.append(dataSource.getAppId());
      builder.append(StringTable._se_v1("").intern());
      builder.append(dataSource.getUserName());
      builder.append(StringTable._se_v1("").intern());
      builder.append(dataSource.getFileId());
      builder.append(StringTable._se_v1("").intern());
      builder.append(dataSource.getQuality());
      builder.append(StringTable._se_v1("").intern());
      builder.append(dataSource.getOverlayKey());
      builder.append(StringTable._se_v1("").intern());
      builder.append(dataSource.getOverlayIv());
    }
    if (task.getPreferredResolution() > 0L)
    {
      // Adds the leading separator only when the overlay block did not already add it; the same
      // check recurs for the license URL.
      if (builder.length() == 0) {
        builder.append(separator);
      }
      builder.append(StringTable._se_v1("").intern());
      builder.append(task.getPreferredResolution());
    }
    TXPlayerDrmBuilder drmBuilder = task.getDrmBuilder();
    if (drmBuilder != null)
    {
      String keyLicenseUrl = drmBuilder.getKeyLicenseUrl();
      if (!TextUtils.isEmpty(keyLicenseUrl))
      {
        if (builder.length() == 0) {
          builder.append(separator);
        }
        builder.append(StringTable._se_v1("").intern());
        builder.append(keyLicenseUrl);
      }
    }
    if (builder.length() > 0) {
      playPath = playPath.concat(builder.append(separator).toString());
    }
    return playPath;
  }
  
  /**
   * Static, taking the manager explicitly, so the anonymous callbacks can call it. A null task
   * gives empty `data`, so nothing is written. A task without a usable key (`buildTaskKey` returns
   * null) is also skipped. Each write is committed at once.
   */
  public static void saveTask(DownloadManager manager, DownloadTask task)
  {
    if (manager.taskCache != null) {
      String data;
      if (task == null)
      {
        data = "";
      }
      else
      {
        Parcel parcel = Parcel.obtain();
        task.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Flag 2 is `Base64.NO_WRAP`, so the stored value is one line; `restoreTask` decodes with
        // the same flag.
        data = Base64.encodeToString(parcel.marshall(), 2);
        parcel.recycle();
      }
      if (!TextUtils.isEmpty(data))
      {
        String key = manager.buildTaskKey(task);
        if (!TextUtils.isEmpty(key))
        {
          manager.taskCache.put(key, data);
          manager.taskCache.commit();
          LiteavLog.i(StringTable._se_v1("").intern(), 
                  new StringBuilder(StringTable._se_v1("").intern()).append(key).toString());
        }
      }
    }
  }
  
  /**
   * Turns play info into a download. It sets URL, DRM, duration, the resolution nearest the data
   * source's quality, and bitrate, then calls `startTask`. It reports -5001 with `errorMessage`
   * when `vodModels` or the data source is missing, or when no URL can be formed.
   */
  public static void applyPlayInfo(DownloadManager manager, DownloadTask task, VodModels vodModels)
  {
    String errorMessage = StringTable._se_v1("").intern();
    if ((vodModels != null) && (task.getDataSource() != null))
    {
      String baseUrl = vodModels.getPlayUrl();
      String url = vodModels.getUrlByKey(StringTable._se_v1("").intern());
      VodModels.AudioTrack matchedTrack = null;
      TXPlayerDrmBuilder drmBuilder;
      // A URL under the looked-up key means DRM content, so a DRM builder is made with the play
      // key URL. Otherwise the URL is the base play URL with the DRM token inserted as a path
      // segment, and no DRM builder is set.
      if (!TextUtils.isEmpty(url))
      {
        drmBuilder = new TXPlayerDrmBuilder(vodModels.getPlayKeyUrl(), url);
      }
      else
      {
        url = UrlHelper.insertPathSegment(baseUrl, vodModels.getDrmToken());
        drmBuilder = null;
      }
      if (!TextUtils.isEmpty(url))
      {
        task.setDuration(vodModels.getDurationMs() * 1000);
        // A height of 0 or less leaves `resolution` at -1; the model-wide bitrate is then used and
        // the task gets -1 as its preferred resolution.
        int height = OfflineDataSource.qualityToHeight(task.getDataSource().getQuality());
        long resolution = -1L;
        if (height > 0)
        {
          List<VodModels.AudioTrack> tracks = vodModels.getDefinitionList();
          if ((tracks != null) && (tracks.size() > 0))
          {
            int index = 0;
            int minDiff = Integer.MAX_VALUE;
            int bestIndex = 0;
            // pick the track whose shorter side is closest to (and not above) the wanted height
            while (true)
            {
              if (index >= tracks.size())
              {
                index = bestIndex;
                break;
              }
              VodModels.AudioTrack track = tracks.get(index);
              int min = Math.min(track.width, track.height);
              if (height >= min)
              {
                int diff = Math.abs(height - min);
                if (diff <= minDiff)
                {
                  if (diff == 0) {
                    break;
                  }
                  bestIndex = index;
                  minDiff = diff;
                }
              }
              index++;
            }
            VodModels.AudioTrack chosen = tracks.get(index);
            // The chosen track is recorded by its area, for example 1280 × 720 = 921600, which is
            // then used to find that track again for its bitrate.
            resolution = chosen.width * chosen.height;
          }
        }
        long bitrate;
        if (resolution > 0L)
        {
          List<VodModels.AudioTrack> tracks = vodModels.getDefinitionList();
          if ((tracks == null) || (tracks.size() == 0))
          {
            bitrate = vodModels.getBitrate();
          }
          else
          {
            // Takes the first track whose area equals `resolution`. Its bitrate is used when
            // positive; otherwise the model-wide bitrate is the fallback.
            for (VodModels.AudioTrack track : tracks)
            {
              if (resolution == track.height * track.width)
              {
                matchedTrack = track;
                break;
              }
            }
            if (matchedTrack != null)
            {
              bitrate = matchedTrack.bitrate;
              if (bitrate <= 0L) {
                bitrate = vodModels.getBitrate();
              }
            }
            else
            {
              bitrate = vodModels.getBitrate();
            }
          }
        }
        else
        {
          bitrate = vodModels.getBitrate();
        }
        // URL, resolution and DRM builder must be set before `startTask`, because the play path it
        // builds depends on all three.
        task.setBitrate(bitrate);
        task.setUrl(url);
        task.setPreferredResolution(resolution);
        if (drmBuilder != null) {
          task.setDrmBuilder(drmBuilder);
        }
        manager.startTask(task);
        return;
      }
      if (manager.downloadListener != null) {
        manager.downloadListener.onDownloadError(task, -5001, errorMessage);
      }
      return;
    }
    if (manager.downloadListener != null) {
      manager.downloadListener.onDownloadError(task, -5001, errorMessage);
    }
  }
  
  /**
   * Calls a static no-argument method on a class named by a table string, then a no-argument
   * method on the returned object, and casts that result to `Application`. Any `Throwable` along
   * the way is printed and gives null.
   */
  private static Context getAppContext()
  {
    try
    {
      Method instanceMethod = Class.forName(StringTable._se_v1("").intern()).getMethod(StringTable._se_v1("").intern());
      if (instanceMethod == null) {
        return null;
      }
      instanceMethod.setAccessible(true);
      Object instance = instanceMethod.invoke(null);
      Method applicationMethod = instance.getClass().getMethod(StringTable._se_v1("").intern());
      if (applicationMethod == null) {
        return null;
      }
      return ((Application)applicationMethod.invoke(instance)).getApplicationContext();
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
    }
    return null;
  }
  
  /**
   * Rebuilds a task from its stored string. Empty input, or a Parcel that yields no task, gives
   * null. When no active task shares the play path, the stored state is adjusted: 1 becomes 2 with
   * a play path re-resolved by the engine, and the task is reset if the engine cannot reattach it.
   * An active task with the same play path is left to the engine's own updates.
   */
  private DownloadTask restoreTask(String data)
  {
    if (TextUtils.isEmpty(data)) {
      return null;
    }
    byte[] bytes = Base64.decode(data, 2);
    Parcel parcel = Parcel.obtain();
    parcel.unmarshall(bytes, 0, bytes.length);
    parcel.setDataPosition(0);
    DownloadTask task = DownloadTask.CREATOR.createFromParcel(parcel);
    parcel.recycle();
    if (task == null) {
      return null;
    }
    if (findTaskByPlayPath(task) == null)
    {
      if (task.getDownloadState() == 1)
      {
        task.setDownloadState(2);
        task.setPlayPath(engine.resolvePlayPath(task));
      }
      if (!engine.reattach(task)) {
        task.reset();
      }
    }
    // A stored play path without the table marker gets the data-source suffix added when the
    // source has an overlay key, so it matches paths that `startTask` builds.
    if (!task.getPlayPath().contains(StringTable._se_v1("").intern()))
    {
      TXVodDownloadDataSource dataSource = (OfflineDataSource)task.getDataSource();
      if ((dataSource != null) && (!TextUtils.isEmpty(dataSource.getOverlayKey()))) {
        task.setPlayPath(buildDataSourceKey(task.getPlayPath(), task));
      }
    }
    return task;
  }
  
  /**
   * Gives the storage key `saveTask` writes under. With a data source, the key is user name, app
   * id, file id and quality joined by `separator`, or null when the file id is empty. Without one,
   * it uses the URL's MD5: separator + md5 if stored, otherwise user name + that if stored or when
   * resolution is not positive, otherwise that plus separator + resolution. Checking the store
   * first keeps entries saved under a shorter form reachable.
   */
  private String buildTaskKey(TXVodDownloadMediaInfo info)
  {
    TXVodDownloadDataSource dataSource = info.getDataSource();
    String separator = StringTable._se_v1("").intern();
    if (dataSource == null)
    {
      if (!TextUtils.isEmpty(info.getUrl()))
      {
        String urlKey = new StringBuilder(separator).append(UrlHelper.md5Hex(info.getUrl())).toString();
        if (!TextUtils.isEmpty(taskCache.get(urlKey))) {
          return urlKey;
        }
        String userKey = info.getUserName() + urlKey;
        if ((!TextUtils.isEmpty(taskCache.get(userKey))) || (info.getPreferredResolution() <= 0L)) {
          return userKey;
        }
        return userKey + separator + info.getPreferredResolution();
      }
      return null;
    }
    if (!TextUtils.isEmpty(dataSource.getFileId()))
    {
      return dataSource.getUserName() + separator + dataSource.getAppId() + separator + dataSource.getFileId() + separator + dataSource.getQuality();
    }
    return null;
  }
  
  /**
   * Matches by exact play-path equality; a null `info` gives null, which lets `getAllTasks` pass a
   * failed restore through.
   */
  private DownloadTask findTaskByPlayPath(TXVodDownloadMediaInfo info)
  {
    if (info != null) {
      synchronized (tasks)
      {
        Iterator<DownloadTask> iterator = tasks.iterator();
        while (iterator.hasNext())
        {
          DownloadTask task = iterator.next();
          if (task.getPlayPath().equals(info.getPlayPath())) {
            return task;
          }
        }
        return null;
      }
    }
    return null;
  }
  
  /**
   * Checks active tasks first, matching app id, file id and quality. Otherwise a probe task with
   * an `OfflineDataSource` builds the same key `saveTask` uses, and the stored copy is restored.
   * The `name` argument feeds only that probe.
   */
  public final TXVodDownloadMediaInfo getTaskByFileId(int appId, String fileId, int quality, String name)
  {
    if (TextUtils.isEmpty(fileId)) {
      return null;
    }
    synchronized (tasks)
    {
      Iterator<DownloadTask> iterator = tasks.iterator();
      while (iterator.hasNext())
      {
        TXVodDownloadMediaInfo info = iterator.next();
        TXVodDownloadDataSource dataSource = info.getDataSource();
        if ((dataSource != null) && (dataSource.getAppId() == appId) && (dataSource.getFileId().equals(fileId)) && (dataSource.getQuality() == quality)) {
          return info;
        }
      }
    }
    if (taskCache != null)
    {
      DownloadTask task = new DownloadTask();
      task.setDataSource(new OfflineDataSource(appId, fileId, quality, null, name));
      String key = buildTaskKey(task);
      return restoreTask(taskCache.get(key));
    }
    return null;
  }
  
  /**
   * The active-list check compares only the URL. The store key depends on the resolution, because
   * `buildTaskKey` adds it when it is positive and no shorter key is stored.
   */
  public final TXVodDownloadMediaInfo getTaskByUrl(String url, long preferredResolution, String title)
  {
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    synchronized (tasks)
    {
      Iterator<DownloadTask> iterator = tasks.iterator();
      while (iterator.hasNext())
      {
        TXVodDownloadMediaInfo info = iterator.next();
        if ((info.getUrl() != null) && (info.getUrl().equals(url))) {
          return info;
        }
      }
    }
    if (taskCache != null)
    {
      DownloadTask task = new DownloadTask();
      task.setUrl(url);
      task.setTitle(title);
      if (preferredResolution > 0L) {
        task.setPreferredResolution(preferredResolution);
      }
      String key = buildTaskKey(task);
      return restoreTask(taskCache.get(key));
    }
    return null;
  }
  
  /**
   * Wraps `source` by quality, or by template name when one is set, then returns a restored stored
   * task if there is one. Otherwise it fetches play info asynchronously and picks a stream in the
   * callback. It returns null when there is no auth builder or when the fetch fails to start.
   */
  public final DownloadTask createTask(final TXVodDownloadDataSource source)
  {
    final DownloadTask task = new DownloadTask();
    final OfflineDataSource offlineSource;
    if (TextUtils.isEmpty(source.getTemplateName())) {
      offlineSource = new OfflineDataSource(source.getAuthBuilder(), source.getQuality());
    } else {
      offlineSource = new OfflineDataSource(source.getAuthBuilder(), source.getTemplateName());
    }
    task.setDataSource(offlineSource);
    DownloadTask restored = getOrRestoreTask(task);
    if (restored != null) {
      return restored;
    }
    if (source.getAuthBuilder() != null)
    {
      TXPlayerAuthBuilder authBuilder = offlineSource.getAuthBuilder();
      UrlFetcher fetcher = new UrlFetcher();
      fetcher.secure = authBuilder.isHttps();
      fetcher.setListener(new FetchListener()
      {
        @Override
        public final void onFetchError(UrlFetcher urlFetcher, String message, int errorCode)
        {
          synchronized (tasks)
          {
            tasks.remove(task);
          }
          if (downloadListener != null) {
            downloadListener.onDownloadError(task, -5001, message);
          }
        }
        
        @Override
        public final void onFetchSuccess(UrlFetcher urlFetcher)
        {
          // State 2 here means a stop arrived while play info was still being fetched, so the task
          // ends as stopped without a stream being chosen.
          if (task.getDownloadState() == 2)
          {
            synchronized (tasks)
            {
              tasks.remove(task);
            }
            if (downloadListener != null) {
              downloadListener.onDownloadStop(task);
            }
            LiteavLog.w(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
            return;
          }
          PlayInfo playInfo = urlFetcher.getInfo();
          StreamInfo selected = null;
          // Quality 1000 selects by template name instead; other values are matched through the
          // key groups.
          if (source.getQuality() != 1000)
          {
            int quality = offlineSource.getQuality();
            // Quality 0 takes the default stream. Any other quality is turned into a label, its
            // key group's `c` list is found, and the first stream whose `i` is in that list and
            // whose `h` is null or contains `labelPart` is taken.
            if (quality == 0)
            {
              selected = playInfo.parseDefaultStream();
            }
            else
            {
              String qualityLabel = OfflineDataSource.qualityToLabel(quality);
              String labelPart = StringTable._se_v1("").intern();
              List<PlayInfo.KeyGroup> keyGroups = playInfo.getKeyGroups();
              List<Integer> ids = null;
              if (keyGroups != null)
              {
                for (PlayInfo.KeyGroup group : keyGroups)
                {
                  if (group.a.equals(qualityLabel))
                  {
                    ids = group.c;
                    break;
                  }
                }
              }
              if (ids != null)
              {
                for (StreamInfo stream : playInfo.getStreams())
                {
                  if (ids.contains(stream.i) && ((stream.h == null) || stream.h.contains(labelPart)))
                  {
                    selected = stream;
                    break;
                  }
                }
              }
            }
          }
          else if (source.getTemplateName() != null)
          {
            String templateName = offlineSource.getTemplateName();
            String labelPart = StringTable._se_v1("").intern();
            if (templateName != null)
            {
              for (StreamInfo stream : playInfo.getStreams())
              {
                if (templateName.equals(stream.g) && ((stream.h == null) || stream.h.contains(labelPart)))
                {
                  selected = stream;
                  break;
                }
              }
            }
          }
          // No matching stream, including quality 1000 with no template name, ends the task with
          // -5003.
          if (selected == null)
          {
            synchronized (tasks)
            {
              tasks.remove(task);
            }
            if (downloadListener != null) {
              downloadListener.onDownloadError(task, -5003, StringTable._se_v1("").intern());
            }
            return;
          }
          String streamUrl = selected.a;
          TXVodDownloadDataSource tokenSource = source;
          // The token is inserted as a path segment of the stream's `a` value; `e` and `d` go into
          // bitrate and duration (scaled by 1000).
          String url = tokenSource != null ? UrlHelper.insertPathSegment(streamUrl, tokenSource.getToken()) : streamUrl;
          task.setUrl(url);
          task.setBitrate(selected.e);
          task.setDuration(selected.d * 1000);
          startTask(task);
        }
      });
      // A return of 0 means the fetch started. Only then is the fetcher kept on the task and the
      // task listed as active, so a stop can reach it while the fetch is pending.
      if (fetcher.startFetch(authBuilder.getAppId(), authBuilder.getFileId(), authBuilder.getTimeout(), authBuilder.getUs(), authBuilder.getExper(), authBuilder.getSign()) == 0)
      {
        task.setFetcher(fetcher);
        synchronized (tasks)
        {
          tasks.add(task);
          return task;
        }
      }
      LiteavLog.e(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
    }
    return null;
  }
  
  /**
   * Restores the stored task for `info`'s key, copies the caller's encrypted level onto it, and
   * restarts it through `startTask`. Null means nothing usable was stored. It reads `taskCache`
   * without the null check used elsewhere.
   */
  public final DownloadTask getOrRestoreTask(TXVodDownloadMediaInfo info)
  {
    String key = buildTaskKey(info);
    if (!TextUtils.isEmpty(key))
    {
      String data = taskCache.get(key);
      if (!TextUtils.isEmpty(data))
      {
        DownloadTask task = restoreTask(data);
        if (task != null)
        {
          LiteavLog.i(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
          task.setEncryptedLevel(info.getEncryptedLevel());
          startTask(task);
          return task;
        }
      }
    }
    return null;
  }
  
  /**
   * A stored task for the same key wins. From the new values only the encrypted level is carried
   * over, through `getOrRestoreTask`.
   */
  public final DownloadTask addTask(String url, long preferredResolution, String title, int encryptedLevel)
  {
    DownloadTask task = new DownloadTask();
    task.setUrl(url);
    task.setTitle(title);
    task.setEncryptedLevel(encryptedLevel);
    task.setPreferredResolution(preferredResolution);
    DownloadTask restored = getOrRestoreTask(task);
    if (restored != null) {
      return restored;
    }
    startTask(task);
    return task;
  }
  
  /**
   * Lists every stored task. When an active task has the same play path, the live instance is
   * returned instead, so callers see current progress. Entries that fail to restore are skipped,
   * and any exception gives an empty list.
   */
  public final List<TXVodDownloadMediaInfo> getAllTasks()
  {
    LayeredStorage storage = taskCache;
    if (storage != null) {
      try
      {
        String[] keys = storage.getAllKeys2();
        if (keys == null) {
          return new ArrayList<>(0);
        }
        List<TXVodDownloadMediaInfo> result = new ArrayList<>(keys.length);
        for (String key : keys)
        {
          DownloadTask restored = restoreTask(taskCache.get(key));
          DownloadTask running = findTaskByPlayPath(restored);
          if (running != null) {
            result.add(running);
          } else if (restored != null) {
            result.add(restored);
          }
        }
        return result;
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
      }
    }
    return new ArrayList<>(0);
  }
  
  /**
   * Does nothing, with no callback, when the URL is empty. The play path is the engine-normalized
   * URL plus the data-source suffix; null reports -5007. The task is listed as active before the
   * engine computes its resolution. A negative task id after that reports -5004.
   */
  public final void startTask(DownloadTask task)
  {
    String url = task.getUrl();
    if (!TextUtils.isEmpty(url))
    {
      task.setPlayPath(buildDataSourceKey(engine.normalizeUrl(url), task));
      if (task.getPlayPath() == null)
      {
        if (downloadListener != null) {
          downloadListener.onDownloadError(task, -5007, StringTable._se_v1("").intern());
        }
      }
      else
      {
        LiteavLog.i(StringTable._se_v1("").intern(), new StringBuilder(StringTable._se_v1("").intern()).append(url).append(StringTable._se_v1("").intern()).append(task.getPlayPath()).toString());
        synchronized (tasks)
        {
          tasks.add(task);
        }
        task.setPreferredResolution(engine.computeResolution(task));
        if (task.getTaskId() < 0)
        {
          LiteavLog.e(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
          if (downloadListener != null) {
            downloadListener.onDownloadError(task, -5004, StringTable._se_v1("").intern());
          }
        }
      }
    }
  }
  
  /**
   * Refuses with false while an active task holds this play path. Otherwise the engine starts it
   * with -1 as the resolution.
   */
  public final boolean startDownloadByPath(String playPath)
  {
    LiteavLog.i(StringTable._se_v1("").intern(), StringTable._se_v1("").intern() + playPath);
    synchronized (tasks)
    {
      Iterator<DownloadTask> iterator = tasks.iterator();
      while (iterator.hasNext())
      {
        TXVodDownloadMediaInfo info = iterator.next();
        if ((info.getPlayPath() != null) && (info.getPlayPath().equals(playPath)))
        {
          LiteavLog.e(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
          return false;
        }
      }
    }
    return engine.startPath(playPath, -1L);
  }
  
  /**
   * Refuses while the task is still active. The engine deletes the files first; for DRM content
   * with both a play URL and a license URL, the offline license is also deleted and must return 0.
   * Only then are the stored entry, the entry under its key plus a table suffix, and any HLS cache
   * entry for overlay-key sources removed. It returns true only when storage exists.
   */
  public final boolean deleteTask(TXVodDownloadMediaInfo info)
  {
    synchronized (tasks)
    {
      Iterator<DownloadTask> iterator = tasks.iterator();
      while (iterator.hasNext())
      {
        TXVodDownloadMediaInfo running = iterator.next();
        if ((!TextUtils.isEmpty(running.getPlayPath())) && (running.getPlayPath().equals(info.getPlayPath())))
        {
          LiteavLog.e(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
          return false;
        }
      }
    }
    DownloadEngine downloadEngine = engine;
    String playPath = info.getPlayPath();
    boolean deleted = downloadEngine.deletePath(playPath, info.getPreferredResolution());
    if (deleted)
    {
      TXPlayerDrmBuilder drmBuilder = info.getDrmBuilder();
      if (drmBuilder != null)
      {
        String playUrl = drmBuilder.getPlayUrl();
        String keyLicenseUrl = drmBuilder.getKeyLicenseUrl();
        if ((!TextUtils.isEmpty(playUrl)) && (!TextUtils.isEmpty(keyLicenseUrl)))
        {
          // The license path is the play path cut at the first occurrence of one table string,
          // then cut again at the last occurrence of another within that prefix.
          String path = playPath.substring(0, playPath.indexOf(StringTable._se_v1("").intern()));
          deleted = downloadEngine.licenseManager.deleteOfflineLicenseKeySetId(path.substring(0, path.lastIndexOf(StringTable._se_v1("").intern())), playUrl, keyLicenseUrl) == 0;
        }
      }
    }
    if (deleted)
    {
      String key = buildTaskKey(info);
      LayeredStorage storage = taskCache;
      if (storage != null)
      {
        storage.remove(key);
        taskCache.remove(key + StringTable._se_v1("").intern());
        taskCache.commit();
        TXVodDownloadDataSource dataSource = info.getDataSource();
        if ((dataSource != null) && (!TextUtils.isEmpty(dataSource.getOverlayKey())))
        {
          HlsCacheManager cacheManager = HlsCacheManager.getInstance();
          int appId = dataSource.getAppId();
          String fileId = dataSource.getFileId();
          if (!TextUtils.isEmpty(fileId))
          {
            cacheManager.mHlsCacheStorage.remove(HlsCacheManager.buildKey(appId, fileId));
            cacheManager.mHlsCacheStorage.commit();
          }
        }
        LiteavLog.i(StringTable._se_v1("").intern(), StringTable._se_v1("").intern());
        return true;
      }
    }
    return false;
  }
  
}
