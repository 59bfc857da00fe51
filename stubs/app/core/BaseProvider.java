// Stand-in for the attribution SDK's base of device-detail providers (key, path and value of one detail).
package app.core;

public abstract class BaseProvider {
    public abstract boolean isAvailable();

    public abstract String getKey();

    public abstract String getPath();

    public abstract String getDetail();
}
