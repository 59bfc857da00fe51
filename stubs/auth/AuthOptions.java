/* Stand-in for the Play-services-style client's sign-in options (not served): only the default set is used. */
package auth;

public final class AuthOptions {
    public static final AuthOptions DEFAULT = new AuthOptions();

    private AuthOptions() {
    }
}
