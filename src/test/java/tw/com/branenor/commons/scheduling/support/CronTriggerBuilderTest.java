/*
 * Builds triggers from each CronTriggerBuilder entry point: daily, hourly, minutes, weekly and
 * monthly. It checks the cron expression text where it is fixed, and asks each trigger for its
 * next run after a Friday at 10:07 UTC, the way Spring's scheduler does. A second test expects
 * zero or negative counts to be refused with IllegalArgumentException.
 */
package tw.com.branenor.commons.scheduling.support;

import static org.junit.jupiter.api.Assertions.*;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.scheduling.support.SimpleTriggerContext;

class CronTriggerBuilderTest {

  /**
   * The same zone is used for the triggers and for the conversions in next, so expected wall-clock
   * times need no offset.
   */
  private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

  /** The next run after the given time, as Spring's scheduler asks for it. */
  private static LocalDateTime next(CronTrigger trigger, LocalDateTime after) {
    // The last scheduled, actual and completion times are all set to the same instant, so the
    // trigger computes the next run from "after" whichever of them it reads.
    Date last = Date.from(after.toInstant(ZoneOffset.UTC));
    Date next = trigger.nextExecutionTime(new SimpleTriggerContext(last, last, last));
    return LocalDateTime.ofInstant(next.toInstant(), ZoneOffset.UTC);
  }

  @Test
  void eachBuilderGivesItsExpressionAndNextRun() {
    LocalDateTime friday = LocalDateTime.of(2024, 3, 1, 10, 7);

    CronTrigger daily = CronTriggerBuilder.daily().startAt(LocalTime.of(8, 30)).build(UTC);
    assertEquals("0 30 8 ? * 1/1", daily.getExpression());
    // 10:07 is already past 08:30, so the next run is 08:30 on the following day.
    assertEquals(LocalDateTime.of(2024, 3, 2, 8, 30), next(daily, friday));
    CronTrigger weekDays = CronTriggerBuilder.daily().everyWeekDay().build(UTC);
    // With no startAt the time is midnight, and limiting runs to weekdays skips Saturday and
    // Sunday, so the next run is Monday the 4th.
    assertEquals(LocalDateTime.of(2024, 3, 4, 0, 0), next(weekDays, friday));
    // every second day: the 3rd, then the 5th, whatever the weekday
    CronTrigger everyOtherDay = CronTriggerBuilder.daily().every(2).build(UTC);
    assertEquals(LocalDateTime.of(2024, 3, 3, 0, 0), next(everyOtherDay, friday));
    assertEquals(LocalDateTime.of(2024, 3, 5, 0, 0), next(everyOtherDay, LocalDateTime.of(2024, 3, 3, 0, 0)));

    CronTrigger hourly = CronTriggerBuilder.hourly().every(3).build(UTC);
    assertEquals("0 0 0/3 1/1 * ?", hourly.getExpression());
    // 0/3 in the hour field fires at hours 0, 3, 6, 9, 12 and so on, so the first run after 10:07
    // is 12:00.
    assertEquals(LocalDateTime.of(2024, 3, 1, 12, 0), next(hourly, friday));
    CronTrigger hourlyAt = CronTriggerBuilder.hourly().at(LocalTime.of(13, 45, 10)).build(UTC);
    // The given time sets the fire time down to the second, so the first run after 10:07 is
    // 13:45:10 on the same day.
    assertEquals(LocalDateTime.of(2024, 3, 1, 13, 45, 10), next(hourlyAt, friday));

    CronTrigger minutes = CronTriggerBuilder.minutes().every(15).build(UTC);
    assertEquals("0 0/15 * 1/1 * ?", minutes.getExpression());
    // 0/15 in the minute field fires at minutes 0, 15, 30 and 45, so after 10:07 the next run is
    // 10:15.
    assertEquals(LocalDateTime.of(2024, 3, 1, 10, 15), next(minutes, friday));

    CronTrigger weekly = CronTriggerBuilder.weekly().every(1, 3).startAt(LocalTime.of(9, 0)).build(UTC);
    // Day numbers 1 and 3 become MON,WED. After Friday, the nearest match is Monday at 09:00.
    assertEquals("0 0 9 ? * MON,WED", weekly.getExpression());
    assertEquals(LocalDateTime.of(2024, 3, 4, 9, 0), next(weekly, friday));
    // The DayOfWeek overload gives the day's short name, and with no startAt the time is midnight.
    assertEquals("0 0 0 ? * SUN", CronTriggerBuilder.weekly().every(DayOfWeek.SUNDAY).build(UTC).getExpression());

    CronTrigger monthly = CronTriggerBuilder.monthly().dayOfEveryMonths(15, 3).build(UTC);
    // 1/3 in the month field means months 1, 4, 7 and 10. The 15th of March does not match, so the
    // next run is the 15th of April.
    assertEquals("0 0 0 15 1/3 *", monthly.getExpression());
    assertEquals(LocalDateTime.of(2024, 4, 15, 0, 0), next(monthly, friday));
  }

  @Test
  void zeroOrLessIsRefused() {
    assertThrows(IllegalArgumentException.class, () -> CronTriggerBuilder.daily().every(0));
    assertThrows(IllegalArgumentException.class, () -> CronTriggerBuilder.hourly().every(0));
    assertThrows(IllegalArgumentException.class, () -> CronTriggerBuilder.minutes().every(-1));
    assertThrows(IllegalArgumentException.class, () -> CronTriggerBuilder.monthly().dayOfEveryMonths(0, 1));
    assertThrows(IllegalArgumentException.class, () -> CronTriggerBuilder.monthly().dayOfEveryMonths(1, 0));
  }

}
