/*
 * Converts text to a ZonedDateTime, by default with ISO_ZONED_DATE_TIME.
 */
package tw.com.branenor.commons.converter.jsr310;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

public class ZonedDateTimeConverter extends JSR310StringParsableConverter<ZonedDateTime> {

	public ZonedDateTimeConverter() {
		// The formatter is already non-null, so convert calls ZonedDateTime.parse(text,
		// ISO_ZONED_DATE_TIME).
		this(DateTimeFormatter.ISO_ZONED_DATE_TIME);
		setParser(ZonedDateTime::parse);
		setParserWithFormatter(ZonedDateTime::parse);
	}

	/**
	 * Only the formatter is set; convert also needs a parserWithFormatter.
	 */
	public ZonedDateTimeConverter(DateTimeFormatter formatter) {
		setFormatter(Objects.requireNonNull(formatter, "formatter"));
	}

}
