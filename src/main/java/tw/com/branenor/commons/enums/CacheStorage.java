/*
 * Contract for a named cache setup: each implementation builds an Ehcache CacheConfiguration and
 * reports its Status.
 */
package tw.com.branenor.commons.enums;

import net.sf.ehcache.config.CacheConfiguration;

public interface CacheStorage {
  
  public static final String DEFAULT = "CORE_DEFAULT";
  public static final String RULE = "RULE";

  public CacheConfiguration cacheConfiguration();
  public Status getStatus();
  
}
