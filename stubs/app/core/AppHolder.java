// Stand-in for the attribution SDK's readiness flag: set once the system info has been loaded.
package app.core;

public class AppHolder {
    public static final AppHolder instance = new AppHolder();

    public volatile boolean ready;

    public static AppHolder getInstance() {
        return instance;
    }

    public boolean isReady() {
        return ready;
    }
}
