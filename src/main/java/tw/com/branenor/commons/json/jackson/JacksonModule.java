package tw.com.branenor.commons.json.jackson;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.deser.DeserializerFactory;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.FilterProvider;

import java.util.function.UnaryOperator;

/**
 * A {@link SimpleModule} that may also change the mapper it is registered on, through
 * {@link #setupJacksonModule(JacksonSetupContext)} when registered on a
 * {@link JacksonObjectMapper}.
 */
public class JacksonModule extends SimpleModule {

  public JacksonModule() {}

  public JacksonModule(Version version) {
    super(version);
  }

  /**
   * Called by {@link JacksonObjectMapper} after the module is registered. Does nothing by default.
   */
  public void setupJacksonModule(JacksonSetupContext context) {}

  /**
   * What a {@link JacksonModule} may change on the mapper it is registered on.
   */
  public interface JacksonSetupContext {

    /**
     * Replaces the mapper's {@link DeserializerFactory} with the one {@code delegator} makes from it.
     */
    void delegateDeserializerFactory(UnaryOperator<DeserializerFactory> delegator);

    /**
     * Sets the mapper's {@link FilterProvider}.
     */
    void addFilters(FilterProvider filterProvider);

  }

}
