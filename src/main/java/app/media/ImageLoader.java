/*
 * Loads images into ImageViews through Glide, with at most three loads running and the rest queued
 * by priority. load() first cancels the view's previous load and records the url the view now
 * wants, then serves from a size-aware memory cache backed by a weak-reference map. On a miss the
 * request either starts at once or waits in pendingQueue. A started request goes through the
 * executor, back to the main thread and into Glide; the Glide listener, a failed setup or
 * cancelLoad() then calls onLoadDone, which frees the slot and starts the next queued request. A
 * daemon timer checks heap pressure every minute and drops caches when memory turns low.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import apkmanager.stringen.v1.StringTable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageLoader {
    public static volatile ImageLoader instance;

    public final Context appContext;
    public final Handler mainHandler;
    public final ExecutorManager executor;

    /**
     * Strong cache keyed by cacheKey(); its size is set in initMemoryCache.
     */
    public BitmapCache memoryCache;
    /**
     * Second-level cache: entries whose bitmap was reclaimed are dropped on lookup and by
     * removeClearedRefs every minute, and a live hit here is copied back into memoryCache.
     */
    public ConcurrentHashMap<String, WeakReference<Bitmap>> weakCache;
    public volatile boolean lowMemory;

    public Timer cleanupTimer;
    public RequestOptions requestOptions;
    /**
     * Urls with a load in flight; a new request for one of these waits in pendingQueue instead of
     * starting a second load.
     */
    public final Set<String> loadingUrls;
    /**
     * Latest url asked for each view, with weak keys so a collected view drops its entry; doLoad
     * compares against it to skip stale requests.
     */
    public final Map<ImageView, String> viewUrls;
    /**
     * PriorityQueue is not thread-safe, so every access synchronizes on the queue itself;
     * LoadRequest.compareTo sets the order.
     */
    public final PriorityQueue<LoadRequest> pendingQueue;
    // requests handed to Glide whose listener has not answered yet
    public final Set<LoadRequest> glideLoads = ConcurrentHashMap.newKeySet();

    private static final int MAX_CONCURRENT_LOADS = 3;
    /**
     * Counts requests between submit and onLoadDone; startNextPending starts nothing while it is
     * at MAX_CONCURRENT_LOADS.
     */
    public final AtomicInteger activeCount;


    public ImageLoader(Context context) {
        this.appContext = context.getApplicationContext();
        this.executor = ExecutorManager.getInstance();
        this.mainHandler = new Handler(Looper.getMainLooper());
        initMemoryCache();
        this.weakCache = new ConcurrentHashMap<>();
        this.pendingQueue = new java.util.PriorityQueue<>();
        this.activeCount = new AtomicInteger(0);
        this.loadingUrls = Collections.synchronizedSet(new java.util.HashSet<>());
        this.viewUrls = Collections.synchronizedMap(new java.util.WeakHashMap<>());
        initOptions();
        startTimer();
    }

    public static ImageLoader getInstance(Context context){
        if (instance == null){
            // The volatile field plus the second null check inside the lock mean only one loader
            // is built even when threads race here; the context argument is ignored once it
            // exists.
            synchronized (ImageLoader.class){
                if (instance== null){
                    instance = new ImageLoader(context);
                }
            }
        }
        return instance;
    }

    public final void initOptions(){
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory; the
        // disk cache keeps only the decoded, transformed resource.
        requestOptions = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(false)
                .dontAnimate();

    }
    public final void initMemoryCache() {
        // With a 256 MB heap, maxMemory/8 is 32 MB, so the 30 MB cap wins; with a 192 MB heap the
        // size is 24 MB.
        long maxMemory = Runtime.getRuntime().maxMemory();
        // an eighth of the heap, at most 30 MB
        int memoryCacheSize = Math.min((int) (maxMemory / 8), 30 * 1024 * 1024);
        memoryCache = new BitmapCache(memoryCacheSize);
    }
    /**
     * w and h both above zero make Glide resize to that size, otherwise the source size is kept.
     * Cache hits are set on the view directly, so call this from the main thread.
     */
    public void load(ImageView view,String url,int w,int h,boolean isRound,int priority) {
        if (view==null || TextUtils.isEmpty(url)) return;

        //取消上一次加载
        cancelLoad(view);
        // Recorded before the cache check, so any request still queued or in flight for an older
        // url fails doLoad's url comparison.
        viewUrls.put(view,url);

        //memCache
        Bitmap cached =  getCachedBitmap(cacheKey(url, w, h, isRound));
        if (cached != null && !cached.isRecycled()){
            view.setImageBitmap(cached);
            return;
        }

        //检查是否正在下载
        if (loadingUrls.contains(url)){
            // Keyed by url alone: the same url at another size or crop also waits until the first
            // load finishes.
            synchronized (pendingQueue){
                pendingQueue.offer(new LoadRequest(view,url,w,h,isRound,priority));
            }
            return;
        }

        LoadRequest request = new LoadRequest(view,url,w,h,isRound,priority);
        // A queued request starts later from startNextPending, which each onLoadDone calls.
        if (activeCount.get() < MAX_CONCURRENT_LOADS){
            submit(request);
        }else {
            synchronized (pendingQueue){
                pendingQueue.offer(request);
            }
        }
    }
    // memory-cache key: the url, with the size override and round crop the bitmap was made with
    public static String cacheKey(String url, int w, int h, boolean round) {
        // For url u, 100x200 round gives u#100x200#round; a zero on either side gives u alone, or
        // u#round when round.
        return (w > 0 && h > 0 ? url + '#' + w + 'x' + h : url) + (round ? "#round" : "");
    }
    public final void submit(LoadRequest req){
        // A request that is invalid or has lost its view takes no slot and hands the turn to the
        // next queued request, so the queue does not stall.
        if (req == null || !req.isValid()){
            startNextPending();
            return;
        }
        final ImageView imageView = req.viewRef.get();
        if (imageView == null){
            startNextPending();
            return;
        }

        // The slot taken here is released only by onLoadDone, which doLoad, the listener or
        // cancelLoad must reach once per request.
        activeCount.incrementAndGet();
        loadingUrls.add(req.url);

        // The executor only orders the work by priority; Glide's into() must run on the main
        // thread, so postLoad posts it back there.
        executor.executePriority(() -> postLoad(req), req.priority);
    }

    public final void postLoad(LoadRequest req){
        mainHandler.post(() -> loadOnMain(req));
    }

    public final void loadOnMain(LoadRequest req){
        doLoad(req);
    }
    public final void startTimer() {
        // Daemon thread, so the timer does not keep the process alive; the first run is after one
        // minute, then every minute.
        cleanupTimer = new Timer(StringTable._se_v1("").intern(), true);
        cleanupTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                scheduleMemoryLog();
            }
        }, 60000, 60000);
    }
    public final void scheduleMemoryLog() {
        // Moves the work off the timer thread onto the executor's single-thread queue.
        executor.executeSingle(this::logMemoryStats);
    }

    public final void logMemoryStats() {
        removeClearedRefs();
        checkMemoryPressure();
        String msg = String.format(
            StringTable._se_v1("").intern(),
            memoryCache.size()/1024,
            weakCache.size(),
            activeCount.get()
        );
        Log.d(StringTable._se_v1("").intern(),msg);
    }

    public final void checkMemoryPressure(){
        Runtime rt = Runtime.getRuntime();
        // free is the headroom up to the heap limit, including memory not yet reserved: max 256
        // MB, total 200 MB and freeMemory 20 MB give used 180 MB and free 76 MB, above the 50 MB
        // line.
        long used = rt.totalMemory() - rt.freeMemory();
        long max = rt.maxMemory();
        long free = max - used;

        boolean wasLow = lowMemory;
        lowMemory = free < 50 * 1024 * 1024;

        final String LOG_TAG = StringTable._se_v1("").intern();
        // Caches are dropped only on the change into low memory, not on every minute it stays low.
        if (lowMemory && !wasLow){
            Log.w(LOG_TAG, StringTable._se_v1("").intern());
            this.clearAll();
        }else if (!lowMemory && wasLow) {
            Log.i(LOG_TAG, StringTable._se_v1("").intern());
        }

        // Called on every check, low or not, so the pool follows the current state.
        executor.adjustPoolSize(lowMemory);
    }

    public final void removeClearedRefs() {
        weakCache.entrySet().removeIf(entry -> {
            WeakReference<Bitmap> ref = entry.getValue();
            return ref == null || ref.get() == null;
        });

    }
    /**
     * Looks in the strong cache first; a live weak hit is copied back into it and a dead weak
     * entry is removed so later lookups skip it.
     */
    public final Bitmap getCachedBitmap(String key){
        Bitmap b = memoryCache.get(key);
        if (b != null && !b.isRecycled()){
            return b;
        }

        WeakReference<Bitmap> ref = weakCache.get(key);
        if (ref != null){
            b = ref.get();
            if (b != null && !b.isRecycled()){
                memoryCache.put(key,b);
                return b;
            }
            weakCache.remove(key);
        }
        return null;
    }

    public final void doLoad(LoadRequest req){
        final ImageView view = req.viewRef.get();

        if (view == null){
            onLoadDone(req.url);
            return;
        }

        // If the view has since been given another url, this request is stale and is finished
        // without touching the view.
        String currentUrl = viewUrls.get(view);
        if (!req.url.equals(currentUrl)){
            onLoadDone(req.url);
            return;
        }

        try {
            RequestBuilder<Drawable> rb = Glide.with(view.getContext())
                    .load(req.url)
                    .apply(requestOptions);
            if (req.width > 0 && req.height > 0) {
                rb = rb.override(req.width, req.height);
            }
            if (req.circle) {
                rb = rb.circleCrop();
            }
            // Tracked before into() so cancelLoad can find it if the view is cleared before Glide
            // answers.
            glideLoads.add(req);
            rb.listener(new LoadListener(req)).into(view);
        } catch (Exception e) {
            // Removed so that neither cancelLoad nor a listener finishes this request a second
            // time after onLoadDone below.
            glideLoads.remove(req);
            String errorMsg = StringTable._se_v1("").intern() + req.url;
            Log.e(StringTable._se_v1("").intern(),errorMsg, e);
            onLoadDone(req.url);
        }
    }
    public final void onLoadDone(String url) {
        // Pairs one for one with the increment in submit, then frees the url and pulls the next
        // valid request.
        activeCount.decrementAndGet();
        loadingUrls.remove(url);
        startNextPending();
    }
    public final void startNextPending(){
        if (activeCount.get() >= MAX_CONCURRENT_LOADS) return;

        LoadRequest next = null;
        synchronized (pendingQueue){
            // Requests whose view was collected are dropped while searching, so at most one live
            // request starts per call.
            while (!pendingQueue.isEmpty()){
                next = pendingQueue.poll();
                if (next != null && next.isValid()){
                    break;
                }
                next = null;
            }
        }
        if (next != null){
            submit(next);
        }
    }
    public void clearMemoryCache() {
        if (memoryCache != null) {
            memoryCache.clear();
        }
    }
    public void cancelLoad(ImageView view){
        if (view == null) return;

        // Queued requests for the view are purged only when it had a recorded url.
        String url = viewUrls.remove(view);
        if (url!=null){
            synchronized (pendingQueue){
                pendingQueue.removeIf(req -> req.viewRef.get() == view);
            }
        }

        try {
            Glide.with(view.getContext()).clear(view);
        } catch (Exception e) {
            Log.w(StringTable._se_v1("").intern(), StringTable._se_v1("").intern(), e);
        }
        // a cleared Glide request never answers its listener: free its slot here
        for (LoadRequest req : glideLoads) {
            // Only the caller whose remove() returns true finishes the request, so a listener
            // removing it at the same time cannot free the slot twice.
            if (req.viewRef.get() == view && glideLoads.remove(req)) {
                onLoadDone(req.url);
            }
        }

    }

    public final void clearGlideMemoryAsync() {
        Glide.get(appContext).clearMemory();
    }
    public final void clearGlideDiskCache(){
        try {
            Glide.get(appContext).clearDiskCache();
        }catch (Exception e){
            Log.e(
                    StringTable._se_v1("").intern(),
                    StringTable._se_v1("").intern(),
                    e
            );
        }
    }

    /**
     * Unlike resetCaches, this keeps viewUrls and queued requests of priority 5 or more; Glide
     * memory is cleared through a post to the main thread, where Glide requires it.
     */
    public void clearAll(){
        clearMemoryCache();
        weakCache.clear();
        mainHandler.post(this::clearGlideMemory);

        // only requests with priority 5 or higher stay queued
        synchronized (pendingQueue){
            pendingQueue.removeIf(r -> r.priority < 5);
        }
        loadingUrls.clear();

        System.gc();
    }
    /**
     * Clears everything including the queue and the view-url map; Glide memory is cleared on the
     * main thread and its disk cache on the download executor, since Glide requires disk clearing
     * off the main thread.
     */
    public void resetCaches() {
        memoryCache.clear();
        weakCache.clear();
        synchronized (pendingQueue){
            pendingQueue.clear();
        }
        viewUrls.clear();

        mainHandler.post(this::clearGlideMemoryAsync);
        executor.executeDownload(this::clearGlideDiskCache);
    }

    public final void clearGlideMemory() {
        Glide.get(appContext).clearMemory();
    }

    /**
     * Both callbacks return false so Glide still does its default handling: the error drawable on
     * failure, setting the drawable on the view on success.
     */
    public class LoadListener implements RequestListener<Drawable> {
        public final LoadRequest request;

        public LoadListener(LoadRequest request) {
            this.request = request;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            String warningMsg = StringTable._se_v1("").intern() + request.url;
            Log.w(StringTable._se_v1("").intern(),warningMsg, e);
            glideLoads.remove(request);
            onLoadDone(request.url);
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            try {
                // Only bitmap-backed results are cached, under the same key load() builds, so a
                // later request with the same size and crop hits memory.
                if (resource instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        memoryCache.put(cacheKey(request.url, request.width, request.height, request.circle), bitmap);
                    }
                }
            } catch (Exception e) {
                String debugMsg = StringTable._se_v1("").intern() + request.url;
                Log.w(StringTable._se_v1("").intern(),debugMsg, e);
            }
            glideLoads.remove(request);
            onLoadDone(request.url);
            return false;
        }
    }

    public static class LoadRequest implements Comparable<LoadRequest> {
        public final WeakReference<ImageView> viewRef;
        public final String url;
        public final int width;
        public final int height;
        public final boolean circle;
        public final int priority;
        public final long timestamp;

        public LoadRequest(ImageView view, String url, int width, int height, boolean circle, int priority) {
            this.viewRef = new WeakReference<>(view);
            this.url = url;
            this.width = width;
            this.height = height;
            this.circle = circle;
            this.priority = priority;
            this.timestamp = System.currentTimeMillis();
        }

        public boolean isValid() {
            // submit and startNextPending skip a request whose view was collected or whose url is
            // empty.
            return viewRef.get() != null && !TextUtils.isEmpty(url);
        }

        // higher priority first, then older requests first
        @Override
        public int compareTo(LoadRequest o) {
            // Arguments are swapped to sort descending, so priority 7 comes before 3; equal
            // priorities fall back to the earlier timestamp.
            int result = Integer.compare(o.priority, this.priority);
            if (result == 0) {
                return Long.compare(this.timestamp, o.timestamp);
            }
            return result;
        }
    }
}
