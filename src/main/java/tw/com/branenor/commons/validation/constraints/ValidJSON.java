/*
 * Marks a field for Bean Validation, with ValidJSONValidator, named in @Constraint, doing the
 * check. message, groups and payload are the three members every constraint annotation must
 * declare.
 */
package tw.com.branenor.commons.validation.constraints;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

import tw.com.branenor.commons.validation.ValidJSONValidator;

/**
 * 字串須為正確的 JSON; null 與空字串視為通過
 */
@Documented
@Constraint(validatedBy = ValidJSONValidator.class)
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ValidJSON {

  String message() default "must be valid JSON";

  Class<?>[] groups() default {};

  Class<? extends Payload>[] payload() default {};

}
