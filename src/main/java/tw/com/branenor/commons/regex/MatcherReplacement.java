/*
 * Feeds a fixed pattern and a replacement function to MatcherReplacementFunction, so a regex
 * rewrite can be built from a regex string or a compiled Pattern. The function turns each match's
 * groups into its replacement text.
 */
package tw.com.branenor.commons.regex;

import java.beans.ConstructorProperties;
import java.util.function.Function;
import java.util.regex.Pattern;

/**
 * 接收 {@code pattern} 由外部輸入的 {@link MatcherReplacementFunction}
 */
public class MatcherReplacement extends MatcherReplacementFunction {
	
	private final Pattern pattern;
	private final Function<String[], String> groupsJoining;
	
	/**
	 * Compiles the regex here, so an invalid expression fails at construction with
	 * PatternSyntaxException.
	 */
	public MatcherReplacement(String regex, Function<String[], String> groupsJoining) {
		this(Pattern.compile(regex), groupsJoining);
	}

	@Override
	protected Pattern pattern() {
		return pattern;
	}

	@Override
	protected String toReplacement(String[] groups) {
		return groupsJoining.apply(groups);
	}

	@ConstructorProperties({"pattern", "groupsJoining"})
	public MatcherReplacement(Pattern pattern, Function<String[], String> groupsJoining) {
		this.pattern = pattern;
		this.groupsJoining = groupsJoining;
	}

}
