/*
 * Acts as a Logback event evaluator that checks an event against two regular expressions, one on
 * the logger name and one on the formatted message. evaluate returns true only when both checks
 * find a match.
 */
package tw.com.branenor.commons.log.evaluator;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.boolex.EvaluationException;
import ch.qos.logback.core.boolex.EventEvaluatorBase;

import java.util.Optional;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * 用來檢核目前要印出的 Log 訊息，是否有符合過濾設定的 EventEvaluator。
 */
public class LogEventEvaluator extends EventEvaluatorBase<ILoggingEvent> {

  private String classMethodRegPattern; // Log 要 對應到執行的程式碼的位置 (+ "." + method 名稱) 的過濾正規表達式。
  private String messageRegPattern; // log 訊息的過濾正規表達式。

  /** 若有符合過濾設定， 則回傳 true；否則回傳 false 。 */
  @Override
  public boolean evaluate(ILoggingEvent event) throws NullPointerException, EvaluationException {

    // 初始化 Log MSG 比對結果，true 預設可印出
    boolean[] isPatternMatch = new boolean[] {true, true};

    // 取出原始 message
    String message = event.getFormattedMessage();

    // 如果原始 message 不是空值，則進行進一步過濾
    Optional.ofNullable(StringUtils.trimToNull(message)).ifPresent(msg -> {
      // An unset or blank pattern gives false here, so a non-blank message passes only when both
      // patterns are configured. A blank or null message skips both checks and keeps them true.
      isPatternMatch[0] =
          Optional.ofNullable(StringUtils.trimToNull(classMethodRegPattern))
              .map(isPatternMatch(event.getLoggerName())).orElse(false);
      isPatternMatch[1] =
          Optional.ofNullable(StringUtils.trimToNull(messageRegPattern)).map(isPatternMatch(msg))
              .orElse(false);
    });

    return isPatternMatch[0] && isPatternMatch[1];
  }


  /**
   * Returns a function that compiles the given pattern on each call and tests it with find, so a
   * partial match is enough: "Order" matches the logger name "com.shop.OrderService". An invalid
   * pattern throws PatternSyntaxException out of evaluate.
   */
  public Function<String, Boolean> isPatternMatch(String str) {
    return (String pattern) -> {
      Pattern p = Pattern.compile(pattern);
      Matcher m = p.matcher(str);
      return m.find();
    };
  }

  public String getClassMethodRegPattern() {
    return classMethodRegPattern;
  }

  public void setClassMethodRegPattern(String classMethodRegPattern) {
    this.classMethodRegPattern = classMethodRegPattern;
  }

  public String getMessageRegPattern() {
    return messageRegPattern;
  }

  public void setMessageRegPattern(String messageRegPattern) {
    this.messageRegPattern = messageRegPattern;
  }


}
