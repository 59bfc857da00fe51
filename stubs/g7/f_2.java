// Stand-in for ZXing's RSSUtils under its renamed call; hands on to the zxing jar.
package g7;

import com.google.zxing.oned.rss.RSSUtils;

public abstract class f_2 {
    public static int b(int[] widths, int maxWidth, boolean noNarrow) {
        return RSSUtils.getRSSvalue(widths, maxWidth, noNarrow);
    }
}
