// Stand-in for the attribution SDK's clipboard payload: the clip's text and what kind it is
// (flag 1: plain text, flag 2: HTML).
package app.core;

import android.content.ClipData;
import android.content.ClipDescription;
import android.text.TextUtils;

public class ClipPayload {
    public static final int FLAG_TEXT = 1;
    public static final int FLAG_HTML = 2;

    public final String text;
    public final int flags;

    public ClipPayload(String text, int flags) {
        this.text = text;
        this.flags = flags;
    }

    public static ClipPayload fromClipData(ClipData clip) {
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        CharSequence text = clip.getItemAt(0).getText();
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        ClipDescription description = clip.getDescription();
        int flags = 0;
        if (description != null && description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            flags |= FLAG_TEXT;
        }
        if (description != null && description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
            flags |= FLAG_HTML;
        }
        return new ClipPayload(text.toString(), flags);
    }

    public int getFlags() {
        return flags;
    }
}
