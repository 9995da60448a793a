/*
 * An ObjectMapper preset with lenient defaults and the Jdk8, JavaTime and comma-tolerant number
 * modules. It also lets JacksonModule instances reach into the mapper. registerModule first does
 * the normal Jackson registration, then hands a JacksonModule a setup context that can replace the
 * deserializer factory or install a filter provider. The collection and varargs constructors apply
 * the defaults before registering the extra modules.
 */
package tw.com.branenor.commons.json.jackson;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.deser.DeserializerFactory;
import com.fasterxml.jackson.databind.ser.FilterProvider;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.util.Collection;
import java.util.function.UnaryOperator;

import tw.com.branenor.util.CollectionUtils;

/**
 * 
 * 很直覺的將底層的 Jackson ObjectMapper 的預設行為做了一些預設配置, 可以參考其內容
 */
public class JacksonObjectMapper extends ObjectMapper {

  /**
   * Used by copy(), so a copied mapper keeps this subclass type together with the source's
   * configuration.
   */
  public JacksonObjectMapper(JacksonObjectMapper src) {
    super(src);
  }

  public JacksonObjectMapper() {
    // 日期不要輸出成 timestamp
    disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
    // 沒有任何屬性的物件也不要錯誤
    disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
    // 若有無法解析的變數名稱不要錯誤
    disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    // 不要排版成多行
    disable(SerializationFeature.INDENT_OUTPUT);
    // 目標是陣列或集合但只接到單一值時, 不要噴錯, 包成只有一個元素的陣列
    enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
    
    // auto register jdk ext modules
    registerModule(new Jdk8Module()); // Optional
    registerModule(new JavaTimeModule()); // LocalDate , LocalDateTime
    // Its number deserializers are consulted before Jackson's built-in ones for the types it
    // registers.
    registerModule(new NumberCommaModule()); // 去除數字中的逗號
  }

  public JacksonObjectMapper(Collection<Module> modules) {
    // The defaults are registered first. Modules passed here come later, so their deserializers
    // are checked before those of the default modules.
    this();
    if (modules != null) {
      modules.forEach(this::registerModule);
    }
  }

  public JacksonObjectMapper(Module module, Module... rest) {
    this(CollectionUtils.concat(module, rest));
  }

  @Override
  public JacksonObjectMapper copy() {
    return new JacksonObjectMapper(this);
  }

  @Override
  public JacksonObjectMapper registerModule(Module module) {
    super.registerModule(module);
    // Normal registration runs first, so a JacksonModule's ordinary serializers and deserializers
    // are already in the factory that its setup hook then wraps.
    if(module instanceof JacksonModule) {
      registerJacksonModule((JacksonModule)module);
    }
    return this;
  }

  private void registerJacksonModule(JacksonModule module) {
    module.setupJacksonModule(new JacksonModule.JacksonSetupContext() {
      // _deserializationContext is ObjectMapper's protected field. Replacing it with a context
      // built on the wrapped factory is what makes later reads use the wrapper.
      @Override
      public void delegateDeserializerFactory(UnaryOperator<DeserializerFactory> delegator) {
        // 以包裝後的 DeserializerFactory 換掉目前的 deserialization context
        _deserializationContext = _deserializationContext.with(delegator.apply(_deserializationContext.getFactory()));
      }

      @Override
      public void addFilters(FilterProvider filterProvider) {
        // setFilterProvider replaces any earlier provider, so when two modules add filters only
        // the last one remains.
        setFilterProvider(filterProvider);
      }
    });
  }
}
