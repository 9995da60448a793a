/*
 * Checks that at least a set number of an object's named fields pass their own constraints.
 * initialize copies the annotation's field names, groups and threshold, and rejects them unless 1
 * ≤ threshold ≤ number of fields. isValid validates each named field separately under those
 * groups, counts the fields whose violation sets are empty, and on failure copies every failing
 * field's violations into the context.
 */
package tw.com.branenor.commons.validation;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.ConstraintViolation;

import tw.com.branenor.commons.validation.constraints.AnyValid;
import tw.com.branenor.util.StringUtils;

public class AnyValidValidator implements ConstraintValidator<AnyValid, Object> {

  private String[] fieldNames;
  private Class<?>[] processingGroups;
  private int threshold;
  private boolean disableDefaultConstraintViolation;

  @Override
  public void initialize(AnyValid constraintAnnotation) {
    this.fieldNames = constraintAnnotation.value();
    this.processingGroups = constraintAnnotation.processingGroups();
    this.threshold = constraintAnnotation.threshold();
    // A blank message disables the default violation in isValid, so only the copied field
    // violations are reported.
    this.disableDefaultConstraintViolation = StringUtils.isBlank(constraintAnnotation.message());
    if (this.fieldNames.length < 1) {
      throw new IllegalArgumentException(StringUtils
          .format("The size of fieldNames must greater than 0 but was '{}'", this.fieldNames.length));
    }
    if (this.threshold < 1) {
      throw new IllegalArgumentException(
          StringUtils.format("Threshold must greater than 0 but was '{}'", this.threshold));
    }
    if (this.threshold > this.fieldNames.length) {
      throw new IllegalArgumentException(
          StringUtils.format("Threshold '{}' must not greater than '{}', which is the size of fieldNames: {}", this.threshold,
              this.fieldNames.length, Arrays.toString(this.fieldNames)));
    }
  }

  @Override
  public boolean isValid(Object object, ConstraintValidatorContext context) {
    if (this.disableDefaultConstraintViolation) {
      context.disableDefaultConstraintViolation();
    }
    // partitioningBy always yields both keys, so get(true) and get(false) never return null, even
    // when every field passes or every field fails.
    final Map<Boolean, List<Set<? extends ConstraintViolation<?>>>> violations = Stream.of(this.fieldNames)
        .map(fieldName -> Validations.validateValue(object, fieldName, this.processingGroups))
        .collect(Collectors.partitioningBy(Set::isEmpty));
    // With three fields and threshold 2, one failing field leaves two empty sets, so the object is
    // valid.
    final boolean valid = violations.get(true).size() >= this.threshold;
    if (!valid) {
      violations.get(false).stream()
          .flatMap(Collection::stream)
          .forEach(violation -> Validations.addConstraintViolation(violation, context));
    }
    return valid;
  }

}
