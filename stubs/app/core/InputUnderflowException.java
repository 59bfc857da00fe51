// Stand-in for dnsjava's WireParseException as DNSInput throws it when too few bytes remain.
package app.core;

public class InputUnderflowException extends WireReadException {
    public InputUnderflowException(String message) {
        super(message);
    }
}
