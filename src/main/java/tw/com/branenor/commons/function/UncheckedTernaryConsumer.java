package tw.com.branenor.commons.function;

/**
 * 等同 {@link TernaryConsumer}, 但將所有 checked exception 強制轉為 unchecked
 * 
 * @see TernaryConsumer
 * 
 */
@FunctionalInterface
public interface UncheckedTernaryConsumer<T, U, A> extends TernaryConsumer<T, U, A> {

  /**
   * Performs this operation on the given arguments.
   *
   * @param t the first input argument
   * @param u the second input argument
   * @param a the third input argument
   */
  @Override
  public default void accept(T t, U u, A a) {
    // Catching Throwable means errors as well as checked exceptions go through Unchecked.rethrow.
    try {
      acceptUnchecked(t, u, a);
    } catch (Throwable throwable) {
      // Throwing the result lets the compiler see that the catch block never falls through.
      throw Unchecked.rethrow(throwable);
    }
  }

  /**
   * Performs this operation on the given arguments.
   *
   * @param t the first input argument
   * @param u the second input argument
   * @param a the third input argument
   */
  public void acceptUnchecked(T t, U u, A a) throws Throwable;


}
