// Stand-in for the attribution SDK's core component (its own code is missing): the repository the jobs
// and providers register with, and the device info source.
package app.core;

import java.util.ArrayList;
import java.util.List;

public abstract class AppComponent {

    public abstract Repository getRepository();

    public abstract InfoProvider createInfo();

    /** What the SDK holds: the registered sources and the requests waiting for the SDK's server. */
    public static class Repository {
        public AbstractInfoCollector paramsProvider;
        public IdSource idSource;
        public final List<Object> requests = new ArrayList<>();
        public final List<Object[]> events = new ArrayList<>();

        public void registerParamsProvider(AbstractInfoCollector provider) {
            this.paramsProvider = provider;
        }

        public void registerIdSource(IdSource source) {
            this.idSource = source;
        }

        public synchronized void addRequest(Object job) {
            requests.add(job);
        }

        public synchronized void addEvent(Object... event) {
            events.add(event);
        }
    }
}
