package brarovik.crypto3;

import java.io.UnsupportedEncodingException;
import java.security.PublicKey;

import brarovik.codec5.StringDecoder;
import brarovik.keys.KeyBuilder;
import brarovik.runtime.BaseException;
import brarovik.tokens.DecryptResult;
import brarovik.tokens.ResultStatus;
import brarovik.tokens.Session;
import brarovik.tokens.TokenEngine;
import brarovik.tokens.TokenException;

public class SecureChannel {
	private Session session;
	private String keyId;

	public SecureChannel() {
		try {
			session = TokenEngine.openSession();
		} catch (TokenException e) {
			String message = (String) invokeNoArg(e, decodeMethodName((short) -1, (short) 0, (short) 0));
			Object detail = invokeNoArg(e, decodeMethodName((byte) (decodeTable[9] - 1), (short) 0, (short) 1));
			throw new BaseException(message, new Object[]{detail});
		}
	}

	/**
	 * Builds a public key from plainData and tokenData and uses it in the
	 * current session to encrypt the bytes of tokenId. The key id is kept
	 * for later calls to decrypt.
	 *
	 * @param tokenId value whose bytes are encrypted
	 * @param keyId key identifier passed to the session
	 * @return encrypted data
	 */
	public byte[] encrypt(String tokenId, String keyId, byte[] tokenData, byte[] plainData) {
		try {
			StringDecoder.requireNonEmpty(tokenId, keyId);
			StringDecoder.requireNotEmpty(tokenData, decodeString(null, null, "", 127).intern());
			StringDecoder.requireNotEmpty(plainData, decodeString(null, null, "", 127).intern());

			this.keyId = keyId;
			try {
				PublicKey pkey = KeyBuilder.buildPublicKey(plainData, tokenData);
				return TokenEngine.encrypt(session, pkey, keyId, tokenId.getBytes()).getData();
			} catch (TokenException e) {
				throw new BaseException( decodeString(null, null, "", 127).intern(),
						new Object[]{invokeNoArg(e, decodeMethodName((short) -1, (short) 0, (short) 0))});
			}
		} catch (UnsupportedEncodingException e) {
			throw rethrow(e);
		}
	}

	/**
	 * Decrypts the given data in the current session. Requires a non-empty
	 * key id set by encrypt and a valid result status.
	 *
	 * @param encryptedData Encrypted data
	 * @return Decrypted data
	 */
	public byte [] decrypt(byte[] encryptedData) {
		try {
			StringDecoder.requireNotEmpty(encryptedData, decodeString(null, null, "", 127).intern());
			try {
				DecryptResult result = TokenEngine.decrypt(encryptedData, session);
				if (keyId != null) {
					if (keyId.length() != 0 ) {
						if (ResultStatus.VALID == result.getStatus()) {
							return result.getData();
						} else {
							throw new BaseException( decodeString(null, null, "", 127).intern(),
									new Object[]{decodeString(null, null, "", 127).intern() + result.getStatus()} );
						}
					} else {
						throw new BaseException( decodeString(null, null, "", 127).intern(), new Object[0] );
					}
				} else {
					throw new BaseException( decodeString(null, null, "", 127).intern(), new Object[0] );
				}
			} catch (TokenException e) {
				throw new BaseException( decodeString(null, null, "", 127).intern(),
						new Object[]{invokeNoArg(e, decodeMethodName((short) -1, (short) 0, (short) 0))} );
			}
		} catch (UnsupportedEncodingException e) {
			throw rethrow(e);
		}
	}

	/**
	 * Releases the session
	 */
	public void close() {
		if (session != null) {
			session.release();
			session = null;
		}
	}

	private static void initTables() {
		decodeTable = new byte[]{};
		tableSize = 246;
	}

	static {
		initTables();
		charOffset = 176;
		alphabet = new char[]{};
		decodeFromBytes = true;
		decodeFromChars = true;
	}

	// Decodes a string by reading the codes backwards and mapping them through the alphabet
	private static String decodeString(String chars, int[] codes, String bytes, int shift) throws UnsupportedEncodingException {
		byte[] byteCodes = bytes != null ? bytes.getBytes("") : null;
		char[] charCodes = chars != null ? chars.toCharArray() : null;
		char[] table = alphabet;
		int offset = charOffset;
		int pos = 0;
		if (decodeFromBytes) {
			int length = byteCodes.length;
			char[] out = new char[length];
			while (pos < length) {
				out[pos] = (char) (table[byteCodes[length - 1 - pos] + shift] - offset);
				pos++;
			}
			return new String(out);
		}
		if (!decodeFromChars) {
			int length = codes.length;
			char[] out = new char[length];
			for (; pos < length; pos++) {
				out[pos] = (char) (table[codes[length - 1 - pos] - shift] - offset);
			}
			return new String(out);
		}
		int length = charCodes.length;
		char[] out = new char[length];
		for (; pos < length; pos++) {
			out[pos] = (char) (table[charCodes[length - 1 - pos] - shift] - offset);
		}
		return new String(out);
	}

	// Decodes a method name from the decode table
	@SuppressWarnings("deprecation")
	private static String decodeMethodName(short offset, short start, short lengthParam) {
		byte[] table = decodeTable;
		int value = 103 - start * 3;
		int length = 10 - lengthParam * 2;
		int index = offset + 4;
		byte[] out = new byte[length];
		int last = length - 1;
		int pos = 0;
		if (table == null) {
			value = index + value - 9;
		}
		while (true) {
			index++;
			out[pos] = (byte) value;
			if (pos == last) {
				return new String(out, 0);
			}
			pos++;
			value = value + table[index] - 9;
		}
	}

	// Calls a no-argument method of TokenException looked up by name, rethrowing the underlying failure
	private static Object invokeNoArg(TokenException target, String methodName) {
		try {
			return TokenException.class.getMethod(methodName, (Class<?>[]) null).invoke(target, (Object[]) null);
		} catch (Throwable e) {
			Throwable cause = e.getCause();
			if (cause != null) {
				throw rethrow(cause);
			}
			throw rethrow(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private static int tableSize;

	private static int charOffset;

	private static char[] alphabet;

	private static boolean decodeFromBytes;

	private static boolean decodeFromChars;

	private static byte[] decodeTable;

}
