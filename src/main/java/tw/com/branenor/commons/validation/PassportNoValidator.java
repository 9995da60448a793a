/*
 * Accepts every value, null included, for the ResidentCert constraint; initialize keeps no state
 * and isValid returns true without reading the input.
 */
package tw.com.branenor.commons.validation;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import tw.com.branenor.commons.validation.constraints.ResidentCert;

public class PassportNoValidator implements ConstraintValidator<ResidentCert, CharSequence> {

	@Override
	public void initialize(ResidentCert constraintAnnotation) {
	}

	@Override
	public boolean isValid(CharSequence cs, ConstraintValidatorContext context) {
		return true;
	}
	
}
