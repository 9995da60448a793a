/*
 * Implements each Map method by calling delegate() and returning its result unchanged, so a
 * subclass only provides the backing map, which is fetched again on every call. Default Map
 * methods such as getOrDefault are not overridden here, so they run on this object and reach the
 * delegate through the methods below.
 */
package tw.com.branenor.commons.delegator;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * A {@link Map} whose every call is forwarded to {@link #delegate()}.
 *
 * @param <K> keys type
 * @param <V> values type
 */
public abstract class MapDelegator<K, V> implements Map<K, V> {

  /**
   * @return the map every call is forwarded to
   */
  protected abstract Map<K, V> delegate();

  @Override
  public int size() {
    return delegate().size();
  }

  @Override
  public boolean isEmpty() {
    return delegate().isEmpty();
  }

  @Override
  public boolean containsKey(Object key) {
    return delegate().containsKey(key);
  }

  @Override
  public boolean containsValue(Object value) {
    return delegate().containsValue(value);
  }

  @Override
  public V get(Object key) {
    return delegate().get(key);
  }

  @Override
  public V put(K key, V value) {
    return delegate().put(key, value);
  }

  @Override
  public V remove(Object key) {
    return delegate().remove(key);
  }

  @Override
  public void putAll(Map<? extends K, ? extends V> m) {
    delegate().putAll(m);
  }

  @Override
  public void clear() {
    delegate().clear();
  }

  @Override
  public Set<K> keySet() {
    // The key, value and entry views are the delegate's own, so changes made through them reach
    // the delegate.
    return delegate().keySet();
  }

  @Override
  public Collection<V> values() {
    return delegate().values();
  }

  @Override
  public Set<Map.Entry<K, V>> entrySet() {
    return delegate().entrySet();
  }

  @Override
  public boolean equals(Object o) {
    // Identity is checked first, then the delegate's equals is applied to the argument, as in the
    // collection version.
    return o == this || delegate().equals(o);
  }

  @Override
  public int hashCode() {
    return delegate().hashCode();
  }

}
