// Stand-in for the attribution SDK's job that reports a link its server did not resolve.
package app.core;

import android.net.Uri;

public class LinkReportJob extends ApiJob {
    public final Uri uri;

    public LinkReportJob(AppComponent component, Uri uri) {
        super(component);
        this.uri = uri;
    }
}
