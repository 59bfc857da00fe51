/* Stand-in for the Play-services-style client's constructor marker of ServiceHandlerCallback: an empty type. */
package account.client;

public final class AccessMarker {
    private AccessMarker() {
    }
}
