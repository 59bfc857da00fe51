// Stand-in for ZXing's RSS Pair (package-private in the jar): a data character on the jar's
// DataCharacter, with its finder pattern and how many later rows found it again.
package g7;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

public final class Pair extends DataCharacter {
    public final FinderPattern finderPattern;
    public int count = 0;

    public Pair(int value, int checksumPortion, FinderPattern finderPattern) {
        super(value, checksumPortion);
        this.finderPattern = finderPattern;
    }

    public int getCount() {
        return count;
    }

    public FinderPattern getFinderPattern() {
        return finderPattern;
    }

    public void incrementCount() {
        count++;
    }
}
