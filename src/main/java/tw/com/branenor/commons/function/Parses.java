package tw.com.branenor.commons.function;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.chrono.ChronoLocalDate;
import java.time.chrono.Chronology;
import java.time.chrono.MinguoChronology;
import java.time.chrono.MinguoDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 提供將輸入解析為指定型別的靜態方法
 *
 */
public abstract class Parses {

  private static final Logger log = LoggerFactory.getLogger(Parses.class);

  /**
   * 解析 input 為指定的 Enum 實體
   * 
   * @param input
   * @param type
   * @return 若 input 無法解析則回傳 null
   */
  public static final <T extends Enum<T>> T tryEnum(String input, Class<T> type) {
    // A null type throws. The input must match a constant name exactly, case included.
    Objects.requireNonNull(type, "type");
    if (input == null)
      return null;
    try {
      T parsed = Enum.valueOf(type, input);
      log.trace("Input value '{}' has parsed to '{}'", input, parsed);
      return parsed;
    } catch (Exception e) {
      // Failures are logged only at debug level, so a null result is silent at usual log levels.
      log.debug(e.getMessage(), e);
      return null;
    }
  }

  /**
   * 解析 input 為 {@link BigDecimal}
   * 
   * @param input
   * @return 若 input 無法解析則回傳 null
   */
  public static final BigDecimal tryBigDecimal(String input) {
    if (input == null)
      return null;
    try {
      // Accepts forms such as 1.5E3, but surrounding spaces fail and give null.
      BigDecimal parsed = new BigDecimal(input);
      log.trace("Input value '{}' has parsed to '{}'", input, parsed);
      return parsed;
    } catch (Exception e) {
      log.debug(e.getMessage(), e);
      return null;
    }
  }

  /**
   * 解析 input 為 {@link Short}
   * 
   * @param input
   * @return 若 input 無法解析則回傳 null
   */
  public static final Short tryShort(String input) {
    if (input == null)
      return null;
    try {
      // Out-of-range text such as 40000 fails and gives null instead of wrapping.
      Short parsed = Short.parseShort(input);
      log.trace("Input value '{}' has parsed to '{}'", input, parsed);
      return parsed;
    } catch (Exception e) {
      log.debug(e.getMessage(), e);
      return null;
    }
  }

  /**
   * 解析 input 為 {@link Integer}
   * 
   * @param input
   * @return 若 input 無法解析則回傳 null
   */
  public static final Integer tryInt(String input) {
    if (input == null)
      return null;
    try {
      // Overflow past the int range, or surrounding spaces, give null.
      Integer parsed = Integer.valueOf(input);
      log.trace("Input value '{}' has parsed to '{}'", input, parsed);
      return parsed;
    } catch (Exception e) {
      log.debug(e.getMessage(), e);
      return null;
    }
  }

  /**
   * 解析 input 為 {@link Long}
   * 
   * @param input
   * @return 若 input 無法解析則回傳 null
   */
  public static final Long tryLong(String input) {
    if (input == null)
      return null;
    try {
      // Text beyond the long range gives null rather than a truncated value.
      Long parsed = Long.valueOf(input);
      log.trace("Input value '{}' has parsed to '{}'", input, parsed);
      return parsed;
    } catch (Exception e) {
      log.debug(e.getMessage(), e);
      return null;
    }
  }

  /**
   * 解析 input 為 {@link Float}
   * 
   * @param input
   * @return 若 input 無法解析則回傳 null
   */
  public static final Float tryFloat(String input) {
    if (input == null)
      return null;
    try {
      // Unlike the integer parsers, this trims whitespace and accepts NaN and Infinity.
      Float parsed = Float.valueOf(input);
      log.trace("Input value '{}' has parsed to '{}'", input, parsed);
      return parsed;
    } catch (Exception e) {
      log.debug(e.getMessage(), e);
      return null;
    }
  }

  /**
   * 解析 input 為 {@link Double}
   * 
   * @param input
   * @return 若 input 無法解析則回傳 null
   */
  public static final Double tryDouble(String input) {
    if (input == null)
      return null;
    try {
      Double parsed = Double.valueOf(input);
      log.trace("Input value '{}' has parsed to '{}'", input, parsed);
      return parsed;
    } catch (Exception e) {
      log.debug(e.getMessage(), e);
      return null;
    }
  }

  /**
   * 解析 input 為 {@link Boolean}
   * 
   * @param input
   * @return 若 input 無法解析則回傳 null
   */
  @SuppressFBWarnings("NP_BOOLEAN_RETURN_NULL")
  public static final Boolean tryBoolean(String input) {
    if (input == null)
      return null;
    try {
      // This never fails. Any text other than true, ignoring case, gives false, not null.
      Boolean parsed = Boolean.valueOf(input);
      log.trace("Input value '{}' has parsed to '{}'", input, parsed);
      return parsed;
    } catch (Exception e) {
      log.debug(e.getMessage(), e);
    }
    return null;
  }

  /**
   * 解析 input 為 {@link String}
   * 
   * @param input
   * @return 若 input 無法解析則回傳 null
   */
  public static final String tryString(Object input) {
    if (input == null)
      return null;
    try {
      // Empty text is returned as is; only a throwing toString gives null.
      String parsed = input.toString();
      log.trace("Input value '{}' has parsed to '{}'", input, parsed);
      return parsed;
    } catch (Exception e) {
      log.debug(e.getMessage(), e);
      return null;
    }
  }

  /**
   * 解析 input 為 {@link LocalDate}
   * 
   * @param input
   * @param formatter
   * @return 若 input 無法解析則回傳 null
   */
  public static final LocalDate tryLocalDate(String input, DateTimeFormatter formatter) {
    Objects.requireNonNull(formatter, "formatter");
    // Empty input returns null without being parsed.
    if (input == null || input.isEmpty())
      return null;
    try {
      LocalDate parsed = LocalDate.parse(input, formatter);
      log.trace("Input value '{}' has parsed to '{}'", input, parsed);
      return parsed;
    } catch (Exception e) {
      log.debug(e.getMessage(), e);
      return null;
    }
  }

  /**
   * 解析 input 為 {@link LocalDateTime}
   * 
   * @param input
   * @param formatter
   * @return 若 input 無法解析則回傳 null
   */
  public static final LocalDateTime tryLocalDateTime(String input, DateTimeFormatter formatter) {
    Objects.requireNonNull(formatter, "formatter");
    if (input == null || input.isEmpty())
      return null;
    try {
      LocalDateTime parsed = LocalDateTime.parse(input, formatter);
      log.trace("Input value '{}' has parsed to '{}'", input, parsed);
      return parsed;
    } catch (Exception e) {
      log.debug(e.getMessage(), e);
      return null;
    }
  }

  /**
   * 解析 input 為 {@link ChronoLocalDate}
   * 
   * @param input
   * @param formatter
   * @param chrono
   * @return 若 input 無法解析則回傳 null
   */
  public static final ChronoLocalDate tryChronoLocalDate(String input, DateTimeFormatter formatter, Chronology chrono) {
    Objects.requireNonNull(formatter, "formatter");
    Objects.requireNonNull(chrono, "chrono");
    if (input == null || input.isEmpty()) {
      return null;
    }
    
    try {
      // Fields are read in the given calendar, so Minguo year 110 is ISO year 2021.
      TemporalAccessor temporal = formatter.withChronology(chrono).parse(input);
      ChronoLocalDate parsed = chrono.date(temporal);
      log.trace("Input value '{}' has parsed to '{}'", input, parsed);
      return parsed;
    } catch (Exception e) {
      log.debug(e.getMessage(), e);
      return null;
    }
  }

  /**
   * 解析 input 為 {@link MinguoDate}
   * 
   * @param input
   * @param formatter
   * @return 若 input 無法解析則回傳 null
   */
  public static final MinguoDate tryMinguoDate(String input, DateTimeFormatter formatter) {
    // The cast holds because the Minguo chronology builds MinguoDate values.
    return (MinguoDate) tryChronoLocalDate(input, formatter, MinguoChronology.INSTANCE);
  }

  /**
   * A null Optional gives an empty stream, and a present value gives a single-element stream.
   */
  public static final <O> Stream<O> tryStream(Optional<O> input) {
    if (input == null)
      return Stream.empty();
    try {
      Stream<O> parsed = input.map(Stream::of).orElseGet(Stream::empty);
      // This logs the stream object, not its elements.
      log.trace("Input value '{}' has parsed to '{}'", input, parsed);
      return parsed;
    } catch (Exception e) {
      log.debug(e.getMessage(), e);
      return Stream.empty();
    }
  }

}
