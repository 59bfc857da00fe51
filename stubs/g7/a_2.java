// Stand-in for ZXing's AbstractRSSReader under its renamed calls; the counters and the finder, rounding
// and parity helpers are the zxing jar's. A row handed in through the jar's Reader calls goes to b().
package g7;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.rss.AbstractRSSReader;

import java.util.Map;

import r6.h_2;
import r6.l_2;

public abstract class a_2 extends AbstractRSSReader {

    /** Decodes one row. */
    public abstract l_2 b(int rowNumber, x6.a_2 row, Map hints) throws h_2;

    @Override
    public Result decodeRow(int rowNumber, BitArray row, Map<DecodeHintType, ?> hints) throws NotFoundException {
        try {
            return b(rowNumber, new x6.a_2(row), hints).toResult();
        } catch (h_2 e) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    public final int[] h() {
        return getDataCharacterCounters();
    }

    public final int[] i() {
        return getDecodeFinderCounters();
    }

    public final int[] j() {
        return getEvenCounts();
    }

    public final float[] k() {
        return getEvenRoundingErrors();
    }

    public final int[] l() {
        return getOddCounts();
    }

    public final float[] m() {
        return getOddRoundingErrors();
    }

    public static void g(int[] array, float[] errors) {
        decrement(array, errors);
    }

    public static void n(int[] array, float[] errors) {
        increment(array, errors);
    }

    public static boolean o(int[] counters) {
        return isFinderPattern(counters);
    }

    public static int p(int[] counters, int[][] finderPatterns) throws h_2 {
        try {
            return parseFinderValue(counters, finderPatterns);
        } catch (NotFoundException e) {
            throw h_2.a();
        }
    }
}
