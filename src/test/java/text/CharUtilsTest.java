/*
 * Checks CharUtils: checkRadix passes 16 and throws for 1 and 37. In base 16, 'b' is digit 11 and
 * 'g' gives -1. No-break space and tab are space-like, and 'x' is not.
 */
package text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CharUtilsTest {

    @Test
    public void radixDigitsAndSpaces() {
        assertEquals(16, CharUtils.checkRadix(16));
        assertThrows(IllegalArgumentException.class, () -> CharUtils.checkRadix(37));
        assertThrows(IllegalArgumentException.class, () -> CharUtils.checkRadix(1));
        assertEquals(11, CharUtils.digitOf('b', 16));
        assertEquals(-1, CharUtils.digitOf('g', 16));
        assertTrue(CharUtils.isSpaceLike('\u00a0'));
        assertTrue(CharUtils.isSpaceLike('\t'));
        assertFalse(CharUtils.isSpaceLike('x'));
    }
}
