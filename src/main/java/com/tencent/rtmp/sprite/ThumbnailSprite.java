/*
 * Downloads a VTT cue file and its sprite images on a background HandlerThread, then returns
 * thumbnail bitmaps by playback time. setVTTUrlAndImageUrls queues a VttParseTask that fills the
 * cue list, plus one DecoderLoadTask per image URL that stores a BitmapRegionDecoder keyed by the
 * URL's last path segment. getThumbnail binary-searches the cues and decodes the matching cue's
 * rectangle from the decoder whose key equals the cue's image name. All tasks share one looper and
 * run in the order they were posted, so on a repeat call the queued clear runs before the new
 * parse and loads.
 */
package com.tencent.rtmp.sprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringTable;

import com.tencent.liteav.base.system.LiteavSystemInfo;
import com.tencent.liteav.base.util.LiteavLog;
import com.tencent.rtmp.TXImageSprite;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thumbnail sprite that decodes preview images from the image regions listed in a VTT file.
 */
public final class ThumbnailSprite extends TXImageSprite {
    /**
     * Cues in the order the VTT file lists them; the binary search in getThumbnail relies on that
     * order being ascending and non-overlapping in time.
     */
    private final List<SpriteCue> entries;
    /**
     * Keyed by the image URL's last path segment, which must equal a cue's imageName for that cue
     * to decode.
     */
    private final Map<String, BitmapRegionDecoder> decoders;
    /**
     * One default Options instance reused for every decodeRegion call.
     */
    private final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    /**
     * Created on the first setVTTUrlAndImageUrls call and set back to null by release.
     */
    private HandlerThread thread;
    private Handler handler;

    public ThumbnailSprite(Context context) {
        super(context);
        // Synchronized wrappers are needed because the worker thread writes these collections
        // while the caller reads them.
        entries = Collections.synchronizedList(new ArrayList<SpriteCue>());
        decoders = Collections.synchronizedMap(new HashMap<String, BitmapRegionDecoder>());
    }

    /**
     * Synchronized on this, as is the clear runnable, so decoders cannot be recycled in the middle
     * of a decode.
     */
    @Override
    public final synchronized Bitmap getThumbnail(float time) {
        if (entries.size() == 0) {
            return null;
        }
        SpriteCue cue = null;
        int low = 0;
        int high = entries.size() - 1;
        // Use binary search to find the SpriteCue that contains the corresponding timestamp quickly.
        while (true) {
            // Computing mid this way keeps low + high from overflowing int.
            int mid = low + (high - low) / 2;
            // Cue ranges are half-open: start is inclusive and end is exclusive.
            if (entries.get(mid).startTime <= time && entries.get(mid).endTime > time) {
                cue = entries.get(mid);
                break;
            }
            // Once the range narrows to one entry, that entry is returned even if time lies
            // outside it. With cues [0,5) and [5,10) and time 12, mid 0 moves low to 1, and mid 1
            // then matches nothing, so cue 1 is returned.
            if (low >= high) {
                cue = entries.get(low);
                break;
            }
            if (time >= entries.get(mid).endTime) {
                low = mid + 1;
            } else if (time < entries.get(mid).startTime) {
                high = mid - 1;
            } else {
                // Reached only when every comparison fails, such as for a NaN time, which leaves
                // cue null.
                break;
            }
        }
        if (cue == null) {
            return null;
        }
        final String imageName = cue.imageName;
        BitmapRegionDecoder decoder = decoders.get(imageName);
        // Null while the image is still loading, or when no loaded URL ends in this image name.
        if (decoder == null) {
            return null;
        }
        final Rect rect = new Rect();
        rect.left = cue.left;
        rect.top = cue.top;
        // Right and bottom are exclusive edges, so the region is exactly width by height pixels.
        rect.right = rect.left + cue.width;
        rect.bottom = rect.top + cue.height;
        final Bitmap bitmap = decoder.decodeRegion(rect, decodeOptions);
        return bitmap;
    }

    @Override
    public final void release() {
        // The clear is posted before the thread stops; quitSafely still delivers messages already
        // due, while quit discards pending ones.
        clearCache();
        if (thread != null && handler != null) {
            // quitSafely exists only from API level 18.
            if (LiteavSystemInfo.getSystemOSVersionInt() >= 18) {
                thread.quitSafely();
            } else {
                thread.quit();
            }
            handler = null;
            thread = null;
        }
    }

    @Override
    public final void setVTTUrlAndImageUrls(String vttUrl, List<String> imageUrls) {
        // An empty URL leaves the previous cues and decoders untouched.
        if (TextUtils.isEmpty(vttUrl)) {
            LiteavLog.e(StringTable._se_v1("").intern(),
                    StringTable._se_v1("").intern());
            return;
        }

        // Drops tasks still queued from an earlier call and queues a clear, so old and new cues
        // never mix.
        clearCache();

        if (thread == null) {
            thread = new HandlerThread(StringTable._se_v1("").intern());
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        // The parse and every image load run one after another on this single thread.
        handler.post(new VttParseTask(this, vttUrl));

        if (imageUrls != null && imageUrls.size() != 0) {
            for (String imageUrl : imageUrls) {
                handler.post(new DecoderLoadTask(this, vttUrl, imageUrl));
            }
        }
    }

    /**
     * The caller owns the returned stream and must close it; connect and read each time out after
     * 15 seconds.
     */
    public static InputStream openStream(String requestUrl) throws IOException {
        URL url = new URL(requestUrl);
        URLConnection conn = url.openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.connect();
        conn.getInputStream();
        return conn.getInputStream();
    }

    private void clearCache() {
        if (handler != null) {
            LiteavLog.i(StringTable._se_v1("").intern(),
                    StringTable._se_v1("").intern());
            // Passing null removes every pending runnable and message, although a task already
            // running finishes.
            handler.removeCallbacksAndMessages(null);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (ThumbnailSprite.this) {
                        if (getEntries(ThumbnailSprite.this) != null) {
                            getEntries(ThumbnailSprite.this).clear();
                        }
                        if (getDecoders(ThumbnailSprite.this) != null) {
                            for (BitmapRegionDecoder decoder : (Collection<BitmapRegionDecoder>) getDecoders(ThumbnailSprite.this).values()) {
                                if (decoder != null) {
                                    // A recycled decoder can no longer be used, so the map is
                                    // emptied right after.
                                    decoder.recycle();
                                }
                            }
                            getDecoders(ThumbnailSprite.this).clear();
                        }
                    }
                }
            });
        }
    }

    /**
     * VTT file parsing Task.
     */
    public static final class VttParseTask implements Runnable {
        private WeakReference<ThumbnailSprite> owner;
        private String vttUrl;

        public VttParseTask(ThumbnailSprite owner, String vttUrl) {
            this.owner = new WeakReference<>(owner);
            this.vttUrl = vttUrl;
        }

        @Override
        public void run() {
            BufferedReader reader = null;
            final String TAG = StringTable._se_v1("").intern();
            // The weak reference keeps a queued task from holding the sprite alive; if the sprite
            // is collected, the file is still parsed but the cues are discarded.
            final ThumbnailSprite sprite = owner.get();

            try {
                InputStream input = openStream(vttUrl);
                if (input == null) {
                    return;
                }

                reader = new BufferedReader(new InputStreamReader(input));

                // Check the header on the first line of the VTT file
                String firstLine = reader.readLine();
                // A bad header queues another clear, so no stale data survives a failed load.
                if (firstLine == null || firstLine.length() == 0 || !firstLine.contains(StringTable._se_v1("").intern())) {
                    LiteavLog.e(TAG, StringTable._se_v1("").intern());
                    if (sprite != null) {
                        triggerClear(sprite);
                    }
                    return;
                }

                String secondLine;
                // Each line containing the time separator starts a cue, and the line after it
                // holds the image reference; all other lines are skipped.
                do {
                    // Parse the time range line of a cue
                    secondLine = reader.readLine();
                    if (secondLine != null && secondLine.contains(StringTable._se_v1("").intern())) {
                        String[] timeArray = secondLine.split(StringTable._se_v1("").intern());
                        if (timeArray.length != 2) {
                            // Inside a do-while, continue jumps to the loop condition and reads
                            // the next line.
                            continue;
                        }
                        // Parse the image name and rect from the line after the time range
                        String thirdLine = reader.readLine();
                        if (thirdLine == null) {
                            // A file that ends right after a time line ends the parse.
                            break;
                        }
                        SpriteCue cue = new SpriteCue();
                        cue.startTime = parseTime(timeArray[0]);
                        cue.endTime = parseTime(timeArray[1]);
                        cue.text = thirdLine;
                        int ipos = thirdLine.indexOf(StringTable._se_v1("").intern());
                        if (ipos != -1) {
                            cue.imageName = thirdLine.substring(0, ipos);
                        }
                        // The rectangle follows a second marker as four integers: left, top, width
                        // and height. Any other count leaves them all at zero.
                        ipos = thirdLine.indexOf(StringTable._se_v1("").intern());
                        if (ipos != -1 && ipos + 1 < thirdLine.length()) {
                            String rightString = thirdLine.substring(ipos + 1, thirdLine.length());
                            String[] subString = rightString.split(StringTable._se_v1("").intern());
                            if (subString.length == 4) {
                                // A non-numeric field throws NumberFormatException, which ends the
                                // parse but keeps the cues already added.
                                cue.left = Integer.valueOf(subString[0]);
                                cue.top = Integer.valueOf(subString[1]);
                                cue.width = Integer.valueOf(subString[2]);
                                cue.height = Integer.valueOf(subString[3]);
                            }
                        }
                        if (sprite != null && getEntries(sprite) != null) {
                            // Cues are added as they are read, so getThumbnail can use them before
                            // the parse finishes.
                            getEntries(sprite).add(cue);
                        }
                    }
                } while (secondLine != null);
            } catch (IOException | NumberFormatException e) {
                LiteavLog.e(TAG, StringTable._se_v1("").intern(), e);
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                }
            }
        }

        /**
         * The fields split from the time are read right to left as seconds, minutes and hours. For
         * example, fields 1, 2 and 3.5 give 1*3600 + 2*60 + 3.5 = 3723.5. More than three fields
         * yields 0, and a bad number throws to run's catch.
         */
        private static float parseTime(String time) {
            String hour = null, minute = null, second = null;
            float result = 0;
            String[] timeArray = time.split(StringTable._se_v1("").intern());
            if (timeArray.length == 3) {
                hour = timeArray[0];
                minute = timeArray[1];
                second = timeArray[2];
            } else if (timeArray.length == 2) {
                minute = timeArray[0];
                second = timeArray[1];
            } else if (timeArray.length == 1) {
                second = timeArray[0];
            }
            if (hour != null) {
                result += Float.valueOf(hour) * 3600;
            }
            if (minute != null) {
                result += Float.valueOf(minute) * 60;
            }
            if (second != null) {
                result += Float.valueOf(second);
            }
            return result;
        }
    }

    /**
     * Image decoder loading Task.
     */
    public static final class DecoderLoadTask implements Runnable {
        private WeakReference<ThumbnailSprite> owner;
        private String vttUrl;
        private String imageUrl;

        public DecoderLoadTask(ThumbnailSprite owner, String vttUrl, String imageUrl) {
            this.owner = new WeakReference<>(owner);
            this.vttUrl = vttUrl;
            this.imageUrl = imageUrl;
        }

        @Override
        public void run() {
            InputStream stream = null;
            ThumbnailSprite sprite = owner.get();
            try {
                // Nothing is downloaded once the sprite has been collected.
                if (owner == null || sprite == null) {
                    return;
                }
                stream = ThumbnailSprite.openStream(imageUrl);
                // This key has to match the imageName text parsed from the VTT cues.
                String key = Uri.parse(imageUrl).getLastPathSegment();
                if (getDecoders(sprite) != null) {
                    // The decoder is fully built before finally closes the stream. An image format
                    // it cannot decode raises an IOException, which is logged here.
                    getDecoders(sprite).put(key, BitmapRegionDecoder.newInstance(stream, true));
                }
            } catch (IOException e) {
                LiteavLog.e(StringTable._se_v1("").intern(),
                        StringTable._se_v1("").intern(), e);
            } finally {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * A cue from the VTT file: its time range and the image region to show.
     */
    public static final class SpriteCue {
        public float startTime;
        public float endTime;
        public String text;
        public String imageName;
        public int left;
        public int top;
        public int width;
        public int height;

        private SpriteCue() {
        }
    }

    /**
     * Static accessors let the static nested tasks reach private state. The raw return types are
     * why the cast at the decoder loop is needed.
     */
    public static List getEntries(ThumbnailSprite sprite) {
        return sprite.entries;
    }

    public static Map getDecoders(ThumbnailSprite sprite) {
        return sprite.decoders;
    }

    /**
     * Lets VttParseTask queue a clear after a failed header check.
     */
    public static void triggerClear(ThumbnailSprite sprite) {
        sprite.clearCache();
    }
}
