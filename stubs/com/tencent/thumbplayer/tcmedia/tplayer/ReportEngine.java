/* Stand-in for a ThumbPlayer SDK report engine (obfuscated in the SDK, not served): it keeps the report events posted to it. */
package com.tencent.thumbplayer.tcmedia.tplayer;

import java.util.ArrayList;
import java.util.List;

public class ReportEngine {
    private final Poster poster = new Poster();

    public Poster b() {
        return poster;
    }

    public static class Poster {
        public final List<Object> events = new ArrayList<>();

        public synchronized void a(Object event) {
            events.add(event);
        }
    }
}
