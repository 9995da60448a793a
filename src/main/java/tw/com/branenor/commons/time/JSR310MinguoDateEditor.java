/*
 * Converts between Minguo-calendar text and ISO LocalDate values for JavaBeans property editing,
 * using one formatter both ways. For example, 112-05-01 becomes 2023-05-01, and the reverse.
 */
package tw.com.branenor.commons.time;

import java.beans.PropertyEditorSupport;
import java.time.LocalDate;
import java.time.chrono.MinguoDate;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

import tw.com.branenor.commons.function.Parses;

/**
 * </p>
 * 將Minguo String轉為LocalDate，預設格式為{@code yyy-MM-dd}<br>
 * </p>
 * 
 *
 * @see MinguoDate
 * @see LocalDate
 */
public class JSR310MinguoDateEditor extends PropertyEditorSupport {

	private final DateTimeFormatter formatter;

	public JSR310MinguoDateEditor() {
		// Three-digit year and no time part, so the default text looks like 112-05-01.
		this(new CommonDateTimeFormatterBuilder().minWidthOfYear(3).withTime(false).build());
	}
	
	public JSR310MinguoDateEditor(DateTimeFormatter formatter) {
		this.formatter = Objects.requireNonNull(formatter);
	}

	@Override
	public void setAsText(String text) throws IllegalArgumentException {
		// Null and empty text both clear the value rather than failing.
		if (text == null || text.isEmpty()) {
			setValue(null);
		} else {
			MinguoDate mdate = Parses.tryMinguoDate(text, formatter);

			setValue(LocalDate.from(mdate));
		}
	}

	@Override
	public String getAsText() {
		LocalDate date = (LocalDate) getValue();
		// A null value gives null text, not an empty string.
		return date != null ? formatter.format(MinguoDate.from(date)) : null;
	}
}
