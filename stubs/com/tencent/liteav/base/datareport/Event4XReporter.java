/*
 * Stand-in for the LiteAV SDK's event reporter (not served). There is no report server here: a report keeps the
 * values it is handed, in order, and sendReport()/reportDau() put it on the local SENT list.
 */
package com.tencent.liteav.base.datareport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Event4XReporter {
    public static final List<Event4XReporter> SENT = Collections.synchronizedList(new ArrayList<Event4XReporter>());

    public final int eventId;
    public final int moduleId;
    public final List<String> keys = new ArrayList<>();
    public final List<Object> values = new ArrayList<>();
    public int dauEventId;

    public Event4XReporter(int eventId, int moduleId, String streamUrl, boolean realtime, int version) {
        this.eventId = eventId;
        this.moduleId = moduleId;
    }

    public void setEventStringValue(String key, String value) {
        keys.add(key);
        values.add(value);
    }

    public void setEventIntValue(String key, long value) {
        keys.add(key);
        values.add(value);
    }

    public void sendReport() {
        SENT.add(this);
    }

    public void reportDau(int dauEventId, int errorCode, String errorInfo) {
        Event4XReporter dau = new Event4XReporter(eventId, moduleId, "", true, 1);
        dau.dauEventId = dauEventId;
        SENT.add(dau);
    }
}
