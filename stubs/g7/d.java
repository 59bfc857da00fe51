// Stand-in for ZXing's RSS Pair (package-private in the jar): a data character on the jar's
// DataCharacter, with its finder pattern and how many later rows found it again.
package g7;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

public final class d extends DataCharacter {
    public final FinderPattern finderPattern;
    public int count = 0;

    public d(int value, int checksumPortion, FinderPattern finderPattern) {
        super(value, checksumPortion);
        this.finderPattern = finderPattern;
    }

    public int a() {
        return getChecksumPortion();
    }

    public int b() {
        return getValue();
    }

    public int c() {
        return count;
    }

    public FinderPattern d() {
        return finderPattern;
    }

    public void e() {
        count++;
    }
}
