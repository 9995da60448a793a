/*
 * Implements every Collection method by calling delegate() and passing the arguments and the
 * result straight through, so a subclass only has to supply the backing collection. delegate() is
 * called again in each method, so whatever it returns at that moment receives the call, and
 * nothing is cached here.
 */
package tw.com.branenor.commons.delegator;

import java.util.Collection;
import java.util.Iterator;

/**
 * A {@link Collection} whose every call is forwarded to {@link #delegate()}.
 *
 * @param <T> element type
 */
public abstract class CollectionDelegator<T> implements Collection<T> {

  /**
   * @return the collection every call is forwarded to
   */
  protected abstract Collection<T> delegate();

  @Override
  public int size() {
    return delegate().size();
  }

  @Override
  public boolean isEmpty() {
    return delegate().isEmpty();
  }

  @Override
  public boolean contains(Object o) {
    return delegate().contains(o);
  }

  @Override
  public Iterator<T> iterator() {
    // The iterator is the delegate's own, so removing through it changes the delegate.
    return delegate().iterator();
  }

  @Override
  public Object[] toArray() {
    return delegate().toArray();
  }

  @Override
  public <A> A[] toArray(A[] a) {
    return delegate().toArray(a);
  }

  @Override
  public boolean add(T e) {
    return delegate().add(e);
  }

  @Override
  public boolean remove(Object o) {
    return delegate().remove(o);
  }

  @Override
  public boolean containsAll(Collection<?> c) {
    return delegate().containsAll(c);
  }

  @Override
  public boolean addAll(Collection<? extends T> c) {
    return delegate().addAll(c);
  }

  @Override
  public boolean removeAll(Collection<?> c) {
    return delegate().removeAll(c);
  }

  @Override
  public boolean retainAll(Collection<?> c) {
    return delegate().retainAll(c);
  }

  @Override
  public void clear() {
    delegate().clear();
  }

  @Override
  public boolean equals(Object o) {
    // A delegator equals itself. Otherwise the argument is compared by the delegate's equals, so a
    // delegator over a list equals any list with the same elements, and hashCode below agrees with
    // that.
    return o == this || delegate().equals(o);
  }

  @Override
  public int hashCode() {
    return delegate().hashCode();
  }

}
