/*
 * Configures a shared client (StatusListener) from cipher parameters produced by a handshake step,
 * either synchronously in process or in the background through RequestTask, started by submit.
 * Both paths fetch parameters with store.perform(), require their version to equal the protocol
 * byte, then attach the client, set the PROTOCOL parameter, add authentication when the parameters
 * require it, and set the service. The background path also sets RETRIES, asks the callback to
 * create a credential, and reports the credential or the error back to that callback. The retries
 * field is shared state: submit writes it, and the task reads it later.
 */
package util.otp.session;

import android.os.AsyncTask;
import android.os.Build;

import java.util.Map;

import brarovik.cipher2.Blowfish;
import brarovik.codec5.StringDecoder;
import brarovik.crypto3.ConnectException;
import brarovik.fetch.ConfigHolder;
import brarovik.messages.FormatException;
import brarovik.runtime.CodedException;
import brarovik.runtime.SdkException;
import brarovik.runtime.ServiceException;
import brarovik.crypto.CryptoException;
import brarovik.ui.ParameterKey;
import brarovik.ui.StatusListener;
import brarovik.otp.OtpStorageException;

import util.otp.auth.OtpHandler;
import util.otp.client.OtpProvider;
import util.keyexchange.CipherParameters;
import util.keyexchange.HandshakeStep;
import util.crypto.token.SessionManager;

public class TokenRequest extends OtpHandler {

	private static int[] codeTable = new int[]{};
	private static long xorKey = -871306442868277986L;

	/**
	 * The version byte that fetched parameters must match. The constructor sets it to 1, and no
	 * other shown code assigns it.
	 */
	private byte protocol;
	/**
	 * Holds the last value passed to submit. RequestTask reads it when the task runs, not when the
	 * task is created.
	 */
	private int retries;

	public TokenRequest(HandshakeStep store2, StatusListener client2) {
		super(store2, client2);
		protocol = 1;
		retries = 1;
	}


	/**
	 * doInBackground runs performRequest off the main thread. onPostExecute passes its OtpContext
	 * to handleResponse on the main thread.
	 */
	public class RequestTask extends AsyncTask {
		private String url;
		private byte[] payload;
		private OtpProvider callback;

		/**
		 * The reserved argument is accepted but not stored.
		 */
		public RequestTask(String url2, int reserved, byte[] payload2, OtpProvider callback2) {
			url = url2;
			payload = payload2;
			callback = callback2;
		}

		/**
		 * Each CodedException from fetching, configuring or creating the credential is wrapped in
		 * an OtpContext instead of being thrown. The finally block releases the parameters
		 * whenever they were fetched, including on failure.
		 */
		public OtpContext performRequest(Void... params) {
			OtpContext response;
			CipherParameters parameters = null;
			try {
				parameters = getChannel(TokenRequest.this).perform();
				if (parameters.getVersion() != getProtocol(TokenRequest.this))
				{
					response = TokenRequest.this.new OtpContext(new brarovik.fetch.ServiceException(decodeString("").intern()), null, null);
				} else {
					// The static accessors reach the outer instance's store, client, protocol and
					// retries. The steps run in the same order as in process, with RETRIES added.
					parameters.attach(getListenerAlt(TokenRequest.this));
					getListenerLater(TokenRequest.this).setParameter(ParameterKey.PROTOCOL, toBytes(getProtocol(TokenRequest.this)));
					getListenerChecked(TokenRequest.this).setParameter(ParameterKey.RETRIES, encodeHeader2(getRetries(TokenRequest.this)));
					if (parameters.requiresAuthentication())
					{
						getListenerOrFail(TokenRequest.this).setAuthentication(parameters.getAuthKey(), parameters.getAuthValue());
					}
					getListener(TokenRequest.this).setService(url);
					// The credential is created only after the client has been fully configured.
					com.welrotec.idp.mobile.otp.c credential = callback.create(url, payload);
					Map<String, String> metaData = parameters.getMetadata();
					response = TokenRequest.this.new OtpContext(null, credential, metaData);
				}
			} catch (CodedException e) {
				response = TokenRequest.this.new OtpContext(e, null, null);
			} finally {
				if (parameters != null) {
					parameters.release();
				}
			}
			return response;
		}

		/**
		 * A null response marks success: only then do the credential and attributes reach setup.
		 * Otherwise the callback gets only onError.
		 */
		public void handleResponse(OtpContext result) {
			if (result.getResponse() == null) {
				callback.setup(result.getOtp(), result.getAttributes1());
			} else {
				callback.onError(result.getResponse());
			}
		}

		@Override
		public Object doInBackground(Object[] params) {
			return performRequest((Void[]) params);
		}

		@Override
		public void onPostExecute(Object result) {
			handleResponse((OtpContext) result);
		}


	}


	/**
	 * Runs the configuration on the calling thread. It rejects reserved values at or above
	 * UPPER_BOUND, and it rethrows a fetch ServiceException as the runtime ServiceException,
	 * keeping its sub-code and message.
	 */
	@Override
	public void process(String service, int reserved) throws SdkException, ServiceException, CryptoException, OtpStorageException, ConnectException {
		StringDecoder.requireAllNonNull(service);
		StringDecoder.requireAllNonNull(reserved);
		if (reserved >= ConfigHolder.UPPER_BOUND.getValue()) {
			throw new IllegalArgumentException(decodeText(new int[]{}, 371).intern());
		}


		CipherParameters parameters = null;
		try {
			parameters = store.perform();
		} catch (brarovik.fetch.ServiceException failure) {
			throw new ServiceException(failure.getSubCode(), failure, failure.getMessage());
		}

		if (parameters.getVersion() != protocol) {
			throw new IllegalStateException(decodeText(new int[]{}, 23).intern());
		}

		try {
			// This check sits inside the try, so the parameters are still released when it throws.
			if (SessionManager.getRegistry().isBlocked()) {
				throw new FormatException(decodeText(new int[]{}, 17).intern());
			}

			parameters.attach(client);

			client.setParameter(ParameterKey.PROTOCOL, toByteArray(protocol));

			if (parameters.requiresAuthentication()) {
				client.setAuthentication(parameters.getAuthKey(), parameters.getAuthValue());
			}

			client.setService(service);
		} finally {
			parameters.release();
		}
	}

	// Starts the request in the background and reports the result to the callback.
	public void submit(String service, int reserved, int retries, byte[] payload, OtpProvider callback) {
		StringDecoder.requireAllNonNull(service);
		StringDecoder.requireAllNonNull(reserved);
		StringDecoder.requireAllNonNull(callback);
		// This value is stored before the task starts, so the task reads whatever was written most
		// recently.
		this.retries = retries;

		// From API 11 on, tasks use the thread pool, so several submits can run in parallel.
		// Earlier versions go through plain execute.
		if (Build.VERSION.SDK_INT >= 11) {
			new RequestTask(service, reserved, payload, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			new RequestTask(service, reserved, payload, callback).execute(new Void[0]);
		}
	}

	// Decrypts a string stored as pairs of packed 32-bit words.
	private static String decodeText(int[] data, int len)
	{
		char[] block, cdata;
		int[] kpkey;
		int i;

		block = new char[4];
		cdata = new char[data.length << 1];
		kpkey = codeTable.clone();

		i = 0;

		while (i < data.length)
		{
			block[0] = (char) (data[i] >> 16);
			block[1] = (char) data[i];
			block[2] = (char) (data[i + 1] >> 16);
			block[3] = (char) data[i + 1];
			Blowfish.cryptBlock(block, kpkey, false);

			cdata[i << 1] = block[0];
			cdata[(i << 1) + 1] = block[1];
			cdata[(i << 1) + 2] = block[2];
			cdata[(i << 1) + 3] = block[3];
			i += 2;
		}
		return new String(cdata, 0, len);
	}

	// The first char seeds the XOR mask applied to the remaining chars.
	private static String decodeString(String s) {
		// The cast keeps only the low 16 bits of each char XORed with index times seed and with
		// xorKey. The result is one char shorter than the input.
		char[] chars = s.toCharArray();
		char seed = chars[0];
		char[] result = new char[chars.length - 1];
		for (int index = 1; index < chars.length; index++) {
			result[index - 1] = (char) (chars[index] ^ index * seed ^ xorKey);
		}
		return new String(result);
	}

	public static HandshakeStep getChannel(TokenRequest x){
		return x.store;
	}

	public static StatusListener getListenerLater(TokenRequest y){
		return y.client;
	}

	public static int getRetries(TokenRequest y){
		return y.retries;
	}

	public static byte getProtocol(TokenRequest y){
		return y.protocol;
	}

	/**
	 * This and encodeHeader2 both delegate to toByteArray. They are used for the protocol value
	 * and the retries value respectively.
	 */
	public static byte[] toBytes(int y){
		return OtpHandler.toByteArray(y);
	}

	public static byte[] encodeHeader2(int y){
		return OtpHandler.toByteArray(y);
	}

	public static StatusListener getListener(TokenRequest y){
		return y.client;
	}

	public static StatusListener getListenerChecked(TokenRequest y){
		return y.client;
	}

	public static StatusListener getListenerOrFail(TokenRequest y){
		return y.client;
	}

	public static StatusListener getListenerAlt(TokenRequest y){
		return y.client;
	}

}
