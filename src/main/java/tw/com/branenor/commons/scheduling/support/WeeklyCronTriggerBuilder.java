/*
 * Builds a cron trigger that fires at one time of day on chosen weekdays, with day-of-month fixed
 * to ? so only the weekday list applies. Each every overload replaces the whole day list, and
 * startAt sets the time.
 */
package tw.com.branenor.commons.scheduling.support;

import java.time.DayOfWeek;
import java.time.LocalTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.scheduling.support.CronTrigger;

/**
 * 用來簡易建立 {@link CronTrigger} 的類別
 */
public class WeeklyCronTriggerBuilder implements CronTriggerBuilder {

	/* default setting */
	private Collection<DayOfWeek> dayOfWeek = Arrays.asList(DayOfWeek.values()); // 一週每天
	private LocalTime time = LocalTime.MIDNIGHT; // 午夜
	

	@Override
	public CronTrigger build(TimeZone timeZone) {
		// Each day becomes its upper-case English short name, joined by commas in list order with
		// duplicates kept, so the default gives "0 0 0 ? * MON,TUE,WED,THU,FRI,SAT,SUN".
		String expression = time.getSecond() + " " + time.getMinute() + " " + time.getHour()
				  		  + " " + "?"
				  		  + " " + "*"
				  		  + " " + dayOfWeek.stream()
				  				  		   .map(e -> e.getDisplayName(TextStyle.SHORT, Locale.US).toUpperCase())
				  				  		   .collect(Collectors.joining(","));
		return new CronTrigger(expression, timeZone);
	}
	
	/**
	 * 只在每星期的 {@code dayOfWeek} 日執行
	 */
	public WeeklyCronTriggerBuilder every(DayOfWeek dayOfWeek, DayOfWeek...orMore) {
		// A fresh list is needed because the default list from Arrays.asList is fixed-size, and
		// add on it would throw.
		this.dayOfWeek = new ArrayList<>();
		this.dayOfWeek.add(Objects.requireNonNull(dayOfWeek, "dayOfWeek"));
		if (orMore != null && orMore.length > 0) {
			Stream.of(orMore).forEach(this.dayOfWeek::add);
		}
		return this;
	}
	
	/**
	 * 只在每星期的特定幾天執行
	 */
	public WeeklyCronTriggerBuilder every(Collection<DayOfWeek> dayOfWeek) {
		// The caller's collection is stored, not copied, so later changes to it show up in build.
		this.dayOfWeek = Objects.requireNonNull(dayOfWeek, "dayOfWeek");
		return this;
	}
	
	/**
	 * 只在每星期的 {@code dayOfWeek} 日執行，{@code dayOfWeek} 輸入數字,1~7 = 周一~周日
	 */
	public WeeklyCronTriggerBuilder every(int dayOfWeek, int...orMore) {
		// DayOfWeek.of maps 1 to MONDAY through 7 to SUNDAY and throws DateTimeException outside
		// that range.
		return every(DayOfWeek.of(dayOfWeek), Arrays.stream(orMore).mapToObj(DayOfWeek::of).toArray(DayOfWeek[]::new));
	}
	
	/**
	 * 在這天的 {@code time} 時間後開始執行
	 */
	public WeeklyCronTriggerBuilder startAt(LocalTime time) {
		this.time = Objects.requireNonNull(time, "time");
		return this;
	}

}
