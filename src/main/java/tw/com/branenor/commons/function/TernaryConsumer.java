package tw.com.branenor.commons.function;

import java.util.Objects;

/**
 * {@link java.util.function.BiConsumer} 的三參數泛型版
 * 
 * @see java.util.function.BiConsumer
 * 
 */
@FunctionalInterface
public interface TernaryConsumer<T, U, A> {

  /**
   * Performs this operation on the given arguments.
   *
   * @param t the first input argument
   * @param u the second input argument
   * @param a the third input argument
   */
  public void accept(T t, U u, A a);

  /**
   * Runs this consumer, then after, with the same arguments. If this consumer throws, after is
   * skipped.
   */
  public default TernaryConsumer<T, U, A> andThen(TernaryConsumer<? super T, ? super U, ? super A> after) {
    Objects.requireNonNull(after, "after");
    return (t, u, a) -> {
      accept(t, u, a);
      after.accept(t, u, a);
    };
  }

}
