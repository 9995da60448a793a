package tw.com.branenor.commons.function;

/**
 * 等同 {@link TernaryFunction}, 但將所有 checked exception 強制轉為 unchecked
 * 
 */
@FunctionalInterface
public interface UncheckedTernaryFunction<T, U, A, R> extends TernaryFunction<T, U, A, R> {

  /**
   * Applies this function to the given arguments.
   *
   * @param t the first function argument
   * @param u the second function argument
   * @param a the third function argument
   * @return the function result
   */
  @Override
  public default R apply(T t, U u, A a) {
    // Callers of apply need no throws clause, even though applyUnchecked may throw any Throwable.
    try {
      return applyUnchecked(t, u, a);
    } catch (Throwable throwable) {
      // Throwing the result means no return value is needed after the catch block.
      throw Unchecked.rethrow(throwable);
    }
  }

  /**
   * Applies this function to the given arguments.
   *
   * @param t the first function argument
   * @param u the second function argument
   * @param a the third function argument
   * @return the function result
   */
  public R applyUnchecked(T t, U u, A a) throws Throwable;

}
