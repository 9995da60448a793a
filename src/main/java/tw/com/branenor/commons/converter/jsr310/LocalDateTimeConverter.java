/*
 * Converts text to a LocalDateTime, by default with ISO_LOCAL_DATE_TIME.
 */
package tw.com.branenor.commons.converter.jsr310;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

public class LocalDateTimeConverter extends JSR310StringParsableConverter<LocalDateTime> {

	public LocalDateTimeConverter() {
		// The formatter is already non-null, so convert calls LocalDateTime.parse(text,
		// ISO_LOCAL_DATE_TIME).
		this(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
		setParser(LocalDateTime::parse);
		setParserWithFormatter(LocalDateTime::parse);
	}

	/**
	 * Only the formatter is set here; convert also needs a parserWithFormatter.
	 */
	public LocalDateTimeConverter(DateTimeFormatter formatter) {
		setFormatter(Objects.requireNonNull(formatter, "formatter"));
	}

}
