/*
 * Serves a view over a slice of a parent list: indexes are checked against the slice's own length,
 * then shifted by offset and read from the parent. No elements are copied.
 */
package app.collect;

import apkmanager.stringen.v1.H6997a9be;

/**
 * List returned by {@link ImmutableList#subList}.
 */
public final class SubList extends ImmutableList {
  public final ImmutableList parent;
  public final transient int offset;
  public final transient int length;

  public SubList(ImmutableList parent, int offset, int length) {
    super();
    this.parent = parent;
    this.offset = offset;
    this.length = length;
  }

  @Override
  public final Object[] internalArray() {
    return parent.internalArray();
  }

  @Override
  public final int internalOffset() {
    return parent.internalOffset() + offset;
  }

  @Override
  public final int internalLength() {
    return parent.internalOffset() + offset + length;
  }

  @Override
  public final Object get(int index) {
    IndexChecks.checkElementIndex(index, length, H6997a9be._se_v1("").intern());
    // With offset 2, get(0) reads parent.get(2).
    return parent.get(index + offset);
  }

  @Override
  public final boolean isPartialView() {
    // copyOf() sees true here and copies this view into its own array.
    return true;
  }

  @Override
  public final ImmutableList subList(int fromIndex, int toIndex) {
    IndexChecks.checkRangeIndexes(fromIndex, toIndex, length);
    // A sublist of a view is taken from the parent with shifted bounds, so views never nest: with
    // offset 2, subList(1, 3) becomes parent.subList(3, 5).
    return parent.subList(fromIndex + offset, toIndex + offset);
  }

  @Override
  public final int size() {
    return length;
  }
}
