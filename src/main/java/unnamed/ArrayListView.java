/*
 * Presents an array as a fixed-size List without copying it, so later writes to the array show
 * through the view. add, set and remove fall back to AbstractList and throw
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

final class ArrayListView<T> extends AbstractList<T> implements RandomAccess {
    
  private final T[] elements;

  ArrayListView(T[] elements) {
      this.elements = elements;
  }

  /**
   * An index outside 0..length-1 throws ArrayIndexOutOfBoundsException from the array access.
   */
  @Override public T get(int index) {
      return elements[index];
  }

  @Override public int size() {
      return elements.length;
  }

  @Override public boolean contains(Object o) {
      for (T element : elements) {
          // This uses equals(), as the List contract and indexOf do.
          if (o == null ? element == null : o.equals(element)) {
              return true;
          }
      }
      return false;
  }
}
