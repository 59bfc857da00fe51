/*
 * Stand-in for the LiteAV SDK's stream entry of the V2 play-info document (not served), with the field names that
 * PlayInfo writes: a url, b/c the two sizes, d duration in seconds, e bitrate, f a further number, g template name,
 * h label (format tag), i stream id.
 */
package com.tencent.liteav.txcvodplayer.fetch;

public final class StreamInfo {
    public String a;
    public int b;
    public int c;
    public long d;
    public int e;
    public int f;
    public String g;
    public String h;
    public int i;
}
