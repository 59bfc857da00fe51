/* Stand-in for the Play-services-style client's task failure listener (not served). */
package tasks;

public interface AlphaPlayer {
    void onFailure(Exception exception);
}
