/*
 * Handles a native release notification by looking up a session entry and acting on its root
 * policy. The entry key comes from the private decode helper. Policy H0 does nothing. J0 reads one
 * id reflectively from the native pointer and processes it. K0 processes every known id and then
 * releases KeyUtil. Ordinary failures inside J0 and K0 are swallowed, while anything that escapes
 * the outer block is rethrown unchecked through rethrow.
 */
package util.otp.callback;

import com.sun.jna.Pointer;

import java.io.IOException;
import java.util.Arrays;

import brarovik.cipher2.CharMixer;
import brarovik.runtime.CodedException;

import util.crypto.token.KeyUtil;
import util.crypto.token.SessionManager;
import util.memory2.NativeHandles;
import util.otp.client.OtpManager;

public class NativeCallback
		implements NativeHandles.NativeLibrary.ReleaseCallback
{

	// Decodes an obfuscated string constant.
	private static String decode(int p, String key, char c, String data, String state) {
		char[] decodeCharPairs, decodeCharPairs1;
		decodeCharPairs = state != null ? state.toCharArray() : null;
		decodeCharPairs1 = data != null ? data.toCharArray() : null;
		char[] decodeCharPairs2 = key != null ? key.toCharArray() : null;
		decodeCharPairs2 = Arrays.copyOf(decodeCharPairs2, decodeCharPairs2.length);
		decodeCharPairs = Arrays.copyOf(decodeCharPairs, decodeCharPairs.length);
		decodeCharPairs2[0] = (char) (decodeCharPairs2[0] ^ c);
		decodeCharPairs[2] = (char) (decodeCharPairs[2] + p);
		char[] decoded = new char[decodeCharPairs1.length];
		// CharMixer.mix updates the running key and state at each index. The key must hold at
		// least four chars, since index 0 reads key[3], index 1 reads key[0], and so on in a
		// cycle. The state needs at least three chars, because state[2] is adjusted before the
		// loop.
		for (int index = 0; index < decoded.length; index++) {
			CharMixer.mix(decodeCharPairs2, decodeCharPairs, index);
			decoded[index] = (char) (decodeCharPairs1[index] ^ decodeCharPairs2[(index + 3) % 4] ^ XOR_MASK ^ SHIFT ^ TAG);
		}
		return new String(decoded);
	}

	@Override
	public void callback(Pointer pointer) {
		try {
			com.welrotec.idp.mobile.otp.a otpAccount = (com.welrotec.idp.mobile.otp.a) SessionManager.getInstance().getEntry(decode(0, "", '\0', "", "").intern());
			com.welrotec.idp.mobile.otp.a.b otpDomain = otpAccount.getRootPolicy();
			if (otpDomain != com.welrotec.idp.mobile.otp.a.b.H0) {
				OtpManager otpManager = new OtpManager();
				switch (otpDomain) {
					case J0 :
						// Failures while resolving or processing the entry are ignored
						try {
							String entryId;
							try {
								// Unwrapping the cause rethrows the exception raised by the
								// invoked method instead of its reflective wrapper. An Error
								// thrown this way escapes the Exception catch below and reaches
								// the outer handler.
								entryId = (String) Class.forName("").getMethod("", long.class).invoke(pointer, 0L);
							} catch (Throwable th) {
								Throwable cause = th.getCause();
								if (cause != null) {
									throw cause;
								}
								throw th;
							}
							otpManager.processEntry(entryId);
						} catch (Exception e) {
						}
						break;
					case K0 :
						// Failures while processing the entries are ignored
						try {
							// One failing id stops the remaining ids, but KeyUtil.release below
							// still runs because it has its own try.
							for (String id : otpManager.getAllIds()) {
								otpManager.processEntry(id);
							}
						} catch (CodedException e) {
						}
						try {
							KeyUtil.release();
						} catch (IOException e) {
						}
						break;
					default :
						break;
				}
			}
		} catch (Throwable undeclared) {
			// rethrow always throws, so this throw is never reached; it only gives the catch block
			// an ending that needs no return.
			throw rethrow(undeclared);
		}
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so a checked throwable passes through without any
		// method declaring it.
		throw (T) thrown;
	}

	private static long XOR_MASK;
	private static int SHIFT;
	private static char TAG = '\u9d2a';
}
