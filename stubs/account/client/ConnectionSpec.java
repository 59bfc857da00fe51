/* Stand-in for the Play-services-style client's description of the service to bind (not served). */
package account.client;

public final class ConnectionSpec {
    private final String packageName;
    private final String serviceName;
    private final boolean explicit;
    private final int bindFlags;
    private final boolean versionSupported;

    public ConnectionSpec(String packageName, String serviceName, boolean explicit, int bindFlags, boolean versionSupported) {
        this.packageName = packageName;
        this.serviceName = serviceName;
        this.explicit = explicit;
        this.bindFlags = bindFlags;
        this.versionSupported = versionSupported;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public boolean isExplicit() {
        return explicit;
    }
}
