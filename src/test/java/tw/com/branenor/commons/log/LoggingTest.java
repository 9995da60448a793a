/*
 * Covers three logging pieces: LoggerMessage text with its placeholders filled,
 * LoggerAsyncConsumer handing each call to an executor, and Logback filters and evaluators read
 * from a test configuration. Recorder is a LoggerConsumer that keeps each call as text, so the
 * order and content of delivered calls can be compared.
 */
package tw.com.branenor.commons.log;

import static org.junit.jupiter.api.Assertions.*;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import tw.com.branenor.commons.log.decorator.LoggerAsyncConsumer;
import tw.com.branenor.commons.log.decorator.LoggerConsumer;

class LoggingTest {

  @Test
  void loggerMessageFillsItsPlaceholders() {
    LoggerMessage message = new LoggerMessage(Level.WARN, "{} paid {}", "bob", 30);
    // toString gives the level in brackets, an @ with the message time, and then the message with
    // each {} replaced by the next argument in order.
    assertEquals("[WARN] @" + message.getTime() + " bob paid 30", message.toString());
  }

  /**
   * Records every overload as one string, with the timestamp stripped so results can be compared
   * without knowing the time.
   */
  static class Recorder implements LoggerConsumer {
    final List<String> calls = new ArrayList<>();

    @Override
    public boolean mandatoryOn() {
      return true;
    }

    @Override
    public void accept(Level level, String msg) {
      // The regex removes an @ followed by non-space characters and one space, which is the time
      // inserted by toString.
      calls.add(new LoggerMessage(level, msg, new Object[0]).toString().replaceAll("@\\S+ ", ""));
    }

    @Override
    public void accept(Level level, String msg, Object arg) {
      calls.add(new LoggerMessage(level, msg, arg).toString().replaceAll("@\\S+ ", ""));
    }

    @Override
    public void accept(Level level, String msg, Object arg1, Object arg2) {
      calls.add(new LoggerMessage(level, msg, arg1, arg2).toString().replaceAll("@\\S+ ", ""));
    }

    @Override
    public void accept(Level level, String msg, Object... arguments) {
      calls.add(new LoggerMessage(level, msg, arguments).toString().replaceAll("@\\S+ ", ""));
    }

    @Override
    public void accept(Level level, String msg, Throwable t) {
      // The Throwable overload records only the exception message after the text.
      calls.add(level + " " + msg + " " + t.getMessage());
    }
  }

  @Test
  void asyncConsumerHandsEveryCallToTheExecutor() {
    List<Runnable> queued = new ArrayList<>();
    Recorder recorder = new Recorder();
    // queued::add acts as the executor, so tasks are stored instead of run, and the test decides
    // when they run.
    LoggerAsyncConsumer async = new LoggerAsyncConsumer(recorder, queued::add);
    async.accept(Level.INFO, "plain");
    async.accept(Level.INFO, "one {}", 1);
    async.accept(Level.INFO, "two {} {}", 1, 2);
    async.accept(Level.INFO, "three {} {} {}", 1, 2, 3);
    async.accept(Level.ERROR, "failed", new IllegalStateException("boom"));
    // Nothing reaches the recorder until the queued tasks run.
    assertTrue(recorder.calls.isEmpty());
    // mandatoryOn is expected to report the wrapped consumer's value, which is true here.
    assertTrue(async.mandatoryOn());
    queued.forEach(Runnable::run);
    // Running the tasks in order delivers each call with its arguments intact, the Throwable
    // included.
    assertEquals("[[INFO] plain, [INFO] one 1, [INFO] two 1 2, [INFO] three 1 2 3, ERROR failed boom]", recorder.calls.toString());
  }

  @SuppressWarnings("unchecked")
  private static List<String> kept(Logger root, String appender) {
    // Each named appender is expected to be a ListAppender, whose list holds the events it
    // accepted; each event becomes loggerName:message.
    return ((ListAppender<ILoggingEvent>) root.getAppender(appender)).list.stream()
        .map(e -> e.getLoggerName() + ":" + e.getFormattedMessage()).collect(Collectors.toList());
  }

  @Test
  void filterAndEvaluatorKeepMatchingEvents() throws Exception {
    LoggerContext context = new LoggerContext();
    JoranConfigurator configurator = new JoranConfigurator();
    configurator.setContext(context);
    // A separate LoggerContext is configured from the test resource instead of the global one.
    configurator.doConfigure(getClass().getResource("/log/filters.xml"));
    Logger root = context.getLogger(Logger.ROOT_LOGGER_NAME);

    context.getLogger("app.UserDao").info("order {} saved", 1);
    context.getLogger("app.UserDao").info("order loaded");
    context.getLogger("app.Web").info("order {} saved", 2);
    context.getLogger("app.Web").info(" ");

    // Of the four events, order loaded is expected in no appender, and the first two appenders
    // keep the same two events.
    assertEquals("[app.UserDao:order 1 saved, app.Web: ]", kept(root, "FILTER").toString());
    assertEquals("[app.UserDao:order 1 saved, app.Web: ]", kept(root, "EVALUATOR").toString());
    // a blank pattern matches everything in the filter and nothing in the evaluator
    assertEquals("[app.UserDao:order 1 saved, app.Web:order 2 saved, app.Web: ]", kept(root, "FILTER_MESSAGE_ONLY").toString());
    assertEquals("[app.Web: ]", kept(root, "EVALUATOR_MESSAGE_ONLY").toString());
    context.stop();
  }

}
