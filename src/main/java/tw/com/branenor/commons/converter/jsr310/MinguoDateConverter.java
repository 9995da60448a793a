/*
 * Converts text to a MinguoDate by passing the text and a formatter to Parses.tryMinguoDate.
 */
package tw.com.branenor.commons.converter.jsr310;

import java.time.chrono.MinguoDate;
import java.time.format.DateTimeFormatter;
import java.time.format.SignStyle;
import java.util.Objects;

import tw.com.branenor.commons.function.Parses;
import tw.com.branenor.commons.time.CommonDateTimeFormatterBuilder;

public class MinguoDateConverter extends JSR310StringParsableConverter<MinguoDate> {

	public MinguoDateConverter() {
		// The default formatter comes from CommonDateTimeFormatterBuilder with a year at least 3
		// wide, NORMAL sign style and no time part. No plain parser is set, so conversion always
		// takes the formatter path.
		this(new CommonDateTimeFormatterBuilder().minWidthOfYear(3).signStyleOfYear(SignStyle.NORMAL).withTime(false).build());
		setParserWithFormatter(Parses::tryMinguoDate);
	}

	public MinguoDateConverter(DateTimeFormatter formatter) {
		setFormatter(Objects.requireNonNull(formatter, "formatter"));
	}

}
