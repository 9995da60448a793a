/*
 * Converts text to an OffsetDateTime, by default with ISO_OFFSET_DATE_TIME.
 */
package tw.com.branenor.commons.converter.jsr310;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

public class OffsetDateTimeConverter extends JSR310StringParsableConverter<OffsetDateTime> {

	public OffsetDateTimeConverter() {
		// The formatter is already non-null, so convert calls OffsetDateTime.parse(text,
		// ISO_OFFSET_DATE_TIME).
		this(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
		setParser(OffsetDateTime::parse);
		setParserWithFormatter(OffsetDateTime::parse);
	}

	/**
	 * Only the formatter is set; convert also needs a parserWithFormatter.
	 */
	public OffsetDateTimeConverter(DateTimeFormatter formatter) {
		setFormatter(Objects.requireNonNull(formatter, "formatter"));
	}

}
