// Stand-in for the attribution SDK's base of request-parameter providers: device info plus extra fields.
package app.core;

import java.util.Map;

public abstract class AbstractInfoCollector {
    public final InfoProvider deviceInfo;

    public AbstractInfoCollector(InfoProvider infoProvider) {
        this.deviceInfo = infoProvider;
    }

    public abstract Map extraFields();
}
