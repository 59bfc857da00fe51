/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.reuse.callback;

/** Told when a codec moves between the pool of running codecs and the pool of kept ones. */
public interface CodecCallback {
    void onTransToRunningPool();

    void onTransToKeepPool();
}
