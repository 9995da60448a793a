/*
 * Captures one log call (its Level, an SLF4J-style message pattern, the pattern's arguments and
 * the time it was made) so it can be kept and rendered later. toString fills the {} placeholders
 * through MessageFormatter and puts the level and time in front.
 */
package tw.com.branenor.commons.log;

import ch.qos.logback.classic.Level;

import java.time.LocalDateTime;

import org.slf4j.helpers.MessageFormatter;

public class LoggerMessage {

	private Level level;
	private String msg;
	private Object[] arguments;
	private LocalDateTime time;
	
	public LoggerMessage(Level level, String msg, Throwable t) {
		this(level, msg, new Object[] {t});
	}
	
	public LoggerMessage(Level level, String msg, Object arg1) {
		this(level, msg, new Object[] {arg1});
	}

	public LoggerMessage(Level level, String msg, Object arg1,	Object arg2) {
		this(level, msg, new Object[] {arg1, arg2});
	}
	
	/**
	 * The Throwable, one-argument and two-argument constructors wrap their values into an array
	 * and end here, so each of them stamps time with LocalDateTime.now().
	 */
	public LoggerMessage(Level level, String msg, Object... arguments) {
		this.level = level;
		this.msg = msg;
		this.arguments = arguments;
		this.time = LocalDateTime.now();
	}

	/**
	 * Sets neither arguments nor time, so both stay null unless their setters are called.
	 */
	public LoggerMessage(Level level, String msg) {
		this.level = level;
		this.msg = msg;
	}

	public LoggerMessage() {
	}
	
	@Override
	public String toString() {
		return "[" + level.levelStr + "] @" + time + " " + MessageFormatter.arrayFormat(msg, arguments).getMessage();
	}

	public Level getLevel() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object[] getArguments() {
		return arguments;
	}

	public LocalDateTime getTime() {
		return time;
	}

	public void setTime(LocalDateTime time) {
		this.time = time;
	}

	public void setArguments(Object[] arguments) {
		this.arguments = arguments;
	}

}
