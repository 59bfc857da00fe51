// Stand-in for ZXing's DecodeHintType under its renamed constant; the values are the jar's.
package r6;

import com.google.zxing.DecodeHintType;

public abstract class e {
    public static final DecodeHintType k = DecodeHintType.NEED_RESULT_POINT_CALLBACK;
}
