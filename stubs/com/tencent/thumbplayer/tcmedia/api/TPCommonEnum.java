/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.api;

public class TPCommonEnum {
    public @interface TP_DRM_TYPE {
    }

    public @interface TPErrorType {
    }

    public @interface TPSeekMode {
    }

    public @interface TPSwitchDefMode {
    }
}
