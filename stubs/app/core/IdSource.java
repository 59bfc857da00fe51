// Stand-in for the attribution SDK's source of request ids.
package app.core;

public interface IdSource {
    String getId();

    String getCurrentId();

    void advance();
}
