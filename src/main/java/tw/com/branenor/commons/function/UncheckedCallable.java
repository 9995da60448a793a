package tw.com.branenor.commons.function;

import java.util.concurrent.Callable;

/**
 * A {@link Callable} can throws {@link Throwable} without declare checked exceptions.
 * 
 *
 * @param <T> the result type of callUnchecked method
 */
@FunctionalInterface
public interface UncheckedCallable<T> extends Callable<T> {
  @Override
  default T call() throws Exception {
    try {
      return callUnchecked();
    } catch (Throwable throwable) {
      throw Unchecked.rethrow(throwable);
    }
  }

  T callUnchecked() throws Throwable;
}
