/*
 * Converts text to an Instant with Instant.parse, which reads the ISO instant form in UTC. The
 * formatter-based parser is refused, so convert works only while no formatter is set.
 */
package tw.com.branenor.commons.converter.jsr310;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.function.BiFunction;

public class InstantConverter extends JSR310StringParsableConverter<Instant> {

	public InstantConverter() {
		setParser(Instant::parse);
	}

	@Override
	public void setParserWithFormatter(BiFunction<String, DateTimeFormatter, Instant> parserWithFormatter) {
		throw new UnsupportedOperationException("InstantConverter doesn't supports parserWithFormatter");
	}

}
