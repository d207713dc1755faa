/*
 * Mutable holder that pairs a profile validation report with an activation code; it can be filled
 * through setters after the no-argument constructor, or built in one step.
 */
package brarovik.dto;

public class ActivationRequest2 {
	private ValidationReport<ProfileUpdateRequest> profileValidationResult;
	private String activationCode;

	public ActivationRequest2() {
	}

	public String getActivationCode() {
		return activationCode;
	}

	public ValidationReport<ProfileUpdateRequest> getProfileValidationResult() {
		return profileValidationResult;
	}

	public void setActivationCode(String activationCode) {
		this.activationCode = activationCode;
	}

	public void setProfileValidationResult(ValidationReport<ProfileUpdateRequest> profileValidationResult) {
		this.profileValidationResult = profileValidationResult;
	}

	public ActivationRequest2(ValidationReport<ProfileUpdateRequest> profileValidationResult) {
		// Delegates to the two-argument constructor, so the activation code starts as null.
		this(profileValidationResult, null);
	}

	public ActivationRequest2(ValidationReport<ProfileUpdateRequest> profileValidationResult,
			String activationCode) {
		this.profileValidationResult = profileValidationResult;
		this.activationCode = activationCode;
	}
}
