/*
 * Spring Converter from String to a java.time value. Subclasses plug in a plain parser, a parser
 * that takes a DateTimeFormatter, and optionally a formatter.
 */
package tw.com.branenor.commons.converter.jsr310;

import java.time.format.DateTimeFormatter;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.springframework.core.convert.converter.Converter;

public abstract class JSR310StringParsableConverter<T> implements Converter<String, T> {

	private Function<String, T> parser;
	private BiFunction<String, DateTimeFormatter, T> parserWithFormatter;
	private DateTimeFormatter formatter;

	@Override
	public T convert(String source) {
		// Null text converts to null without calling either parser.
		if (source == null)
			return null;
		// A set formatter selects the two-argument parser. If the parser for the chosen path is
		// absent, a NullPointerException with the given message is thrown.
		if (formatter != null) {
			return Objects.requireNonNull(parserWithFormatter,
					"'parserWithFormatter' is required if formatter has determined").apply(source, formatter);
		} else {
			return Objects.requireNonNull(parser, "'parser' is required if formatter did not determine").apply(source);
		}
	}

	public void setParser(Function<String, T> parser) {
		this.parser = parser;
	}

	public void setParserWithFormatter(BiFunction<String, DateTimeFormatter, T> parserWithFormatter) {
		this.parserWithFormatter = parserWithFormatter;
	}

	public void setFormatter(DateTimeFormatter formatter) {
		this.formatter = formatter;
	}

}
