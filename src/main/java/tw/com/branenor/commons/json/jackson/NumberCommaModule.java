/*
 * Replaces Jackson's deserializers for Integer, Long, Float, Double, Short and BigDecimal and for
 * primitive int, long, float and double. The replacement trims the token text, answers blank text
 * with a fixed value, strips every comma and hands the rest to a Parses function. Boxed types give
 * null for blank text and primitives give a zero of their type. Example: the JSON string " 1,234.5
 * " trims to "1,234.5", becomes "1234.5" and is passed to Parses.tryDouble.
 */
package tw.com.branenor.commons.json.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.json.PackageVersion;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.function.Function;

import tw.com.branenor.commons.function.Parses;

/**
 * <div>
 * 取代原本 jackson-databind 提供的 number deserializer，使其能夠 1. 把逗號去除
 * </div>
 * 
 *
 */
public class NumberCommaModule extends SimpleModule {
  
  public NumberCommaModule() {
    super(PackageVersion.VERSION);
    addDeserializerInternal(Integer.class, Parses::tryInt);
    addDeserializerInternal(Long.class, Parses::tryLong);
    addDeserializerInternal(Float.class, Parses::tryFloat);
    addDeserializerInternal(Double.class, Parses::tryDouble);
    addDeserializerInternal(Short.class, Parses::tryShort);
    addDeserializerInternal(BigDecimal.class, Parses::tryBigDecimal);
    addDeserializerInternal(int.class, Parses::tryInt, 0);
    addDeserializerInternal(long.class, Parses::tryLong, 0L);
    addDeserializerInternal(float.class, Parses::tryFloat, 0F);
    addDeserializerInternal(double.class, Parses::tryDouble, .0);
  }

  /**
   * Overload for boxed types; blank text deserializes to null.
   */
  public <T> void addDeserializerInternal(Class<T> type, Function<String, T> func) {
    super.addDeserializer(type, new ReplaceCommaDeserializer<T>(func, null) {});
  }

  /**
   * Overload for primitives; defaultIfEmpty must already have the right boxed type, such as 0L for
   * long or 0F for float.
   */
  public <T> void addDeserializerInternal(Class<T> type, Function<String, T> func, T defaultIfEmpty) {
    super.addDeserializer(type, new ReplaceCommaDeserializer<T>(func, defaultIfEmpty) {});
  }

  private class ReplaceCommaDeserializer<T> extends JsonDeserializer<T> {

    private static final String COMMA = ",";
    private final Function<String, T> function;
    private final T defaultIfEmpty;

    /**
     * function and defaultIfEmpty come straight from the two overloads above; neither is checked
     * for null here.
     */
    public ReplaceCommaDeserializer(Function<String, T> function, T defaultIfEmpty) {
      this.function = function;
      this.defaultIfEmpty = defaultIfEmpty;
    }

    @Override
    public T deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
      // getText returns the raw token text, so both a JSON number and a quoted string such as
      // "1,234" reach this point.
      String str = jp.getText().trim();
      // Tested after trimming, so whitespace-only text such as "   " also counts as empty and
      // never reaches the parse function.
      if (str.isEmpty()) {
        return this.defaultIfEmpty;
      }
      // replaceAll takes a regex, but "," has no special meaning, so every comma is removed. For
      // example, "1,234,567" becomes "1234567".
      str = str.replaceAll(COMMA, "");
      return this.function.apply(str);
    }
  }

}
