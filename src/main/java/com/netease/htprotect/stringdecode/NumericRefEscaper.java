/*
 * A CharEscaper that writes a code point as a decimal numeric reference when it passes a range
 * test. With inclusive true the range is selected, and with false everything outside it is
 * selected.
 */
package com.netease.htprotect.stringdecode;

import apkmanager.stringen.v1.StringTable;

import java.io.IOException;
import java.io.Writer;

final class NumericRefEscaper extends CharEscaper {

  private final int minValue;
  private final int maxValue;
  private final boolean inclusive;

  public NumericRefEscaper() {
    // The default selects every code point from 0 to Integer.MAX_VALUE.
    this(0, Integer.MAX_VALUE, true);
  }

  private NumericRefEscaper(int minValue, int maxValue, boolean inclusive) {
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.inclusive = inclusive;
  }

  private static NumericRefEscaper ofFrom(int minValue) {
    return ofInside(minValue, Integer.MAX_VALUE);
  }

  /**
   * Despite the name, this builds inclusive=true, which selects code points inside [minValue,
   * maxValue].
   */
  public static NumericRefEscaper ofOutside(int minValue, int maxValue) {
    return new NumericRefEscaper(minValue, maxValue, true);
  }

  private static NumericRefEscaper ofUpTo(int maxValue) {
    return ofInside(0, maxValue);
  }

  /**
   * Builds inclusive=false, which selects code points outside the range. For example, ofUpTo(100)
   * writes 200 but not 50.
   */
  private static NumericRefEscaper ofInside(int minValue, int maxValue) {
    return new NumericRefEscaper(minValue, maxValue, false);
  }

  // Writes the code point as its decimal value between a prefix and ';'
  // when the range check selects it; otherwise writes nothing.
  @Override
  public final boolean write(int codePoint, Writer out)
      throws IOException {
    // With inclusive true and range (127, 132), 130 is written and 133 returns false. Returning
    // false means nothing was written.
    if (this.inclusive) {
      if (codePoint < this.minValue || codePoint > this.maxValue)
        return false;
    } else if (codePoint >= this.minValue
        && codePoint <= this.maxValue) {
      return false;
    }

    out.write(StringTable._se_v1("").intern());
    // For 130 the output is the prefix, then "130", then ';'.
    out.write(Integer.toString(codePoint, 10));
    out.write(';');
    return true;
  }
}
