package tw.com.branenor.commons.validation;

import java.lang.reflect.Field;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;

import javax.validation.ConstraintValidatorContext;
import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import tw.com.branenor.commons.function.Unchecked;

/**
 * 命名參考 {@link javax.validation} 底下個個型別的 Naming, 加上 s 避免重複
 */
class Validations {

  /**
   * 驗證指定物件的單個屬性, 以便對驗證結果進行程式化處理, 例如可於 {@link javax.validation.ConstraintValidator#isValid(Object, ConstraintValidatorContext)}
   * 中運用
   * 
   * @param object 待驗證之物件
   * @param fieldName 待驗證屬性名稱
   * @param groups 進行驗證的群組
   * @return 驗證後物件屬性的 {@link ConstraintViolation} 集合
   */
  static Set<? extends ConstraintViolation<?>> validateValue(Object object, String fieldName,
      Class<?>... groups) {
    // Builds a new default ValidatorFactory on every call.
    return validateValue(Validation.buildDefaultValidatorFactory()::getValidator, object, fieldName,
        groups);
  }

  /**
   * 驗證指定物件的單個屬性, 以便對驗證結果進行程式化處理, 例如可於 {@link javax.validation.ConstraintValidator#isValid(Object, ConstraintValidatorContext)}
   * 中運用
   * 
   * @param validatorSupplier 提供 {@link Validator} 實例的 {@link Supplier}
   * @param object 待驗證之物件
   * @param fieldName 待驗證屬性名稱
   * @param groups 進行驗證的群組
   * @return 驗證後物件屬性的 {@link ConstraintViolation} 集合
   */
  static Set<? extends ConstraintViolation<?>> validateValue(Supplier<Validator> validatorSupplier,
      Object object, String fieldName, Class<?>... groups) {
    Objects.requireNonNull(validatorSupplier, "validatorSupplier");
    Objects.requireNonNull(object, "object");
    Objects.requireNonNull(fieldName, "fieldName");
    try {
      // getDeclaredField sees only fields declared on the runtime class itself; an inherited or
      // unknown name lands in the catch.
      final Field field = object.getClass().getDeclaredField(fieldName);
      if (!field.isAccessible()) {
        // Needed to read private fields.
        field.setAccessible(true);
      }
      final Object value = field.get(object);
      return validatorSupplier.get().validateValue(object.getClass(), fieldName, value, groups);
    } catch (final NoSuchFieldException | IllegalAccessException e) {
      throw Unchecked.rethrow(e);
    }
  }

  /**
   * 加入 {@link ConstraintViolation} 至 {@link ConstraintValidatorContext}
   * 
   * @param violation 要加入的 {@link ConstraintViolation}
   * @param context 加入至 {@link ConstraintValidatorContext}
   * @return 加入後的 {@link ConstraintValidatorContext}
   */
  static ConstraintValidatorContext addConstraintViolation(ConstraintViolation<?> violation,
      ConstraintValidatorContext context) {
    // The raw template, not the interpolated message, is passed, so it is interpolated again in
    // this context; the whole property path becomes a single property node.
    return context
        .buildConstraintViolationWithTemplate(violation.getMessageTemplate())
        .addPropertyNode(violation.getPropertyPath().toString())
        .addConstraintViolation();
  }

}
