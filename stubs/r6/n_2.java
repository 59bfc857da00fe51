// Stand-in for ZXing's ResultPoint under its renamed type.
package r6;

import com.google.zxing.ResultPoint;

public class n_2 extends ResultPoint {
    public n_2(float x, float y) {
        super(x, y);
    }
}
