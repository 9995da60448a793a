package tw.com.branenor.util;

import org.slf4j.helpers.MessageFormatter;

/**
 * 字串相關的公用方法
 */
public abstract class StringUtils {

  /**
   * @return {@code true} if {@code cs} is null or has no characters
   */
  public static boolean isEmpty(CharSequence cs) {
    return org.apache.commons.lang3.StringUtils.isEmpty(cs);
  }

  /**
   * @return {@code true} if {@code cs} is null, empty or whitespace only
   */
  public static boolean isBlank(CharSequence cs) {
    return org.apache.commons.lang3.StringUtils.isBlank(cs);
  }

  /**
   * Fills each {@code {}} of {@code pattern} with {@code args} in order, e.g.
   * {@code format("{} of {}", 1, 2)} gives {@code "1 of 2"}.
   */
  public static String format(String pattern, Object... args) {
    return MessageFormatter.arrayFormat(pattern, args).getMessage();
  }

  private StringUtils() {}

}
