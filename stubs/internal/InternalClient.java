/* Stand-in for the Play-services-style client's marker of internal clients (not served). */
package internal;

public interface InternalClient {
}
