/*
 * Jackson module that applies one PropertyFilterProvider to every serialized object. setupModule
 * mixes the filter annotation into Object, and setupJacksonModule registers the provider under
 * that filter id. The provider is fetched once, at construction.
 */
package tw.com.branenor.commons.json.jackson;

import com.fasterxml.jackson.databind.Module;

import java.util.Objects;
import java.util.function.Supplier;

/**
 * 使用動態的 {@link PropertyFilterProvider} 以控制任意 json 物件的屬性的存在與否
 * 
 *
 */
public class DynamicFilterModule extends JacksonModule {

  private final PropertyFilterProvider dynamicFilterProvider;

  public DynamicFilterModule(Supplier<PropertyFilterProvider> dynamicFilterProviderSupplier) {
    // Both the supplier and its result must be non-null, and the supplier is called only here.
    this.dynamicFilterProvider =
        Objects.requireNonNull(Objects.requireNonNull(dynamicFilterProviderSupplier).get());
  }

  public DynamicFilterModule(PropertyFilterProvider dynamicFilterProvider) {
    this(() -> dynamicFilterProvider);
  }

  public DynamicFilterModule() {
    // With no argument, a new default provider is created.
    this(PropertyFilterProvider::new);
  }

  @Override
  public void setupModule(Module.SetupContext context) {
    super.setupModule(context);
    context.setMixInAnnotations(Object.class, DynamicFilterMixIn.class);
  }

  @Override
  public void setupJacksonModule(JacksonSetupContext context) {
    super.setupJacksonModule(context);
    context.addFilters(this.dynamicFilterProvider);
  }

}
