/*
 * Builds an authentication request whose public fields are written out as JSON under their JsonKey
 * names. The constructor checks the required strings and creates the nested SecurityParameters and
 * MethodParameters. Callers then fill those through the setters. serialize turns the whole object
 * into bytes and afterwards blanks every credential string in SecurityParameters. Credentials must
 * therefore be set again before each later serialize call, or the later output carries empty
 * strings.
 */
package util.session.response;

import android.os.Build;

import java.util.List;

import brarovik.common2.ByteArrays;
import brarovik.session.SessionException;
import brarovik.codec.ByteCodec;
import brarovik.json.JsonKey;
import util.auth.core.json.JsonMapper;
import util.auth.core.json.NotificationProfiles;
import util.auth.core.json.ProfileEntry;
import util.auth.core.json.RequestBuilder;

public class AuthRequest {
	/**
	 * Used only by decode, where each character is XORed with it and only the low 16 bits survive
	 * the char cast.
	 */
	private static long xorKey = -8911367926921280099L;
	@JsonKey(name = "version")
	public int version;

	@JsonKey(name = "method")
	public String method;

	@JsonKey(name = "securityMethod")
	public String securityMethod;

	@JsonKey(name = "securityParameters")
	public SecurityParameters securityParameters;

	@JsonKey(name = "methodParameters")
	public MethodParameters methodParameters;

	/**
	 * The OS release is read from Build once, when the object is created, and is not refreshed
	 * later.
	 */
	public class DeviceInfo {
		private DeviceInfo() {
		}

		@JsonKey(name = "osVersion")
		public String osVersion = Build.VERSION.RELEASE;
	}

	public class MethodParameters {

		private MethodParameters() {
			this.clientData = new DeviceInfo();
			// A negative delay marks "not set": serialize then excludes private fields, and
			// responseDelaySeconds is the private field here.
			this.responseDelaySeconds = -1;
		}

		/**
		 * Returns the value it stored, so a call can be used inline; it does not check the range.
		 */
		public static int setResponseDelaySeconds(MethodParameters responsedelay,
				int sec) {
			responsedelay.responseDelaySeconds = sec;
			return sec;
		}

		public static int getResponseDelaySeconds(MethodParameters responsedelay) {
			return responsedelay.responseDelaySeconds;
		}

		@JsonKey(name = "providerId")
		public String providerId;

		@JsonKey(name = "messageId")
		public String messageId;

		@JsonKey(name = "content")
		public String content;

		@JsonKey(name = "contentType")
		public String contentType;

		@JsonKey(name = "platform")
		public String platform;

		@JsonKey(name = "userAlias")
		public String userAlias;

		@JsonKey(name = "notificationProfiles")
		public NotificationProfiles notificationProfiles;

		@JsonKey(name = "applicationId")
		public String applicationId;

		@JsonKey(name = "clientData")
		public DeviceInfo clientData;

		@JsonKey(name = "responseDelaySeconds")
		private int responseDelaySeconds;

	}

	public class SecurityParameters {

		public SecurityParameters(long timestamp, String domain) {
			this.utcTimestamp = timestamp;
			this.domain = domain;
		}

		public void setClientId(byte[] clientId) {
			// new String(byte[]) decodes with the platform default charset, and each setter below
			// does the same.
			this.clientId = new String(clientId);
		}

		public void setAuthToken(byte[] authToken) {
			this.authToken = new String(authToken);
		}

		public void setOtp(byte[] otp) {
			this.otp = new String(otp);
		}

		public void setRegistrationCode(byte[] registrationCode) {
			this.registrationCode = new String(registrationCode);
		}

		public void setUserId(byte[] userId) {
			this.userId = new String(userId);
		}

		@JsonKey(name = "domain")
		public String domain;

		@JsonKey(name = "clientId")
		public String clientId;

		@JsonKey(name = "authToken")
		public String authToken;

		@JsonKey(name = "otp")
		public String otp;

		@JsonKey(name = "registrationCode")
		public String registrationCode;

		@JsonKey(name = "userId")
		public String userId;

		@JsonKey(name = "utcTimestamp")
		public long utcTimestamp;
	}

	public AuthRequest(int version, String method, String securityMethod,
			String domain, long utcTimestamp) throws SessionException {
		// Null or empty method, securityMethod or domain ends construction with an unchecked
		// IllegalArgumentException, even though the signature declares SessionException.
		if ((ByteArrays.isNullOrEmpty(method))
				|| (ByteArrays.isNullOrEmpty(securityMethod)) || (ByteArrays.isNullOrEmpty(domain))) {
			throw new IllegalArgumentException(
					decode("")
							.intern());
		}

		this.version = version;
		this.method = method;
		this.securityMethod = securityMethod;
		this.securityParameters = new SecurityParameters(utcTimestamp, domain);
		this.methodParameters = new MethodParameters();
	}

	public void setMessageId(String messageid) {
		this.methodParameters.messageId = messageid;
	}

	public void setPlatformAndUser(String platform, String user,
			List<String> profile) {
		this.methodParameters.platform = platform;
		this.methodParameters.userAlias = user;
		setNotificationProfiles(profile);
	}

	public void setApplicationId(String applicationId) {
		this.methodParameters.applicationId = applicationId;
	}

	public void setCredentials(byte[] clientId, byte[] authToken)
			throws SessionException {
		// Both values must be non-empty; clientId goes through ByteArrays.isEmpty, while authToken
		// is checked inline for null and zero length.
		if ((ByteArrays.isEmpty(clientId)) || (authToken == null)
				|| (authToken.length == 0)) {
			throw new SessionException(
					decode("")
							.intern());
		}

		this.securityParameters.setClientId(clientId);
		this.securityParameters.setAuthToken(authToken);
	}

	public void setContent(String providerId, String messageId,
			byte[] encryptedContent, String contentType) {
		this.methodParameters.providerId = providerId;
		this.methodParameters.messageId = messageId;
		// The bytes are encoded with ByteCodec before being kept as text; a null array leaves
		// content null.
		this.methodParameters.content = (encryptedContent != null ? new String(
				ByteCodec
						.encode(encryptedContent)) : null);
		this.methodParameters.contentType = contentType;
	}

	public void setNotificationProfiles(List<String> notificationProfile) {
		NotificationProfiles convertedProfile = new NotificationProfiles();
		// A null list still produces an empty NotificationProfiles, so the field is never null
		// after this call; entries keep their order and duplicates.
		if (notificationProfile != null) {
			for (String profile : notificationProfile) {
				convertedProfile.add(new ProfileEntry(profile));
			}
		}
		this.methodParameters.notificationProfiles = convertedProfile;
	}

	public void setMessageAndDelay(String messageId, int secondsDelay) {
		this.methodParameters.messageId = messageId;
		// Any value of 0 or more makes serialize include the delay; for example, 30 is written
		// out, while -1 leaves the field out.
		MethodParameters.setResponseDelaySeconds(
				this.methodParameters, secondsDelay);
	}

	/**
	 * Each of the three values is stored only when it is non-null and non-empty; otherwise the
	 * earlier value stays as it was.
	 */
	public void clearSecrets(byte[] otp, byte[] registrationCode, byte[] userId) {
		if (otp != null && otp.length != 0) {
			this.securityParameters.setOtp(otp);
		}
		if ((registrationCode != null)
				&& (registrationCode.length != 0)) {
			this.securityParameters.setRegistrationCode(registrationCode);
		}
		if ((userId != null) && (userId.length != 0)) {
			this.securityParameters.setUserId(userId);
		}
	}

	public byte[] serialize() {
		JsonMapper mapper = new JsonMapper();
		// Modifier mask 2 is java.lang.reflect.Modifier.PRIVATE, so when the delay is unset the
		// mapper skips private fields.
		if (MethodParameters
				.getResponseDelaySeconds(this.methodParameters) < 0)
			mapper = new RequestBuilder().configure().excludeFieldsWithModifiers(2).create();
		else
			mapper = new RequestBuilder().configure().create();
		byte[] data = mapper
				.toJson(this).getBytes();

		// The JSON bytes already exist at this point, so blanking the credentials changes only
		// this object and not the returned data.
		byte[] empty = "".getBytes();
		if (this.securityParameters != null) {
			this.securityParameters.setClientId(empty);
			this.securityParameters.setAuthToken(empty);
			this.securityParameters.setOtp(empty);
			this.securityParameters.setRegistrationCode(empty);
			this.securityParameters.setUserId(empty);

		}

		return data;
	}

	// Decodes an XOR-obfuscated string constant.
	private static String decode(String s) {
		Object obj = s;
		if (s != null) {
			obj = s.toCharArray();
		}

		char[] str = (char[]) obj;
		// The first character acts as the key and is not copied; each later character at index i
		// is XORed with i times that key and with xorKey.
		char key = str[0];
		char[] result = new char[str.length - 1];

		for (int i = 1; i < str.length; i++) {
			result[(i - 1)] = (char) (str[i] ^ i * key ^ xorKey);
		}

		return new String(result);
	}
}
