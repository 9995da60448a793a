/*
 * Builds the application's Spring CacheManager on Ehcache. cacheManager() creates an Ehcache
 * configuration, adds a cache for every EhCacheStorageConfig constant and every extra T storage
 * whose status isn't CANCEL, and wraps the resulting Ehcache manager for Spring. The disk store
 * path and the extra storages come from setters, so they must be set before the lazy cacheManager
 * bean is built to take effect.
 */
package tw.com.branenor.commons.config;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.sf.ehcache.config.DiskStoreConfiguration;

import org.springframework.cache.CacheManager;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cache.concurrent.ConcurrentMapCache;
import org.springframework.cache.ehcache.EhCacheCacheManager;
import org.springframework.cache.support.SimpleCacheManager;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

import tw.com.branenor.commons.enums.CacheStorage;
import tw.com.branenor.commons.enums.EhCacheStorageConfig;
import tw.com.branenor.commons.enums.Status;

/**
 * 封裝各種 Cache 所需要的配置<br>
 * 
 * @see EhCacheStorageConfig
 *
 * @param <T> 用於實際專案中快取自定義配置所實作的 {@link Enum}
 *          
 */
@Configuration
@EnableCaching
@Lazy
public class CacheConfiguration<T extends Enum<T> & CacheStorage> {
	
	/**
	 * Null means DiskStoreConfiguration's default path is used.
	 */
	private String diskStorePath;
	/**
	 * Project-defined storages registered after the built-in ones; null adds none.
	 */
	private List<T> otherStorages;
	
	/**
	 * 使用此方法自動實例化 CacheManager，目前使用 {@link #ehcacheManager()}
	 */
	@Bean
	public CacheManager cacheManager() {
		return ehcacheManager();
	}
	
	/**
	 * 一種簡單的、記憶體式的快取管理器的實作，僅封裝了 {@link ConcurrentMapCache}
	 */
	private CacheManager simpleCacheManager() {
		SimpleCacheManager cacheManager = new SimpleCacheManager();
		
		// Each kept storage becomes a ConcurrentMapCache named after its enum constant.
		Collection<ConcurrentMapCache> caches = Stream.of(EhCacheStorageConfig.values())
			.filter(statusNonCancel())
			.map(simpleCacheConfig())
			.collect(Collectors.toSet());
		
		Optional.ofNullable(otherStorages).ifPresent(
				otherStorages -> caches.addAll(otherStorages.stream()
						.filter(statusNonCancel()).map(simpleCacheConfig()).collect(Collectors.toSet())));
		
		cacheManager.setCaches(caches);
		return cacheManager;
	}

	/**
	 * 產生 Ehcache (磁碟式的快取) 的 CacheManager，並封裝了 {@link EhCacheStorageConfig} 與 T 的快取配置
	 */
	private CacheManager ehcacheManager() {
		
		// Turns off Ehcache's update check and points the disk store at diskStorePath, or at the
		// default path when none was set.
		net.sf.ehcache.config.Configuration cacheManagerConfig = new net.sf.ehcache.config.Configuration().updateCheck(false)
				.diskStore(new DiskStoreConfiguration().path(
						Optional.ofNullable(diskStorePath).orElseGet(DiskStoreConfiguration::getDefaultPath)));
		
		// Built-in storages are registered first, then the extra T storages, each through its own
		// cacheConfiguration().
		Stream.of(EhCacheStorageConfig.values())
			.filter(statusNonCancel())
			.forEach(ehCacheConfig(cacheManagerConfig));
		
		// 當擴充 T 存在時才進行參數配置並生效
		Optional.ofNullable(otherStorages).ifPresent(
				otherStorages -> otherStorages.stream().filter(statusNonCancel()).forEach(ehCacheConfig(cacheManagerConfig)));
		
		// The Ehcache manager is created only after every cache config has been added, so it
		// starts with all of them.
		net.sf.ehcache.CacheManager ehCacheManager = new net.sf.ehcache.CacheManager(cacheManagerConfig);
		EhCacheCacheManager cacheManager = new EhCacheCacheManager();
		cacheManager.setCacheManager(ehCacheManager);
		return cacheManager;
	}

	private Function<Enum<?>, ConcurrentMapCache> simpleCacheConfig() {
		return storage -> {
			try {
				return new ConcurrentMapCache(storage.name());
			} catch (Exception e) {
				// Any failure from cache creation is rethrown wrapped in an
				// UndeclaredThrowableException.
				throw new UndeclaredThrowableException(e);
			}
		};
	}

	private Predicate<CacheStorage> statusNonCancel() {
		// A storage with a null status passes, since only an exact CANCEL is excluded.
		return storage -> !Status.CANCEL.equals(storage.getStatus());
	}

	/**
	 * 將 {@link CacheStorage#cacheConfiguration()} 產出的快取配置新增至
	 * {@link net.sf.ehcache.config.Configuration}
	 * 
	 * @param cacheManagerConfig
	 */
	private Consumer<CacheStorage> ehCacheConfig(net.sf.ehcache.config.Configuration cacheManagerConfig) {
		// The consumer adds to the passed configuration, so it must run before that configuration
		// builds the Ehcache manager.
		return storage -> cacheManagerConfig.addCache(storage.cacheConfiguration());
	}

	public void setDiskStorePath(String diskStorePath) {
		this.diskStorePath = diskStorePath;
	}

	public void setOtherStorages(List<T> otherStorages) {
		this.otherStorages = otherStorages;
	}
	
}
