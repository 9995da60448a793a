/*
 * Serves as the common entry point for the cron builders. Static factories return a fresh builder
 * of each schedule kind, and each builder turns its settings into a six-field Spring cron
 * expression.
 */
package tw.com.branenor.commons.scheduling.support;

import java.util.TimeZone;

import org.springframework.scheduling.support.CronTrigger;

/**
 * 一個建立 {@link CronTrigger} 的 Builder
 */
public interface CronTriggerBuilder {

	/**
	 * Uses the JVM's default time zone at the moment of the call.
	 */
	default CronTrigger build() {
		return build(TimeZone.getDefault());
	}
	
	CronTrigger build(TimeZone timeZone);
	
	static DailyCronTriggerBuilder daily() {
		return new DailyCronTriggerBuilder();
	}
	
	static HourlyCronTriggerBuilder hourly() {
		return new HourlyCronTriggerBuilder();
	}
	
	static MinutesCronTriggerBuilder minutes() {
		return new MinutesCronTriggerBuilder();
	}
	
	static WeeklyCronTriggerBuilder weekly() {
		return new WeeklyCronTriggerBuilder();
	}

	static MonthlyCronTriggerBuilder monthly() {
		return new MonthlyCronTriggerBuilder();
	}
	
}
