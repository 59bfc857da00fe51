// Stand-in for dnsjava's record read failure (an IOException), as app.core's Record readers throw it.
package app.core;

import java.io.IOException;

public class RecordReadException extends IOException {
    public RecordReadException(String message) {
        super(message);
    }
}
