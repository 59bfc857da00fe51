// Stand-in for the shaded Guava UnmodifiableListIterator: a ListIterator whose mutators throw.
package app.collect;

import java.util.ListIterator;

public abstract class AbstractListIterator implements ListIterator {

  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void set(Object element) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void add(Object element) {
    throw new UnsupportedOperationException();
  }
}
