// Stand-in for ZXing's Result under its renamed type (the jar's Result is final): text, points, format
// and metadata of a decoded barcode.
package r6;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;

import java.util.EnumMap;
import java.util.Map;

public class l_2 {
    public final String text;
    public final byte[] rawBytes;
    public final n_2[] resultPoints;
    public final BarcodeFormat format;
    public final Map<ResultMetadataType, Object> metadata = new EnumMap<>(ResultMetadataType.class);

    public l_2(String text, byte[] rawBytes, n_2[] resultPoints, BarcodeFormat format) {
        this.text = text;
        this.rawBytes = rawBytes;
        this.resultPoints = resultPoints;
        this.format = format;
    }

    /** Adds a metadata value. */
    public void h(ResultMetadataType type, Object value) {
        metadata.put(type, value);
    }

    public String getText() {
        return text;
    }

    public Result toResult() {
        Result result = new Result(text, rawBytes, resultPoints, format);
        result.putAllMetadata(metadata);
        return result;
    }
}
