/*
 * Converts text to a YearMonth.
 */
package tw.com.branenor.commons.converter.jsr310;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

public class YearMonthConverter extends JSR310StringParsableConverter<YearMonth> {

	/**
	 * No formatter is set, so convert uses YearMonth.parse with its ISO "uuuu-MM" form.
	 */
	public YearMonthConverter() {
		setParser(YearMonth::parse);
		setParserWithFormatter(YearMonth::parse);
	}

	/**
	 * Only the formatter is set; convert also needs a parserWithFormatter.
	 */
	public YearMonthConverter(DateTimeFormatter formatter) {
		setFormatter(Objects.requireNonNull(formatter, "formatter"));
	}

}
