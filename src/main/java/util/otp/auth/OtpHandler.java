/*
 * Runs one step of a handshake for an OTP flow and reports status to a listener. The constructor
 * stores the step and the listener, and both must be non-null. process clears any pending request,
 * asks the step for cipher parameters, attaches the listener to them and then passes the given
 * status string to the listener. The nested context holds a coded exception, a result object and a
 * string attribute map.
 */
package util.otp.auth;

import com.welrotec.idp.mobile.otp.c;

import java.util.HashMap;
import java.util.Map;

import brarovik.codec5.StringDecoder;
import brarovik.crypto3.ConnectException;
import brarovik.runtime.CodedException;
import brarovik.runtime.SdkException;
import brarovik.runtime.ServiceException;
import brarovik.crypto.CryptoException;
import brarovik.storage.OtpStorageException;
import brarovik.ui.StatusListener;

import util.keyexchange.CipherParameters;
import util.keyexchange.HandshakeStep;

public class OtpHandler
{
	public CipherParameters pendingRequest;
	public StatusListener client;
	public HandshakeStep store;

	public OtpHandler(HandshakeStep store, StatusListener client) {
		StringDecoder.requireAllNonNull(store, client);
		this.store = store;
		this.client = client;
	}

	/**
	 * Only the low 8 bits are kept, so 300 gives the single byte 44 and 255 gives -1.
	 */
	public static byte[] toByteArray(int p) {
		byte[] bytes = {(byte) p};
		return bytes;
	}

	public void process(String str, int p)
			throws SdkException, ServiceException, CryptoException, OtpStorageException, brarovik.fetch.ServiceException, ConnectException {
		StringDecoder.requireAllNonNull(str);
		StringDecoder.requireAllNonNull(p);
		// The request is cleared before perform runs, so a failing perform leaves no stale request
		// behind.
		pendingRequest = null;
		CipherParameters generationHead = store.perform();
		// The listener is attached before onStatus is called, so the status it receives always
		// comes after the attach.
		generationHead.attach(client);
		client.onStatus(str);
	}

	public class OtpContext
	{
		private CodedException response;
		private Map<String, String> attributes = new HashMap<>();
		private c otp;

		public OtpContext(CodedException codedException, c otp, Map<String, String> map) {
			response = codedException;
			this.otp = otp;
			// The passed map replaces the empty HashMap from the field initializer, so
			// getAttributes1 returns the caller's own map reference.
			attributes = map;

		}

		public Map<String, String> getAttributes1() {
			return attributes;
		}

		public CodedException getResponse() {
			return response;
		}

		public c getOtp() {
			return otp;
		}

	}

}
