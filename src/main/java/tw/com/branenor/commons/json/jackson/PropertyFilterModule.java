/*
 * Wires the dynamic property filter into Jackson. At setup it attaches the filter-id mix-in to
 * Object, so every serialized bean asks for that filter, and it hands the provider to the context
 * so that the id resolves to the provider.
 */
package tw.com.branenor.commons.json.jackson;

import com.fasterxml.jackson.databind.Module;

import java.util.Objects;
import java.util.function.Supplier;

/**
 * set up 必要的攔截器
 *
 */
public class PropertyFilterModule extends JacksonModule {

  private final PropertyFilterProvider propertyFilterProvider;

  public PropertyFilterModule(Supplier<PropertyFilterProvider> propertyFilterProviderSupplier) {
    // The supplier is called once, here, so a null supplier or a null result fails at construction
    // rather than during module setup.
    this.propertyFilterProvider = Objects.requireNonNull(Objects.requireNonNull(propertyFilterProviderSupplier).get());
  }

  public PropertyFilterModule(PropertyFilterProvider propertyFilterProvider) {
    this(() -> propertyFilterProvider);
  }

  public PropertyFilterModule() {
    this(PropertyFilterProvider::new);
  }

  @Override
  public void setupModule(Module.SetupContext context) {
    super.setupModule(context);
    context.setMixInAnnotations(Object.class, PropertyFilterMixIn.class);
  }

  @Override
  public void setupJacksonModule(JacksonSetupContext context) {
    super.setupJacksonModule(context);
    context.addFilters(propertyFilterProvider);
  }

}
