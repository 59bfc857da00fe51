/*
 * Bridges a player's range-read calls to an asset resource loader listener by running them on a
 * handler thread. requestLoading and cancelLoading only post messages (256 to load, 257 to
 * cancel). RequestHandler turns those messages into RangeRequest objects, which are kept in a
 * shared list only when the listener agrees to wait for them. getAvailableLength reads that list
 * to report how many bytes are ready. fillContentInfo should run first so the total size, content
 * type and data path are known, and reset or release clears the requests, the handler queue and
 * the cache path.
 */
package com.tencent.thumbplayer.tcmedia.loader;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringTable;

import com.tencent.thumbplayer.tcmedia.api.resourceloader.ITPAssetResourceLoaderListener;
import com.tencent.thumbplayer.tcmedia.api.resourceloader.ITPAssetResourceLoadingRequest;
import com.tencent.thumbplayer.tcmedia.api.resourceloader.TPAssetResourceLoadingContentInformationRequest;
import com.tencent.thumbplayer.tcmedia.core.downloadproxy.utils.TPDLFileSystem;
import com.tencent.thumbplayer.tcmedia.core.downloadproxy.utils.TPDLIOUtil;
import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;
import com.tencent.thumbplayer.tcmedia.utils.ThreadManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Forwards loading requests to an {@link ITPAssetResourceLoaderListener} on a handler thread
 * and keeps track of the requests that are still pending.
 */
public class ResourceLoader implements ResourceLoaderSource {

  private static String logTag = "";
  private String cacheSuffix = StringTable._se_v1("").intern();
  /**
   * Pending requests, touched only through synchronized helpers; set to null by release, so every
   * helper checks for null and then does nothing.
   */
  private ArrayList<RangeRequest> requests;
  /**
   * Zero means the size is unknown; fillContentInfo sets it, and both computeRequestLength and
   * isLoadComplete depend on it.
   */
  private long contentTotalSize = 0;
  private String contentType = "";
  private String dataFilePath = "";
  /**
   * Built once by buildCachePath and reused for every later request until reset clears it.
   */
  private String cachePath = "";
  /**
   * Only set when the constructor had to borrow the default thread; release hands it back to
   * ThreadManager.
   */
  private HandlerThread loadThread;
  private HandlerThread ioThread;
  private RequestHandler handler;
  /**
   * Holds the last id handed out, so the first request gets id 1.
   */
  private int requestCounter = 0;
  private Context context;
  private TPAssetResourceLoadingContentInformationRequest contentInfoRequest;
  private ITPAssetResourceLoaderListener loaderListener;

  /**
   * With no looper given, a default thread is borrowed and the handler runs on it; ioThread is a
   * separate thread whose looper each RangeRequest receives in loadRange.
   */
  public ResourceLoader(Context context, Looper thread) {
    this.context = context;
    this.requests = new ArrayList<>();
    if (thread == null) {
      loadThread = ThreadManager.getInstance().obtainDefaultThread();
      thread = loadThread.getLooper();
    }
    handler = new RequestHandler(thread);
    ioThread = ThreadManager.getInstance().obtainThread(StringTable._se_v1("").intern());
  }

  /**
   * Returns the largest readableLength any pending request reports for start, or 0 when there are
   * none or after release; for example, readable lengths of 100 and 4000 give 4000.
   */
  private synchronized int getMaxReadableBytes(long start) {
    if (requests == null) {
      return 0;
    }

    int length = 0;
    for (int index = 0; index < requests.size(); ++index) {
      length = Math.max(length, requests.get(index).readableLength(start));
    }
    return length;
  }

  /**
   * With a positive length the result is length minus offset (offset 100, length 400 gives 300);
   * otherwise it is the bytes left to the known total (total 1000, offset 600 gives 400).
   */
  private long computeRequestLength(long offset, long length) {
    if (length > 0) {
      return length - offset;
    } else {
      if (contentTotalSize <= 0) {
        // total size still unknown: fall back to a fixed length
        return 536870912L;
      } else {
        return contentTotalSize - offset;
      }
    }
  }

  private synchronized RangeRequest findRequestById(int id) {
    if (requests == null) {
      return null;
    }
    RangeRequest request;
    for (int index = 0; index < requests.size(); index++) {
      request = requests.get(index);
      if (request.getRequestInfo().getRequestId() == id) {
        return request;
      }
    }
    return null;
  }

  /**
   * Only the first call creates a file, named from the current time, the request id and
   * cacheSuffix; later calls return that same path whatever requestId they pass.
   */
  private String buildCachePath(Context context, int requestId) {
    if (TextUtils.isEmpty(cachePath)) {
      SimpleDateFormat df = new SimpleDateFormat(StringTable._se_v1("").intern());
      String name = df.format(new Date());
      name += (StringTable._se_v1("").intern() + requestId + cacheSuffix);

      File file = TPDLFileSystem.getExternalCacheFile(context, StringTable._se_v1("").intern(), name);
      TPDLIOUtil.createFile(file);
      cachePath = file.getAbsolutePath();
    }
    return cachePath;
  }

  /**
   * After release the handler is null, so the message is dropped without any log.
   */
  private void postToHandler(int id, int requestId, int offsetId, Object obj) {
    if (handler != null) {
      Message m = this.handler.obtainMessage();
      m.what = id;
      m.arg1 = requestId;
      m.arg2 = offsetId;
      m.obj = obj;
      this.handler.sendMessage(m);
    }
  }

  private synchronized void appendRequest(RangeRequest request) {
    if (requests != null) {
      this.requests.add(request);
    }
  }

  /**
   * Runs on the handler thread for message 257; an unknown id is logged and ignored, and the
   * request leaves the list before the listener hears of the cancellation.
   */
  private void cancelRequest(int id) {
    RangeRequest request = findRequestById(id);
    if (request == null) {
      TPLogUtil.e(logTag, StringTable._se_v1("").intern() + id + StringTable._se_v1("").intern());
      return;
    }
    request.cancel();
    TPLogUtil.i(logTag, StringTable._se_v1("").intern() + id);
    removeRequest(request);
    loaderListener.didCancelLoadingRequest(request);
  }

  private synchronized void removeRequest(RangeRequest request) {
    if (requests != null) {
      this.requests.remove(request);
    }
  }

  private String getDataFilePath() {
    return this.dataFilePath;
  }

  /**
   * Holds the list lock while the listener is told about each cancellation, then empties the list.
   */
  private synchronized void cancelAll() {
    if (this.requests != null) {
      for (ITPAssetResourceLoadingRequest request : this.requests) {
        ((RangeRequest) request).cancel();
        loaderListener.didCancelLoadingRequest(request);
      }
      this.requests.clear();
    }
  }

  @Override
  public int cancelLoading(int acToken, String url, int id) {
    if (loaderListener == null) {
      TPLogUtil.e(logTag, StringTable._se_v1("").intern());
      return 0;
    }
    // Only the id is sent, in arg1; acToken and url are not used here.
    postToHandler(257, id, 0, null);
    return 0;
  }

  @Override
  public int requestLoading(int acToken, String url, long offset, long length) {
    if (loaderListener == null) {
      TPLogUtil.e(logTag, StringTable._se_v1("").intern());
      return 0;
    }

    TPLogUtil.i(logTag, StringTable._se_v1("").intern() + acToken + StringTable._se_v1("").intern() + url
        + StringTable._se_v1("").intern() + offset + StringTable._se_v1("").intern() + length);
    // The id is returned before the handler has built the request, so a cancel for it can arrive
    // while it is still queued behind the load message.
    int requestId = requestCounter + 1;

    RequestParams param = new RequestParams();
    param.offset = offset;
    param.length = length;
    param.url = url;
    // acToken travels in arg1 and the new id in arg2, matching how handleMessage reads case 256.
    postToHandler(256, acToken, requestId, param);
    requestCounter = requestId;
    return requestId;
  }

  @Override
  public long getTotalLength(int acToken, String filename) {

    return contentTotalSize;
  }

  @Override
  public void fillContentInfo() {
    if (loaderListener == null) {
      TPLogUtil.e(logTag, StringTable._se_v1("").intern());
      return;
    }
    // Asks the listener to fill a fresh request and copies type, total size and data path from it;
    // the object is also kept and handed to every later RangeRequest.
    contentInfoRequest = new TPAssetResourceLoadingContentInformationRequest();
    loaderListener.fillInContentInformation(contentInfoRequest);
    contentType = contentInfoRequest.contentType;
    contentTotalSize = contentInfoRequest.dataTotalSize;
    dataFilePath = contentInfoRequest.dataFilePath;
    TPLogUtil.i(logTag, StringTable._se_v1("").intern() + contentTotalSize + StringTable._se_v1("").intern() + dataFilePath);
  }

  @Override
  public void setLoaderListener(ITPAssetResourceLoaderListener listener) {
    loaderListener = listener;
  }

  @Override
  public int getAvailableLength(final int acToken, String url, long offset, long length) {
    TPLogUtil.d(logTag, StringTable._se_v1("").intern() + offset + StringTable._se_v1("").intern() + length);
    // The result is clamped to the asked length, and -1 means nothing is readable; for example,
    // 4000 readable with length 1000 gives 1000, and 0 readable gives -1.
    int available = getMaxReadableBytes(offset);
    available = (int) Math.min(available, length);
    if (available <= 0) {
      return -1;
    }
    TPLogUtil.d(logTag, StringTable._se_v1("").intern() + acToken + StringTable._se_v1("").intern() + offset
        + StringTable._se_v1("").intern() + length + StringTable._se_v1("").intern() + available);
    return available;
  }

  @Override
  public String getCachePath(int acToken, String filename) {
    // A data path supplied by the listener takes precedence over the generated cache file.
    String realPath = getDataFilePath();
    if (!TextUtils.isEmpty(realPath)) {
      return realPath;
    }

    return buildCachePath(context, acToken);
  }

  @Override
  public void reset() {
    TPLogUtil.i(logTag, StringTable._se_v1("").intern());
    // Pending requests are cancelled before the size and paths are cleared, so listener callbacks
    // still run against the old state.
    cancelAll();
    contentTotalSize = 0;
    contentType = "";
    dataFilePath = "";
    if (!TextUtils.isEmpty(cachePath)) {
      try {
        File f = new File(cachePath);
        // deleteOnExit only schedules removal for when the VM exits; the path is forgotten right
        // away so the next request builds a new file.
        f.deleteOnExit();
        cachePath = "";
      } catch (Exception e) {
        TPLogUtil.e(logTag, StringTable._se_v1("").intern() + e.toString());
      }
    }
    if (handler != null) {
      // Passing null removes every queued load and cancel message.
      handler.removeCallbacksAndMessages(null);
    }
  }

  @Override
  public String getContentType(int acToken, String filename) {
    return contentType;
  }

  @Override
  public void release() {
    TPLogUtil.i(logTag, StringTable._se_v1("").intern());
    // reset runs first, while the handler and list still exist; once requests is null, the
    // synchronized helpers become no-ops.
    reset();
    ThreadManager.getInstance().recycle(loadThread, handler);
    ThreadManager.getInstance().recycle(ioThread, null);
    loadThread = null;
    ioThread = null;
    handler = null;
    requests = null;
  }

  /**
   * Payload of message 256, read back in handleMessage.
   */
  public static class RequestParams {
    String url;
    long offset;
    long length;

    private RequestParams() {}
  }

  /**
   * The static accessors below let RequestHandler reach the loader's private state and methods.
   */
  public static ITPAssetResourceLoaderListener getLoaderListener(ResourceLoader loader) {
    return loader.loaderListener;
  }

  public static TPAssetResourceLoadingContentInformationRequest getContentInfoRequest(ResourceLoader loader) {
    return loader.contentInfoRequest;
  }

  public static long getTotalSize(ResourceLoader loader) {
    return loader.contentTotalSize;
  }

  public static String getLogTag() {
    return logTag;
  }

  public static long computeRequestLengthOf(ResourceLoader loader, long offset, long length) {
    return loader.computeRequestLength(offset, length);
  }

  public static void addRequestOf(ResourceLoader loader, RangeRequest request) {
    loader.appendRequest(request);
  }

  /**
   * Returns ioThread; loadRange gives its looper to each RangeRequest.
   */
  public static HandlerThread getLoadThread(ResourceLoader loader) {
    return loader.ioThread;
  }

  public static void cancelAllOf(ResourceLoader loader) {
    loader.cancelAll();
  }

  public static void cancelRequestById(ResourceLoader loader, int id) {
    loader.cancelRequest(id);
  }

  public class RequestHandler extends Handler {
    public RequestHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      TPLogUtil.d(ResourceLoader.getLogTag(), StringTable._se_v1("").intern() + msg.what);
      if (ResourceLoader.getLoaderListener(ResourceLoader.this) == null) {
        return;
      }
      long offset;
      long length;
      String url;
      int acToken;
      int requestId;
      long computedLen;
      switch (msg.what) {
        case 256:
          TPLogUtil.i(ResourceLoader.getLogTag(), StringTable._se_v1("").intern());
          RequestParams param = (RequestParams) msg.obj;
          offset = param.offset;
          length = param.length;
          url = param.url;
          acToken = msg.arg1;
          requestId = msg.arg2;
          TPLogUtil.i(ResourceLoader.getLogTag(), StringTable._se_v1("").intern() + offset
              + StringTable._se_v1("").intern() + length + StringTable._se_v1("").intern() + requestId);
          computedLen = computeRequestLengthOf(ResourceLoader.this, offset, length);
          // A non-positive length, such as an offset at or past the known total, is logged and no
          // request is created.
          if (computedLen <= 0) {
            TPLogUtil.e(ResourceLoader.getLogTag(), StringTable._se_v1("").intern());
            break;
          }
          loadRange(offset, computedLen, url, acToken, requestId);
          break;
        case 257:
          TPLogUtil.i(ResourceLoader.getLogTag(), StringTable._se_v1("").intern());
          cancelRequestById(ResourceLoader.this, msg.arg1);
          break;
        default:
          // ignore
      }
    }

    /**
     * The request is tracked only if the listener says it will wait; otherwise it stays out of the
     * list, so getAvailableLength never counts it and a cancel by its id finds nothing.
     */
    private void loadRange(long offset, long length, String url, int acToken, int requestId) {
      boolean completed = isLoadComplete(offset, length);
      RangeRequest request = new RangeRequest(offset, length, requestId, completed);
      request.setLooper(getLoadThread(ResourceLoader.this).getLooper());
      request.setDataFilePath(getCachePath(acToken, url));
      request.setContentInformationRequest(getContentInfoRequest(ResourceLoader.this));
      if (getLoaderListener(ResourceLoader.this).shouldWaitForLoadingOfRequestedResource(request)) {
        addRequestOf(ResourceLoader.this, request);
        TPLogUtil.i(getLogTag(), "".concat(String.valueOf(requestId)));
      }
    }

    // A range reaching the end of the content cancels all pending requests.
    private boolean isLoadComplete(long offset, long length) {
      // With total 1000, offset 600 and length 400 the end reaches 1000, so this is true; with an
      // unknown total it is always false.
      boolean completed = (getTotalSize(ResourceLoader.this) > 0 && offset + length >= getTotalSize(ResourceLoader.this));
      if (completed) {
        cancelAllOf(ResourceLoader.this);
      }
      return completed;
    }
  }
}
