package brarovik.codec;

import brarovik.codec5.StringDecoder;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;
import brarovik.fetch.ConfigHolder;
import brarovik.keys2.SecretBlob;
import brarovik.error2.WrappedException;
import brarovik.runtime.BaseException;
import brarovik.runtime.SdkException;
import util.core.config.json.ConfigNode;

/**
 * Codec routines for the message record format
 * (formatMessage / parseRecord).
 */
public final class RecordCodec {

	private static byte[] keyBytes;
	private static int seedValue;
	private static final long keyLong = -1429595361643875738L;
	private static final char[] charTable = new char[]{};

	static {
		initKeys();
	}

	private RecordCodec() {
	}

	/**
	 * Formats a record message.
	 * 
	 * @param code record code
	 * @param name record name
	 * @param data record data, encoded into the message
	 * @return message record
	 * @throws IllegalArgumentException if either name or data is null
	 */
	public static String formatMessage(int code, String name, byte[] data) {
		if (name != null && data != null) {
			byte[] encoded = null;
			String message;
			try {
				encoded = Hex.encode(data);
				String dataText = new String(encoded);
				message = decodeChars(51, '\u1883', 23).intern() + code + decodeChars(1, '\uf367', 74).intern()
						+ decodeChars(14, '\u0c5b', 75).intern() + name + decodeChars(1, '\uf367', 74).intern()
						+ decodeChars(15, '\0', 89).intern() + dataText;
			} finally {
				StringDecoder.clearBytes(encoded);
			}
			return message;
		}
		throw new IllegalArgumentException(decodeChars(23, '\0', 0).intern());
	}

	/**
	 * Parses a record message.
	 * 
	 * @param text message
	 * @return secret blob
	 * @throws SdkException
	 */
	public static SecretBlob parseRecord(String text) throws SdkException {
		if (text == null)
			throw new BaseException(decodeChars(36, '\0', 104).intern(), new Object[0]);

		try {
			ConfigNode node = new ConfigNode(text);
			int code = Integer.parseInt(node.getString(decodeChars(23, '\u7a89', 140).intern()));
			String name = node.getString(decodeChars(19, '\0', 163).intern());
			if (code != 0)
				throw new SdkException(decodeChars(94, '\0', 278).intern());

			int type = ConfigHolder.INSTANCE.getDefaultType();
			if (node.has(decodeChars(28, '\0', 182).intern()))
				type = Integer.parseInt(node.getString(decodeChars(28, '\0', 182).intern()));

			byte[] data;
			if (node.has(decodeChars(27, '\u6bb2', 210).intern())) {
				switch (type) {
					case 1 :
					case 2 :
						data = Hex.decode(node.getString(decodeChars(27, '\u6bb2', 210).intern()).getBytes());
						break;
					case 3 :
						data = Base64.decode(node.getString(decodeChars(27, '\u6bb2', 210).intern()).getBytes());
						break;
					default :
						throw new BaseException(decodeChars(41, '\0', 237).intern(), new Object[0]);
				}
			}
			else
				data = null;

			return new SecretBlob(code, name, data, type);
		}
		catch (NumberFormatException e) {
			// the message accessor is looked up by an encoded method name
			Object message;
			try {
				message = NumberFormatException.class
						.getMethod(decodeString((byte) -1, (byte) 0, (byte) 0), (Class<?>[]) null)
						.invoke(e, (Object[]) null);
			}
			catch (Throwable t) {
				Throwable cause = t.getCause();
				if (cause != null)
					throw rethrow(cause);
				throw rethrow(t);
			}
			throw new BaseException(decodeChars(36, '\0', 104).intern(), new Object[]{message});
		}
		catch (WrappedException e) {
			throw new SdkException(e, decodeChars(94, '\0', 278).intern());
		}
	}

	// decodes a string from the char table, xor-ed with the index-scaled key
	private static String decodeChars(int length, char key, int offset) {
		char[] buf = new char[length];
		int idx = 0;
		while (idx < length) {
			buf[idx] = (char) (charTable[offset + idx] ^ idx * keyLong ^ key);
			idx++;
		}
		return new String(buf);
	}

	// decodes a string from the key bytes as a running difference
	private static String decodeString(byte start, byte size, byte seed) {
		int pos = start + 4;
		int value = seed * 3 + 103;
		int length = size * 4 + 8;
		byte[] source = keyBytes;
		byte[] result = new byte[length];
		int last = length - 1;
		int idx = 0;
		if (source == null)
			value = value + -last - 9;
		while (true) {
			result[idx] = (byte) value;
			int next = idx + 1;
			if (idx == last)
				return new String(result, 0);
			pos++;
			byte delta = source[pos];
			idx = next;
			value = value + -delta - 9;
		}
	}

	private static void initKeys() {
		keyBytes = new byte[]{};
		seedValue = 57;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
