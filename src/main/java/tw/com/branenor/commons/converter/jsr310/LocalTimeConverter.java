/*
 * Converts text to a LocalTime, by default with ISO_LOCAL_TIME.
 */
package tw.com.branenor.commons.converter.jsr310;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

public class LocalTimeConverter extends JSR310StringParsableConverter<LocalTime> {

	public LocalTimeConverter() {
		// The formatter is already non-null, so convert calls LocalTime.parse(text,
		// ISO_LOCAL_TIME) rather than the plain parser.
		this(DateTimeFormatter.ISO_LOCAL_TIME);
		setParser(LocalTime::parse);
		setParserWithFormatter(LocalTime::parse);
	}

	public LocalTimeConverter(DateTimeFormatter formatter) {
		setFormatter(Objects.requireNonNull(formatter, "formatter"));
	}

}
