/*
 * Starts a Spring context on CacheConfiguration, either alone or extended with the AppStorage
 * enum. It checks which Ehcache-backed caches the CacheManager bean holds, that those caches store
 * and return values, and where the disk store lies. Each test opens its own context, and the cache
 * manager is shut down after it.
 */
package tw.com.branenor.commons.config;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.cache.CacheManager;
import org.springframework.cache.ehcache.EhCacheCacheManager;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Configuration;

import tw.com.branenor.commons.enums.CacheStorage;
import tw.com.branenor.commons.enums.Status;

class CacheConfigurationTest {

  /**
   * The field is static so that the subclass constructor, run by Spring, can read it, and JUnit
   * fills it before the tests run.
   */
  @TempDir
  static File diskStore;

  private AnnotationConfigApplicationContext context;

  enum AppStorage implements CacheStorage {
    /**
     * RETIRED carries Status.CANCEL, and the second test expects it to be left out of the manager.
     */
    ORDERS(Status.ACTIVE), RETIRED(Status.CANCEL);

    private final Status status;

    AppStorage(Status status) {
      this.status = status;
    }

    @Override
    public net.sf.ehcache.config.CacheConfiguration cacheConfiguration() {
      // Each storage's cache is named after its constant and limited to one megabyte of heap.
      return new net.sf.ehcache.config.CacheConfiguration().name(name()).maxBytesLocalHeap(1, net.sf.ehcache.config.MemoryUnit.MEGABYTES);
    }

    @Override
    public Status getStatus() {
      return status;
    }
  }

  @Configuration
  static class AppCacheConfiguration extends CacheConfiguration<AppStorage> {
    AppCacheConfiguration() {
      setOtherStorages(Arrays.asList(AppStorage.values()));
      setDiskStorePath(diskStore.getPath());
    }
  }

  private CacheManager start(Class<?> configuration) {
    context = new AnnotationConfigApplicationContext(configuration);
    return context.getBean(CacheManager.class);
  }

  @AfterEach
  void shutdown() {
    ((EhCacheCacheManager) context.getBean(CacheManager.class)).getCacheManager().shutdown();
    context.close();
  }

  @Test
  void cacheManagerHoldsTheBuiltInStorages() {
    CacheManager cacheManager = start(CacheConfiguration.class);
    // Without other storages only the two built-in caches exist. The names are put into TreeSets
    // so their order does not matter.
    assertEquals(new TreeSet<>(Arrays.asList("CORE_DEFAULT", "RULE")), new TreeSet<>(cacheManager.getCacheNames()));
    cacheManager.getCache(CacheStorage.DEFAULT).put("k", "v");
    assertEquals("v", cacheManager.getCache(CacheStorage.DEFAULT).get("k").get());
    cacheManager.getCache(CacheStorage.RULE).put(1, 2);
    assertEquals(2, cacheManager.getCache(CacheStorage.RULE).get(1).get());
  }

  @Test
  void otherStoragesAreAddedButCancelledOnesSkipped() {
    CacheManager cacheManager = start(AppCacheConfiguration.class);
    Collection<String> names = cacheManager.getCacheNames();
    assertEquals(new TreeSet<>(Arrays.asList("CORE_DEFAULT", "ORDERS", "RULE")), new TreeSet<>(names));
    cacheManager.getCache("ORDERS").put("o", 1);
    assertEquals(1, cacheManager.getCache("ORDERS").get("o").get());
    assertEquals(diskStore.getPath(), ((EhCacheCacheManager) cacheManager).getCacheManager().getConfiguration()
        .getDiskStoreConfiguration().getPath());
  }

}
