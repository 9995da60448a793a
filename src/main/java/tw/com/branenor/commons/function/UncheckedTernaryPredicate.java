package tw.com.branenor.commons.function;

/**
 * 等同 {@link TernaryPredicate}, 但將所有 checked exception 強制轉為 unchecked
 * 
 * @see TernaryPredicate
 * 
 */
@FunctionalInterface
public interface UncheckedTernaryPredicate<T, U, A> extends TernaryPredicate<T, U, A> {

  /**
   * Evaluates this predicate on the given arguments.
   *
   * @param t the first input argument
   * @param u the second input argument
   * @param a the third input argument
   * @return {@code true} if the input arguments match the predicate,
   *         otherwise {@code false}
   */
  @Override
  public default boolean test(T t, U u, A a) {
    // Callers of test, and the and, or and negate compositions, see no checked exceptions.
    try {
      return testUnchecked(t, u, a);
    } catch (Throwable throwable) {
      // Throwing the result lets the method end without a boolean after the catch block.
      throw Unchecked.rethrow(throwable);
    }
  }

  /**
   * Evaluates this predicate on the given arguments.
   *
   * @param t the first input argument
   * @param u the second input argument
   * @param a the third input argument
   * @return {@code true} if the input arguments match the predicate,
   *         otherwise {@code false}
   */
  public boolean testUnchecked(T t, U u, A a) throws Throwable;

}
