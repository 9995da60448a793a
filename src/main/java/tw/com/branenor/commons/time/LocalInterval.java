/*
 * Immutable pair of LocalDateTime values, checked at construction to have start no later than end,
 * with tests against a time, the current time or another interval. contains treats the interval as
 * half-open, so the start is inside and the end is not, and isBefore and isAfter follow that
 * split. overlap and gap build new intervals through the checking constructor and return an empty
 * Optional when there is none.
 */
package tw.com.branenor.commons.time;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * 對應於 {@code joda time} 的 {@code Interval} ， 將開始與結束時間包裝成一個區間，並提供一致的 API<br>
 * <br>
 * Example : <br>
 * {@code LocalInterval interval = new LocalInterval(start, end)}<br>
 * </p>
 * 
 */
public class LocalInterval implements Serializable {
	/**
	 * A LocalDateTime has no offset, so the optional [xxx] part prints nothing. The default
	 * toString gives 2023-05-01T10:00:00/2023-05-01T12:00:00 and drops any fraction of a second.
	 */
	public static final DateTimeFormatter DATE_TIME_OPTIONAL_OFFSET = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss[xxx]");

	private final LocalDateTime start;
	private final LocalDateTime end;

	public static final Comparator<LocalInterval> byStartTimeAsc() {
		return Comparator.comparing(LocalInterval::getStart);
	}

	public static final Comparator<LocalInterval> byStartTimeDesc() {
		return Comparator.comparing(LocalInterval::getStart).reversed();
	}

	public static final Comparator<LocalInterval> byEndTimeAsc() {
		return Comparator.comparing(LocalInterval::getEnd);
	}

	public static final Comparator<LocalInterval> byEndTimeDesc() {
		return Comparator.comparing(LocalInterval::getEnd).reversed();
	}

	public LocalInterval(LocalDateTime start, LocalDateTime end) {
		checkInterval(start, end);
		this.start = start;
		this.end = end;
	}

	/**
	 * Copies both ends without calling checkInterval; the values come from an existing instance.
	 */
	public LocalInterval(LocalInterval other) {
		Objects.requireNonNull(other);
		this.start = other.getStart();
		this.end = other.getEnd();
	}

	public LocalDateTime getStart() {
		return this.start;
	}

	public LocalDateTime getEnd() {
		return this.end;
	}

	public String toString(String pattern) {
		return this.toString(DateTimeFormatter.ofPattern(pattern));
	}

	public String toString(String pattern, Locale locale) throws IllegalArgumentException {
		return this.toString(DateTimeFormatter.ofPattern(pattern).withLocale(locale));
	}

	/**
	 * Joins both ends with a slash. The pattern overloads get IllegalArgumentException from
	 * ofPattern on a bad pattern.
	 */
	public String toString(DateTimeFormatter printer) {
		StringBuffer buf = new StringBuffer(48);
		buf.append(start.format(printer));
		buf.append('/');
		buf.append(end.format(printer));
		return buf.toString();
	}

	@Override
	public String toString() {
		return this.toString(DATE_TIME_OPTIONAL_OFFSET);
	}

	/**
	 * A null end throws NullPointerException, and an end before the start throws
	 * IllegalArgumentException. An equal start and end passes and gives an interval that contains
	 * no time.
	 */
	protected void checkInterval(LocalDateTime start, LocalDateTime end) {
		Objects.requireNonNull(start, "Start instant can not be null");
		Objects.requireNonNull(end, "End instant can not be null");
		if (end.isBefore(start)) {
			throw new IllegalArgumentException("End instant must be greater or equal to the start");
		}
	}

	public boolean isEqual(LocalInterval other) {
		Objects.requireNonNull(other);
		return start.isEqual(other.getStart()) && end.isEqual(other.getEnd());
	}

	public boolean isBeforeNow() {
		return this.isBefore(LocalDateTime.now());
	}

	/**
	 * An interval ending at 10:00 counts as before 10:00, because contains excludes the end.
	 */
	public boolean isBefore(LocalDateTime time) {
		Objects.requireNonNull(time);
		return this.end.isBefore(time) || this.end.isEqual(time);
	}

	/**
	 * Strict: an interval starting at 10:00 is not after 10:00, because contains includes the
	 * start.
	 */
	public boolean isAfter(LocalDateTime time) {
		Objects.requireNonNull(time);
		return this.start.isAfter(time);
	}

	public boolean isAfterNow() {
		return this.isAfter(LocalDateTime.now());
	}

	public boolean containsNow() {
		return this.contains(LocalDateTime.now());
	}

	/**
	 * Tests start <= time < end. A null time throws NullPointerException on the first call.
	 */
	public boolean contains(LocalDateTime time) {
		return (time.isAfter(this.start) || time.isEqual(this.start)) && time.isBefore(this.end);
	}

	public boolean overlaps(LocalInterval other) {
		Objects.requireNonNull(other);
		LocalDateTime otherStart = other.getStart();
		LocalDateTime otherEnd = other.getEnd();
		// Both comparisons are strict, so 08:00-10:00 and 10:00-12:00, which only share an
		// endpoint, don't overlap.
		return this.start.isBefore(otherEnd) && otherStart.isBefore(this.end);
	}

	public Optional<LocalInterval> overlap(LocalInterval other) {
		Objects.requireNonNull(other);
		if (this.overlaps(other)) {
			// Runs from the later start to the earlier end: 10:00-12:00 and 11:00-13:00 give
			// 11:00-12:00.
			Optional<LocalDateTime> maxOfStart = Stream.of(start, other.getStart()).max((l, r) -> l.compareTo(r));
			Optional<LocalDateTime> minOfEnd = Stream.of(end, other.getEnd()).min((l, r) -> l.compareTo(r));
			if (maxOfStart.isPresent() && minOfEnd.isPresent()) {
				return Optional.of(new LocalInterval(maxOfStart.get(), minOfEnd.get()));
			}
		}
		return Optional.empty();
	}

	public Optional<LocalInterval> gap(LocalInterval other) {
		Objects.requireNonNull(other);
		LocalDateTime otherStart = other.getStart();
		LocalDateTime otherEnd = other.getEnd();

		// Runs from the earlier end to the later start: 08:00-09:00 and 10:00-11:00 give
		// 09:00-10:00. Abutting or overlapping intervals reach the empty branch because isAfter is
		// strict.
		if (this.start.isAfter(otherEnd)) {
			return Optional.of(new LocalInterval(otherEnd, this.start));
		} else if (otherStart.isAfter(this.end)) {
			return Optional.of(new LocalInterval(this.end, otherStart));
		} else {
			return Optional.empty();
		}
	}

	public boolean abuts(LocalInterval other) {
		Objects.requireNonNull(other);
		return other.getEnd().isEqual(this.start) || this.end.isEqual(other.getStart());
	}

	public LocalInterval toLocalInterval() {
		return this;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because of the getClass test, an instance of a subclass never equals a plain
		// LocalInterval.
		if (getClass() != obj.getClass())
			return false;
		LocalInterval other = (LocalInterval) obj;
		if (end == null) {
			if (other.end != null)
				return false;
		} else if (!end.equals(other.end))
			return false;
		if (start == null) {
			if (other.start != null)
				return false;
		} else if (!start.equals(other.start))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((end == null) ? 0 : end.hashCode());
		result = prime * result + ((start == null) ? 0 : start.hashCode());
		return result;
	}

}
