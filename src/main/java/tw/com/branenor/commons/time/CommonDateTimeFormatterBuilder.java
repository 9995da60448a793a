/*
 * Holds settings and turns them into a DateTimeFormatter for year-month-day text with an optional
 * time part, by default like 2023-05-01T10:15:30.5. Callers chain the setters, each returning
 * this, then call build, which reads the fields at that moment, so later setter calls don't change
 * formatters already built. Seconds and the fraction are optional sections by default, so the
 * default formatter also parses text that stops after the minutes or the seconds.
 */
package tw.com.branenor.commons.time;

import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.SignStyle;
import java.time.temporal.ChronoField;
import java.util.Objects;

/**
 * </p>
 * 用來建立台灣常用的ISO_LOCAL_DATE_TIME格式<br>
 * 預設為 yyyy-MM-ddTHH:mm:ss.fffffffff<br>
 * </p>
 * 
 *
 * @see DateTimeFormatter
 * @see DateTimeFormatterBuilder
 * @see ChronoField#YEAR
 * @see ChronoField#MONTH_OF_YEAR
 * @see ChronoField#DAY_OF_MONTH
 * @see ChronoField#HOUR_OF_DAY
 * @see ChronoField#MINUTE_OF_HOUR
 * @see ChronoField#SECOND_OF_MINUTE
 * @see ChronoField#NANO_OF_SECOND
 * 
 */
public class CommonDateTimeFormatterBuilder {

	/**
	 * Digit range passed to appendValue for the year. The setters check each bound alone, so a min
	 * above the max is only rejected by the library when build runs.
	 */
	protected int minWidthOfYear = 4;
	protected int maxWidthOfYear = 10;
	/**
	 * EXCEEDS_PAD prints a sign only when the year needs more digits than minWidthOfYear, so 2023
	 * prints as 2023 and 12345 as +12345.
	 */
	protected SignStyle signStyleOfYear = SignStyle.EXCEEDS_PAD;
	/**
	 * For this and both literal fields, an empty string makes build skip the literal, so the parts
	 * run together; for example, an empty literalOfDate gives 20230501.
	 */
	protected String betweenDateAndTime = "T";
	protected boolean withTime = true;
	protected boolean optionalTime = false;
	protected boolean withSeconds = true;
	protected boolean optionalSeconds = true;
	protected boolean withNano = true;
	protected boolean optionalNano = true;
	protected String literalOfDate = "-";
	protected String literalOfTime = ":";
	/**
	 * Off by default, so a lowercase t is accepted where T is expected.
	 */
	protected boolean caseSensitive = false;

	public DateTimeFormatter build() {
		DateTimeFormatterBuilder builder = new DateTimeFormatterBuilder();

		builder = caseSensitive ? builder.parseCaseSensitive() : builder.parseCaseInsensitive();

		builder = builder.appendValue(ChronoField.YEAR, minWidthOfYear, maxWidthOfYear, signStyleOfYear);
		if (!literalOfDate.isEmpty()) {
			builder = builder.appendLiteral(literalOfDate);
		}
		builder = builder.appendValue(ChronoField.MONTH_OF_YEAR, 2);
		if (!literalOfDate.isEmpty()) {
			builder = builder.appendLiteral(literalOfDate);
		}
		builder = builder.appendValue(ChronoField.DAY_OF_MONTH, 2);

		if (withTime) {
			// No optionalStart here is matched by optionalEnd. toFormatter closes every open
			// section, so the seconds and fraction sections nest inside the time section and each
			// one needs the part before it.
			if (optionalTime) {
				builder = builder.optionalStart();
			}
			if (!betweenDateAndTime.isEmpty()) {
				builder = builder.appendLiteral(betweenDateAndTime);
			}
			builder = builder.appendValue(ChronoField.HOUR_OF_DAY, 2);
			if (!literalOfTime.isEmpty()) {
				builder = builder.appendLiteral(literalOfTime);
			}
			builder = builder.appendValue(ChronoField.MINUTE_OF_HOUR, 2);

			if (withSeconds) {
				if (optionalSeconds) {
					builder = builder.optionalStart();
				}
				if (!literalOfTime.isEmpty()) {
					builder = builder.appendLiteral(literalOfTime);
				}
				builder = builder.appendValue(ChronoField.SECOND_OF_MINUTE, 2);
			}

			if (withNano) {
				if (optionalNano) {
					builder = builder.optionalStart();
				}
				// Zero to nine digits with a decimal point: a zero nano prints nothing and
				// 500000000 prints as .5.
				builder = builder.appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true);
			}
		}

		return builder.toFormatter();
	}

	public CommonDateTimeFormatterBuilder caseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
		return this;
	}

	/**
	 * Only the range 1 to 19 that appendValue allows is checked here; how it relates to
	 * maxWidthOfYear is only checked when build runs.
	 */
	public CommonDateTimeFormatterBuilder minWidthOfYear(int minWidthOfYear) {
		if (minWidthOfYear >= 1 && minWidthOfYear <= 19) {
			this.minWidthOfYear = minWidthOfYear;
			return this;
		}
		throw new IllegalArgumentException("minWidthOfYear must between 1 to 19");
	}

	public CommonDateTimeFormatterBuilder maxWidthOfYear(int maxWidthOfYear) {
		if (maxWidthOfYear >= 1 && maxWidthOfYear <= 19) {
			this.maxWidthOfYear = maxWidthOfYear;
			return this;
		}
		throw new IllegalArgumentException("maxWidthOfYear must between 1 to 19");
	}

	public CommonDateTimeFormatterBuilder signStyleOfYear(SignStyle signStyleOfYear) {
		this.signStyleOfYear = Objects.requireNonNull(signStyleOfYear);
		return this;
	}

	public CommonDateTimeFormatterBuilder betweenDateAndTime(String betweenDateAndTime) {
		this.betweenDateAndTime = Objects.requireNonNull(betweenDateAndTime, "betweenDateAndTime");
		return this;
	}

	public CommonDateTimeFormatterBuilder withSeconds(boolean withSeconds) {
		this.withSeconds = withSeconds;
		return this;
	}

	public CommonDateTimeFormatterBuilder withTime(boolean withTime) {
		this.withTime = withTime;
		return this;
	}

	public CommonDateTimeFormatterBuilder optionalTime(boolean optionalTime) {
		this.optionalTime = optionalTime;
		return this;
	}

	public CommonDateTimeFormatterBuilder withNano(boolean withNano) {
		this.withNano = withNano;
		return this;
	}

	public CommonDateTimeFormatterBuilder optionalNano(boolean optionalNano) {
		this.optionalNano = optionalNano;
		return this;
	}

	public CommonDateTimeFormatterBuilder literalOfDate(String literalOfDate) {
		this.literalOfDate = Objects.requireNonNull(literalOfDate, "literalOfDate");
		return this;
	}

	public CommonDateTimeFormatterBuilder literalOfTime(String literalOfTime) {
		this.literalOfTime = Objects.requireNonNull(literalOfTime, "literalOfTime");
		return this;
	}
	
	public CommonDateTimeFormatterBuilder optionalSeconds(boolean optionalSeconds) {
		this.optionalSeconds = optionalSeconds;
		return this;
	}
}
