// Stand-in for the attribution SDK's holder of the application context and the session id.
package app.core;

import android.content.Context;

public class AppContextHolder {
    public static final AppContextHolder instance = new AppContextHolder();

    public Context context;
    public String sessionId;

    public static AppContextHolder get() {
        return instance;
    }

    public static AppContextHolder getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /** Screen and clipboard tracking needs the application context. */
    public boolean isTrackingEnabled() {
        return context != null;
    }
}
