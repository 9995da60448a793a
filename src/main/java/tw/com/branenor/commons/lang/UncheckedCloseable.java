package tw.com.branenor.commons.lang;

import tw.com.branenor.commons.function.Unchecked;

/**
 * {@link AutoCloseable} but wihtout any <code>throws</code> exception, the exception will automatically rethrow through {@link Unchecked#rethrow}
 */
@FunctionalInterface
public interface UncheckedCloseable extends AutoCloseable {

	/**
	 * Any checked exception from closeUnchecked is rethrown through Unchecked.rethrow, so
	 * try-with-resources callers need no catch.
	 */
	default void close() {
		try {
			closeUnchecked();
		} catch (Exception e) {
			throw Unchecked.rethrow(e);
		}
	}
	
	/**
	 * Implement this instead of close; close wraps it.
	 */
	void closeUnchecked() throws Exception;
	
}
