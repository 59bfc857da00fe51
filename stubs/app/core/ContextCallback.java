// Stand-in for the attribution SDK's system-info source: hands the application context and the
// configured session id to AppContextHolder.
package app.core;

import android.content.Context;

import app.config.SdkConfig;

public class ContextCallback {
    public final Context context;
    public final SdkConfig config;

    public ContextCallback(Context context, SdkConfig config) {
        this.context = context;
        this.config = config;
    }

    public void load() {
        AppContextHolder holder = AppContextHolder.getInstance();
        if (context != null) {
            holder.setContext(context);
        }
        if (SdkConfig.isNonEmpty(config.getSessionId())) {
            holder.setSessionId(config.getSessionId());
        }
    }
}
