/* Stand-in for a ThumbPlayer SDK report event (obfuscated in the SDK, not served): it keeps the values set on it. */
package com.tencent.thumbplayer.tcmedia.d.b_2;

import com.tencent.thumbplayer.tcmedia.api.TPDrmInfo;

public class DrmEvent {
    public TPDrmInfo drmInfo;

    public void a(TPDrmInfo value) {
        drmInfo = value;
    }
}
