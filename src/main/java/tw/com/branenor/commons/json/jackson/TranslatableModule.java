package tw.com.branenor.commons.json.jackson;

import com.fasterxml.jackson.core.json.PackageVersion;
import com.fasterxml.jackson.databind.deser.DeserializerFactory;

import java.util.function.Function;

import tw.com.branenor.commons.base.Translatable;

/**
 * 允許 {@code Enum} 實做了 {@link Translatable}, 未來當他被反序列化回去時可以被轉回 {@code Enum}
 * <p>
 * 
 * 參考的資料為兩種格式
 * <pre>
 * {
 *   "name": "VALUE1",
 *   "type": "package.YourEnumType"
 * }
 * or
 * "VALUE1"
 * </pre>
 * 
 * <p>
 * 
 * 被反序列化的特徵的必要條件如下
 * <ol>
 * <li>{@code Enum} 實作了 {@link Translatable}
 * <li>且其中有個 field 稱之為 {@code name}
 * </ol>
 * 
 * <p>
 * 
 * 
 */
public class TranslatableModule extends JacksonModule {
  
  static final String DEFAULT_NAME_OF_TRANSLATABLE = "name";
  static final String DEFAULT_TRANSLATED_FIELD_NAME = "value";
  static final String DEFAULT_TRANSLATABLE_TYPE = "type";
  
  /**
   * Must match the serializer's name field, or objects it writes cannot be read back as enums.
   */
  private final String nameOfTranslatable;

  public TranslatableModule(Function<Translatable, String> serializer) {
    this(serializer, DEFAULT_NAME_OF_TRANSLATABLE, DEFAULT_TRANSLATED_FIELD_NAME);
  }
  
  /**
   * A null name or field name fails here, because TranslatableJsonSerializer requires both.
   */
  public TranslatableModule(Function<Translatable, String> serializer, 
      String nameOfTranslatable, 
      String translatedFieldName) {
    super(PackageVersion.VERSION);
    this.nameOfTranslatable = nameOfTranslatable;
    // Registered for the Translatable interface, so it applies to every implementing type.
    this.addSerializer(Translatable.class,
        new TranslatableJsonSerializer(serializer, nameOfTranslatable, translatedFieldName));
  }

  @Override
  public void setupJacksonModule(JacksonSetupContext context) {
    super.setupJacksonModule(context);
    // Called when the module is registered through JacksonObjectMapper. It wraps the current
    // factory so that enum deserializers accept the object form.
    context.delegateDeserializerFactory(factory -> new EnumTranslatableDeserializerFactory(factory, this.nameOfTranslatable));
  }

}
