package tw.com.branenor.commons.function;

/**
 * {@link java.util.function.BiFunction} 的三參數泛型版
 * 
 * @see java.util.function.BiFunction
 * 
 */
@FunctionalInterface
public interface TernaryFunction<T, U, A, R> {

  /**
   * Applies this function to the given arguments.
   *
   * @param t the first function argument
   * @param u the second function argument
   * @param a the third function argument
   * @return the function result
   */
  public R apply(T t, U u, A a);

}
