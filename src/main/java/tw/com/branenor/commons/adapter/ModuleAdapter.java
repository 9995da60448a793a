/*
 * Builds a Jackson SimpleModule that maps one Temporal subtype to and from a JSON string through
 * two functions the caller supplies. The three-argument constructor checks its arguments. It then
 * registers an anonymous deserializer that passes the current token's text to one function, and a
 * serializer that writes the other function's result as a string. Registering the module on an
 * ObjectMapper makes both apply to that type. The no-argument constructor registers neither.
 */
package tw.com.branenor.commons.adapter;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.json.PackageVersion;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.time.temporal.Temporal;
import java.util.Objects;
import java.util.function.Function;

/**
 * A Jackson module which serializes and deserializes one {@link Temporal} type as a JSON string
 * through the given functions.
 */
public class ModuleAdapter<T extends Temporal> extends SimpleModule {

  public ModuleAdapter() {}

  /**
   * @param adaptedType 被適配到轉換物件的型態
   * @param serializer 序列化成轉換物件的工具
   * @param deserializer 將轉換物件反序列化的工具
   */
  public ModuleAdapter(Class<T> adaptedType, Function<T, String> serializer, Function<String, T> deserializer) {
    // The module takes Jackson core's package version as its own version.
    super(PackageVersion.VERSION);
    // Each argument is checked up front, so a missing one fails at construction with its name as
    // the message rather than during serialization or deserialization.
    Objects.requireNonNull(adaptedType, "adaptedType");
    Objects.requireNonNull(serializer, "serializer");
    Objects.requireNonNull(deserializer, "deserializer");
    super.addDeserializer(adaptedType, new JsonDeserializer<T>() {
      @Override
      public T deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        return deserializer.apply(p.getText());
      }
    });
    super.addSerializer(adaptedType, new JsonSerializer<T>() {
      @Override
      public void serialize(T value, JsonGenerator jgen, SerializerProvider provider)
          throws IOException, JsonProcessingException {
        // The function's result is always written as a JSON string token.
        jgen.writeString(serializer.apply(value));
      }
    });
  }

}
