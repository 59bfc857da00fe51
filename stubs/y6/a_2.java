// Stand-in for ZXing's MathUtils under its renamed call; hands on to the zxing jar.
package y6;

import com.google.zxing.common.detector.MathUtils;

public abstract class a_2 {
    /** The sum of the array. */
    public static int d(int[] array) {
        return MathUtils.sum(array);
    }
}
