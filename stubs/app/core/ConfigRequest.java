// Stand-in for the attribution SDK's job that asks its server for the remote configuration.
package app.core;

public class ConfigRequest extends ApiJob {
    public ConfigRequest(AppComponent component) {
        super(component);
    }
}
