// Stand-in for dnsjava's WireParseException, thrown when wire data cannot be parsed.
package app.core;

public class WireReadException extends RecordReadException {
    public WireReadException(String message) {
        super(message);
    }
}
