/*
 * Checks that a string is well-formed JSON by streaming it through a Jackson parser from an
 * injected or default ObjectMapper.
 */
package tw.com.branenor.commons.validation;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;

import tw.com.branenor.commons.validation.constraints.ValidJSON;

/**
 * 確認字串是否為正確 JSON 的實作
 */
public class ValidJSONValidator implements ConstraintValidator<ValidJSON, String> {

  @Autowired(required = false)
  private ObjectMapper objectMapper;

  @Override
  public void initialize(ValidJSON constraintAnnotation) {
    // The field is set only when a container injects it; otherwise a plain mapper is created here,
    // so isValid has a mapper once initialize has run.
    if (objectMapper == null) {
      // fall back to a default mapper when none is injected
      objectMapper = new ObjectMapper();
    }
  }

  @Override
  public boolean isValid(String value, ConstraintValidatorContext context) {
    // Null and empty strings pass without parsing.
    if (value == null || value.length() == 0) {
      return true;
    }

    try {
      final JsonParser parser = objectMapper.getFactory().createParser(value);
      // Drains all tokens so a syntax error anywhere raises an IOException.
      while (parser.nextToken() != null) {
      }
    } catch (final IOException e) {
      return false;
    }

    return true;
  }

}
