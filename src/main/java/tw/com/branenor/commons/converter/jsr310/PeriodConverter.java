/*
 * Converts ISO-8601 period text to a Period with Period.parse, for example "P1Y2M3D" to one year,
 * two months and three days.
 */
package tw.com.branenor.commons.converter.jsr310;

import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.function.BiFunction;

public class PeriodConverter extends JSR310StringParsableConverter<Period> {

	public PeriodConverter() {
		setParser(Period::parse);
	}

	/**
	 * Refusing this setter leaves parserWithFormatter null, so setting a formatter makes convert
	 * throw.
	 */
	@Override
	public void setParserWithFormatter(BiFunction<String, DateTimeFormatter, Period> parserWithFormatter) {
		throw new UnsupportedOperationException("PeriodConverter doesn't supports parserWithFormatter");
	}

}
