/*
 * Holds reusable regex strings, and commaAndTrim matches a comma plus the whitespace around it,
 * for splitting lists.
 */
package tw.com.branenor.commons.regex;

/**
 * 常用的正規表示式
 */
public abstract class Patterns {
	
	public static String commaAndTrim() {
		return "\\s*,\\s*";
	}
	
}
