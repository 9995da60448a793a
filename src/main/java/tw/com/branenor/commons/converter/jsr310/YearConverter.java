/*
 * Converts text to a Year.
 */
package tw.com.branenor.commons.converter.jsr310;

import java.time.Year;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

public class YearConverter extends JSR310StringParsableConverter<Year> {

	/**
	 * No formatter is set, so convert uses Year.parse with its default pattern.
	 */
	public YearConverter() {
		setParser(Year::parse);
		setParserWithFormatter(Year::parse);
	}

	/**
	 * Only the formatter is set; convert also needs a parserWithFormatter.
	 */
	public YearConverter(DateTimeFormatter formatter) {
		setFormatter(Objects.requireNonNull(formatter, "formatter"));
	}

}
