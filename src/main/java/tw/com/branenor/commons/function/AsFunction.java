/*
 * Wraps a Predicate as a Function, boxing each test result into a Boolean.
 */
package tw.com.branenor.commons.function;

import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * 將輸入的 {@link Predicate} 包裝成 {@link Function}
 */
public class AsFunction<T> implements Function<T, Boolean> {

  final Predicate<T> predicate;

  /**
   * Rejects a null predicate at construction, so apply never has to check it.
   */
  public AsFunction(Predicate<T> predicate) {
    this.predicate = Objects.requireNonNull(predicate, "predicate");
  }

  @Override
  public Boolean apply(T o) {
    return predicate.test(o);
  }

}
