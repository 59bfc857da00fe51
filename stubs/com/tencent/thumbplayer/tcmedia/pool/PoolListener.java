/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.pool;

import com.tencent.thumbplayer.tcmedia.codec.BaseCodecChecker;

public interface PoolListener {
    void onRemoved(BaseCodecChecker checker);
}
