/*
 * Converts ISO-8601 duration text to a Duration with Duration.parse, for example "PT1H30M" to 90
 * minutes. The formatter-based parser can't be set, so convert works only while no formatter is
 * set.
 */
package tw.com.branenor.commons.converter.jsr310;

import java.time.Duration;
import java.time.format.DateTimeFormatter;
import java.util.function.BiFunction;

public class DurationConverter extends JSR310StringParsableConverter<Duration> {

	public DurationConverter() {
		setParser(Duration::parse);
	}

	@Override
	public void setParserWithFormatter(BiFunction<String, DateTimeFormatter, Duration> parserWithFormatter) {
		throw new UnsupportedOperationException("DurationConverter doesn't supports parserWithFormatter");
	}

}
