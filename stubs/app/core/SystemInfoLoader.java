// Stand-in for the attribution SDK's system-info loader: runs its source, then marks the SDK ready.
package app.core;

import java.lang.ref.WeakReference;

public class SystemInfoLoader {
    public final AppComponent component;
    public final WeakReference contextRef;
    public ContextCallback sources;

    public SystemInfoLoader(AppComponent component, WeakReference contextRef) {
        this.component = component;
        this.contextRef = contextRef;
    }

    public void setSources(ContextCallback sources) {
        this.sources = sources;
    }

    public void execute() {
        if (sources != null) {
            sources.load();
        }
        AppHolder.getInstance().ready = true;
    }
}
