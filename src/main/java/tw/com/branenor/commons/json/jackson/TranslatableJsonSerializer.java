/*
 * Writes any Translatable as a JSON object with three string fields: its name under the configured
 * name field, its translated text under the configured value field, and its runtime class name
 * under "type". The name and type fields are what EnumTranslatableDeserializer reads back to
 * rebuild an enum constant.
 */
package tw.com.branenor.commons.json.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Objects;
import java.util.function.Function;

import tw.com.branenor.commons.base.Translatable;

public class TranslatableJsonSerializer extends JsonSerializer<Translatable> {

  private final Function<Translatable, String> serializer;
  private final String nameOfTranslatable;
  private final String translatedFieldName;

  public TranslatableJsonSerializer(Function<Translatable, String> serializer, String nameOfTranslatable,
      String translatedFieldName) {
    this.serializer = Objects.requireNonNull(serializer);
    this.nameOfTranslatable = Objects.requireNonNull(nameOfTranslatable);
    this.translatedFieldName = Objects.requireNonNull(translatedFieldName);
  }

  /**
   * Uses the field names "name" and "value" from TranslatableModule.
   */
  public TranslatableJsonSerializer(Function<Translatable, String> serializer) {
    this(serializer, TranslatableModule.DEFAULT_NAME_OF_TRANSLATABLE,
        TranslatableModule.DEFAULT_TRANSLATED_FIELD_NAME);
  }

  @Override
  public void serialize(Translatable value, JsonGenerator gen, SerializerProvider serializers)
      throws IOException, JsonProcessingException {
    // For a null value nothing is written. Otherwise the output looks like
    // {"name":"RED","value":"<translated text>","type":"pkg.Color"}.
    if (value != null) {
      gen.writeStartObject();
      gen.writeStringField(this.nameOfTranslatable, value.name());
      gen.writeStringField(this.translatedFieldName, this.serializer.apply(value));
      // For non-array classes getTypeName equals getName, which is the form the enum deserializer
      // compares against.
      gen.writeStringField(TranslatableModule.DEFAULT_TRANSLATABLE_TYPE, value.getClass().getTypeName());
      gen.writeEndObject();
    }

  }
}
