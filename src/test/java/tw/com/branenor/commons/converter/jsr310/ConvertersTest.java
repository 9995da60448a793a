/*
 * Checks the string-to-java.time converters of this package, both registered in a Spring
 * DefaultConversionService and called directly. One test reads ISO text with each converter, one
 * reads through the conversion service, and one covers three cases: a custom formatter that needs
 * a parser set before use, text the default Minguo form rejects, and the three converters that
 * refuse a parser.
 */
package tw.com.branenor.commons.converter.jsr310;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.MonthDay;
import java.time.OffsetDateTime;
import java.time.Period;
import java.time.Year;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.chrono.MinguoDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;
import org.springframework.core.convert.support.DefaultConversionService;

class ConvertersTest {

  @Test
  void conversionServiceUsesTheConverters() {
    // Adding the converters to a DefaultConversionService lets convert pick them by the String
    // source and the requested target type.
    DefaultConversionService service = new DefaultConversionService();
    service.addConverter(new LocalDateConverter());
    service.addConverter(new MinguoDateConverter());
    assertEquals(LocalDate.of(2024, 2, 29), service.convert("2024-02-29", LocalDate.class));
    // Minguo year 113 is ISO year 113 + 1911 = 2024, a leap year, so 02-29 exists and
    // LocalDate.from maps it back to 2024-02-29.
    assertEquals(LocalDate.of(2024, 2, 29), LocalDate.from(service.convert("113-02-29", MinguoDate.class)));
  }

  @Test
  void eachConverterReadsItsIsoText() {
    assertEquals(Duration.ofMinutes(15), new DurationConverter().convert("PT15M"));
    assertEquals(Instant.ofEpochSecond(0), new InstantConverter().convert("1970-01-01T00:00:00Z"));
    assertEquals(LocalDateTime.of(2024, 2, 29, 10, 30), new LocalDateTimeConverter().convert("2024-02-29T10:30"));
    assertEquals(LocalTime.of(10, 30, 15), new LocalTimeConverter().convert("10:30:15"));
    assertEquals(MonthDay.of(2, 29), new MonthDayConverter().convert("--02-29"));
    assertEquals(OffsetDateTime.of(2024, 2, 29, 10, 30, 0, 0, ZoneOffset.ofHours(8)),
        new OffsetDateTimeConverter().convert("2024-02-29T10:30+08:00"));
    assertEquals(Period.of(1, 2, 3), new PeriodConverter().convert("P1Y2M3D"));
    assertEquals(Year.of(2024), new YearConverter().convert("2024"));
    assertEquals(YearMonth.of(2024, 2), new YearMonthConverter().convert("2024-02"));
    assertEquals(ZonedDateTime.of(2024, 2, 29, 10, 30, 0, 0, ZoneOffset.UTC),
        new ZonedDateTimeConverter().convert("2024-02-29T10:30Z"));
    // Null text is expected to give null rather than an exception.
    assertNull(new YearConverter().convert(null));
  }

  @Test
  void formatterRulesAndRefusals() {
    LocalDateConverter slashes = new LocalDateConverter(DateTimeFormatter.ofPattern("uuuu/MM/dd"));
    // With only a formatter given and no parser set, convert is expected to throw
    // NullPointerException.
    assertThrows(NullPointerException.class, () -> slashes.convert("2024/02/29"));
    // LocalDate::parse fits the parser as a (text, formatter) function and uses the uuuu/MM/dd
    // pattern given above.
    slashes.setParserWithFormatter(LocalDate::parse);
    assertEquals(LocalDate.of(2024, 2, 29), slashes.convert("2024/02/29"));
    // The default Minguo converter expects hyphens, so slash-separated text gives null instead of
    // throwing.
    assertNull(new MinguoDateConverter().convert("113/02/29"));

    // Duration, Instant and Period refuse a parser; java.time gives these three types only a
    // one-argument parse with no formatter.
    assertThrows(UnsupportedOperationException.class, () -> new DurationConverter().setParserWithFormatter((s, f) -> null));
    assertThrows(UnsupportedOperationException.class, () -> new InstantConverter().setParserWithFormatter((s, f) -> null));
    assertThrows(UnsupportedOperationException.class, () -> new PeriodConverter().setParserWithFormatter((s, f) -> null));
  }

}
