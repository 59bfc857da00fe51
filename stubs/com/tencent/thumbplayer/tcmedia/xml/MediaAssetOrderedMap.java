/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.xml;

import apkmanager.stringen.v1.StringTable;

import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAssetOrderedMap;

import java.util.LinkedHashMap;
import java.util.Map;

/** Extra key/value pairs of an asset, kept in the order they were put; its separators are hidden strings. */
public class MediaAssetOrderedMap implements ITPMediaAssetOrderedMap {
    private final LinkedHashMap<String, String> entries = new LinkedHashMap<>();

    public void put(String key, String value) {
        entries.put(key, value);
    }

    @Override
    public String getKeyValueStr() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            builder.append(entry.getKey()).append(StringTable._se_v1("").intern()).append(entry.getValue())
                    .append(StringTable._se_v1("").intern());
        }
        return builder.toString();
    }
}
