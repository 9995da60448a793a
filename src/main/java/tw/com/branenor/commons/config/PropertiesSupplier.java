/*
 * A Map from PropertiesDefinition to loaded LinkedProperties that fills itself on demand.
 * get(Object) loads a definition's classpath file the first time that definition is asked for and
 * caches the result, while the other Map methods act only on that cache. The file location comes
 * from filePaths when one is set for that key, otherwise from the definition's default paths. The
 * injected ApplicationContext resolves the resources, so it must be present before the first
 * uncached lookup.
 */
package tw.com.branenor.commons.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;

import tw.com.branenor.commons.enums.PropertiesDefinition;
import tw.com.branenor.commons.properties.LinkedProperties;
import tw.com.branenor.util.StringUtils;

public class PropertiesSupplier implements Supplier<Map<PropertiesDefinition, LinkedProperties>>, Map<PropertiesDefinition, LinkedProperties> {
	
    private static final Logger log = LoggerFactory.getLogger(PropertiesSupplier.class);
	
	@Autowired 
	private ApplicationContext context;
	
	/**
	 * Per-definition location override; changing it does not reload entries already cached.
	 */
	private Map<PropertiesDefinition, String> filePaths = new HashMap<>();
	
	/**
	 * Cache of loaded files; a definition absent here is loaded on its next get.
	 */
	private Map<PropertiesDefinition, LinkedProperties> properties = new HashMap<>();
	
	public PropertiesSupplier() {
	}
	
	public PropertiesSupplier(Map<PropertiesDefinition, String> filePaths) {
		this.filePaths = filePaths;
	}
	
	@Override
	public Map<PropertiesDefinition, LinkedProperties> get() {
		// Returns the live cache map itself, so changes made through it show in this object.
		return properties;
	}

	@Override
	public int size() {
		return properties.size();
	}

	@Override
	public boolean isEmpty() {
		return properties.isEmpty();
	}

	@Override
	public boolean containsKey(Object key) {
		return properties.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		return properties.containsValue(value);
	}

	@Override
	public LinkedProperties get(Object key) {
		// A null key fails here with a NullPointerException from getClass, since null is not an
		// instance of the type.
		if (!(key instanceof PropertiesDefinition)) {
			throw new ClassCastException("unsupport key type " + key.getClass().getName());
		}
		PropertiesDefinition propertiesDefinition = (PropertiesDefinition) key;
		if (properties.get(propertiesDefinition) == null) {
			String filePath = filePaths.get(propertiesDefinition);
			String[] paths = null;
			// A configured path replaces the default list entirely.
			if (StringUtils.isEmpty(filePath)) {
				paths = propertiesDefinition.getDefaultPaths();
			} else {
				paths = new String[] { filePath };
			}
			// 依序嘗試各路徑，取第一個能載入的檔案
			Arrays.stream(paths)
				.map(path -> ResourceLoader.CLASSPATH_URL_PREFIX + path)
				.map(context::getResource)
				.map(this::tryGetInputStream)
				.filter(file -> file != null)
				.map(file -> {
					// The stream is lazy and findFirst stops it, so with default paths [a, b], b
					// is opened only if a can't be opened or read. Each opened stream is closed,
					// and a read failure yields null, which is skipped.
					try (InputStream in = file) {
						LinkedProperties linkedProperties = new LinkedProperties();
						linkedProperties.load(in);
						log.debug("load {} properties done.", propertiesDefinition.name());
						return linkedProperties;
					} catch (IOException e) {
						log.warn("load {} fail.", propertiesDefinition.name());
						return null;
					}
				})
				.filter(linkedProperties -> linkedProperties != null)
				.findFirst()
				.ifPresent(linkedProperties -> this.properties.put(propertiesDefinition, linkedProperties));
		}
		// Null when no path loaded; nothing is cached then, so the next call tries again.
		return properties.get(propertiesDefinition);
	}

	/**
	 * A missing or unreadable resource gives null after a warning, so the caller moves on to the
	 * next path.
	 */
	private InputStream tryGetInputStream(Resource resource) {
		try {
			return resource.getInputStream();
		} catch (IOException e) {
			log.warn("Resource [{}] covert to InputStream fail.", resource.getFilename());
			return null;
		}
	}

	@Override
	public LinkedProperties put(PropertiesDefinition key, LinkedProperties value) {
		return properties.put(key, value);
	}

	@Override
	public LinkedProperties remove(Object key) {
		return properties.remove(key);
	}

	@Override
	public void putAll(Map<? extends PropertiesDefinition, ? extends LinkedProperties> m) {
		properties.putAll(m);
	}

	@Override
	public void clear() {
		properties.clear();
	}

	@Override
	public Set<PropertiesDefinition> keySet() {
		return properties.keySet();
	}

	@Override
	public Collection<LinkedProperties> values() {
		return properties.values();
	}

	@Override
	public Set<java.util.Map.Entry<PropertiesDefinition, LinkedProperties>> entrySet() {
		return properties.entrySet();
	}

	/**
	 * Equality and hash follow the cache contents alone and ignore filePaths.
	 */
	@Override
	public boolean equals(Object o) {
		return properties.equals(o);
	}

	@Override
	public int hashCode() {
		return properties.hashCode();
	}

	public Map<PropertiesDefinition, String> getFilePaths() {
		return filePaths;
	}

	public void setFilePaths(Map<PropertiesDefinition, String> filePaths) {
		this.filePaths = filePaths;
	}
	
}
