package tw.com.branenor.commons.adapter;

import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

import tw.com.branenor.commons.delegator.MapDelegator;

/**
 * <code>MapAdapter</code> 一個適配器物件, 將其對應成一個可適用於 Map 相關 API 的物件.
 * 
 * @param <K> keys type
 * @param <V> values type
 */
public abstract class MapAdapter<K, V> extends MapDelegator<K, V> {

  /**
   * table
   */
  private final Map<K, V> table;

  /**
   * constructor
   */
  public MapAdapter(Map<K, V> table) {
    // Null is rejected here. The field is final, so every delegated call goes to this one map.
    this.table = Objects.requireNonNull(table);
  }

  /**
   * constructor
   * 
   * @param tableSupplier 用來定義在初始化需被注入的 {@code Map} 物件, 其會被橋接到 {@link #table}
   */
  public MapAdapter(Supplier<Map<K, V>> tableSupplier) {
    // The supplier is called once, at construction. Only the supplier is null-checked, not the map
    // it returns.
    this.table = Objects.requireNonNull(tableSupplier).get();
  }

  /* ********************************************************************************************
   * Delegator
   **********************************************************************************************/

  @Override
  protected Map<K, V> delegate() {
    // Always the same instance given at construction, since table is final and private.
    return table;
  }

  /* ********************************************************************************************
   * Object
   **********************************************************************************************/

  @Override
  public String toString() {
    ToStringBuilder builder = new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE);
    builder.append("table: " + table);
    return builder.toString();
  }

}
