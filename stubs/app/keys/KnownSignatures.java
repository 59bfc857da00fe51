/* Stand-in for the Play-services-style client's list of accepted certificates (not served): the four of TokenRegistry. */
package app.keys;

public final class KnownSignatures {
    public static final HashedToken[] signatures = {
            TokenRegistry.tokenA, TokenRegistry.tokenB, TokenRegistry.tokenC, TokenRegistry.tokenD};

    private KnownSignatures() {
    }
}
