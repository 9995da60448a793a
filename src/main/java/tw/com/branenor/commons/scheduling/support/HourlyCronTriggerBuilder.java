/*
 * Builds a cron trigger that fires at a fixed time each day or on every n-th hour. Each setter
 * overwrites all three time fields, so the last call wins.
 */
package tw.com.branenor.commons.scheduling.support;

import java.time.LocalTime;
import java.util.TimeZone;

import org.springframework.scheduling.support.CronTrigger;

/**
 * 用來簡易建立 {@link CronTrigger} 的類別
 */
public class HourlyCronTriggerBuilder implements CronTriggerBuilder {

	/* default setting */
	private String second = "0";
	private String minute = "0";
	private String hour = "0";
	
	@Override
	public CronTrigger build(TimeZone timeZone) {
		// With the defaults this yields "0 0 0 1/1 * ?", which is midnight each day.
		String expression = second + " " + minute + " " + hour + " " + "1/1" + " *" + " " + "?";
		return new CronTrigger(expression, timeZone);
	}
	
	/**
	 * 每 {@code hours} 執行一次
	 */
	public HourlyCronTriggerBuilder every(int hours) {
		if (hours <= 0) {
			throw new IllegalArgumentException("hours must > 0");
		}
		this.second = "0";
		this.minute = "0";
		// For example, every(6) yields "0 0 0/6 1/1 * ?", firing at 00:00, 06:00, 12:00 and 18:00.
		this.hour = "0/" + String.valueOf(hours);
		return this;
	}
	
	/**
	 * 於整點的時,分,秒后執行
	 */
	public HourlyCronTriggerBuilder at(LocalTime time) {
		// A fixed hour means one run per day, so 14:30:15 gives "15 30 14 1/1 * ?".
		this.second = String.valueOf(time.getSecond());
		this.minute = String.valueOf(time.getMinute());
		this.hour = String.valueOf(time.getHour());
		return this;
	}

}
