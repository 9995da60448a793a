/*
 * Converts Minguo date-time text, such as 112-05-01T10:15:30, to an ISO LocalDateTime and back for
 * property editing, using one formatter. Null or empty text clears the value.
 */
package tw.com.branenor.commons.time;

import java.beans.PropertyEditorSupport;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.chrono.MinguoDate;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

import tw.com.branenor.commons.function.Parses;

/**
 * </p>
 * 將民國String (預設格式為{@code yyy-MM-dd'T'HH:mm:ss})轉為西元{@code LocalDateTime}<br>
 * </p>
 * 
 *
 * @see MinguoDate
 * @see LocalDate
 */
public class JSR310MinguoDateTimeEditor extends PropertyEditorSupport {

	private final DateTimeFormatter formatter;

	public JSR310MinguoDateTimeEditor() {
		// Keeps the time part, with seconds and the fraction optional, so the formatter also
		// accepts 112-05-01T10:15.
		this(new CommonDateTimeFormatterBuilder().minWidthOfYear(3).build());
	}

	public JSR310MinguoDateTimeEditor(DateTimeFormatter formatter) {
		this.formatter = Objects.requireNonNull(formatter);
	}

	@Override
	public void setAsText(String text) throws IllegalArgumentException {
		if (text == null || text.isEmpty()) {
			setValue(null);
		} else {

			// the time part comes from a plain parse, the date part from the Minguo date
			LocalDateTime dateTime = LocalDateTime.parse(text, formatter);
			MinguoDate mdate = Parses.tryMinguoDate(text, formatter);

			setValue(LocalDate.from(mdate).atTime(dateTime.toLocalTime()));
		}
	}

	@Override
	public String getAsText() {
		LocalDateTime dateTime = (LocalDateTime) getValue();
		// The date is turned into a MinguoDate before formatting so the year field prints as the
		// Minguo year: 2023-05-01T10:15:30 prints as 112-05-01T10:15:30.
		return dateTime != null ? formatter.format(MinguoDate.from(dateTime).atTime(dateTime.toLocalTime())) : null;
	}
}
