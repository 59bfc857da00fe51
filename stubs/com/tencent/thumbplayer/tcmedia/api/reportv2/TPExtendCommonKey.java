/*
 * Stand-in for a ThumbPlayer SDK class (not served). The real class holds the common report keys as String
 * constants, read by reflection; their names are hidden strings, so the stand-in holds none.
 */
package com.tencent.thumbplayer.tcmedia.api.reportv2;

public class TPExtendCommonKey {
}
