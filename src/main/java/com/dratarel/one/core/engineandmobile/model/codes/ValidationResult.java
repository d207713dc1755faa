/*
 * Two-valued outcome of a validation: OK or FAILED.
 */
package com.dratarel.one.core.engineandmobile.model.codes;

public enum ValidationResult {

	OK, FAILED;

}
