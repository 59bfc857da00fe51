// Stand-in for the shaded Guava ImmutableList iterator: walks an ImmutableList by index.
package app.collect;

public class ListItr extends IndexedIterator {
  public final ImmutableList list;

  public ListItr(ImmutableList list, int index) {
    super(list.size(), index);
    this.list = list;
  }

  @Override
  public Object elementAt(int index) {
    return list.get(index);
  }
}
