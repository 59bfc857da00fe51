/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.api.composition;

import java.util.Map;

public interface ITPMediaDRMAsset extends ITPMediaAsset {
    String getDrmPlayUrl();

    int getDrmType();

    String getDrmProperty(String key, String defaultValue);

    String getOfflineKeySetId();

    Map<String, String> getHttpHeader();
}
