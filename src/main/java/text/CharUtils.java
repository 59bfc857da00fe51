/*
 * Small character helpers: radix validation against the range 2 to 36, digit lookup and a broad
 * whitespace test.
 */
package text;

import apkmanager.stringen.v1.H6997a9be;

import ranges.IntegerRange;

public abstract class CharUtils {
   public static int checkRadix(int radix) {
      boolean inRange = false;
      if (2 <= radix && radix < 37) {
         inRange = true;
      }

      if (inRange) {
         return radix;
      } else {
         throw new IllegalArgumentException(H6997a9be._se_v1("").intern() + radix + H6997a9be._se_v1("").intern() + new IntegerRange(2, 36));
      }
   }

   public static final int digitOf(char ch, int radix) {
      return Character.digit((int) ch, radix);
   }

   /**
    * Also accepts Unicode space characters such as the no-break space U+00A0, which
    * Character.isWhitespace rejects.
    */
   public static final boolean isSpaceLike(char ch) {
      return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
   }
}
