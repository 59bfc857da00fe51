// Stand-in for the attribution SDK's job that reports a link its server did not resolve.
package app.core;

import android.net.Uri;

public class ReportTask2 extends ApiJob {
    public final Uri uri;

    public ReportTask2(AppComponent component, Uri uri) {
        super(component);
        this.uri = uri;
    }
}
