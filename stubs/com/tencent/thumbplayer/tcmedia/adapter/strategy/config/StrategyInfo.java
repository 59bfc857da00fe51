/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.adapter.strategy.config;

/** What went wrong with a core: its type, the error type and code, and a detail. */
public class StrategyInfo {
    private final int type;
    private final int errorType;
    private final int errorCode;
    private final String detail;

    public StrategyInfo(int type, int errorType, int errorCode, String detail) {
        this.type = type;
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.detail = detail;
    }

    public int getType() {
        return type;
    }
}
