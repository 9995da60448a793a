package tw.com.branenor.commons.properties;

import java.io.IOException;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.support.PropertiesLoaderSupport;

/**
 * 實作 {@link org.springframework.beans.factory.FactoryBean} 以建立 {@link tw.com.branenor.commons.properties.ImprovedProperties},
 * 屬性內容由 {@link org.springframework.core.io.support.PropertiesLoaderSupport#mergeProperties()} 合併而得.
 *
 * <p>當 {@code singleton = true} (預設) 時, 於 {@link #afterPropertiesSet()} 建立一次並共用.
 *
 * @see tw.com.branenor.commons.properties.ImprovedProperties
 */
public class ImprovedPropertiesFactoryBean extends PropertiesLoaderSupport
    implements FactoryBean<ImprovedProperties>, InitializingBean {

  /**
   * Set this before afterPropertiesSet. Switching it to true later makes getObject() return null.
   */
  private boolean singleton = true;
  private ImprovedProperties singletonInstance;

  /**
   * Set if a shared singleton instance should be returned from {@code getObject} calls.
   */
  public final void setSingleton(boolean singleton) {
    this.singleton = singleton;
  }

  public final boolean isSingleton() {
    return this.singleton;
  }

  public final void afterPropertiesSet() throws IOException {
    if (this.singleton) {
      // The shared instance is built only here. In singleton mode, getObject() returns null until
      // this has run.
      this.singletonInstance = createProperties();
    }
  }

  @Override
  public final ImprovedProperties getObject() throws IOException {
    if (this.singleton) {
      return this.singletonInstance;
    }
    // Non-singleton mode merges the sources again on every call, so each caller gets a separate,
    // freshly loaded instance.
    return createProperties();
  }

  @Override
  public Class<ImprovedProperties> getObjectType() {
    return ImprovedProperties.class;
  }

  /**
   * Create the {@code ImprovedProperties} instance.
   *
   * <p>The default implementation creates a new {@code ImprovedProperties} instance and fills it with the result of {@code mergeProperties}.
   * Can be overridden in subclasses, adding custom initialization of the {@code ImprovedProperties} object.
   */
  protected ImprovedProperties createProperties() throws IOException {
    ImprovedProperties improved = new ImprovedProperties();
    // Copies only the merged object's own keys, not any defaults it holds.
    improved.load(mergeProperties());
    return improved;
  }
}
