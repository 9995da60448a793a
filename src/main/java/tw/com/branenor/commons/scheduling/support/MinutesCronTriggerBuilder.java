package tw.com.branenor.commons.scheduling.support;

import java.util.TimeZone;

import org.springframework.scheduling.support.CronTrigger;

/**
 * 用來簡易建立 {@link CronTrigger} 的類別
 */
public class MinutesCronTriggerBuilder implements CronTriggerBuilder {
	
	/* default setting */
	private String minutes = "0/1"; // 每分鐘
	
	@Override
	public CronTrigger build(TimeZone timeZone) {
		// (秒) (分) (時) (日期) (月份) (星期)
		// 0 * * * * *
		String expression = "0" + " " + minutes + " * 1/1 * ?";
		return new CronTrigger(expression, timeZone);
	}
	
	/**
	 * 每 {@code minutes} 執行一次
	 */
	public MinutesCronTriggerBuilder every(int minutes) {
		if (minutes <= 0) {
			throw new IllegalArgumentException("minutes must > 0");
		}
		this.minutes = "0/" + String.valueOf(minutes);
		return this;
	}

}
