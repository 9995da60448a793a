package tw.com.branenor.commons.function;

import java.util.function.Predicate;

/**
 * 等同 {@link Predicate}, 但將 {@link #test(Object)} 的 exception 改為 unchecked
 *
 * @param <T> the type of the input to the predicate
 */
@Deprecated
@FunctionalInterface
public interface PredicateWithThrows<T> extends Predicate<T> {

  /**
   * Any Throwable from testWithThrows, checked or not, leaves test through Unchecked.rethrow.
   */
  @Override
  default boolean test(T t) {
    try {
      return testWithThrows(t);
    } catch (Throwable throwable) {
      throw Unchecked.rethrow(throwable);
    }
  }

  boolean testWithThrows(T t) throws Throwable;

}
