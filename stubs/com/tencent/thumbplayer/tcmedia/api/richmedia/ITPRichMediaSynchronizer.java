/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.api.richmedia;

public interface ITPRichMediaSynchronizer {
}
