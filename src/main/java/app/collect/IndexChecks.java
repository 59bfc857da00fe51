/*
 * Checks list indexes and ranges, and throws IndexOutOfBoundsException with a message built by
 * MessageFormatter that says which bound was broken. A negative size is reported as
 * IllegalArgumentException.
 */
package app.collect;

import apkmanager.stringen.v1.H6997a9be;

// Index and range checks that throw with a formatted message
public abstract class IndexChecks {
  public static int checkElementIndex(int index, int size, String desc) {
    // Valid indexes run from 0 to size - 1. A negative index is reported on its own, and any other
    // failure reports both the index and the size.
    if (!(index >= 0 && index < size)) {
      String description = H6997a9be._se_v1("").intern();
      String message;

      if (index < 0) {
        message = MessageFormatter.format(H6997a9be._se_v1("").intern(),
            description, index);
      } else {
        if (size < 0) {
          throw new IllegalArgumentException(H6997a9be._se_v1("").intern() + size);
        }
        message = MessageFormatter.format(H6997a9be._se_v1("").intern(),
            description, index, size);
      }

      throw new IndexOutOfBoundsException(message);
    }

    return index;
  }

  public static int checkPositionIndex(int index, int size, String desc) {
    // Unlike an element index, a position may equal size: for size 3, positions 0 to 3 pass.
    if (!(index >= 0 && index <= size)) {
      throw new IndexOutOfBoundsException(badPositionIndex(index, size, H6997a9be._se_v1("").intern()));
    }

    return index;
  }

  public static void checkRangeIndexes(int start, int end, int size) {
    if (!(start >= 0 && end >= start && end <= size)) {
      // Only the first broken bound is reported. With size 5, start 6 reports start; start 2 and
      // end 7 reports end; start 3 and end 2 reports end against start.
      String badRange = (start >= 0 && start <= size) ?
          (end >= 0 && end <= size) ?
            MessageFormatter.format(H6997a9be._se_v1("").intern(),
                end, start) :
          badPositionIndex(end, size, H6997a9be._se_v1("").intern()) :
        badPositionIndex(start, size, H6997a9be._se_v1("").intern());
      throw new IndexOutOfBoundsException(badRange);
    }
  }

  /**
   * Returns the message rather than throwing, so callers choose the exception. It throws only when
   * size itself is negative.
   */
  public static String badPositionIndex(int index, int size, String desc) {
    if (index < 0) {
      return MessageFormatter.format(H6997a9be._se_v1("").intern(), desc, index);
    } else if (size < 0) {
      throw new IllegalArgumentException(H6997a9be._se_v1("").intern() + size);
    }
    return MessageFormatter.format(H6997a9be._se_v1("").intern(), desc, index, size);
  }

}
