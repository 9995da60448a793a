/*
 * Acts as a Logback filter that answers ACCEPT when an event passes two regular-expression checks,
 * one on the logger name and one on the formatted message, and DENY otherwise. It never answers
 * NEUTRAL.
 */
package tw.com.branenor.commons.log.filter;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.filter.Filter;
import ch.qos.logback.core.spi.FilterReply;

import java.util.Optional;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 用來檢核目前要印出的 Log 訊息，是否有符合過濾設定的 log filter。
 */
public class LogMessageFilter extends Filter<ILoggingEvent> {

  private String classMethodPattern; // Log 要 對應到執行的程式碼的位置 (+ "." + method 名稱) 的過濾正規表達式。
  private String messagePattern; // log 訊息的過濾正規表達式。

  /** 若有符合過濾設定， 則回傳 ACCEPT；否則回傳 DENY 。 */
  @Override
  public FilterReply decide(ILoggingEvent event) {

    // 初始化 Log MSG 比對結果，true 預設可印出
    Boolean[] isPatternMatch = new Boolean[] {true, true};

    // 取出原始 message
    String message = event.getFormattedMessage();

    // 如果原始 message 不是空值，則進行進一步過濾
    Optional.ofNullable(StringUtils.trimToNull(message)).ifPresent(msg -> {
      // Unlike LogEventEvaluator, an unset or blank pattern counts as a match here, so configuring
      // only messagePattern filters on the message alone. A blank message skips both checks and is
      // accepted.
      isPatternMatch[0] =
          Optional.ofNullable(StringUtils.trimToNull(classMethodPattern))
              .map(isPatternMatch(event.getLoggerName())).orElse(Boolean.TRUE);
      isPatternMatch[1] =
          Optional.ofNullable(StringUtils.trimToNull(messagePattern)).map(isPatternMatch(msg))
              .orElse(Boolean.TRUE);
    });


    return (isPatternMatch[0] && isPatternMatch[1]) ? FilterReply.ACCEPT : FilterReply.DENY;
  }

  /**
   * Compiles the pattern anew on every event and uses find, so a match anywhere in the string is
   * enough: the pattern "timeout" accepts the message "db timeout after 3s".
   */
  public Function<String, Boolean> isPatternMatch(String str) {
    return (String pattern) -> {
      Pattern p = Pattern.compile(pattern);
      Matcher m = p.matcher(str);
      return m.find();
    };
  }

  public String getClassMethodPattern() {
    return classMethodPattern;
  }

  public void setClassMethodPattern(String classMethodPattern) {
    this.classMethodPattern = classMethodPattern;
  }

  public String getMessagePattern() {
    return messagePattern;
  }

  public void setMessagePattern(String messagePattern) {
    this.messagePattern = messagePattern;
  }

}
