/* Stand-in for a ThumbPlayer SDK class (not served): only the members this tree calls. */
package com.tencent.thumbplayer.tcmedia.log;

import com.tencent.thumbplayer.tcmedia.utils.TPLogUtil;

public class PlayerLog {
    private PlaySource source;

    public PlayerLog(PlaySource source) {
        this.source = source;
    }

    public void setSource(PlaySource source) {
        this.source = source;
    }

    public PlaySource getContext() {
        return source;
    }

    public String getTag() {
        return source == null ? "" : source.getTag();
    }

    public void debug(String msg) {
        TPLogUtil.d(getTag(), msg);
    }

    public void info(String msg) {
        TPLogUtil.i(getTag(), msg);
    }

    public void warn(String msg) {
        TPLogUtil.w(getTag(), msg);
    }

    public void error(String msg) {
        TPLogUtil.e(getTag(), msg);
    }

    public void logException(Throwable t) {
        TPLogUtil.e(getTag(), t);
    }
}
