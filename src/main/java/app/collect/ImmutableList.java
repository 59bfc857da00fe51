/*
 * Holds the base of a read-only, random-access list that subclasses fill in through size() and
 * get(). Factory methods build lists from arrays or collections and give out one shared empty
 * list. Search, equality, hashing, copying and sublists are all worked out from get(). Every
 * method that would change the list throws UnsupportedOperationException.
 */
package app.collect;

import account.client.ObjectUtils;
import apkmanager.stringen.v1.H6997a9be;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public abstract class ImmutableList extends AbstractImmutableCollection implements List, RandomAccess {

  public static ImmutableList empty() {
    return RegularImmutableList.EMPTY;
  }

  public static ImmutableList copyOf(Collection elements) {
    // An immutable source is reused as it is. A partial view is copied into a new array instead,
    // so the result does not keep the whole parent's array reachable.
    if (elements instanceof AbstractImmutableCollection) {
      ImmutableList list = ((AbstractImmutableCollection) elements).asImmutableList();
      if (list.isPartialView()) {
        Object[] args = list.toArray();
        list = wrap(args, args.length);
      }
      return list;
    }
    // Other collections are copied to an array and scanned so that any null is rejected; the
    // exception message ends with the offending index.
    Object[] args = elements.toArray();
    int length = args.length;
    for (int i = 0; i < length; i++) {
      if (args[i] == null) {
        throw new NullPointerException(H6997a9be._se_v1("").intern() + i);
      }
    }
    return wrap(args, length);
  }

  /**
   * The array is stored itself, not copied, so callers must not change it afterwards; a length of
   * 0 returns the shared EMPTY list.
   */
  public static ImmutableList wrap(Object[] args, int length) {
    if (length == 0) {
      return RegularImmutableList.EMPTY;
    }
    return new RegularImmutableList(args, length);
  }

  @Override
  public final void add(int index, Object element) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean addAll(int index, Collection newElements) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean contains(Object object) {
    return indexOf(object) >= 0;
  }

  @Override
  public final boolean equals(Object object) {
    if (object == this) {
      return true;
    }
    if (!(object instanceof List)) {
      return false;
    }

    List list = (List) object;
    int length = this.size();

    if (length != list.size()) {
      return false;
    }

    // A random-access list is compared by index. Any other list is walked in step with this one's
    // iterator, and the final check makes sure it has no extra elements.
    if (list instanceof RandomAccess) {
      int i = 0;

      while (i < length) {
        if (!ObjectUtils.equal(this.get(i), list.get(i))) {
          return false;
        }
        ++i;
      }

      return true;
    }

    Iterator iterator = this.iterator();
    Iterator iter = list.iterator();

    while (iterator.hasNext()) {
      if (!iter.hasNext() || !ObjectUtils.equal(iterator.next(), iter.next())) {
        return false;
      }
    }

    return !iter.hasNext();
  }

  @Override
  public final ImmutableList asImmutableList() {
    return this;
  }

  @Override
  public final int hashCode() {
    // Uses the List hash formula: for [a, b] the result is (31 + a.hashCode()) * 31 +
    // b.hashCode(), so it matches other List implementations.
    int i1 = 1;

    int length = this.size();
    int i = 0;

    while (i < length) {
      i1 = i1 * 0x1f + this.get(i).hashCode();
      ++i;
    }

    return i1;
  }

  @Override
  public final int indexOf(Object object) {

    // A null argument returns -1 without a scan, because get() never returns null.
    if (object == null) {
      return -1;
    }

    int length = this.size();
    int i = 0;

    while (i < length) {
      if (object.equals(this.get(i))) {
        return i;
      }

      ++i;
    }

    return -1;
  }

  @Override
  public final Iterator iterator() {
    return listIterator(0);
  }

  @Override
  public int copyIntoArray(Object[] dst, int offset) {
    // Writes size() elements starting at offset and returns the next free index; dst must have
    // that much room.
    int size = size();
    for (int i = 0; i < size; i++) {
      dst[offset + i] = this.get(i);
    }
    return offset + size;
  }

  @Override
  public ImmutableList subList(int fromIndex, int toIndex) {

    IndexChecks.checkRangeIndexes(fromIndex, toIndex, this.size());

    // A full range returns this list and an empty range returns EMPTY. Otherwise a view is made,
    // so for a list of size 5, subList(1, 3) gives a SubList with offset 1 and length 2.
    int length = toIndex - fromIndex;
    if (length == this.size()) {
      return this;
    }
    if (length == 0) {
      return RegularImmutableList.EMPTY;
    }
    return new SubList(this, fromIndex, length);
  }

  @Override
  public final int lastIndexOf(Object object) {
    if (object == null) {
      return -1;
    }
    int i = this.size() - 1;

    while (i >= 0) {
      if (object.equals(this.get(i))) {
        return i;
      }

      --i;
    }

    return -1;
  }

  @Override
  public final ListIterator listIterator() {
    return listIterator(0);
  }

  @Override
  public final Object remove(int index) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final Object set(int index, Object element) {
    throw new UnsupportedOperationException();
  }

  /**
   * An empty iterator for {@code listIterator} on an empty immutable list.
   */
  public static final AbstractListIterator EMPTY_ITERATOR = new ListItr(RegularImmutableList.EMPTY, 0);

  @Override
  public final AbstractListIterator listIterator(int index) {

    // Allows any index from 0 to size inclusive. An empty list then always gets the shared
    // EMPTY_ITERATOR rather than a new one.
    IndexChecks.checkPositionIndex(index, this.size(), H6997a9be._se_v1("").intern());

    if (this.isEmpty()) {
      return EMPTY_ITERATOR;
    }

    return new ListItr(this, index);
  }
}
