package tw.com.branenor.commons.base;

/**
 * Interface for a type, of which value could be mapping to label for UI.
 */
public interface Translatable {

  /**
   * Gets the unique name of this enum constant as declared in its enum declaration.
   */
  String name();

  /**
   * Gets the unique key to describe this enum constant as declared in its enum declaration. It
   * should be unique in the lookup table or resource bundle.
   * 
   * @return result <code>getClass().getName()+'.'+name()</code> by default
   */
  default String lookupKey() {
    // For an enum constant with its own body, getClass() is an anonymous subclass, giving e.g.
    // Color$1.RED instead of Color.RED. Nested types also appear with $.
    return getClass().getName() + "." + name();
  }

  /**
   * Gets the default value, which may be used when there's no lookup result for
   * {@link #lookupKey()}.
   * 
   * @return result <code>name()</code> by default
   */
  default String defaultValue() {
    return name();
  }

}
