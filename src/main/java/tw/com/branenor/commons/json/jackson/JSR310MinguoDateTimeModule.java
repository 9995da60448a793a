package tw.com.branenor.commons.json.jackson;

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
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.chrono.MinguoDate;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

import tw.com.branenor.commons.function.Parses;
import tw.com.branenor.commons.time.CommonDateTimeFormatterBuilder;

/**
 * 增強 {@link JavaTimeModule}, 反序列化時支援到民國年物件 {@link MinguoDate}
 * <p>
 * 
 *
 */
public class JSR310MinguoDateTimeModule extends SimpleModule {
  
  /**
   * By default both the deserializer and the serializer are registered.
   */
  public JSR310MinguoDateTimeModule() {
    this(true);
  }
  
  /**
   * @param withSerializer 是否一併註冊將 {@link LocalDateTime} 以民國年格式輸出的 serializer, 在有些情況不需要時, 可關閉
   */
  public JSR310MinguoDateTimeModule(boolean withSerializer) {
    this(new CommonDateTimeFormatterBuilder()
        .minWidthOfYear(3)
        .build(), withSerializer);
  }
  
  public JSR310MinguoDateTimeModule(DateTimeFormatter formatter) {
    this(formatter, true);
  }
  
  public JSR310MinguoDateTimeModule(DateTimeFormatter formatter, boolean withSerializer) {
    // PackageVersion only supplies the module's version metadata.
    super(PackageVersion.VERSION);
    Objects.requireNonNull(formatter);
    super.addDeserializer(LocalDateTime.class, new JsonDeserializer<LocalDateTime>() {
      @Override
      public LocalDateTime deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        String text = p.getText();
        // The formatter must give both a date and a time, or parse throws DateTimeParseException.
        // Only the time is taken from this plain parse.
        LocalDateTime dateTime = LocalDateTime.parse(text, formatter);
        // pitfall.
        // 反序列化要注意兩件事情
        // 1. 前端傳過來的日期格式是民國年
        // 2. Spring 最後把 json parse 成 java bean 的時候, 還是需要回到西元年
        // 因此解析後要把年份回轉成西元, concat 之前的 time
        // The date is read in the Minguo calendar itself, so a leap day such as 113-02-29 is kept.
        MinguoDate mdate = Parses.tryMinguoDate(text, formatter);
        // Example: text parsed as 112-03-05 10:30 becomes 2023-03-05T10:30, since 112 + 1911 =
        // 2023.
        return LocalDate.from(mdate) // 基本可回轉成西元就翻轉係數+1911, 其實就是把民國物件用西元物件包起來
            .atTime(dateTime.toLocalTime()); // concat the by the formatter parsed localTime
      }
    });
    if(withSerializer) {
      // Registered for the same type as JavaTimeModule. When this module is registered later, its
      // serializer is preferred.
      super.addSerializer(LocalDateTime.class, new JsonSerializer<LocalDateTime>() {
        @Override
        public void serialize(LocalDateTime value, JsonGenerator gen, SerializerProvider serializers) throws IOException, JsonProcessingException {
          if(value != null) {
            // Reverse of the deserializer: 2023-03-05T10:30 is written with year 112 in the
            // formatter's pattern.
            gen.writeString(formatter.format(MinguoDate.from(value).atTime(value.toLocalTime())));
          }
        }
      });
    }
  }
}
