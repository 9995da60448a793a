/*
 * Acts both as the filter provider and as the single filter it provides. The constructor registers
 * the instance under FILTER_ID, and each callback forwards to the filter bound for the current
 * thread, falling back to the fixed delegate when none is bound. Callers bind a per-thread filter
 * with setThreadLocal around a serialization and clear it with removeThreadLocal. The holder is
 * static, so a binding applies to every instance on that thread.
 */
package tw.com.branenor.commons.json.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.jsonFormatVisitors.JsonObjectFormatVisitor;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.ser.PropertyFilter;
import com.fasterxml.jackson.databind.ser.PropertyWriter;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;

import java.util.Objects;

import tw.com.branenor.commons.lang.UncheckedCloseable;
import tw.com.branenor.commons.thread.ImprovedThreadLocal;

/**
 * 利用jackson json library提供的property ignore特性, 實作dynamic filter機制。 <br>
 * 1. 當有物件要轉成json字串時，會call serializeAsField來過濾property 
 * 2. 可透過 setThreadLocal 把 filter 放到 thread local, <br>
 *    序列化時優先使用 thread local 的 filter, 沒有時才使用 delegate。
 *
 */
public class PropertyFilterProvider extends SimpleFilterProvider implements PropertyFilter {

  public static final String FILTER_ID = "PropertyFilterHolder$FILTER";
  private static final ImprovedThreadLocal<PropertyFilter> filterHolder = new ImprovedThreadLocal<PropertyFilter>(ThreadLocal::new);

  private final PropertyFilter delegate;

  /**
   * Binds the filter for the calling thread only and overrides the delegate of every provider on
   * that thread until it is removed; it returns whatever the holder returns for the binding.
   */
  public static UncheckedCloseable setThreadLocal(PropertyFilter filter) {
    return filterHolder.set(filter);
  }

  public static void removeThreadLocal() {
    filterHolder.remove();
  }

  public PropertyFilterProvider() {
    // The default delegate writes every property, so without a thread-local filter the output is
    // unchanged.
    this(SimpleBeanPropertyFilter.serializeAll());
  }

  public PropertyFilterProvider(PropertyFilter delegate) {
    this.delegate = Objects.requireNonNull(delegate);
    this.addFilter(FILTER_ID, this);
  }

  /**
   * 攔截序列化的欄位輸出
   */
  @Override
  public void serializeAsField(Object pojo, JsonGenerator jgen, SerializerProvider prov, PropertyWriter writer) throws Exception {
    // The thread-local is checked again for each field, so a filter bound partway through a
    // serialization affects only the fields written after it.
    filterHolder.tryGet().orElse(delegate).serializeAsField(pojo, jgen, prov, writer);
  }

  @Override
  public void serializeAsElement(Object elementValue, JsonGenerator jgen, SerializerProvider prov, PropertyWriter writer) throws Exception {
    filterHolder.tryGet().orElse(delegate).serializeAsElement(elementValue, jgen, prov, writer);
  }

  @Override
  public void depositSchemaProperty(PropertyWriter writer, ObjectNode propertiesNode, SerializerProvider provider) throws JsonMappingException {
    filterHolder.tryGet().orElse(delegate).depositSchemaProperty(writer, propertiesNode, provider);
  }

  @Override
  public void depositSchemaProperty(PropertyWriter writer, JsonObjectFormatVisitor objectVisitor, SerializerProvider provider)
      throws JsonMappingException {
    filterHolder.tryGet().orElse(delegate).depositSchemaProperty(writer, objectVisitor, provider);
  }

}
