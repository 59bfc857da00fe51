/*
 * Fixed set of result constants pairing an int code with a label string; fromCode maps an int back
 * to the shared constant so callers can compare by identity.
 */
package app.core;

public final class ResultCode {
    public static final ResultCode SUCCESS   = new ResultCode(1,  apkmanager.stringen.v1.StringTable._se_v1("").intern());
    public static final ResultCode PARTIAL   = new ResultCode(2,  apkmanager.stringen.v1.StringTable._se_v1("").intern());
    public static final ResultCode FAILED    = new ResultCode(-1, apkmanager.stringen.v1.StringTable._se_v1("").intern());
    public static final ResultCode NONE      = new ResultCode(0,  apkmanager.stringen.v1.StringTable._se_v1("").intern());
    public static final ResultCode TIMEOUT   = new ResultCode(-2, apkmanager.stringen.v1.StringTable._se_v1("").intern());
    public static final ResultCode CANCELLED = new ResultCode(-3, apkmanager.stringen.v1.StringTable._se_v1("").intern());

    /**
     * Positive values are SUCCESS and PARTIAL, zero is NONE, and negatives are failure kinds.
     */
    public final int code;
    public final String label;

    public ResultCode(int code, String label) {
        this.code  = code;
        this.label = label;
    }

    public int getCode() { return code; }

    public static ResultCode fromCode(int code) {
        switch (code) {
            case 1:  return SUCCESS;
            case 2:  return PARTIAL;
            case -1: return FAILED;
            case 0:  return NONE;
            case -2: return TIMEOUT;
            case -3: return CANCELLED;
            // Unknown codes fall back to SUCCESS, so for example fromCode(7) returns the same
            // object as SUCCESS rather than null.
            default: return SUCCESS;
        }
    }
}
