// Stand-in for ZXing's BitArray under its renamed calls (the jar's BitArray is final): holds a BitArray.
package x6;

import com.google.zxing.common.BitArray;

public final class a_2 {
    public final BitArray bits;

    public a_2(BitArray bits) {
        this.bits = bits;
    }

    /** Whether the bit at {@code i} is set. */
    public boolean c(int i) {
        return bits.get(i);
    }

    /** The number of bits. */
    public int g() {
        return bits.getSize();
    }

    /** Reverses the bits in place. */
    public void j() {
        bits.reverse();
    }
}
