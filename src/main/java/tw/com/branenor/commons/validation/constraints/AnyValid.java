package tw.com.branenor.commons.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

import tw.com.branenor.commons.validation.AnyValidValidator;

/**
 * 類別中 {@link #value()} 所列的欄位, 至少 {@link #threshold()} 個在 {@link #processingGroups()} 下驗證通過
 */
@Documented
@Constraint(validatedBy = AnyValidValidator.class)
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface AnyValid {

  /**
   * A blank message reports only the violations of the failing fields.
   */
  String message() default "at least {threshold} of {value} must be valid";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};

  /**
   * @return the names of the fields to validate
   */
  String[] value();

  /**
   * @return the groups the fields are validated in
   */
  Class<?>[] processingGroups() default {};

  /**
   * @return how many of the fields must be valid
   */
  int threshold() default 1;

}
