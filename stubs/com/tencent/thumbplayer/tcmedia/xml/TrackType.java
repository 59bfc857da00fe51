/* Stand-in for a ThumbPlayer SDK class (not served). Its value is a hidden string, written with the hidden call. */
package com.tencent.thumbplayer.tcmedia.xml;

import apkmanager.stringen.v1.StringTable;

public class TrackType {
    /** The track mode in force; in the mode the serializer names, tracks are cut to the other side's longest track. */
    public static String mode = StringTable._se_v1("").intern();
}
