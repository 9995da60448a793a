/*
 * Wraps a Function returning Boolean as a Predicate by unboxing each result.
 */
package tw.com.branenor.commons.function;

import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * 將輸入的 {@link Function} 包裝成 {@link Predicate}
 */
public class AsPredicate<T> implements Predicate<T> {

  final Function<T, Boolean> function;

  public AsPredicate(Function<T, Boolean> function) {
    this.function = Objects.requireNonNull(function, "function");
  }

  @Override
  public boolean test(T o) {
    // If the function returns null, unboxing throws NullPointerException.
    return function.apply(o);
  }

}
