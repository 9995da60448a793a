/*
 * Lets a java.beans property editor convert between text and a typed value through two functions.
 * setAsText stores the deserializer's result with setValue, and getAsText runs the serializer on
 * the stored value.
 */
package tw.com.branenor.commons.adapter;

import java.beans.PropertyEditorSupport;
import java.util.Objects;
import java.util.function.Function;

/**
 * An adapter for {@link PropertyEditorSupport}
 * 
 * @param <T> edited value type
 */
public class PropertyEditorAdapter<T> extends PropertyEditorSupport {

  private final Function<T, String> serializer;
  private final Function<String, T> deserializer;

  public PropertyEditorAdapter(Function<T, String> serializer, Function<String, T> deserializer) {
    this.serializer = Objects.requireNonNull(serializer, "serializer");
    this.deserializer = Objects.requireNonNull(deserializer, "deserializer");
  }

  @Override
  public void setAsText(String text) throws IllegalArgumentException {
    setValue(deserializer.apply(text));
  }

  @Override
  public String getAsText() {
    // The cast is unchecked, so a stored value of another type fails only when the serializer uses
    // it.
    return serializer.apply((T) getValue());
  }

}
