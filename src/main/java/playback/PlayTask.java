/*
 * Describes one effect playback: final fields for the file and playback settings, plus a mutable
 * callback, tags and a volatile completed flag that is visible across threads. Ids come from one
 * counter shared by all tasks, and id(), getId() and tag() all return that id.
 */
package playback;

import apkmanager.stringen.v1.StringTable;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 特效播放任务
 */
public class PlayTask {

    private static final AtomicInteger nextId = new AtomicInteger();

    public final String id;
    public final String path;
    public final String type;
    public final int priority;
    public final int duration;
    public final boolean repeatLastFrame;
    public final String scaleType;
    public PlayCallback callback;
    public String tags;
    public volatile boolean completed = false;

    public PlayTask(String path, String type, int priority, int duration, boolean repeatLastFrame, String scaleType, PlayCallback callback) {
        // incrementAndGet makes the first task "1" and the next "2", unique even when tasks are
        // built on several threads.
        this.id = String.valueOf(nextId.incrementAndGet());
        this.path = path;
        this.type = type;
        this.priority = priority;
        this.duration = duration;
        this.repeatLastFrame = repeatLastFrame;
        this.scaleType = scaleType;
        this.callback = callback;
    }

    /** 优先级，数值大的先播放 */
    public int e() {
        return priority;
    }

    public String id() {
        return id;
    }

    public String getId() {
        return id;
    }

    public String type() {
        return type;
    }

    public String path() {
        return path;
    }

    public String getName() {
        // Last path segment only: "/sdcard/fx/heart.mp4" gives "heart.mp4".
        return new File(path).getName();
    }

    public String tag() {
        return id;
    }

    public String getTags() {
        return tags;
    }

    public int getLoops() {
        return 1;
    }

    public boolean isCenterCrop() {
        // Calling equals on the table value means a null scaleType yields false instead of
        // throwing.
        return StringTable._se_v1("").intern().equals(scaleType);
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void release() {
        // After release, callback is null, so code that later reports errors must check it.
        callback = null;
    }

    public interface PlayCallback {
        void onError(String message);
    }
}
