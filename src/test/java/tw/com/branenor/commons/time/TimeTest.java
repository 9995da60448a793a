/*
 * Exercises four kinds of time helper. CommonDateTimeFormatterBuilder options cover separators,
 * optional parts, case and year width. The Minguo editors turn text with a Minguo year, 113 for
 * 2024, into ISO values and back. LocalInterval is tested for its half-open edges, overlap,
 * abutting, gap, ordering and text. WorkDate is tested on date arithmetic over a calendar where
 * weekends and one Wednesday holiday are off, and on serialization.
 */
package tw.com.branenor.commons.time;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

class TimeTest {

  @Test
  void formatterBuilderShapes() {
    // With default settings, parsing accepts a time with or without seconds and fraction, and
    // formatting prints the seconds.
    DateTimeFormatter iso = new CommonDateTimeFormatterBuilder().build();
    assertEquals(LocalDateTime.of(2024, 2, 29, 10, 30), LocalDateTime.parse("2024-02-29T10:30", iso));
    // Lower-case "t" is accepted, so case is ignored by default; ".5" parses as 500,000,000
    // nanoseconds.
    assertEquals(LocalDateTime.of(2024, 2, 29, 10, 30, 15, 500_000_000), LocalDateTime.parse("2024-02-29t10:30:15.5", iso));
    assertEquals("2024-02-29T10:30:15", iso.format(LocalDateTime.of(2024, 2, 29, 10, 30, 15)));

    // Slashes separate the date parts and a space comes before the time. Seconds and nanos are
    // turned off, so the 15 seconds are not printed.
    DateTimeFormatter slashes = new CommonDateTimeFormatterBuilder().literalOfDate("/").betweenDateAndTime(" ")
        .withSeconds(false).withNano(false).caseSensitive(true).build();
    assertEquals("2024/02/29 10:30", slashes.format(LocalDateTime.of(2024, 2, 29, 10, 30, 15)));

    // An empty date literal gives the compact form 20240229, and the optional time lets date-only
    // text parse.
    DateTimeFormatter compact = new CommonDateTimeFormatterBuilder().literalOfDate("").optionalTime(true).build();
    assertEquals(LocalDate.of(2024, 2, 29), LocalDate.parse("20240229", compact));

    DateTimeFormatter shortYear = new CommonDateTimeFormatterBuilder().minWidthOfYear(3).withTime(false).build();
    // A minimum width of 3 pads year 99 to "099".
    assertEquals("099-01-02", shortYear.format(LocalDate.of(99, 1, 2)));
    // A minimum width of 0, a maximum of 20, and a minimum above the maximum are each refused.
    assertThrows(IllegalArgumentException.class, () -> new CommonDateTimeFormatterBuilder().minWidthOfYear(0));
    assertThrows(IllegalArgumentException.class, () -> new CommonDateTimeFormatterBuilder().maxWidthOfYear(20));
    assertThrows(IllegalArgumentException.class, () -> new CommonDateTimeFormatterBuilder().minWidthOfYear(5).maxWidthOfYear(4).build());
  }

  @Test
  void minguoEditorsTurnTextIntoIsoValuesAndBack() {
    JSR310MinguoDateEditor dates = new JSR310MinguoDateEditor();
    // Minguo year 113 reads as ISO year 2024, and getAsText turns it back into the same text.
    dates.setAsText("113-02-29");
    assertEquals(LocalDate.of(2024, 2, 29), dates.getValue());
    assertEquals("113-02-29", dates.getAsText());
    // Empty text sets the value to null.
    dates.setAsText("");
    assertNull(dates.getValue());

    JSR310MinguoDateTimeEditor dateTimes = new JSR310MinguoDateTimeEditor();
    dateTimes.setAsText("113-02-29T10:30");
    assertEquals(LocalDateTime.of(2024, 2, 29, 10, 30), dateTimes.getValue());
    // The text read back always carries seconds, even when the input had none.
    assertEquals("113-02-29T10:30:00", dateTimes.getAsText());
    dateTimes.setAsText(null);
    assertNull(dateTimes.getAsText());
  }

  /**
   * Builds an interval between two whole hours on the same day; the end hour must not come before
   * the start hour.
   */
  private static LocalInterval hours(int from, int to) {
    return new LocalInterval(LocalDateTime.of(2024, 1, 1, from, 0), LocalDateTime.of(2024, 1, 1, to, 0));
  }

  @Test
  void localIntervalEdges() {
    LocalInterval morning = hours(9, 11);
    // The start is inside the interval and the end is outside it, so the interval runs from 9:00
    // up to, but not including, 11:00.
    assertTrue(morning.contains(morning.getStart()));
    assertFalse(morning.contains(morning.getEnd()));
    // Because the end is excluded, the interval lies before its own end. It is not after its
    // start, but it is after one nanosecond earlier.
    assertTrue(morning.isBefore(morning.getEnd()));
    assertFalse(morning.isAfter(morning.getStart()));
    assertTrue(morning.isAfter(morning.getStart().minusNanos(1)));

    // 9–11 and 10–12 share 10–11. 11–12 only touches at 11:00, so there is no overlap and the
    // intervals abut instead.
    assertTrue(morning.overlaps(hours(10, 12)));
    assertEquals(Optional.of(hours(10, 11)), morning.overlap(hours(10, 12)));
    assertFalse(morning.overlaps(hours(11, 12)));
    assertEquals(Optional.empty(), morning.overlap(hours(11, 12)));
    assertTrue(morning.abuts(hours(11, 12)) && morning.abuts(hours(8, 9)));
    // Intervals that overlap do not abut.
    assertFalse(morning.abuts(hours(10, 12)));

    // The gap runs from the earlier end to the later start: 11–13 for a later interval, 7–9 for an
    // earlier one, and none for 11–12, which abuts.
    assertEquals(Optional.of(hours(11, 13)), morning.gap(hours(13, 14)));
    assertEquals(Optional.of(hours(7, 9)), morning.gap(hours(6, 7)));
    assertEquals(Optional.empty(), morning.gap(hours(11, 12)));

    List<LocalInterval> sorted = Arrays.asList(hours(10, 20), hours(9, 21), hours(11, 12));
    // Sorted by start: 9, 10, 11. Sorted by end descending: 21, 20, 12, which here gives the same
    // order.
    sorted.sort(LocalInterval.byStartTimeAsc());
    assertEquals(Arrays.asList(hours(9, 21), hours(10, 20), hours(11, 12)), sorted);
    sorted.sort(LocalInterval.byEndTimeDesc());
    assertEquals(Arrays.asList(hours(9, 21), hours(10, 20), hours(11, 12)), sorted);
    // The text is the start and end in ISO form with seconds, separated by a slash.
    assertEquals("2024-01-01T09:00:00/2024-01-01T11:00:00", morning.toString());
    // An end before the start is refused.
    assertThrows(IllegalArgumentException.class, () -> hours(11, 9));
  }

  /** Weekends and 2024-02-28 (a holiday, Wednesday) off. */
  private static final Set<LocalDate> HOLIDAYS = new HashSet<>(Arrays.asList(LocalDate.of(2024, 2, 28)));
  /**
   * A day is off on Saturday, on Sunday, or when it is in HOLIDAYS.
   */
  private static final Predicate<LocalDate> OFF =
      d -> d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY || HOLIDAYS.contains(d);

  @Test
  void workDateSkipsHolidays() {
    WorkDate friday = WorkDate.of(2024, 2, 23, OFF);
    // The 23rd is a Friday, so one working day later skips the weekend and lands on Monday the
    // 26th.
    assertEquals(LocalDate.of(2024, 2, 26), friday.plusDays(1).toLocalDate());
    // Monday, Tuesday, then the holiday Wednesday is passed over
    assertEquals(LocalDate.of(2024, 2, 29), friday.plusDays(3).toLocalDate());
    // Adding zero days from a working day keeps the date.
    assertEquals(LocalDate.of(2024, 2, 23), friday.plusDays(0).toLocalDate());
    // from a Saturday, the first working day counts as one
    assertEquals(LocalDate.of(2024, 2, 26), WorkDate.of(2024, 2, 24, OFF).plusDays(1).toLocalDate());
    // Counting back from Thursday the 29th passes over the holiday Wednesday to Tuesday the 27th.
    // Two days back from Monday the 26th gives Friday the 23rd, then Thursday the 22nd.
    assertEquals(LocalDate.of(2024, 2, 27), WorkDate.of(2024, 2, 29, OFF).minusDays(1).toLocalDate());
    assertEquals(LocalDate.of(2024, 2, 22), WorkDate.of(2024, 2, 26, OFF).minusDays(2).toLocalDate());

    // weeks, months and years move the calendar date, then off a holiday to the nearest working day
    assertEquals(LocalDate.of(2024, 2, 29), WorkDate.of(2024, 2, 21, OFF).plusWeeks(1).toLocalDate());
    // January 31 plus one month gives February 29 in this leap year, which is a working day.
    assertEquals(LocalDate.of(2024, 2, 29), WorkDate.of(2024, 1, 31, OFF).plusMonths(1).toLocalDate());
    // A year on from the 23rd is a Sunday; moving forward settles on Monday the 24th.
    assertEquals(LocalDate.of(2025, 2, 24), friday.plusYears(1).toLocalDate());
    assertEquals(LocalDate.of(2024, 2, 16), friday.minusWeeks(1).toLocalDate());
    // One month before April 3 is Sunday, March 3. Moving backward settles on Friday, March 1, not
    // on Monday, March 4.
    assertEquals(LocalDate.of(2024, 3, 1), WorkDate.of(2024, 4, 3, OFF).minusMonths(1).toLocalDate());
    assertEquals(LocalDate.of(2023, 2, 24), WorkDate.of(2024, 2, 26, OFF).minusYears(1).toLocalDate());

    // firstDay and lastDay give the first and last working days of the date's year. In 2022 the
    // year starts on a Saturday and ends on a Saturday, so they are January 3 and December 30.
    assertEquals(LocalDate.of(2022, 1, 3), WorkDate.of(2022, 6, 1, OFF).firstDay().toLocalDate());
    assertEquals(LocalDate.of(2022, 12, 30), WorkDate.of(2022, 6, 1, OFF).lastDay().toLocalDate());
    assertEquals(LocalDate.of(2024, 1, 1), WorkDate.of(2024, 6, 1, OFF).firstDay().toLocalDate());
    // A WorkDate is expected to equal a LocalDate of the same day.
    assertTrue(friday.equals(LocalDate.of(2024, 2, 23)));
  }

  /**
   * Round-trips a WorkDate through Java serialization in memory.
   */
  private static WorkDate serializeAndRead(WorkDate workDate) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(workDate);
    }
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
      return (WorkDate) in.readObject();
    }
  }

  @Test
  void workDateIsSerializedWithAPlainLambdaAndKeepsASerializablePredicate() throws Exception {
    // OFF is an ordinary lambda that is not Serializable, yet the date still survives the round
    // trip. The intersection cast below makes the weekend lambda Serializable, and plusDays
    // working after reading shows that this predicate survived.
    assertEquals(LocalDate.of(2024, 2, 23), serializeAndRead(WorkDate.of(2024, 2, 23, OFF)).toLocalDate());
    Predicate<LocalDate> weekends = (Predicate<LocalDate> & Serializable) d -> d.getDayOfWeek().getValue() > 5;
    assertEquals(LocalDate.of(2024, 2, 26), serializeAndRead(WorkDate.of(2024, 2, 23, weekends)).plusDays(1).toLocalDate());
  }

}
