/*
 * Looks up settings first in the injected Spring Environment, then in a properties resource. The
 * resource is read lazily on first use and the loaded Properties is then reused. Its path is
 * resolved through EnvironmentProperties.class, so a path without a leading slash is taken
 * relative to this class's package.
 */
package tw.com.branenor.commons.env;

import java.beans.ConstructorProperties;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;
import java.util.Properties;
import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;

import tw.com.branenor.commons.function.Unchecked;

/**
 * 處理設定檔與環境設定, 環境設定優先
 */
public class EnvironmentProperties {

  private final String propertiesLocation;
  private Properties properties;
  /**
   * Only read on the first getProperties call, so setPropertiesFactory must run before any lookup
   * for its factory to take effect.
   */
  private Supplier<Properties> propertiesFactory = Properties::new;

  /**
   * Must be injected before getProperty is called, since it is read on every lookup.
   */
  @Autowired
  private Environment environment;

  /**
   * Synchronized so that concurrent first calls load the resource only once; IOException is
   * rethrown unchecked through Unchecked.rethrow.
   */
  synchronized Properties getProperties() {
    if (properties == null) {
      properties = propertiesFactory.get();
      try (InputStream in = EnvironmentProperties.class.getResourceAsStream(propertiesLocation)) {
        properties.load(in);
      } catch (IOException e) {
        throw Unchecked.rethrow(e);
      }
    }
    return properties;
  }

  public String getProperty(String key) {
    // orElse evaluates its argument eagerly, so the first lookup loads the file even when the
    // Environment already holds the key.
    return Optional.ofNullable(environment.getProperty(key)).orElse(getProperties().getProperty(key));
  }

  /**
   * Empty when neither the Environment nor the file defines the key.
   */
  public Optional<String> tryProperty(String key) {
    return Optional.ofNullable(getProperty(key));
  }

  /**
   * Names the single argument so bean containers can bind it as propertiesLocation.
   */
  @ConstructorProperties("propertiesLocation")
  public EnvironmentProperties(String propertiesLocation) {
    this.propertiesLocation = propertiesLocation;
  }

  public void setPropertiesFactory(Supplier<Properties> propertiesFactory) {
    this.propertiesFactory = propertiesFactory;
  }
}
