package tw.com.branenor.commons.json.jackson;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Optional;

import lombok.AllArgsConstructor;

/**
 * 允許 {@code Enum} 實作了 {@link Translatable} 可以透過兩種 json 格式反序列化回 {@code Enum}
 * <ul>
 * <li>假設 {@code Enum} 實作了 {@link Translatable}
 * <li>且其中有個 field {@code name}
 * </ul>
 * <p>
 * <pre>
 * {
 *   "name": "VALUE1",
 *   "type": "package.YourEnumType"
 * }
 * or
 * "VALUE1"
 * </pre>
 * <p>
 * 
 */
@AllArgsConstructor
public class EnumTranslatableDeserializer extends JsonDeserializer<Object> {

  /**
   * The deserializer Jackson would normally build for this enum; it is always tried first.
   */
  private final JsonDeserializer<?> jacksonStdImpl;
  /**
   * The JSON field that holds the constant name. A null value turns off the object form {name,
   * type}.
   */
  private final String nameOfTranslatable;

  @Override
  public Object deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
    try {
      // 先使用 jackson 預設的反序列化 enum 實做
      return this.jacksonStdImpl.deserialize(p, ctxt);
    } catch (IOException e) {
      // 如果預設實做失敗會跑進來 tryParseTranslatable 嘗試另一種反序列化結構
       return this.tryParseTranslatable(p).orElseThrow(() -> e); // 如果還是失敗, 拋出原本的例外
    }
  }

  private Optional<Object> tryParseTranslatable(JsonParser p) {
    try {
      if (this.nameOfTranslatable == null) {// 除非有定義
        return Optional.empty();
      }
      JsonNode node = p.readValueAsTree(); // 讀成與 xml 或 js dom 差不多的東東
      if (!node.has(TranslatableModule.DEFAULT_TRANSLATABLE_TYPE)) { // 也要有定義來源 type
        return Optional.empty();
      }
      // The target enum comes from the wrapped deserializer, not from the JSON, so "type" only
      // confirms a match.
      Class<?> type = this.jacksonStdImpl.handledType(); // 目標 enum class
      if (type == null || !type.isEnum()) { // 且必須是 enum
        return Optional.empty();
      }
      if (!type.getName().equals(node.get(TranslatableModule.DEFAULT_TRANSLATABLE_TYPE).asText())) { // 資料來源 type 必須是目標 class
        return Optional.empty();
      }
      // A missing name field makes node.get return null; the resulting exception is caught below
      // and gives an empty result.
      String name = node.get(this.nameOfTranslatable).asText(); // 用既有的邏輯反序列化這玩意
      return Optional.of(Enum.valueOf((Class) type, name)); // 基本上我們業務邏輯的 enum value 是 unique
    } catch (RuntimeException | IOException e) { // 忽略 exceptions
      return Optional.empty();
    }
  }
}
