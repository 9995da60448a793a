package tw.com.branenor.commons.scheduling.support;

import java.time.LocalTime;
import java.util.Objects;
import java.util.TimeZone;

import org.springframework.scheduling.support.CronTrigger;

/**
 * 用來簡易建立 {@link CronTrigger} 的類別
 */
public class DailyCronTriggerBuilder implements CronTriggerBuilder {

	/* default setting */
	private String days = "1/1"; // 每天
	private String dates = "?"; // 日期, every() 的間隔天數
	private LocalTime time = LocalTime.MIDNIGHT; // 午夜

	@Override
	public CronTrigger build(TimeZone timeZone) {
		// (秒) (分) (時) (日期) (月份) (星期)
		// * * * * * *
		String expression = time.getSecond() + " " + time.getMinute() + " " + time.getHour()
						  + " " + dates + " "
						  + "*" + " "
						  + days;
		// Example: startAt(08:30) with every(2) gives "0 30 8 1/2 * ?". The default is "0 0 0 ? *
		// 1/1".
		return new CronTrigger(expression, timeZone);
	}
	
	/**
	 * 每 {@code days} 執行一次
	 */
	public DailyCronTriggerBuilder every(int days) {
		if (days <= 0) {
			throw new IllegalArgumentException("days must > 0");
		}
		// The step goes into the day-of-month field, counted from the 1st of each month.
		this.dates = "1/" + String.valueOf(days);
		this.days = "?";
		return this;
	}
	
	/**
	 * 只在每週一到週五執行
	 */
	public DailyCronTriggerBuilder everyWeekDay() {
		// Replaces any every() step; the last call wins.
		this.dates = "?";
		this.days = "MON-FRI";
		return this;
	}
	
	/**
	 * 在這天的 {@code time} 時間後開始執行
	 */
	public DailyCronTriggerBuilder startAt(LocalTime time) {
		this.time = Objects.requireNonNull(time, "time");
		return this;
	}

}
