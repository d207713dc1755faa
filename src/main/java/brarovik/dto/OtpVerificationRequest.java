/*
 * Mutable request bean holding an OTP string and a registration id; both stay null until set and
 * are not validated here.
 */
package brarovik.dto;

public class OtpVerificationRequest {
	
	private String otp;
	private String registrationId;
		
	public String getOtp() {
		return otp;
	}
	public String getRegistrationId() {
		return registrationId;
	}
	public void setOtp(String otp) {
		this.otp = otp;
	}
	public void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}

}
