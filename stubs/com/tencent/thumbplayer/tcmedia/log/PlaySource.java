/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.log;

/** Names where log lines come from: a parent's name plus this part's. */
public class PlaySource {
    private String tag;

    public PlaySource(PlaySource parent, String name) {
        update(parent, name);
    }

    public void update(PlaySource parent, String name) {
        this.tag = parent == null ? name : parent.getTag() + name;
    }

    public String getTag() {
        return tag;
    }
}
