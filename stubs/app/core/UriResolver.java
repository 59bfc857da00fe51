// Stand-in for the attribution SDK's job that resolves an opened link on its server; the answer goes to
// the callback when the server gives one.
package app.core;

import android.net.Uri;

public class UriResolver extends ApiJob {
    public final Uri uri;
    public final ResponseCallback callback;

    public UriResolver(AppComponent component, Uri uri, ResponseCallback callback) {
        super(component);
        this.uri = uri;
        this.callback = callback;
    }
}
