package tw.com.branenor.commons.stream;

import java.util.Map;
import java.util.stream.Collector;
import java.util.stream.Collectors;

/**
 * 
 * 提供些許更實用的 {@link java.util.stream.Stream} Collectors
 * 
 *
 */
public class MoreCollectors {
	
	/**
	 * 將 {@code Stream{[key,value]}} 轉為 {@code Map{value,key}} 
	 * 
	 * @param <K>
	 * @param <V>
	 * @return
	 */
	public static <K, V> Collector<Map.Entry<K, V>, ?, Map<V, K>> exchangeKeyValue() {
		// Entries that share a value throw IllegalStateException, and an entry with a null key
		// throws NullPointerException.
		return Collectors.toMap(Map.Entry::getValue, Map.Entry::getKey);
	}
	
}
