/*
 * Receives log calls as a level plus an SLF4J-style message with no argument, one, two, many, or a
 * Throwable, and reports mandatoryOn.
 */
package tw.com.branenor.commons.log.decorator;

import ch.qos.logback.classic.Level;

public interface LoggerConsumer {

	boolean mandatoryOn();
	
	void accept(Level level, String msg);

	void accept(Level level, String msg, Object arg);

	void accept(Level level, String msg, Object arg1, Object arg2);

	void accept(Level level, String msg, Object... arguments);

	void accept(Level level, String msg, Throwable t);

}
