package tw.com.branenor.commons.thread;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

import tw.com.branenor.commons.lang.UncheckedCloseable;

/**
 * 增強 {@link ThreadLocal} 的API，例如與 {@link UncheckedCloseable} 結合
 * 
 *
 * @param <T>
 */
public class ImprovedThreadLocal<T> {
	
	private final ThreadLocal<T> delegate;
	
	public ImprovedThreadLocal(ThreadLocal<T> delegate) {
		this.delegate = Objects.requireNonNull(delegate);
	}
	
	public ImprovedThreadLocal(Supplier<ThreadLocal<T>> delegate) {
		// The supplier is called once, here, and must not return null.
		this(Objects.requireNonNull(delegate).get());
	}
	
	public Optional<T> tryGet() {
		return Optional.ofNullable(delegate.get());
	}
	
	/**
	 * 取得當前的 {@link ThreadLocal} 像一般的 {@link ThreadLocal#get()}
	 */
	public T get() {
		return delegate.get();
	}
	
	/**
	 * 設定當前的 {@link ThreadLocal} 並回傳實作 {@link UncheckedCloseable#closeUnchecked()} 將其移除
	 * 
	 * @param value
	 * @return
	 */
	public UncheckedCloseable set(T value) {
		delegate.set(value);
		// Closing removes the value rather than restoring an earlier one, so nested set calls on
		// one thread lose the outer value.
		return new UncheckedCloseable() {
			
			@Override
			public void closeUnchecked() throws Exception {
				ImprovedThreadLocal.this.remove();
			}
		};
	}
	
	public boolean isPresent() {
		// A value set to null counts as absent.
		return tryGet().isPresent();
	}
	
	/**
	 * 移除 {@link ThreadLocal} 像一般的 {@link ThreadLocal#remove()}
	 */
	public void remove() {
		delegate.remove();
	}
}
