/*
 * Makes one string from a pattern and arguments. Each argument is first turned into text in place,
 * then a single pass over the pattern fills the placeholders in order and adds any arguments that
 * are left over.
 */
package app.collect;

import apkmanager.stringen.v1.H6997a9be;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Formats a message by replacing each placeholder in the pattern with the
 * next argument. Arguments left over are appended at the end, closed by ']'.
 */
public abstract class MessageFormatter {

  public static String format(final String messagePattern, final Object... argArray) {
    // Arguments are converted to strings in the array itself, so an array passed in directly is
    // changed. A null becomes a fixed text.
    for (int i = 0; i < argArray.length; i++) {
      // check for null at i-th position
      if (argArray[i] == null) {
        argArray[i] = H6997a9be._se_v1("").intern();
      } else {
        try {
          // If toString() throws, the failure is logged at WARNING and the argument is replaced
          // with text naming its class, identity hash in hex and the exception class, so
          // formatting still finishes.
          argArray[i] = argArray[i].toString();
        } catch (Exception t) {
          String clazz = argArray[i].getClass().getName();
          String identityHashCode = Integer.toHexString(System.identityHashCode(argArray[i]));
          String bad = clazz + H6997a9be._se_v1("").intern() + identityHashCode;
          Logger.getLogger(H6997a9be._se_v1("").intern())
            .logp(Level.WARNING, H6997a9be._se_v1("").intern(), H6997a9be._se_v1("").intern(),
                H6997a9be._se_v1("").intern() + bad, t);
          String throwableClassName = t.getClass().getName();
          argArray[i] = H6997a9be._se_v1("").intern() + bad + H6997a9be._se_v1("").intern()
          + throwableClassName + H6997a9be._se_v1("").intern();
        }
      }
    }

    // Leaves 16 characters of room per argument as a size guess; the builder grows if needed.
    final StringBuilder sb = new StringBuilder(messagePattern.length()
        + (16 * argArray.length));
    int i = 0;
    int j = 0;
    int delim;
    while ((i < argArray.length)&& (( delim = messagePattern.indexOf(H6997a9be._se_v1("").intern(), j)) != -1)) {

      sb.append(messagePattern, j, delim);
      sb.append(argArray[i]);

      // Placeholders are two characters long, so the search goes on just past the one that was
      // replaced.
      j = delim + 2;
      i++;
    }
    sb.append(messagePattern, j, messagePattern.length());
    
    // Arguments with no matching placeholder are appended after the pattern, joined by a
    // separator.
    if (i < argArray.length) {
      sb.append(H6997a9be._se_v1("").intern());
      sb.append(argArray[i]);
      for (i++; i < argArray.length; i++) {
        sb.append(H6997a9be._se_v1("").intern());
        sb.append(argArray[i]);
      }
      sb.append(']');
    }

    return sb.toString();
  }
}
