/*
 * Builds a cron trigger that fires on one day of the month every n months, at the time set by
 * startAt. The three date fields start unset, so dayOfEveryMonths must be called before build.
 */
package tw.com.branenor.commons.scheduling.support;

import java.time.LocalTime;
import java.util.Objects;
import java.util.TimeZone;

import org.springframework.scheduling.support.CronTrigger;

/**
 * 用來簡易建立 {@link CronTrigger} 的類別
 */
public class MonthlyCronTriggerBuilder implements CronTriggerBuilder {

	/* default setting */
	private String dayOfMonth;
	private String month;
	private String dayOfWeek;
	private LocalTime time = LocalTime.MIDNIGHT; // 午夜
	

	@Override
	public CronTrigger build(TimeZone timeZone) {
		// (秒) (分) (時) (日期) (月份) (星期)
		// * * * * * *
		String expression = time.getSecond() + " " + time.getMinute() + " " + time.getHour()
							+ " " + dayOfMonth
							+ " " + month
							+ " " + dayOfWeek;
		return new CronTrigger(expression, timeZone);
	}
	
	/**
	 * 每 {@code day} 日每 {@code months} 個月執行一次
	 */
	public MonthlyCronTriggerBuilder dayOfEveryMonths(int day, int months) {
		if (day <= 0) {
			throw new IllegalArgumentException("day must > 0");
		}
		if (months <= 0) {
			throw new IllegalArgumentException("everyMonths must > 0");
		}
		// For example, dayOfEveryMonths(15, 3) with startAt(09:00) gives "0 0 9 15 1/3 *", firing
		// on the 15th of January, April, July and October.
		this.dayOfMonth = String.valueOf(day);
		this.month = "1/" + String.valueOf(months);
		this.dayOfWeek = "*";
		return this;
	}
	
	/**
	 * 在這天的 {@code time} 時間後開始執行
	 */
	public MonthlyCronTriggerBuilder startAt(LocalTime time) {
		// Null is rejected here, so build always has a time to read.
		this.time = Objects.requireNonNull(time, "time");
		return this;
	}

}
