package tw.com.branenor.commons.properties;

import java.util.Objects;
import java.util.Optional;
import java.util.Properties;

import tw.com.branenor.commons.function.Parses;

public class ImprovedProperties extends Properties {
  
  public ImprovedProperties(Properties defaults) {
    super(defaults);
  }
  
  public ImprovedProperties() {}

  /**
   * Copy the property keys and values from {@code other}, into this.
   *
   * @param other to copy
   * @throws NullPointerException if {@code other} is null
   */
  public synchronized void load(Properties other) {
    Objects.requireNonNull(other, "other");
    // keySet() holds only other's own entries, so other's defaults are not copied. Existing keys
    // here are overwritten.
    for (final Object key : other.keySet()) {
      put(key, other.get(key));
    }
  }

  public Optional<String> tryProperty(String key) {
    // getProperty also looks in the defaults given to the constructor.
    return Optional.ofNullable(getProperty(key));
  }

  public Optional<Boolean> is(String key) {
    return tryProperty(key).map(Parses::tryBoolean);
  }
}
