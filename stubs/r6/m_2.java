// Stand-in for ZXing's ResultMetadataType under its renamed constant; the values are the jar's.
package r6;

import com.google.zxing.ResultMetadataType;

public abstract class m_2 {
    public static final ResultMetadataType n = ResultMetadataType.SYMBOLOGY_IDENTIFIER;
}
