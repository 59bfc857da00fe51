/* Stand-in for the Play-services-style client's constructor marker of Api.ApiOptions.NoOptions: an empty type. */
package play.api;

public final class AppState2 {
    private AppState2() {
    }
}
