// Stand-in for the attribution SDK's screen/clipboard store: the resumed activities, screen and event
// counts, and the clipboard as read now (default) or as it was when an activity was last added.
package app.core;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EventSink {
    public final Context context;
    public final List<WeakReference> activities = new ArrayList<>();
    public int screens;
    public int events;
    public ClipData lastClip;

    public EventSink(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addActivity(WeakReference ref) {
        activities.add(ref);
        lastClip = readDefaultClip();
    }

    public void recordScreen() {
        screens++;
    }

    public void recordEvent() {
        events++;
    }

    public ClipData readDefaultClip() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard != null ? clipboard.getPrimaryClip() : null;
    }

    public ClipData readAlternateClip() {
        return lastClip;
    }
}
