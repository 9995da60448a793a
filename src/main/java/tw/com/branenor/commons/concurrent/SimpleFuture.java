package tw.com.branenor.commons.concurrent;

import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

/**
 * A very simple implementation of {@link Future}.
 * 
 * <p>
 * You can {@link #supply(Supplier)} or {@link #run(Runnable)} to initialize an instance.
 * 
 * <pre>
 * {@code
 * User user = SimpleFuture.supply(this::lookupUser).get();
 * SimpleFuture.supply(this::authUser).map(auth -> {...}).accept(this::handle, executor);
 * }
 * </pre>
 * 
 * @param <T> Future object type.
 */
public class SimpleFuture<T> implements Future<T> {

  /**
   * the wrapped future
   */
  private CompletableFuture<T> cf;

  /**
   * the future this instance was made with; whenComplete replaces cf but never this
   */
  private final CompletableFuture<T> origin;

  /**
   * constructor
   */
  public SimpleFuture() {
    // Starts incomplete; only complete or completeExceptionally can finish it.
    this(new CompletableFuture<>());
  }

  /**
   * constructor
   */
  public SimpleFuture(CompletableFuture<T> cf) {
    this.cf = Objects.requireNonNull(cf, "cf");
    this.origin = cf;
  }

  /**
   * constructor
   */
  public SimpleFuture(SimpleFuture<T> sf) {
    // Shares the same CompletableFuture, so completing either instance completes both. A later
    // whenComplete on one replaces only that instance's field.
    this(Objects.requireNonNull(sf, "sf").cf);
  }

  /**
   * 產生一個新的 {@link SimpleFuture} 物件, 並指定在 default executors 執行 {@code supplier}.
   * 
   * @param supplier 要投擲出來的物件
   */
  public static <U> SimpleFuture<U> supply(Supplier<U> supplier) {
    // Without an executor, the supplier runs on CompletableFuture's default async executor.
    return new SimpleFuture<>(CompletableFuture.supplyAsync(supplier));
  }

  /**
   * 產生一個新的 {@link SimpleFuture} 物件, 並指定在 {@code executor} 執行 {@code supplier}.
   * 
   * @param supplier 要投擲出來的物件
   * @param executor 指定 {@code supplier} 要執行的 executor
   */
  public static <U> SimpleFuture<U> supply(Supplier<U> supplier, Executor executor) {
    return new SimpleFuture<>(CompletableFuture.supplyAsync(supplier, executor));
  }

  /**
   * 產生一個新的 {@link SimpleFuture} 物件, 並指定在 default executors 執行 {@code runnable}.
   * 
   * @param runnable 要執行的工作
   */
  public static SimpleFuture<Void> run(Runnable runnable) {
    return new SimpleFuture<>(CompletableFuture.runAsync(runnable));
  }

  /**
   * 產生一個新的 {@link SimpleFuture} 物件, 並指定在 {@code executor} 執行 {@code runnable}.
   * 
   * @param runnable 要執行的工作
   * @param executor 指定 {@code runnable} 要執行的 executor
   */
  public static SimpleFuture<Void> run(Runnable runnable, Executor executor) {
    return new SimpleFuture<>(CompletableFuture.runAsync(runnable, executor));
  }

  /**
   * 產生一個已是 complete 狀態的 {@link SimpleFuture} 物件.
   * 
   * @param value 要投擲出來的物件
   */
  public static <U> SimpleFuture<U> completedFuture(U value) {
    return new SimpleFuture<>(CompletableFuture.completedFuture(value));
  }

  /**
   * 當任何一個 {@code future} 已經完成.
   * 
   * @param sfs 被等待的 futures
   * @return new instance of {@link SimpleFuture} that is also completed when any of the given
   *         futures complete.
   */
  public static SimpleFuture<Object> anyOf(SimpleFuture<?>... sfs) {
    // The result type is Object because the inputs may hold different types. With no arguments,
    // the returned future never completes. A null element throws NullPointerException here.
    return new SimpleFuture<>(CompletableFuture.anyOf(Stream
        .of(Objects.requireNonNull(sfs, "sfs"))
        .map(sf -> sf.cf)
        .toArray(CompletableFuture[]::new)));
  }

  /**
   * 等待所有的 {@code future} 結束.
   * 
   * @param sfs 被等待的 futures
   * @return new instance of {@link SimpleFuture} that is also completed when all of the given
   *         futures complete.
   */
  public static SimpleFuture<Void> allOf(SimpleFuture<?>... sfs) {
    // Completes with null once every input has finished, and is already complete when given no
    // arguments. If any input fails, the result fails too, but only after all have finished.
    return new SimpleFuture<>(CompletableFuture.allOf(Stream
        .of(Objects.requireNonNull(sfs, "sfs"))
        .map(sf -> sf.cf)
        .toArray(CompletableFuture[]::new)));
  }

  /**
   * map this future to another result.
   * 
   * <p>
   * When completed, the operator will be executed on default executors.
   * 
   * <p>
   * When exception occurs from this future, the exception will be propagate to returned future.
   * 
   * @param fn the map function that can be applied (default executors).
   * @return new instance of {@link SimpleFuture} that is completed when executed return.
   */
  public <U> SimpleFuture<U> map(Function<? super T, ? extends U> fn) {
    // If this stage fails, fn is skipped. If fn throws, the returned future fails with a
    // CompletionException wrapping it.
    return new SimpleFuture<>(this.cf.thenApplyAsync(fn));
  }

  /**
   * map this future to another result.
   * 
   * <p>
   * When completed, the operator will be executed on {@code executor}.
   * 
   * <p>
   * When exception occurs from this future, the exception will be propagate to returned future.
   * 
   * @param fn the map function that can be applied.
   * @param executor the executor which `fn` will be executed.
   * @return new instance of {@link SimpleFuture} that is completed when executed return.
   */
  public <U> SimpleFuture<U> map(Function<? super T, ? extends U> fn, Executor executor) {
    return new SimpleFuture<>(this.cf.thenApplyAsync(fn, executor));
  }

  /**
   * map this future to another result that will run asynchronously
   * 
   * <p>
   * When completed, the operator will be executed on default executors.
   * 
   * <p>
   * When exception occurs from this future, the exception will be propagate to returned future.
   * 
   * @param fn the map function that can be applied.
   * @return new instance of {@link SimpleFuture} that is completed when executed return.
   */
  public <U> SimpleFuture<U> flatMap(Function<? super T, ? extends SimpleFuture<U>> fn) {
    // A null from fn makes the returned future fail with NullPointerException instead of throwing
    // to the caller.
    return new SimpleFuture<>(this.cf.thenComposeAsync(t -> fn.apply(t).toCompletableFuture()));
  }

  /**
   * map this future to another result that will run asynchronously
   * 
   * <p>
   * When completed, the operator will be executed on {@code executor}.
   * 
   * <p>
   * When exception occurs from this future, the exception will be propagate to returned future.
   * 
   * @param fn the map function that can be applied.
   * @param executor the executor which `fn` will be executed.
   * @return new instance of {@link SimpleFuture} that is completed when executed return.
   */
  public <U> SimpleFuture<U> flatMap(Function<? super T, ? extends SimpleFuture<U>> fn,
      Executor executor) {
    return new SimpleFuture<>(this.cf.thenComposeAsync(t -> fn.apply(t).toCompletableFuture(),
        executor));
  }

  /**
   * Returns a new future that after this stage completes normally is executed on given
   * {@code executor} to {@code action}.
   * 
   * @return the new future
   */
  public SimpleFuture<Void> accept(Consumer<? super T> action, Executor executor) {
    // Runs only on normal completion. If this stage failed, the action is skipped and the returned
    // future fails with the same cause.
    return new SimpleFuture<>(this.cf.thenAcceptAsync(action, executor));
  }

  /**
   * Returns a new future that after this stage completes normally is executed on default
   * executor to {@code action}.
   */
  public SimpleFuture<Void> accept(Consumer<? super T> action) {
    return new SimpleFuture<>(this.cf.thenAcceptAsync(action));
  }

  /**
   * Replaces the wrapped future with one that has the same result or exception as this stage and
   * executes the given action when this stage completes.
   * 
   * <p>
   * When this stage is complete, the given action is executed on default executor with this stage's
   * result. This instance is returned.
   */
  public SimpleFuture<T> whenComplete(BiConsumer<? super T, ? super Throwable> action) {
    // Mutates this instance instead of returning a new one. Later calls on this object chain after
    // the action, while other holders of the previous CompletableFuture do not.
    this.cf = this.cf.whenCompleteAsync(action);
    return this;
  }

  /**
   * Replaces the wrapped future with one that has the same result or exception as this stage and
   * executes the given action when this stage completes.
   * 
   * <p>
   * When this stage is complete, the given action is executed on custom executor with this stage's
   * result. This instance is returned.
   */
  public SimpleFuture<T> whenComplete(BiConsumer<? super T, ? super Throwable> action,
      Executor executor) {
    this.cf = this.cf.whenCompleteAsync(action, executor);
    return this;
  }

  /**
   * Returns a new future that, when this stage completes either normally or exceptionally, is
   * executed on default executor with this stage's result and exception as arguments, to the
   * supplied function.
   */
  public <U> SimpleFuture<U> handle(BiFunction<? super T, Throwable, ? extends U> fn) {
    // fn sees both outcomes, with a null value on failure. The returned future completes normally
    // with fn's result, so the error is consumed.
    return new SimpleFuture<>(this.cf.handleAsync(fn));
  }

  /**
   * Returns a new future that, when this stage completes either normally or exceptionally, is
   * executed on custom executor with this stage's result and exception as arguments, to the
   * supplied function.
   */
  public <U> SimpleFuture<U> handle(BiFunction<? super T, Throwable, ? extends U> fn,
      Executor executor) {
    return new SimpleFuture<>(this.cf.handleAsync(fn, executor));
  }

  /**
   * If not already completed, completes this CompletableFuture with the given value.
   * 
   * @param value set the value
   */
  public boolean complete(T value) {
    // Has effect only if the wrapped future has not completed, and returns false otherwise. After
    // whenComplete, this completes the original, so the action runs and the replaced stage follows.
    return this.origin.complete(value);
  }

  /**
   * If not already completed, completes this CompletableFuture with the given exception.
   */
  public boolean completeExceptionally(Throwable ex) {
    return this.origin.completeExceptionally(ex);
  }

  /**
   * Returns a new CompletableFuture that is completed normally with the result of the given
   * function of the thrown exception of this stage, if this stage completes exceptionally.
   * Otherwise, if this stage completes normally, then the returned future also completes normally
   * with the same value.
   * 
   * @param fn the function to use to compute the value of the returned SimpleFuture if this
   *        stage completed exceptionally
   * @return the new SimpleFuture
   */
  public SimpleFuture<T> exceptionally(Function<Throwable, ? extends T> fn) {
    // Unlike the other operators, this is not async. fn runs on the thread that completes this
    // stage, or on the caller's thread if the stage is already done.
    return new SimpleFuture<>(this.cf.exceptionally(fn));
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.util.concurrent.Future#cancel(boolean)
   */
  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    // CompletableFuture ignores mayInterruptIfRunning. Cancelling only completes the future with
    // CancellationException and does not stop work already running.
    return this.cf.cancel(mayInterruptIfRunning);
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.util.concurrent.Future#isCancelled()
   */
  @Override
  public boolean isCancelled() {
    return this.cf.isCancelled();
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.util.concurrent.Future#isDone()
   */
  @Override
  public boolean isDone() {
    return this.cf.isDone();
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.util.concurrent.Future#get()
   */
  @Override
  public T get() {
    // join() waits without reacting to interrupts. It throws unchecked CompletionException or
    // CancellationException instead of ExecutionException, which is why no checked exception is
    // declared.
    return this.cf.join();
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.util.concurrent.Future#get(long, java.util.concurrent.TimeUnit)
   */
  @Override
  public T get(long timeout, TimeUnit unit)
      throws InterruptedException, ExecutionException, TimeoutException {
    // Unlike get(), this keeps the checked Future contract: ExecutionException on failure,
    // TimeoutException when the wait elapses.
    return this.cf.get(timeout, unit);
  }

  /**
   * convert as {@link CompletableFuture} to access more useful APIs.
   */
  public CompletableFuture<T> toCompletableFuture() {
    // Returns the live wrapped instance; completing it completes this future too.
    return this.cf;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // super.toString() is Object's class@hash form, followed by the wrapped future's state.
    return super.toString() + "[" + this.cf.toString() + "]";
  }

}
