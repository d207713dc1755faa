/*
 * Validation failure reasons, each carrying a lowercase code string that toValidationResultCode
 * maps back to its constant.
 */
package com.dratarel.one.core.engineandmobile.model.codes;

import java.util.Arrays;
import java.util.Optional;

public enum ValidationResultCode {

	NOT_SET("not_set"),
	BLANK("blank"),
	WRONG_FORMAT("wrong_format"),
	TOO_LONG("too_long"),
	ALREADY_EXISTS("already_exists"),
	WRONG_TYPE("wrong_type");

	private final String code;

	private ValidationResultCode(final String code) {
		this.code = code;
	}

	public static ValidationResultCode toValidationResultCode(final String resultCode) {
		// Matching uses the code, not the constant name: "too_long" gives TOO_LONG, while
		// "TOO_LONG" or an unknown code throws IllegalArgumentException.
		Optional<ValidationResultCode> result = Arrays.stream(values())
				.filter(code -> resultCode.equals(code.getCode())).findFirst();
		if (!result.isPresent()) {
			throw new IllegalArgumentException("ValidationResultCode: " + resultCode);
		}
		return result.get();
	}

	public String getCode() {
		return code;
	}

}
