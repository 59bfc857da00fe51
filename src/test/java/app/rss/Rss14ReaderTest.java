/*
 * Tests Rss14Reader, a one-row RSS-14 decoder, side by side with ZXing's RSS14Reader. An all-white
 * row throws NotFoundException, and two real symbols decode only on the third scan of the same
 * row. The static buildResult and isValidPair helpers are checked with hand-made finder patterns
 * and pairs.
 */
package app.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.BitArray;
import com.google.zxing.oned.OneDReader;
import com.google.zxing.oned.rss.FinderPattern;
import com.google.zxing.oned.rss.RSS14Reader;

import g7.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Rss14ReaderTest {

    /**
     * Builds a row from run lengths that alternate white and black, starting white. For example,
     * row(2, 3, 1) is 6 wide with bits 2 to 4 set.
     */
    private static BitArray row(int... runs) {
        int width = 0;
        for (int run : runs) {
            width += run;
        }
        BitArray bits = new BitArray(width);
        int x = 0;
        boolean black = false;
        for (int run : runs) {
            if (black) {
                bits.setRange(x, x + run);
            }
            x += run;
            black = !black;
        }
        return bits;
    }

    @Test
    public void rowWithoutFinderPatternHasNoBarcode() {
        Rss14Reader reader = new Rss14Reader();
        // 120 white modules contain no finder pattern.
        assertThrows(NotFoundException.class, () -> reader.decodeRow(0, row(120), null));
    }

    @Test
    public void validRowsDecodeToTheirNumberOnceThreeRowsFoundThem() throws Exception {
        // RSS-14 symbols for 0950110153000 and 2001234567890, built by the standard's encoding as element
        // widths from the left guard's space: guard, outside character, finder, inside character, then the
        // right half mirrored; ten modules of quiet zone either side.
        int[][] symbols = {
                {11, 1, 5, 1, 1, 1, 5, 1, 1, 1, 3, 8, 2, 1, 1, 4, 1, 2, 1, 1, 1, 3, 2,
                        1, 3, 2, 1, 2, 1, 2, 3, 1, 1, 6, 5, 2, 2, 3, 1, 2, 1, 3, 2, 2, 1, 1, 10},
                {11, 1, 1, 1, 3, 3, 1, 1, 5, 1, 2, 7, 4, 1, 1, 1, 2, 2, 1, 2, 1, 5, 1,
                        2, 5, 1, 2, 1, 1, 1, 2, 1, 1, 2, 8, 3, 3, 2, 1, 2, 1, 2, 3, 2, 1, 1, 10}};
        // Each expected text is the 13 digits plus a check digit. For 0950110153000, weights 3 and
        // 1 alternating from the left give a sum of 47, so the check digit is 10 − 7 = 3.
        String[] texts = {"09501101530003", "20012345678909"};
        for (int s = 0; s < symbols.length; s++) {
            BitArray bits = row(symbols[s]);
            // the served jar's reader reads the same rows the same way
            for (OneDReader reader : new OneDReader[]{new Rss14Reader(), new RSS14Reader()}) {
                // A fresh reader per symbol throws on rows 0 and 1 of the same bits and returns
                // the text on row 2, so a result needs the symbol seen on three rows.
                assertThrows(NotFoundException.class, () -> reader.decodeRow(0, bits, null));
                assertThrows(NotFoundException.class, () -> reader.decodeRow(1, bits, null));
                assertEquals(texts[s], reader.decodeRow(2, bits, null).getText());
            }
        }
    }

    @Test
    public void pairsMakeTheNumberWithItsCheckDigit() {
        FinderPattern leftPattern = new FinderPattern(0, new int[]{0, 10}, 0, 10, 3);
        FinderPattern rightPattern = new FinderPattern(0, new int[]{50, 60}, 60, 50, 3);
        Result result = Rss14Reader.buildResult(new Pair(0, 0, leftPattern), new Pair(1, 0, rightPattern));
        // The expected text is 0000000000001 with check digit 7. Only the last digit is non-zero
        // and it has weight 3, so 10 − 3 = 7.
        assertEquals("00000000000017", result.getText());
        assertEquals(BarcodeFormat.RSS_14, result.getBarcodeFormat());
        assertEquals(4, result.getResultPoints().length);
    }

    @Test
    public void pairChecksumDecidesValidity() {
        FinderPattern leftPattern = new FinderPattern(0, new int[]{0, 10}, 0, 10, 0);
        FinderPattern rightPattern = new FinderPattern(1, new int[]{0, 10}, 0, 10, 0);
        // Only the left pair's second argument changes between the two checks, from 1 to 2, and
        // that alone decides validity.
        assertEquals(true, Rss14Reader.isValidPair(new Pair(0, 1, leftPattern), new Pair(0, 0, rightPattern)));
        assertEquals(false, Rss14Reader.isValidPair(new Pair(0, 2, leftPattern), new Pair(0, 0, rightPattern)));
    }
}
