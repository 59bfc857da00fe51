/* Stand-in for a ThumbPlayer SDK report event (obfuscated in the SDK, not served): it keeps the values set on it. */
package com.tencent.thumbplayer.tcmedia.d.b_2;

public class CompletionEvent {
}
