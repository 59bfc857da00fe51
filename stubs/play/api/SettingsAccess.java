/* Stand-in for the Play-services-style client's constructor marker of GoogleApi.Settings: an empty type. */
package play.api;

public final class SettingsAccess {
    private SettingsAccess() {
    }
}
