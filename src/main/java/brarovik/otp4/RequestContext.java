package brarovik.otp4;

import com.welrotec.idp.mobile.otp.OtpStore;

public class RequestContext {
	private RequestContext(OtpStore otpStore) {
	}

	public static RequestContext of(OtpStore otpStore) {
		return new RequestContext(otpStore);
	}

	private ConfigLoader newDefaults() {
		return new ConfigLoader();
	}

	public ConfigLoader build() {
		return newDefaults();
	}

	private RequestContext() {
	}
}
