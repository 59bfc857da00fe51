package app.collect;

import apkmanager.stringen.v1.H6997a9be;

import java.util.NoSuchElementException;

/**
 * This class provides a skeletal implementation of the {@link java.util.ListIterator}
 * interface across a fixed number of elements that may be retrieved by position.
 */
public abstract class IndexedIterator extends AbstractListIterator {
  public final int size;
  public int position;

  /**
   * Returns the element with the specified index. This method is called by
   * {@link #next()} and {@link #previous()}.
   */
  public abstract Object elementAt(int index);

  public IndexedIterator(int size, int position) {
    super();
    IndexChecks.checkPositionIndex(position, size, H6997a9be._se_v1("").intern());
    this.size = size;
    this.position = position;
  }

  @Override
  public final boolean hasNext() {
    return position < size;
  }

  @Override
  public final boolean hasPrevious() {
    return position > 0;
  }

  @Override
  public final Object next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    return elementAt(position++);
  }

  @Override
  public final int nextIndex() {
    return position;
  }

  @Override
  public final Object previous() {
    if (!hasPrevious()) {
      throw new NoSuchElementException();
    }
    return elementAt(--position);
  }

  @Override
  public final int previousIndex() {
    return position - 1;
  }
}
