/*
 * Converts text to a LocalDate, by default with ISO_LOCAL_DATE.
 */
package tw.com.branenor.commons.converter.jsr310;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

public class LocalDateConverter extends JSR310StringParsableConverter<LocalDate> {

	public LocalDateConverter() {
		// The formatter is already non-null, so convert calls LocalDate.parse(text,
		// ISO_LOCAL_DATE) rather than the plain parser.
		this(DateTimeFormatter.ISO_LOCAL_DATE);
		setParser(LocalDate::parse);
		setParserWithFormatter(LocalDate::parse);
	}

	public LocalDateConverter(DateTimeFormatter formatter) {
		setFormatter(Objects.requireNonNull(formatter, "formatter"));
	}

}
