package tw.com.branenor.commons.cache;

import java.util.function.Supplier;

/**
 * Very simple implementation of cache
 * 
 * @param <Key> Key
 * @param <Graph> Value
 */
public interface SimpleCache<Key, Graph> {

  /**
   * 取得符合 KEY 的快取
   */
  Graph get(Supplier<Key> keySupplier);

  /**
   * The supplier overload resolves its key and then delegates here.
   */
  Graph get(Key key);

}
