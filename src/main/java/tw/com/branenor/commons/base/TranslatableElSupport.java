package tw.com.branenor.commons.base;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Objects;
import java.util.function.Function;

/**
 * This class can work out the EL label of a {@link Translatable} object, which can work under the
 * EL framework. So that extenders (application developer) can redirect to another
 * message source to their business logic.
 * <p>
 * 
 * For example:
 * 
 * <pre>
 * {@code @PostConstruct
 *  void init() {
 *    TranslatableElSupport.serializer =
 *        (t) -> messageSource.getMessage(t.lookupKey(), null, t.defaultValue(), locale);
 *  }
 * }
 * </pre>
 */
public class TranslatableElSupport {

  /**
   * Config the strategy to serialize the {@link Translatable} object for EL.
   */
  public static volatile Function<Translatable, String> serializer;

  /**
   * @deprecated DO NOT call it! as you expected the constructor should be another one.
   * @param serializer assigned to the static {@link #serializer}.
   */
  @Deprecated
  @SuppressFBWarnings("ST_WRITE_TO_STATIC_FROM_INSTANCE_METHOD")
  public TranslatableElSupport(Function<Translatable, String> serializer) {
    // Writes the shared static, so every later getLabel call uses this serializer.
    TranslatableElSupport.serializer = serializer;
  }

  /**
   * Work out a label for EL to mapping to display value
   * 
   * @param obj A {@link Translatable} object
   * @return the label, or {@code "null"} if {@code obj} is null
   */
  public static String getLabel(Object obj) {
    // A null argument yields the text "null", not a null reference.
    if (obj == null) {
      return Objects.toString(obj);
    }

    if (obj instanceof Translatable) {
      // serializer must be assigned before the first Translatable arrives, or this throws
      // NullPointerException. It is read on every call, so reassignment takes effect at once.
      return serializer.apply((Translatable) obj);
    }

    // Any other non-null type is rejected rather than converted with toString.
    throw new IllegalArgumentException("Supported only Translatable object, but was [" + obj.getClass() + "]");
  }

  private TranslatableElSupport() {}

}
