/*
 * Factory whose build returns a new ConfigLoader on every call; the module passed to of is
 * accepted but not kept.
 */
package brarovik.otp4;

import com.welrotec.idp.mobile.otp.b;

public class RequestContext {
	private RequestContext(b module) {
	}

	public static RequestContext of(b module) {
		return new RequestContext(module);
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
