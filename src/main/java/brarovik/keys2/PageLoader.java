/*
 * Runs one handshake step: it takes key material from a KeyBundle and wraps it into a PageRequest
 * and a SecretBlob. It then asks the ExchangeTemplate chosen for the bundle's length to build
 * CipherParameters. Three exits share the same cleanup (blobs cleared, request released, op wiped,
 * KeyUtil.reset): a caught exception is rethrown, a built response is returned, or an exchange
 * failure yields null. The counters are static, so all instances and concurrent calls step the
 * same values.
 */
package brarovik.keys2;

import java.lang.reflect.Method;

import brarovik.codec5.ByteBlob;
import brarovik.codec5.StringDecoder;
import brarovik.crypto3.ConnectException;
import brarovik.fetch.ServiceException;
import brarovik.runtime.BaseException;
import brarovik.session.SessionException;
import util.crypto.token.KeyUtil;
import util.keyexchange.CipherParameters;
import util.keyexchange.ExchangeTemplate;
import util.keyexchange.HandshakeStep;

public class PageLoader implements HandshakeStep {
	
	/**
	 * Filled once by the static initializer and read only by decryptString.
	 */
	private static byte[] keyBytes = null;

	private static int tag;

	static {
		PageLoader.initKeyBytes();
	}
	// state counters stepped by every call; an unexpected parity aborts the call
	private static int lastIndex = 0;
	private static int nextIndex = 1;
	private KeyBundle bundle;

	/**
	 * perform reads every key from this bundle on each call, so one loader can run the step
	 * repeatedly.
	 */
	public PageLoader(KeyBundle bundle){
		StringDecoder.requireAllNonNull(bundle);
		this.bundle = bundle;
	}

	@Override
	public CipherParameters perform(){
		byte[] salt = null;
		ByteBlob secret = null;
		ByteBlob fallback = null;
		// With the starting nextIndex of 1 this gives 122, which is even, so the first call passes
		// the parity check below.
		int state = nextIndex + 122 - 1;
		lastIndex = state % 128;
		SecretBlob op = null;
		PageRequest req = null;
		boolean evenState = (state % 2 == 0);
		CipherParameters params = null;
		boolean answered = false;
		Throwable failure = null;
		try {
			try{
				// salt holds the bytes returned by copyBytes and is zeroed on every exit; the
				// other two keys are the bundle's blobs and are cleared in place.
				salt = bundle.getKeyThree().copyBytes();
				secret = bundle.getKeyOne();
				if (!evenState) {
					bundle.getKeyTwo();
					throw new ArithmeticException("/ by zero");
				}
				// keyTwo is optional; when it is absent the request carries a null fallback and
				// the fallback cleanup is skipped.
				if (bundle.getKeyTwo() != null) {
					fallback = bundle.getKeyTwo();
					lastIndex = (nextIndex + 55 - 1 - 1) % 128;
				}

				req = new PageRequest(bundle.getLength(), secret, fallback, null);
				op = new SecretBlob(0, null, salt, bundle.getLength());
				ExchangeTemplate template = CryptoFactory.createType(bundle.getLength());
				try {
					// answered is set only after buildResponse returns, so a ConnectException or
					// ServiceException leaves it false and leads to the null-returning exit.
					params = template.buildResponse(req, op);
					answered = true;
				} catch (ConnectException | ServiceException e) {
					// the exchange failed: everything is released below and null is returned
				}
			} catch (SessionException e) {
				// For a SessionException, a no-argument method looked up by a built name is
				// invoked on it to obtain the message for a BaseException that wraps it.
				String s;
				try {
					Class<?> c = SessionException.class;
					byte b = (byte) 0;
					Method m = c.getMethod(decryptString(b, b, (byte) (b - 1)), null);
					s = (String) m.invoke(e, null);
				} catch (Throwable t) {
					// Method.invoke wraps anything the target throws in an
					// InvocationTargetException, so its cause is rethrown to surface the original
					// error; a lookup failure has no cause and is rethrown as is.
					Throwable rt = t.getCause();
					if(rt != null) {
						throw rt;
					}
					throw t;
				}
				Object[] as = new Object[0];
				throw new BaseException(e, s, as);
			}
		} catch (Throwable t) {
			// Catching Throwable sends every error, including the BaseException built above,
			// through the same cleanup before it leaves.
			failure = t;
		}

		// The blobs, request and op are each null-checked here because the failure may come before
		// they were assigned; if getKeyThree throws, only the salt clearing and KeyUtil.reset
		// remain.
		if (failure != null) {
			StringDecoder.clearBytes(salt);
			if(secret != null){
				secret.clear();
				nextIndex = (lastIndex + 89) % 128;
			}
			if(fallback != null){
				int step = lastIndex + 41;
				nextIndex = step % 128;
				fallback.clear();
				if (step % 2 == 0) {
					throw new ArithmeticException("/ by zero");
				}
			}
			if(req != null){
				int step = lastIndex + 105;
				nextIndex = step % 128;
				req.release();
				if (step % 2 == 0) {
					throw new NullPointerException();
				}
				nextIndex = (lastIndex + 56 - 1) % 128;
			}
			if(op != null){
				int step = lastIndex + 87;
				nextIndex = step % 128;
				op.wipe();
				if (step % 2 == 0) {
					throw new ArithmeticException("/ by zero");
				}
				lastIndex = (nextIndex + 58 - 1) % 128;
			}
			KeyUtil.reset();
			throw rethrow(failure);
		}

		// On success req and op were both constructed, so they are released and wiped without
		// checks before params is returned.
		if (answered) {
			StringDecoder.clearBytes(salt);
			if(secret != null){
				nextIndex = (lastIndex + 4 - 1) % 128;
				secret.clear();
				lastIndex = (nextIndex + 106 - 1) % 128;
			}
			if(fallback != null){
				nextIndex = (lastIndex + 95) % 128;
				fallback.clear();
				lastIndex = (nextIndex + 38 - 1) % 128;
			}
			lastIndex = (nextIndex + 37) % 128;
			req.release();
			nextIndex = (lastIndex + 35) % 128;
			int step = nextIndex + 99;
			lastIndex = step % 128;
			op.wipe();
			if (step % 2 != 0) {
				throw new ArithmeticException("/ by zero");
			}
			KeyUtil.reset();
			step = lastIndex + 29 - 1 - 1;
			nextIndex = step % 128;
			if (step % 2 == 0) {
				throw new ArithmeticException("/ by zero");
			}
			return params;
		}

		// Reached only when buildResponse threw ConnectException or ServiceException; the same
		// material is wiped and null signals that no parameters were produced.
		StringDecoder.clearBytes(salt);
		if(secret != null){
			secret.clear();
			nextIndex = (lastIndex + 105) % 128;
		}
		if(fallback != null){
			int step = nextIndex + 86 - 1;
			lastIndex = step % 128;
			fallback.clear();
			if (step % 2 != 0) {
				throw new ArithmeticException("/ by zero");
			}
		}
		nextIndex = (lastIndex + 15) % 128;
		req.release();
		lastIndex = (nextIndex + 11) % 128;
		nextIndex = (lastIndex + 92 - 1) % 128;
		op.wipe();
		lastIndex = (nextIndex + 93) % 128;
		KeyUtil.reset();
		int step = lastIndex + 123;
		nextIndex = step % 128;
		if (step % 2 == 0) {
			throw new ArithmeticException("/ by zero");
		}
		return null;
	}

	/**
	 * Runs from the static block when the class loads, so keyBytes is set before decryptString can
	 * read it.
	 */
	private static void initKeyBytes() {
		byte[] keyBytes = { 74, 108, 95, 62, -5, -22, 32, -31, -21, -7,
				11, -13, -5 };
		PageLoader.keyBytes = keyBytes;
		int tag = 99;
		PageLoader.tag = tag;
	}

	/**
	 * Produces length*4+10 bytes: the first is seed*2+103, and each next one subtracts the
	 * following keyBytes entry (starting after offset+4) and 7 from the previous; String(byte[],
	 * int) uses 0 as the high byte of each char.
	 */
	private static String decryptString(int seed, short length, byte offset) {
		int size = length * 4 + 10;
		int index = offset + 4;
		int value = seed * 2 + 103;
		byte[] key = keyBytes;
		byte[] bytes = new byte[size];
		if (key == null) {
			value = size + -value - 7;
		}
		int idx = 0;
		while (true) {
			bytes[idx++] = ((byte) value);
			index++;
			if (idx == size) {
				return new String(bytes, 0);
			}
			value = value + -key[index] - 7;
		}
	}

	// lets a checked throwable leave a method that does not declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast is unchecked and erased, so the throwable leaves unchanged; the declared
		// RuntimeException return lets callers write throw rethrow(x).
		throw (T) thrown;
	}
}
