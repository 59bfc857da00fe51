// Stand-in for ZXing's OneDReader pattern recorders under their renamed calls; the jar records them.
package f7;

import com.google.zxing.NotFoundException;
import com.google.zxing.oned.OneDReader;

import r6.h_2;

public abstract class j_2 extends OneDReader {

    /** Records the run lengths from {@code start} onward. */
    public static void e(x6.a_2 row, int start, int[] counters) throws h_2 {
        try {
            recordPattern(row.bits, start, counters);
        } catch (NotFoundException ex) {
            throw h_2.a();
        }
    }

    /** Records the run lengths that end just before {@code start}. */
    public static void f(x6.a_2 row, int start, int[] counters) throws h_2 {
        try {
            recordPatternInReverse(row.bits, start, counters);
        } catch (NotFoundException ex) {
            throw h_2.a();
        }
    }
}
