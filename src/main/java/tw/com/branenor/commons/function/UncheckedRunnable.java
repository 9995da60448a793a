package tw.com.branenor.commons.function;

/**
 * A {@link Runnable} can throws {@link Throwable} without declare checked exceptions.
 * 
 *
 */
@FunctionalInterface
public interface UncheckedRunnable extends Runnable {
  @Override
  default void run() {
    try {
      runUnchecked();
    } catch (Throwable throwable) {
      throw Unchecked.rethrow(throwable);
    }
  }

  void runUnchecked() throws Throwable;
}
