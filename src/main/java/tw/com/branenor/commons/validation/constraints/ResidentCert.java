/*
 * Marks a field as a resident certificate number for Bean Validation. PassportNoValidator, named
 * in @Constraint, does the check, and a failure reports the default message below unless the
 * annotation gives another.
 */
package tw.com.branenor.commons.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

import tw.com.branenor.commons.validation.PassportNoValidator;

/**
 * 居留證號碼, 由 {@link PassportNoValidator} 驗證
 */
@Documented
@Constraint(validatedBy = PassportNoValidator.class)
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ResidentCert {

  String message() default "must be a valid resident certificate number";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};

}
