/*
 * Converts text to a MonthDay.
 */
package tw.com.branenor.commons.converter.jsr310;

import java.time.MonthDay;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

public class MonthDayConverter extends JSR310StringParsableConverter<MonthDay> {

	/**
	 * No formatter is set here, so convert uses MonthDay.parse with its ISO "--MM-dd" form.
	 */
	public MonthDayConverter() {
		setParser(MonthDay::parse);
		setParserWithFormatter(MonthDay::parse);
	}

	/**
	 * Only the formatter is set; convert also needs a parserWithFormatter.
	 */
	public MonthDayConverter(DateTimeFormatter formatter) {
		setFormatter(Objects.requireNonNull(formatter, "formatter"));
	}

}
