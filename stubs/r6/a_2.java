// Stand-in for ZXing's BarcodeFormat under its renamed constant; the values are the jar's.
package r6;

import com.google.zxing.BarcodeFormat;

public abstract class a_2 {
    public static final BarcodeFormat m = BarcodeFormat.RSS_14;
}
