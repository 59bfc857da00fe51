// Stand-in for the attribution SDK's event tracker: keeps events and sessions in the repository for the
// SDK's uploader (its server is not rebuilt); a session runs from registerLifecycle to recordSession.
package app.core;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventTracker {
    public final AppComponent component;
    public long sessionStart;
    public ExecutorService worker;

    public EventTracker(AppComponent component) {
        this.component = component;
    }

    public void registerLifecycle() {
        sessionStart = System.currentTimeMillis();
    }

    public synchronized void startThread() {
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor(new NamedThreadFactory(getClass().getSimpleName()));
        }
    }

    public void recordEvent(String name, long timeMillis, Map params) {
        submit(new Object[]{name, timeMillis, params});
    }

    public void recordSession() {
        long now = System.currentTimeMillis();
        submit(new Object[]{null, sessionStart, now - sessionStart});
    }

    public final synchronized void submit(final Object[] event) {
        if (worker == null) {
            component.getRepository().addEvent(event);
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                component.getRepository().addEvent(event);
            }
        });
    }
}
