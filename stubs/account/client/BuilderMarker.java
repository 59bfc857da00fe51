/* Stand-in for the Play-services-style client's constructor marker of ClientOptions: an empty type. */
package account.client;

public final class BuilderMarker {
    private BuilderMarker() {
    }
}
