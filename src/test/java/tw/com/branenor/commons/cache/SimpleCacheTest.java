/*
 * Tests the cache that SimpleCacheBuilder builds: values are loaded once per key, dropped once
 * their write time expires or the size limit is passed, and each dropped entry is reported to the
 * removal listener. The loaded and removed lists record every loader call and every removal as
 * key=value, so the tests can compare both with exact expectations.
 */
package tw.com.branenor.commons.cache;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class SimpleCacheTest {

  private final List<String> loaded = new ArrayList<>();
  private final List<String> removed = new ArrayList<>();

  private SimpleCacheBuilder<String, Integer> builder(long duration, TimeUnit unit) {
    return new SimpleCacheBuilder<String, Integer>()
        .expireAfterWrite(duration, unit)
        .removalListener((key, value) -> removed.add(key + "=" + value));
  }

  private Integer load(String key) {
    loaded.add(key);
    // The loaded value is the key's length, so "abc" gives 3 and results are easy to predict.
    return key.length();
  }

  @Test
  void loadsOnceAndServesAgainByKeyOrSupplier() {
    SimpleCache<String, Integer> cache = builder(1, TimeUnit.HOURS).build(this::load);
    assertEquals(Integer.valueOf(2), cache.get("bb"));
    assertEquals(Integer.valueOf(2), cache.get("bb"));
    assertEquals(Integer.valueOf(2), cache.get(() -> "bb"));
    assertEquals(1, loaded.size());
    assertTrue(removed.isEmpty());
  }

  @Test
  void reloadsAfterExpiryAndReportsTheExpiredEntry() throws InterruptedException {
    SimpleCache<String, Integer> cache = builder(50, TimeUnit.MILLISECONDS).build(this::load);
    cache.get("abc");
    // Sleeping well past the 50 ms lifetime makes the next get find the entry expired.
    Thread.sleep(120);
    assertEquals(Integer.valueOf(3), cache.get("abc"));
    assertEquals(2, loaded.size());
    assertEquals("[abc=3]", removed.toString());
  }

  @Test
  void concurrentGetsAlwaysGetTheLoadedValue() throws Exception {
    // expiring at once, every get drops and reloads while the other threads do the same
    SimpleCache<String, Integer> cache = builder(0, TimeUnit.MILLISECONDS).build(String::length);
    ExecutorService pool = Executors.newFixedThreadPool(4);
    try {
      List<Future<Integer>> misses = new ArrayList<>();
      for (int thread = 0; thread < 4; thread++) {
        misses.add(pool.submit(() -> {
          int missed = 0;
          for (int i = 0; i < 20_000; i++) {
            // Counts null results. String::length gives 3 for "abc" every time, so the test
            // expects no null in any of the 4 × 20,000 = 80,000 gets.
            missed += cache.get("abc") == null ? 1 : 0;
          }
          return missed;
        }));
      }
      for (Future<Integer> missed : misses) {
        assertEquals(Integer.valueOf(0), missed.get());
      }
    } finally {
      pool.shutdown();
    }
  }

  @Test
  void maximumSizeDropsTheEarliestWrittenEntry() {
    SimpleCache<String, Integer> cache = builder(1, TimeUnit.HOURS).maximumSize(2).build(this::load);
    cache.get("a");
    cache.get("bb");
    assertEquals(Integer.valueOf(3), cache.get("ccc"));
    // With room for two entries, loading "ccc" drops "a", the earliest written, and nothing else.
    assertEquals("[a=1]", removed.toString());
    // "bb" is still held, "a" is loaded again
    cache.get("bb");
    cache.get("a");
    // The loader ran for "a", "bb" and "ccc", then for "a" again after its eviction. The hit on
    // "bb" adds no load, and reloading "a" evicts "bb", the earliest remaining write.
    assertEquals("[a, bb, ccc, a]", loaded.toString());
    assertEquals("[a=1, bb=2]", removed.toString());
  }

  @Test
  void withoutMaximumSizeTheCacheIsUnbounded() {
    SimpleCache<String, Integer> cache = builder(1, TimeUnit.HOURS).build(this::load);
    for (String key : new String[] {"a", "bb", "ccc", "dddd"}) {
      cache.get(key);
    }
    cache.get("a");
    assertEquals(4, loaded.size());
    assertTrue(removed.isEmpty());
  }

}
