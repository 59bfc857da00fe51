// Stand-in for the attribution SDK's job that fetches the install data, with a number of attempts;
// the answer goes to the handler when the server gives one.
package app.core;

public class SyncJob extends ApiJob {
    public final boolean refresh;
    public final ResponseCallback handler;
    public int attempts = 1;

    public SyncJob(AppComponent component, boolean refresh, ResponseCallback handler) {
        super(component);
        this.refresh = refresh;
        this.handler = handler;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }
}
