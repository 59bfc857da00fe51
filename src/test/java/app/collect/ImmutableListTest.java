/*
 * Covers ImmutableList's read-only contract: copying from other lists, index lookups, equality and
 * hash codes that match ordinary lists, sub-lists and copies of them, and iteration in both
 * directions. It also checks that mutation and null elements are rejected, the index copyIntoArray
 * returns after writing at an offset, and the exceptions IndexChecks throws for bad indexes and a
 * negative size.
 */
package app.collect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

import org.junit.Test;

public class ImmutableListTest {

    @Test
    public void copyIndexSubListAndIterate() {
        ImmutableList list = ImmutableList.copyOf(Arrays.asList("a", "b", "c", "d"));
        assertEquals(4, list.size());
        assertEquals("c", list.get(2));
        assertEquals(1, list.indexOf("b"));
        assertTrue(list.contains("d"));
        // Equality depends only on elements and their order, so a LinkedList with the same items
        // compares equal.
        assertEquals(list, new LinkedList<>(Arrays.asList("a", "b", "c", "d")));
        // The hash code follows the java.util.List formula, so it matches an Arrays.asList list of
        // the same items.
        assertEquals(Arrays.asList("a", "b", "c", "d").hashCode(), list.hashCode());

        ImmutableList sub = list.subList(1, 3);
        assertEquals(Arrays.asList("b", "c"), sub);
        assertEquals("c", sub.subList(1, 2).get(0));
        // A sub-list spanning the whole range is the list itself, and an empty range gives the
        // shared empty instance.
        assertSame(list, list.subList(0, 4));
        assertSame(ImmutableList.empty(), list.subList(2, 2));

        ImmutableList copy = ImmutableList.copyOf(sub);
        // Copying a sub-list yields a list that is not a partial view, still holding the same
        // elements.
        assertFalse(copy.isPartialView());
        assertEquals(Arrays.asList("b", "c"), copy);

        // Starting at 4, the size, puts the cursor after the last element: previous returns "d"
        // and moves it to 3, so previousIndex is 2.
        ListIterator it = list.listIterator(4);
        assertEquals("d", it.previous());
        assertEquals(2, it.previousIndex());
        List seen = new ArrayList();
        list.iterator().forEachRemaining(seen::add);
        assertEquals(Arrays.asList("a", "b", "c", "d"), seen);
        assertFalse(ImmutableList.empty().iterator().hasNext());
        assertThrows(NoSuchElementException.class, () -> ImmutableList.empty().iterator().next());
        assertThrows(UnsupportedOperationException.class, () -> list.add("e"));
        // The list iterator refuses remove as well, so it cannot change the list either.
        assertThrows(UnsupportedOperationException.class, () -> it.remove());
        assertThrows(NullPointerException.class, () -> ImmutableList.copyOf(Arrays.asList("a", null)));
    }

    @Test
    public void copyIntoArrayStartsAtTheOffset() {
        ImmutableList list = ImmutableList.copyOf(Arrays.asList("a", "b"));
        Object[] dst = new Object[4];
        // Returns the index just past the last slot written: two items from offset 1 fill slots 1
        // and 2 and give 3.
        assertEquals(3, list.copyIntoArray(dst, 1));
        assertArrayEquals(new Object[]{null, "a", "b", null}, dst);
        // The sub-list from 1 to 2 holds only "b"; written at offset 3 it fills slot 3 and returns
        // 4.
        assertEquals(4, list.subList(1, 2).copyIntoArray(dst, 3));
        assertArrayEquals(new Object[]{null, "a", "b", "b"}, dst);
    }

    @Test
    public void indexChecksThrowTheRightExceptions() {
        ImmutableList list = ImmutableList.copyOf(Arrays.asList("a", "b"));
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(2));
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(-1));
        assertThrows(IndexOutOfBoundsException.class, () -> list.subList(1, 3));
        assertThrows(IndexOutOfBoundsException.class, () -> list.subList(2, 1));
        // For a list iterator the start may equal the size, 2, but 3 is past it.
        assertThrows(IndexOutOfBoundsException.class, () -> list.listIterator(3));
        // A negative size is rejected as an illegal argument before the index is checked against
        // it.
        assertThrows(IllegalArgumentException.class, () -> IndexChecks.checkElementIndex(1, -1, null));
        // A position index equal to the size is allowed and comes back unchanged.
        assertEquals(1, IndexChecks.checkPositionIndex(1, 1, null));
    }
}
