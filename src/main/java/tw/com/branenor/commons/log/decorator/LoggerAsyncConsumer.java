/*
 * Wraps another LoggerConsumer so that each accept call is handed to an Executor as a task, and
 * the caller returns without waiting for it. The wrapped consumer and the executor are fixed at
 * construction. mandatoryOn is the only method answered on the calling thread.
 */
package tw.com.branenor.commons.log.decorator;

import ch.qos.logback.classic.Level;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;
import java.util.function.Supplier;

import tw.com.branenor.commons.concurrent.SimpleFuture;

/**
 * Async is mandatory: every call is passed to the wrapped consumer on the executor.
 *
 */
public class LoggerAsyncConsumer implements LoggerConsumer {

	private Executor executor;
	private LoggerConsumer consumer;
	
	/**
	 * The supplier is called once, here, and the Executor it returns is kept for all later calls.
	 */
	public LoggerAsyncConsumer(LoggerConsumer consumer, Supplier<Executor> executor) {
		this(consumer, executor.get());
	}

	public LoggerAsyncConsumer(LoggerConsumer consumer, Executor executor) {
		this.consumer = Objects.requireNonNull(consumer, "consumer");
		this.executor = Objects.requireNonNull(executor, "executor");
	}
	
	public LoggerAsyncConsumer(LoggerConsumer consumer) {
		this(consumer, ForkJoinPool::commonPool);
	}
	
	@Override
	public boolean mandatoryOn() {
		return this.consumer.mandatoryOn();
	}

	@Override
	public void accept(Level level, String msg) {
		SimpleFuture.run(() -> consumer.accept(level, msg), executor);
	}

	@Override
	public void accept(Level level, String msg, Object arg) {
		SimpleFuture.run(() -> consumer.accept(level, msg, arg), executor);
	}

	@Override
	public void accept(Level level, String msg, Object arg1, Object arg2) {
		SimpleFuture.run(() -> consumer.accept(level, msg, arg1, arg2), executor);
	}

	@Override
	public void accept(Level level, String msg, Object... arguments) {
		// The arguments array is captured by reference, so the wrapped consumer sees any change
		// the caller makes to it before the task runs.
		SimpleFuture.run(() -> consumer.accept(level, msg, arguments), executor);
	}

	@Override
	public void accept(Level level, String msg, Throwable t) {
		SimpleFuture.run(() -> consumer.accept(level, msg, t), executor);
	}

}
