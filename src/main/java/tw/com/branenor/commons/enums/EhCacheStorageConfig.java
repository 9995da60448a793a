/*
 * Holds the concrete Ehcache setups, one per cache name in CacheStorage. Each constant overrides
 * cacheConfiguration to build a new CacheConfiguration on every call. The Status passed to the
 * constructor is what getStatus returns; both constants are ACTIVE.
 */
package tw.com.branenor.commons.enums;

import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.MemoryUnit;
import net.sf.ehcache.config.PersistenceConfiguration;

public enum EhCacheStorageConfig implements CacheStorage {
  DEFAULT(Status.ACTIVE) {
    @Override
    public CacheConfiguration cacheConfiguration() {
      // Entries expire after 600 seconds without access; a time-to-live of 0 sets no total
      // lifetime cap. The heap holds at most 64 MB, and the rest goes to a local disk store of up
      // to 1 GB.
      return new CacheConfiguration()//
              .name(CacheStorage.DEFAULT)//
              .timeToIdleSeconds(600)//
              .timeToLiveSeconds(0L)//
              .maxBytesLocalHeap(64, MemoryUnit.MEGABYTES)//
              .maxBytesLocalDisk(1L, MemoryUnit.GIGABYTES)//
              .persistence(new PersistenceConfiguration().strategy(PersistenceConfiguration.Strategy.LOCALTEMPSWAP));
    }
  },
  RULE(Status.ACTIVE) {
    @Override
    public CacheConfiguration cacheConfiguration() {
      // Eternal entries never expire by time, so only the 32 MB heap bound limits this cache.
      return new CacheConfiguration()//
              .name(CacheStorage.RULE)//
              .eternal(true)//
              .maxBytesLocalHeap(32, MemoryUnit.MEGABYTES);
    }
  };

  private Status status;

  private EhCacheStorageConfig(Status status) {
    this.status = status;
  }

  @Override
  public Status getStatus() {
    return status;
  }

}
