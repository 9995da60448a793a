/*
 * Exercises the function helpers. Parses turns text into enums, numbers, booleans and dates, and
 * gives null on each failure tried here. AsFunction and AsPredicate turn a predicate and a Boolean
 * function into each other. The ternary consumer, predicate and function types compose like their
 * java.util.function counterparts. The Unchecked forms and adapters let checked exceptions pass
 * out of functional interfaces whose methods declare none, and they keep the same exception
 * object.
 */
package tw.com.branenor.commons.function;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.chrono.MinguoDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import tw.com.branenor.commons.enums.StoreType;
import tw.com.branenor.commons.lang.UncheckedCloseable;
import tw.com.branenor.commons.time.CommonDateTimeFormatterBuilder;

class FunctionsTest {

  @Test
  void parsesGiveTheValueOrNull() {
    assertEquals(StoreType.DB, Parses.tryEnum("DB", StoreType.class));
    // Enum names match case-sensitively, so lower-case db gives null.
    assertNull(Parses.tryEnum("db", StoreType.class));
    assertEquals(Integer.valueOf(12), Parses.tryInt("12"));
    // No trimming is done: a leading space makes the text unparseable, so the result is null.
    assertNull(Parses.tryInt(" 12"));
    // 40000 is above Short.MAX_VALUE (32767), so the short parse fails and gives null.
    assertNull(Parses.tryShort("40000"));
    assertEquals(Long.valueOf(-5), Parses.tryLong("-5"));
    // One more than Long.MAX_VALUE overflows a long and gives null.
    assertNull(Parses.tryLong("9223372036854775808"));
    assertEquals(new BigDecimal("1.5E3"), Parses.tryBigDecimal("1.5E3"));
    assertEquals(Double.valueOf(0.5), Parses.tryDouble("0.5"));
    assertNull(Parses.tryFloat("one"));
    assertEquals(Boolean.TRUE, Parses.tryBoolean("TRUE"));
    // Text other than true, such as yes, reads as FALSE rather than null, while null input gives
    // null.
    assertEquals(Boolean.FALSE, Parses.tryBoolean("yes"));
    assertNull(Parses.tryBoolean(null));
    assertEquals("7", Parses.tryString(7));
    assertEquals(LocalDate.of(2024, 2, 29), Parses.tryLocalDate("2024-02-29", DateTimeFormatter.ISO_LOCAL_DATE));
    // Month 13 and the empty string both fail to parse and give null.
    assertNull(Parses.tryLocalDate("2024-13-01", DateTimeFormatter.ISO_LOCAL_DATE));
    assertNull(Parses.tryLocalDate("", DateTimeFormatter.ISO_LOCAL_DATE));
    assertEquals(LocalDateTime.of(2024, 1, 2, 3, 4),
        Parses.tryLocalDateTime("2024-01-02T03:04", DateTimeFormatter.ISO_LOCAL_DATE_TIME));
    assertEquals("[x]", Parses.tryStream(Optional.of("x")).collect(Collectors.toList()).toString());
    // A null Optional gives an empty stream rather than throwing.
    assertEquals(0, Parses.tryStream(null).count());
  }

  @Test
  void minguoDateIsReadInTheMinguoCalendar() {
    // The builder is set to a year at least three digits wide and no time part, which matches text
    // such as 113-02-29.
    DateTimeFormatter minguo = new CommonDateTimeFormatterBuilder().minWidthOfYear(3).withTime(false).build();
    MinguoDate date = Parses.tryMinguoDate("113-02-29", minguo);
    // Minguo 113 is 2024 in ISO years, a leap year, so 02-29 is a valid date.
    assertEquals(LocalDate.of(2024, 2, 29), LocalDate.from(date));
    assertNull(Parses.tryMinguoDate("113-02-xx", minguo));
  }

  @Test
  void asFunctionAndAsPredicateWrapEachOther() {
    Predicate<String> empty = String::isEmpty;
    Function<String, Boolean> function = new AsFunction<>(empty);
    assertEquals(Boolean.TRUE, function.apply(""));
    // Wrapping the function back into a predicate makes the Predicate defaults, such as negate,
    // available again.
    Predicate<String> back = new AsPredicate<>(function);
    assertFalse(back.test("x"));
    assertTrue(back.negate().test("x"));
  }

  @Test
  void ternaryFunctionsCompose() {
    List<String> calls = new ArrayList<>();
    TernaryConsumer<String, Integer, Boolean> first = (s, i, b) -> calls.add("first " + s + i + b);
    // andThen runs the first consumer and then the second with the same three arguments, so calls
    // records both in that order.
    first.andThen((s, i, b) -> calls.add("then " + s)).accept("a", 1, true);
    assertEquals("[first a1true, then a]", calls.toString());

    TernaryPredicate<Integer, Integer, Integer> sorted = (a, b, c) -> a <= b && b <= c;
    TernaryPredicate<Integer, Integer, Integer> allEqual = (a, b, c) -> a.equals(b) && b.equals(c);
    // For 1, 2, 3, sorted is true and allEqual is false, so and with the negated allEqual is true,
    // while and with allEqual itself is false.
    assertTrue(sorted.and(allEqual.negate()).test(1, 2, 3));
    assertFalse(sorted.and(allEqual).test(1, 2, 3));
    assertTrue(allEqual.or(sorted).test(1, 2, 3));
    // The negated sorted is false and allEqual is false, so or gives false.
    assertFalse(sorted.negate().or(allEqual).test(1, 2, 3));

    // The cast shows that a lambda typed as UncheckedTernaryFunction can stand wherever a
    // TernaryFunction is needed.
    TernaryFunction<Integer, Integer, Integer, Integer> sum = (UncheckedTernaryFunction<Integer, Integer, Integer, Integer>) (a, b, c) -> a + b + c;
    assertEquals(Integer.valueOf(6), sum.apply(1, 2, 3));
  }

  @Test
  void uncheckedFormsLetCheckedExceptionsOutUnchanged() throws Exception {
    IOException io = new IOException("io");
    UncheckedRunnable runnable = () -> {
      throw io;
    };
    // assertSame proves the IOException comes out as the very object thrown, not wrapped in an
    // unchecked exception.
    assertSame(io, assertThrows(IOException.class, runnable::run));
    Callable<String> callable = (UncheckedCallable<String>) () -> {
      throw io;
    };
    assertSame(io, assertThrows(IOException.class, callable::call));
    UncheckedTernaryConsumer<String, String, String> consumer = (a, b, c) -> {
      throw io;
    };
    assertSame(io, assertThrows(IOException.class, () -> consumer.accept("a", "b", "c")));
    UncheckedTernaryFunction<String, String, String, String> function = (a, b, c) -> {
      throw io;
    };
    assertSame(io, assertThrows(IOException.class, () -> function.apply("a", "b", "c")));
    UncheckedTernaryPredicate<String, String, String> predicate = (a, b, c) -> {
      throw io;
    };
    // Composing through negate is expected to pass the checked exception on as well.
    assertSame(io, assertThrows(IOException.class, () -> predicate.negate().test("a", "b", "c")));
    PredicateWithThrows<String> withThrows = s -> {
      throw io;
    };
    assertSame(io, assertThrows(IOException.class, () -> withThrows.test("a")));
    UncheckedCloseable closeable = () -> {
      throw io;
    };
    assertSame(io, assertThrows(IOException.class, closeable::close));

    // Unchecked.get turns a throwing supplier into a plain Supplier, and its get lets the
    // IOException out unchanged.
    Supplier<String> supplier = Unchecked.get(() -> {
      throw io;
    });
    assertSame(io, assertThrows(IOException.class, supplier::get));
    Function<String, Integer> parse = Unchecked.apply(text -> {
      if (text.isEmpty()) {
        throw io;
      }
      return text.length();
    });
    assertEquals(Integer.valueOf(3), parse.apply("abc"));
    // The adapted function works normally on input that does not throw, where abc gives length 3,
    // and rethrows only on the empty string.
    assertSame(io, assertThrows(IOException.class, () -> parse.apply("")));
    assertEquals("ok", Unchecked.get(() -> "ok").get());
  }

}
