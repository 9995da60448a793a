/*
 * Rewrites every match of the subclass's pattern inside a string, asking toReplacement for each
 * match's text and keeping unmatched text as it is.
 */
package tw.com.branenor.commons.regex;

import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 挑出符合 {@link #pattern()} 的字串並透過 {@link #toReplacement(String[])} 來改寫內容
 */
public abstract class MatcherReplacementFunction implements Function<String, String> {

	protected Logger log = LoggerFactory.getLogger(getClass());
	
	protected abstract Pattern pattern();
	
	/**
	 * 只獲取 {@link #pattern()} 的 {@code group(i)} 
	 */
	protected abstract String toReplacement(String[] groups);
	
	@Override
	public String apply(String t) {
		log.debug("Start searching by: {}", pattern().pattern());
		Matcher matcher = pattern().matcher(t);
		StringBuffer replaced = new StringBuffer();
		while (hasNext(matcher)) {
			// Index 0 is the whole match, so the array holds groupCount()+1 entries, and groups
			// that took no part are null. For example, (\d+)-(\d+) on "a 1-2 b" gives
			// ["1-2","1","2"].
			String[] groups = IntStream.rangeClosed(0, matcher.groupCount()).mapToObj(matcher::group).toArray(String[]::new);
			String replacement = toReplacement(groups);
			log.debug("Found: \"{}\", replacing to: \"{}\"", matcher.group(0), replacement);
			// Quoting makes $ and \ in the replacement literal instead of group references.
			matcher.appendReplacement(replaced, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(replaced);
		return replaced.toString();
	}
	
	/**
	 * This is an overridable hook that decides whether to continue, and the default advances to
	 * the next match.
	 */
	protected boolean hasNext(Matcher matcher) {
		return matcher.find();
	}
	
}
