package tw.com.branenor.commons.cache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Map-backed cache that loads on a miss, drops expired entries on every get and reports each
 * dropped entry to removalListener.
 */
class SimpleCacheImpl<Key, Graph> implements SimpleCache<Key, Graph> {

  // cached values, in the order they were written
  private volatile Map<CacheKey<Key>, Graph> caches = new LinkedHashMap<>();

  // settings
  private long maximumSize;
  private long expireAfterWriteDuration;
  private TimeUnit expireAfterWriteUnit;
  private BiConsumer<Key, Graph> removalListener;
  private Function<Key, Graph> loader;

  public void setMaximumSize(long maximumSize) {
    this.maximumSize = maximumSize;
  }

  public void setExpireAfterWriteDuration(long expireAfterWriteDuration) {
    this.expireAfterWriteDuration = expireAfterWriteDuration;
  }

  public void setExpireAfterWriteUnit(TimeUnit expireAfterWriteUnit) {
    this.expireAfterWriteUnit = expireAfterWriteUnit;
  }

  public void setRemovalListener(BiConsumer<Key, Graph> removalListener) {
    this.removalListener = removalListener;
  }

  public void setLoader(Function<Key, Graph> loader) {
    this.loader = loader;
  }

  @Override
  public Graph get(Supplier<Key> keySupplier) {
    Key key = Objects.requireNonNull(keySupplier, "keySupplier").get();
    return get(key);
  }

  @Override
  public Graph get(Key key) {
    // A fresh CacheKey is made per lookup. Its expiry only matters if this call ends up inserting
    // it.
    return getSynchronized(new CacheKey<Key>(key, expireAfterWriteDuration, expireAfterWriteUnit));
  }

  private Graph getSynchronized(CacheKey<Key> key) {
    // The whole get holds the lock on caches, so no other get drops or writes an entry between
    // these steps, and threads that both missed do not each load and put the key.
    synchronized (caches) {
      // Runs before the lookup, so an expired entry is reloaded instead of returned.
      dropIfTimeout();
      if (!caches.containsKey(key)) {
        // A null from loader is stored and returned until it expires, since containsKey still
        // finds the key.
        caches.put(key, loader.apply(key.key));
      }
      dropIfMaximumSize();
      return caches.get(key);
    }
  }

  /**
   * Called only from getSynchronized, which already holds the lock on caches.
   */
  private void dropIfTimeout() {
    caches.entrySet().removeIf(e -> {
      boolean toRemove = e.getKey().timeout();
      if (toRemove) {
        // Called while holding the lock on caches, once per expired entry.
        removalListener.accept(e.getKey().key, e.getValue());
      }
      return toRemove;
    });
  }

  /**
   * Called only from getSynchronized, which already holds the lock on caches.
   */
  private void dropIfMaximumSize() {
    // A maximumSize of 0, the builder's default, keeps the cache unbounded.
    if (maximumSize > 0 && caches.size() > maximumSize) {
      // 依寫入順序移除最早的快取, 直到剩下 maximumSize 筆, 並如到期般通知 removalListener
      Iterator<Map.Entry<CacheKey<Key>, Graph>> earliest = caches.entrySet().iterator();
      while (caches.size() > maximumSize) {
        Map.Entry<CacheKey<Key>, Graph> e = earliest.next();
        removalListener.accept(e.getKey().key, e.getValue());
        earliest.remove();
      }
    }
  }

  /**
   * Cache key together with its expiry time
   *
   * @param <Key> keys
   */
  static class CacheKey<Key> {
    final Key key;

    /**
     * 快取到期時間
     */
    final long millis;

    /**
     * constructor
     * 
     * @param key keys
     * @param duration 時間
     * @param unit 時間單位
     */
    CacheKey(Key key, long duration, TimeUnit unit) {
      this.key = key;
      // Example: duration 5 SECONDS gives millis = now + 5000. A duration of 0 expires at the next
      // get, so every get reloads.
      this.millis = System.currentTimeMillis() + unit.toMillis(duration);
    }

    /**
     * @return 如果快取已到期則結果為 {@code true}
     */
    boolean timeout() {
      return this.millis <= System.currentTimeMillis();
    }

    /**
     * Hash and equality use only key, never millis. A new lookup key therefore matches the stored
     * one, and the stored entry keeps the expiry set when it was inserted.
     */
    @Override
    public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + ((key == null) ? 0 : key.hashCode());
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object obj) {
      if (this == obj)
        return true;
      if (obj == null)
        return false;
      if (getClass() != obj.getClass())
        return false;
      CacheKey other = (CacheKey) obj;
      if (key == null) {
        if (other.key != null)
          return false;
      } else if (!key.equals(other.key))
        return false;
      return true;
    }

  }

}
