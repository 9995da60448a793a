package tw.com.branenor.commons.lang;

/**
 * represents a resource should do something cleanly. (like close a file stream, relase a lock)
 * another variant of {@link AutoCloseable} but wihtout any <code>throws</code> exception
 */
@FunctionalInterface
public interface Disposable {

	/**
	 * Implementations must not throw checked exceptions, so callers need no try/catch around
	 * dispose.
	 */
	void dispose();

}
