package tw.com.branenor.commons.properties;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * {@link Properties} that keeps its keys in the order they were put or loaded, so iterating a
 * loaded file gives the file's order. A key put again keeps its first place.
 */
public class LinkedProperties extends Properties {

  private final Set<Object> orderedKeys = Collections.synchronizedSet(new LinkedHashSet<>());

  @Override
  public synchronized Object put(Object key, Object value) {
    orderedKeys.add(key);
    return super.put(key, value);
  }

  @Override
  public synchronized void putAll(Map<?, ?> t) {
    t.forEach(this::put);
  }

  @Override
  public synchronized Object remove(Object key) {
    orderedKeys.remove(key);
    return super.remove(key);
  }

  @Override
  public synchronized void clear() {
    orderedKeys.clear();
    super.clear();
  }

  @Override
  public Enumeration<Object> keys() {
    return Collections.enumeration(keySet());
  }

  @Override
  public Set<Object> keySet() {
    return Collections.unmodifiableSet(orderedKeys);
  }

  @Override
  public synchronized Set<Map.Entry<Object, Object>> entrySet() {
    Map<Object, Object> ordered = new LinkedHashMap<>();
    orderedKeys.forEach(key -> ordered.put(key, super.get(key)));
    return Collections.unmodifiableSet(ordered.entrySet());
  }

}
