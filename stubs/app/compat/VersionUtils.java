/* Stand-in for the Play-services-style client's version helper (not served): a version code without its last three (build) digits. */
package app.compat;

public final class VersionUtils {
    private VersionUtils() {
    }

    public static int normalizeVersion(int versionCode) {
        return versionCode == -1 ? -1 : versionCode / 1000;
    }
}
