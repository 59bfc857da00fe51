/* Stand-in for the Play-services-style client's constructor marker: an empty type that tells constructors apart. */
package account.client;

public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
