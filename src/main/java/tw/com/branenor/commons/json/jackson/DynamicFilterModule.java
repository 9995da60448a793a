package tw.com.branenor.commons.json.jackson;

import com.fasterxml.jackson.databind.Module;

import java.util.Objects;
import java.util.function.Supplier;

/**
 * 使用動態的 {@link DynamicFilterProvider} 以控制任意 json 物件的屬性的存在與否
 * 
 *
 */
public class DynamicFilterModule extends JacksonModule {

  private final DynamicFilterProvider dynamicFilterProvider;

  public DynamicFilterModule(Supplier<DynamicFilterProvider> dynamicFilterProviderSupplier) {
    this.dynamicFilterProvider =
        Objects.requireNonNull(Objects.requireNonNull(dynamicFilterProviderSupplier).get());
  }

  public DynamicFilterModule(DynamicFilterProvider dynamicFilterProvider) {
    this(() -> dynamicFilterProvider);
  }

  public DynamicFilterModule() {
    this(DynamicFilterProvider::new);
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
