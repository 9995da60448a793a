package tw.com.branenor.commons.time;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Month;
import java.time.Period;
import java.time.ZoneId;
import java.time.chrono.ChronoLocalDate;
import java.time.chrono.Era;
import java.time.chrono.IsoChronology;
import java.time.format.DateTimeFormatter;
import java.time.temporal.Temporal;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalAdjuster;
import java.time.temporal.TemporalField;
import java.time.temporal.TemporalQuery;
import java.time.temporal.TemporalUnit;
import java.time.temporal.ValueRange;
import java.util.function.Predicate;

/**
 * 公用的工作日{@link LocalDate}. 除了一個{@link Predicate<LocalDate>} , 可判斷特定的{@link LocalDate}
 * 是不是工作日, 其他跟{@link LocalDate}的方法幾乎一致, 但因Java繼承時方法裡仍是用{@link LocalDate}
 * 來做參數或回傳值, 所以當你想傳'Work'時, 請記得, 回傳值須使用此物件
 */
public class WorkDate implements Temporal, TemporalAdjuster, ChronoLocalDate, Serializable {
  /**
   * The wrapped date; every query, comparison, format and epoch-day call delegates to it.
   */
  private final LocalDate localDate;
  /**
   * Carried unchanged into every WorkDate derived from this one; equals and hashCode ignore it.
   * Serialized only when it is itself Serializable, else read back as null.
   */
  private transient Predicate<LocalDate> isHoliday;

  /**
   * 同 {@link LocalDate#now()}, 因需指定{@link Predicate<LocalDate>}的特性, 原有方法都將被
   * override
   */
  public static WorkDate now(Predicate<LocalDate> isHoliday) {
    return WorkDate.now(Clock.systemDefaultZone(), isHoliday);
  }

  /**
   * 同 {@link LocalDate#now(ZoneId)}, 因需指定{@link Predicate<LocalDate>}的特性, 原有方法都將被
   * override
   */
  public static WorkDate now(ZoneId zone, Predicate<LocalDate> isHoliday) {
    return WorkDate.now(Clock.system(zone), isHoliday);
  }

  /**
   * 同 {@link LocalDate#now(Clock)}, 因需指定{@link Predicate<LocalDate>}的特性, 原有方法都將被
   * override
   */
  public static WorkDate now(Clock clock, Predicate<LocalDate> isHoliday) {
    return new WorkDate(LocalDate.now(clock), isHoliday);
  }

  /**
   * 同 {@link LocalDate#of(int, Month, int)}, 因需指定{@link Predicate<LocalDate>}的特性, 原有方法都將被
   * override
   */
  public static WorkDate of(int year, Month month, int dayOfMonth, Predicate<LocalDate> isHoliday) {
    return new WorkDate(LocalDate.of(year, month, dayOfMonth), isHoliday);
  }

  /**
   * 同 {@link LocalDate#of(int, int, int)}, 因需指定{@link Predicate<LocalDate>}的特性, 原有方法都將被
   * override
   */
  public static WorkDate of(int year, int month, int dayOfMonth, Predicate<LocalDate> isHoliday) {
    return new WorkDate(LocalDate.of(year, month, dayOfMonth), isHoliday);
  }

  /**
   * 同 {@link LocalDate#ofYearDay(int, int)}, 因需指定{@link Predicate<LocalDate>}的特性, 原有方法都將被
   * override
   */
  public static WorkDate ofYearDay(int year, int dayOfYear, Predicate<LocalDate> isHoliday) {
    return new WorkDate(LocalDate.ofYearDay(year, dayOfYear), isHoliday);
  }

  /**
   * 同 {@link LocalDate#ofEpochDay(long)}, 因需指定{@link Predicate<LocalDate>}的特性, 原有方法都將被
   * override
   */
  public static WorkDate ofEpochDay(long epochDay, Predicate<LocalDate> isHoliday) {
    return new WorkDate(LocalDate.ofEpochDay(epochDay), isHoliday);
  }

  /**
   * 同 {@link LocalDate#from(TemporalAccessor)}, 因需指定{@link Predicate<LocalDate>}的特性, 原有方法都將被
   * override
   */
  public static WorkDate from(TemporalAccessor temporal, Predicate<LocalDate> isHoliday) {
    return new WorkDate(LocalDate.from(temporal), isHoliday);
  }

  /**
   * 同{@link LocalDate#parse(CharSequence)}, 因需指定{@link Predicate<LocalDate>}的特性, 原有方法都將被
   * override
   */
  public static WorkDate parse(CharSequence text, Predicate<LocalDate> isHoliday) {
    return WorkDate.parse(text, DateTimeFormatter.ISO_LOCAL_DATE, isHoliday);
  }

  /**
   * 同{@link LocalDate#parse(CharSequence, DateTimeFormatter)}, 因需指定
   * {@link Predicate<LocalDate>}的特性, 原有方法都將被
   * override
   */
  public static WorkDate parse(CharSequence text, DateTimeFormatter formatter,
      Predicate<LocalDate> isHoliday) {
    return new WorkDate(LocalDate.parse(text, formatter), isHoliday);
  }

  /**
   * 請使用 {@link WorkDate#of(int, Month, int, Predicate)} 或 {@link WorkDate#of(int, int, int, Predicate)}
   * 或 {@link WorkDate#now(Predicate)} 取代
   */
  private WorkDate(LocalDate localDate, Predicate<LocalDate> isHoliday) {
    // Neither argument is checked for null; a null predicate only fails once plus, minus, firstDay
    // or lastDay tests a date.
    this.localDate = localDate;
    this.isHoliday = isHoliday;
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isSupported(TemporalField field) {
    return localDate.isSupported(field);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isSupported(TemporalUnit unit) {
    return localDate.isSupported(unit);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ValueRange range(TemporalField field) {
    return localDate.range(field);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int get(TemporalField field) {
    return localDate.get(field);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public long getLong(TemporalField field) {
    return localDate.getLong(field);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public IsoChronology getChronology() {
    return localDate.getChronology();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Era getEra() {
    return localDate.getEra();
  }

  /**
   * {@inheritDoc}
   */
  public int getYear() {
    return localDate.getYear();
  }

  /**
   * {@inheritDoc}
   */
  public int getMonthValue() {
    return localDate.getMonthValue();
  }

  /**
   * {@inheritDoc}
   */
  public Month getMonth() {
    return localDate.getMonth();
  }

  /**
   * {@inheritDoc}
   */
  public int getDayOfMonth() {
    return localDate.getDayOfMonth();
  }

  /**
   * {@inheritDoc}
   */
  public int getDayOfYear() {
    return localDate.getDayOfYear();
  }

  /**
   * {@inheritDoc}
   */
  public DayOfWeek getDayOfWeek() {
    return localDate.getDayOfWeek();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isLeapYear() {
    return localDate.isLeapYear();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int lengthOfMonth() {
    return localDate.lengthOfMonth();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int lengthOfYear() {
    return localDate.lengthOfYear();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public WorkDate with(TemporalAdjuster adjuster) {
    // Unlike plus and minus, the with methods keep the predicate but never move the result off a
    // holiday.
    return new WorkDate(localDate.with(adjuster), this.isHoliday);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public WorkDate with(TemporalField field, long newValue) {
    return new WorkDate(localDate.with(field, newValue), this.isHoliday);
  }

  /**
   * {@inheritDoc}
   */
  public WorkDate withYear(int year) {
    return new WorkDate(localDate.withYear(year), this.isHoliday);
  }

  /**
   * {@inheritDoc}
   */
  public WorkDate withMonth(int month) {
    return new WorkDate(localDate.withMonth(month), this.isHoliday);
  }

  /**
   * {@inheritDoc}
   */
  public WorkDate withDayOfMonth(int dayOfMonth) {
    return new WorkDate(localDate.withDayOfMonth(dayOfMonth), this.isHoliday);
  }

  /**
   * {@inheritDoc}
   */
  public WorkDate withDayOfYear(int dayOfYear) {
    return new WorkDate(localDate.withDayOfYear(dayOfYear), this.isHoliday);
  }

  /**
   * 新的{@link #WorkDate}日期將會在原{@link #WorkDate}的日期加幾年並考量{@link #isHoliday}的特性,
   * 向'未來'移動工作日, 直至新的日期為工作日.
   */
  public WorkDate plusYears(long yearsToAdd) {
    // The calendar date, e.g. 2024-01-15 to 2025-01-15, is moved on, if it is a holiday, to the next
    // working day: plusDays(0) leaves a working day where it is.
    return new WorkDate(this.localDate.plusYears(yearsToAdd), this.isHoliday).plusDays(0);
  }

  /**
   * 新的{@link #WorkDate}日期將會在原{@link #WorkDate}的日期加幾月並考量{@link #isHoliday}的特性,
   * 向'未來'移動工作日, 直至新的日期為工作日.
   */
  public WorkDate plusMonths(long monthsToAdd) {
    // LocalDate clamps the day of month first: 2024-01-31 plus one month is 2024-02-29.
    return new WorkDate(this.localDate.plusMonths(monthsToAdd), this.isHoliday).plusDays(0);
  }

  /**
   * 新的{@link #WorkDate}日期將會在原{@link #WorkDate}的日期加幾周並考量{@link #isHoliday}的特性,
   * 向'未來'移動工作日, 直至新的日期為工作日.
   */
  public WorkDate plusWeeks(long weeksToAdd) {
    // Always 7 days per week, e.g. 2 weeks is 14 calendar days.
    return new WorkDate(this.localDate.plusWeeks(weeksToAdd), this.isHoliday).plusDays(0);
  }

  /**
   * 新的{@link #WorkDate}日期將會在原{@link #WorkDate}的日期加幾天並考量{@link #isHoliday}的特性,
   * 向'未來'移動工作日, 直至新的日期為工作日.
   */
  public WorkDate plusDays(long daysToAdd) {
    return new WorkDate(moveToWorkDate(daysToAdd, Operator.PLUS), this.isHoliday);
  }

  /**
   * 新的{@link #WorkDate}日期將會在原{@link #WorkDate}的日期減幾年並考量{@link #isHoliday}的特性,
   * 向'過去'移動工作日, 直至新的日期為工作日.
   */
  public WorkDate minusYears(long yearsToSubtract) {
    // The calendar date, e.g. 2024-03-01 back to 2023-03-01, is moved back, if it is a holiday, to
    // the previous working day.
    return new WorkDate(this.localDate.minusYears(yearsToSubtract), this.isHoliday).minusDays(0);
  }

  /**
   * 新的{@link #WorkDate}日期將會在原{@link #WorkDate}的日期減幾月並考量{@link #isHoliday}的特性,
   * 向'過去'移動工作日, 直至新的日期為工作日.
   */
  public WorkDate minusMonths(long monthsToSubtract) {
    // 2024-03-31 minus one month clamps to 2024-02-29.
    return new WorkDate(this.localDate.minusMonths(monthsToSubtract), this.isHoliday).minusDays(0);
  }

  /**
   * 新的{@link #WorkDate}日期將會在原{@link #WorkDate}的日期減幾周並考量{@link #isHoliday}的特性,
   * 向'過去'移動工作日, 直至新的日期為工作日.
   */
  public WorkDate minusWeeks(long weeksToSubtract) {
    return new WorkDate(this.localDate.minusWeeks(weeksToSubtract), this.isHoliday).minusDays(0);
  }

  /**
   * 新的{@link #WorkDate}日期將會在原{@link #WorkDate}的日期減幾天並考量{@link #isHoliday}的特性,
   * 向'過去'移動工作日, 直至新的日期為工作日.
   */
  public WorkDate minusDays(long daysToSubtract) {
    return new WorkDate(moveToWorkDate(daysToSubtract, Operator.MINUS), this.isHoliday);
  }

  /**
   * One-day step in either direction, so moveToWorkDate skips holidays the same way for plus and
   * minus.
   */
  enum Operator {
    PLUS {
      @Override
      public LocalDate moveDays(LocalDate localDate, long daysToMove) {
        return localDate.plusDays(daysToMove);
      }
    },
    MINUS {
      @Override
      public LocalDate moveDays(LocalDate localDate, long daysToMove) {
        return localDate.minusDays(daysToMove);
      }
    };

    public abstract LocalDate moveDays(LocalDate localDate, long daysToMove);
  }

  /**
   * Steps one day at a time in the operator's direction. A step taken from a working day uses up
   * one of daysToMove; a step from a holiday does not, except the first step from a holiday start.
   * The loop ends only on a non-holiday with nothing left, so the result is never a holiday. With
   * Saturday and Sunday as holidays: Friday plus 1 gives Monday, Saturday plus 1 also gives
   * Monday, Friday plus 2 gives Tuesday. With 0, a working day stays put. isHoliday must be false
   * for some day ahead, or the loop runs until LocalDate leaves its range and throws.
   */
  private LocalDate moveToWorkDate(long daysToMove, Operator operator) {
    long daysToMoveTemp = daysToMove;
    boolean isHolidayTemp;
    LocalDate newLocalDate = this.localDate;
    while ((isHolidayTemp = isHoliday.test(newLocalDate)) || daysToMoveTemp > 0) {
      if (isHolidayTemp) {
        newLocalDate = operator.moveDays(newLocalDate, 1);
        if (daysToMoveTemp == daysToMove) { // 起始日為假日時, 移出起始日也算一天
          daysToMoveTemp--;
        }
      }
      else {
        newLocalDate = operator.moveDays(newLocalDate, 1);
        daysToMoveTemp--;
      }
    }
    return newLocalDate;
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public <R> R query(TemporalQuery<R> query) {
    return localDate.query(query);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Temporal adjustInto(Temporal temporal) {
    // A WorkDate target is unwrapped first, so the result is a plain LocalDate without the
    // predicate.
    return this.localDate.adjustInto(tryWorkDate(temporal));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public long until(Temporal endExclusive, TemporalUnit unit) {
    // Counts calendar units between the two dates; holidays are not skipped.
    return this.localDate.until(tryWorkDate(endExclusive), unit);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Period until(ChronoLocalDate endDateExclusive) {
    // A calendar period; the predicate plays no part.
    return this.localDate.until(endDateExclusive);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String format(DateTimeFormatter formatter) {
    return this.localDate.format(formatter);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public long toEpochDay() {
    return this.localDate.toEpochDay();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int compareTo(ChronoLocalDate other) {
    // Compares by date alone; the predicates of both sides play no part.
    return this.localDate.compareTo(tryWorkDate(other));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isAfter(ChronoLocalDate other) {
    return localDate.isAfter(tryWorkDate(other));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isBefore(ChronoLocalDate other) {
    return localDate.isBefore(tryWorkDate(other));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isEqual(ChronoLocalDate other) {
    return localDate.isEqual(tryWorkDate(other));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    // Equal to a WorkDate or a LocalDate of the same day, whatever either predicate is.
    return localDate.equals(tryWorkDate(obj));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int hashCode() {
    // Same hash as the bare LocalDate, consistent with equals ignoring the predicate.
    return localDate.hashCode();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    return localDate.toString();
  }

  /**
   * {@return 該{@link WorkDate#getYear()}中的第一個工作日}
   */
  public WorkDate firstDay() {
    // MIN.withYear gives January 1 of this year; if that is a holiday, plusDays(1) leaves it and
    // skips any further holidays, e.g. January 1 and 2 off gives January 3.
    final LocalDate newLocalDate = LocalDate.MIN.withYear(this.localDate.getYear());
    if (this.isHoliday.test(newLocalDate)) {
      return new WorkDate(newLocalDate, this.isHoliday).plusDays(1);
    } else {
      return new WorkDate(newLocalDate, this.isHoliday);
    }
  }

  /**
   * {@return 該{@link WorkDate#getYear()}中的倒數一個工作日}
   */
  public WorkDate lastDay() {
    // MAX.withYear gives December 31; a holiday there is walked backwards to the latest earlier
    // working day.
    final LocalDate newLocalDate = LocalDate.MAX.withYear(this.localDate.getYear());
    if (this.isHoliday.test(newLocalDate)) {
      return new WorkDate(newLocalDate, this.isHoliday).minusDays(1);
    } else {
      return new WorkDate(newLocalDate, this.isHoliday);
    }
  }

  /**
   * Returns the wrapped instance; the predicate is dropped.
   */
  public LocalDate toLocalDate() {
    return this.localDate;
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    out.defaultWriteObject();
    out.writeObject(this.isHoliday instanceof Serializable ? this.isHoliday : null);
  }

  @SuppressWarnings("unchecked")
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    this.isHoliday = (Predicate<LocalDate>) in.readObject();
  }

  @SuppressWarnings("unchecked")
  private <T> T tryWorkDate(T temporal) {
    // LocalDate.equals accepts only a LocalDate, so a WorkDate argument is swapped for its date;
    // anything else, null included, passes through as is.
    return temporal instanceof WorkDate ? (T) ((WorkDate) temporal).toLocalDate() : temporal;
  }
}
