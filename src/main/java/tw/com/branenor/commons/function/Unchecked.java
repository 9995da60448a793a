package tw.com.branenor.commons.function;

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * 讓可能拋出 checked exception 的程式不需宣告 throws, 例外原封不動地拋出
 */
public abstract class Unchecked {

  /**
   * 同 {@link Function}, 但 {@link #apply(Object)} 可拋出任何 {@link Throwable}
   */
  @FunctionalInterface
  public interface FunctionWithThrows<T, R> {
    R apply(T t) throws Throwable;
  }

  /**
   * Throws {@code throwable} itself, checked or not, without wrapping it. The declared return type
   * lets callers write {@code throw Unchecked.rethrow(e)}; nothing is ever returned.
   */
  public static RuntimeException rethrow(Throwable throwable) {
    throw Unchecked.<RuntimeException>sneakyThrow(throwable);
  }

  @SuppressWarnings("unchecked")
  private static <E extends Throwable> E sneakyThrow(Throwable throwable) throws E {
    throw (E) throwable;
  }

  /**
   * @return a {@link Supplier} calling {@code callable}, whose exceptions pass through
   *         {@link #rethrow(Throwable)}
   */
  public static <T> Supplier<T> get(UncheckedCallable<T> callable) {
    return () -> {
      try {
        return callable.callUnchecked();
      } catch (Throwable throwable) {
        throw rethrow(throwable);
      }
    };
  }

  /**
   * @return a {@link Function} applying {@code function}, whose exceptions pass through
   *         {@link #rethrow(Throwable)}
   */
  public static <T, R> Function<T, R> apply(FunctionWithThrows<T, R> function) {
    return t -> {
      try {
        return function.apply(t);
      } catch (Throwable throwable) {
        throw rethrow(throwable);
      }
    };
  }

  private Unchecked() {}

}
