/*
 * Collects cache settings through chained setters that each return this, and build copies them,
 * with the loader, into a new SimpleCacheImpl. Any setting left uncalled keeps its field default:
 * size 0, duration 0, and a null unit and listener.
 */
package tw.com.branenor.commons.cache;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Builder of {@link SimpleCache}
 * 
 * @param <Key> 快取的 key
 * @param <Graph> 快取的值
 */
public class SimpleCacheBuilder<Key, Graph> {

  /**
   * Zero, the default, leaves the built cache unbounded.
   */
  private long maximumSize;
  private long expireAfterWriteDuration;
  private TimeUnit expireAfterWriteUnit;
  private BiConsumer<Key, Graph> removalListener;

  public SimpleCacheBuilder<Key, Graph> maximumSize(long maximumSize) {
    this.maximumSize = maximumSize;
    return this;
  }

  public SimpleCacheBuilder<Key, Graph> expireAfterWrite(long duration, TimeUnit unit) {
    this.expireAfterWriteDuration = duration;
    // The unit must be set before build, because the cache derives every key's expiry from it on
    // each get.
    this.expireAfterWriteUnit = Objects.requireNonNull(unit, "unit");
    return this;
  }

  /**
   * @param removalListener 移除事件
   */
  public SimpleCacheBuilder<Key, Graph> removalListener(BiConsumer<Key, Graph> removalListener) {
    this.removalListener = Objects.requireNonNull(removalListener, "removalListener");
    return this;
  }

  /**
   * @param loader 依 key 載入快取值
   * @return 設定好的快取
   */
  public SimpleCache<Key, Graph> build(Function<Key, Graph> loader) {
    Objects.requireNonNull(loader);
    // Each build makes a new cache, so one builder can produce several independent caches.
    SimpleCacheImpl<Key, Graph> impl = new SimpleCacheImpl<>();
    impl.setMaximumSize(maximumSize);
    impl.setExpireAfterWriteDuration(expireAfterWriteDuration);
    impl.setExpireAfterWriteUnit(expireAfterWriteUnit);
    impl.setRemovalListener(removalListener);
    impl.setLoader(loader);
    return impl;
  }

}
