/*
 * Runs the default Bean Validation validator against small beans to check the project's
 * constraints. @AnyValid passes a class when at least threshold of its listed fields pass their
 * constraints in the processing groups. AnyValidValidator.initialize refuses bad settings.
 * @ValidJSON accepts only null, empty or complete JSON text. @ResidentCert is checked by
 * PassportNoValidator.
 */
package tw.com.branenor.commons.validation;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.constraints.NotNull;

import org.junit.jupiter.api.Test;

import tw.com.branenor.commons.validation.constraints.AnyValid;
import tw.com.branenor.commons.validation.constraints.ResidentCert;
import tw.com.branenor.commons.validation.constraints.ValidJSON;

class ValidationTest {

  private final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

  interface Reachable {}

  /**
   * At least two of the three fields must pass.
   */
  @AnyValid(value = {"phone", "email", "fax"}, processingGroups = Reachable.class, threshold = 2)
  static class Contact {
    @NotNull(groups = Reachable.class, message = "phone missing")
    String phone;
    @NotNull(groups = Reachable.class, message = "email missing")
    String email;
    @NotNull(groups = Reachable.class, message = "fax missing")
    String fax;

    Contact(String phone, String email, String fax) {
      this.phone = phone;
      this.email = email;
      this.fax = fax;
    }
  }

  /**
   * With an empty message, no class-level violation is expected, only the field messages.
   */
  @AnyValid(value = {"phone", "email"}, processingGroups = Reachable.class, message = "")
  static class QuietContact {
    @NotNull(groups = Reachable.class, message = "phone missing")
    String phone;
    @NotNull(groups = Reachable.class, message = "email missing")
    String email;
  }

  /**
   * A class-level violation has an empty property path, so its entry begins with ":". The TreeSet
   * gives a fixed order to compare against.
   */
  private Set<String> messages(Object bean) {
    return validator.validate(bean).stream().map(v -> v.getPropertyPath() + ":" + v.getMessage())
        .collect(Collectors.toCollection(TreeSet::new));
  }

  @Test
  void anyValidNeedsThresholdFieldsValid() {
    // Phone and email are set, which meets the threshold of 2, so no violations are reported.
    assertTrue(messages(new Contact("1", "a@b", null)).isEmpty());
    // Only phone is valid, one of the three, so the class-level message is reported together with
    // the messages of the two failing fields.
    assertEquals(new TreeSet<>(Arrays.asList(":at least 2 of [phone, email, fax] must be valid",
        "email:email missing", "fax:fax missing")), messages(new Contact("1", null, null)));
    assertEquals(new TreeSet<>(Arrays.asList("email:email missing", "phone:phone missing")), messages(new QuietContact()));
  }

  /**
   * Each of these three classes holds a setting that initialize refuses: no fields, a threshold of
   * 0, and a threshold above the number of fields.
   */
  @AnyValid({})
  static class NoFields {}

  @AnyValid(value = "a", threshold = 0)
  static class ZeroThreshold {}

  @AnyValid(value = {"a", "b"}, threshold = 3)
  static class ThresholdAboveFields {}

  @Test
  void anyValidRefusesBadSettings() {
    for (Class<?> type : Arrays.asList(NoFields.class, ZeroThreshold.class, ThresholdAboveFields.class)) {
      AnyValid settings = type.getAnnotation(AnyValid.class);
      // initialize is called directly on the annotation read from the class, and the class name
      // serves as the failure message.
      assertThrows(IllegalArgumentException.class, () -> new AnyValidValidator().initialize(settings), type::getName);
    }
  }

  static class Document {
    @ValidJSON
    String json;
    @ResidentCert
    String cert;

    Document(String json, String cert) {
      this.json = json;
      this.cert = cert;
    }
  }

  @Test
  void validJsonAcceptsOnlyWholeJson() {
    // null and the empty string count as valid, and a lone JSON string is complete JSON.
    for (String good : new String[] {null, "", "{\"a\":[1,2]}", "\"text\""}) {
      assertTrue(validator.validate(new Document(good, null)).isEmpty(), good);
    }
    // The broken inputs are an unclosed bracket, trailing text after the value, and an unquoted
    // key.
    for (String broken : new String[] {"{\"a\":[1,2}", "{\"a\":1} x", "{a:1}"}) {
      Set<ConstraintViolation<Document>> violations = validator.validate(new Document(broken, null));
      assertEquals("json", violations.iterator().next().getPropertyPath().toString(), broken);
    }
  }

  @Test
  void residentCertIsCheckedByPassportNoValidator() {
    // The constraint metadata for cert is expected to list PassportNoValidator as its only
    // validator class.
    assertEquals(Arrays.asList(PassportNoValidator.class),
        validator.getConstraintsForClass(Document.class).getConstraintsForProperty("cert")
            .getConstraintDescriptors().iterator().next().getConstraintValidatorClasses());
    assertTrue(validator.validate(new Document(null, "any text at all")).isEmpty());
  }

}
