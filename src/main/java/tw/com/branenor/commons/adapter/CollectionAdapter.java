/*
 * Wraps a collection so that every call handled by the CollectionDelegator base reaches it,
 * because delegate() returns the bag field. Each constructor sets the bag once, either directly or
 * from a supplier.
 */
package tw.com.branenor.commons.adapter;

import java.util.Collection;
import java.util.Objects;
import java.util.function.Supplier;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

import tw.com.branenor.commons.delegator.CollectionDelegator;

/**
 * <code>CollectionAdapter</code> 一個適配器物件, 將其對應成一個可適用於 Collection 相關 API 的物件. 所有操作皆委派給 {@link #bag}
 * 
 * @param <T> object type
 */
public abstract class CollectionAdapter<T> extends CollectionDelegator<T> {

  /**
   * the delegated collection
   */
  protected Collection<T> bag;

  /**
   * constructor
   */
  public CollectionAdapter(Collection<T> bag) {
    // A null bag fails here with a NullPointerException, so this constructor never leaves
    // delegate() returning null.
    this.bag = Objects.requireNonNull(bag);
  }

  /**
   * constructor
   */
  public CollectionAdapter(Supplier<Collection<T>> bagSupplier) {
    // The supplier is called exactly once, during construction. A null supplier throws a
    // NullPointerException here.
    this.bag = Objects.requireNonNull(bagSupplier).get();
  }

  /* ********************************************************************************************
   * Delegator
   **********************************************************************************************/

  @Override
  protected Collection<T> delegate() {
    return this.bag;
  }

  /* ********************************************************************************************
   * Object
   **********************************************************************************************/

  @Override
  public String toString() {
    ToStringBuilder builder = new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE);
    // The bag is appended as one prebuilt string, so its own toString supplies the contents.
    builder.append("bag: " + bag);
    return builder.toString();
  }

}
