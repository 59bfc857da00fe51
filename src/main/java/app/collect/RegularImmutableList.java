/*
 * Backs an immutable list with an array whose first length slots hold the elements, starting at
 * offset 0.
 */
package app.collect;

import apkmanager.stringen.v1.H6997a9be;

import java.util.Objects;

public final class RegularImmutableList extends ImmutableList {
  /**
   * Shared by every empty list that ImmutableList returns.
   */
  public static final ImmutableList EMPTY = new RegularImmutableList(new Object[0], 0);

  public final transient Object[] array;
  /**
   * May be smaller than array.length when wrap() is given a shorter length; slots past it are
   * never read.
   */
  public final transient int length;

  public RegularImmutableList(Object[] array, int length) {
    super();
    this.array = array;
    this.length = length;
  }

  @Override
  public final Object[] internalArray() {
    return array;
  }

  @Override
  public final int internalOffset() {
    return 0;
  }

  @Override
  public final int internalLength() {
    return length;
  }

  @Override
  public final Object get(int index) {
    IndexChecks.checkElementIndex(index, length, H6997a9be._se_v1("").intern());

    Object element = array[index];
    // A null slot in the array causes a NullPointerException here instead of being returned.
    Objects.requireNonNull(element);
    return element;
  }

  @Override
  public final boolean isPartialView() {
    return false;
  }
  
  @Override
  public final int copyIntoArray(Object[] dst, int offset) {
    // Copies in bulk rather than calling get() per element; isPartialView() is false, so copyOf()
    // keeps this list as it is.
    System.arraycopy(array, 0, dst, offset, length);
    return offset + length;
  }


  @Override
  public final int size() {
    return length;
  }
  
}
