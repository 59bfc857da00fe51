// Stand-in for the base of the shaded Guava ImmutableCollection that app.collect's lists extend
// (Guava's own cannot be extended: its constructor is package-private). Read-only: every mutator throws.
package app.collect;

import java.util.AbstractCollection;
import java.util.Collection;

public abstract class AbstractImmutableCollection extends AbstractCollection {

  public abstract ImmutableList asImmutableList();

  /** True when this collection shows part of a larger backing array. */
  public abstract boolean isPartialView();

  public Object[] internalArray() {
    return null;
  }

  public int internalOffset() {
    throw new UnsupportedOperationException();
  }

  public int internalLength() {
    throw new UnsupportedOperationException();
  }

  /** Copies the elements into {@code dst} from {@code offset}; returns the index after the last one. */
  public abstract int copyIntoArray(Object[] dst, int offset);

  @Override
  public final Object[] toArray() {
    Object[] result = new Object[size()];
    copyIntoArray(result, 0);
    return result;
  }

  @Override
  public final boolean add(Object element) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean remove(Object object) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean addAll(Collection newElements) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean removeAll(Collection oldElements) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean retainAll(Collection elementsToKeep) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void clear() {
    throw new UnsupportedOperationException();
  }
}
