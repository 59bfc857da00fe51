// Stand-in for the compiler's synthetic-constructor marker type that IdentityFetcher.BinderWaiter takes.
package app.core;

public final class CompilerTag {
    private CompilerTag() {
    }
}
