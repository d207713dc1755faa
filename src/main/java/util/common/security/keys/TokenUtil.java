/*
 * Converts and checks token text. toBytes accepts only hex digits before handing off to
 * TokenCodec, and parseToken passes null through. validate runs TokenCodec's check, splits the
 * token on a separator and requires at most two parts, each of which must parse as an int. Message
 * strings are built at run time by decrypt and unscramble, which rely on key and pad being set by
 * the static initializer.
 */
package util.common.security.keys;

import java.util.Vector;

import brarovik.codec.TokenCodec;
import brarovik.net.CodedException;
import brarovik.model.Entry;
import brarovik.cipher2.BitPermuter;

class TokenUtil {
	
	private static byte[]	pad		= null;
	private static int		limit;
	private static long		key;
	
	public static byte[] toBytes(String hashText) throws CodedException {
		if (hashText == null) {
			return null;
		}
		
		if (!isHex(hashText)) {
			throw new CodedException(2, decrypt("").intern());
		}
		
		return TokenCodec.fromHex(hashText);
	}
	
	private static boolean isHex(String sequence) {
		
		// An empty string has no characters to reject, so it passes as hex.
		for (int u = 0; u < sequence.toCharArray().length; u++) {
			
			char[] qarray = sequence.toCharArray();
			char q1 = qarray[u];
			if (Character.digit(q1, 16) == -1) {
				return false;
			}
			
		}
		
		return true;
	}
	
	private static String[] split(String sequence) {

		// Appending the separator makes the last part also end at a match.
		sequence = sequence + decrypt("").intern();

		final Vector vector = new Vector();

		try {

			int p = 0;
			int length = sequence.length();

			while (p < length) {
				final int pn = sequence.indexOf(decrypt("").intern(), p);
				// An empty part, where the match is at p, or no further match (-1) ends the split.
				if (pn > p) {

					vector.addElement(sequence.substring(p, pn));
					p = pn + 1;

				} else {

					break;

				}
			}

		} catch (Exception ex) {
			// a failure ends the split with the parts found so far
		}

		final String[] values = new String[vector.size()];
		vector.copyInto(values);

		return values;
	}

	public static Entry parseToken(byte[] text) {
		
		return ((text) == null ? null: TokenCodec.toEntry(text));
		
	}
	
	public static boolean validate(String token) throws CodedException {

		TokenCodec.check(token);

		String[] secrets  = split(token);
		
		// Zero, one or two parts pass, and three or more are rejected with code 2.
		if (secrets.length > 2) {
			throw new CodedException(2, decrypt("").intern());
		}
		
		for (int s = 0; s < secrets.length; s++) {
			try {

				Integer.parseInt(secrets[s]);

			} catch (NumberFormatException _ex) {
				StringBuilder builder = new StringBuilder().append(decrypt("").intern());
				String message;
				try {
					byte zero = 0;
					// The exception's text is read through a no-argument method named by
					// unscramble(0, 0, 0). If the lookup or call fails, its cause is rethrown
					// unchecked.
					message = (String) NumberFormatException.class
							.getMethod(unscramble(zero, zero, zero), (Class<?>[]) null)
							.invoke(_ex, (Object[]) null);
				} catch (Throwable failure) {
					Throwable cause = failure.getCause();
					throw sneakyThrow(cause != null ? cause : failure);
				}
				throw new CodedException(2, builder.append(message).toString());
			}
		}
		
		return true;
	}
	
	// decodes an obfuscated string constant
	private static String decrypt(String text) {
		
		Object source = text;
		if (text != null) {
			source = text.toCharArray();
		}
		
		char[] data = (char[]) source;
		char[] samples = BitPermuter.permute(key, data);
	    int index = 4;
	    while (index < samples.length) {
	    	// The first four permuted characters act as a repeating mask for the characters at
	    	// index 4 and above, which are the only ones returned.
	    	samples[index] = (char) (samples[index] ^ samples[index % 4] ^ (index - 4) * key);
        index++;
	    }
	    return new String(samples, 4, samples.length - 4);
	    
	}

	// decodes an obfuscated string constant from the pad table
	private static String unscramble(short A, int B, short C) {
	    // With all arguments zero, this gives 10 bytes, starting at 103 and reading pad from index
	    // 4. Each later byte is the previous byte minus the next pad byte minus 7.
	    int A2 = B * 2 + 4;
	    byte[] C2 = pad;
	    int D2 = 103 - C * 2;
	    byte[] CArr = new byte[10 - A * 4];
	    int B2 = -1;
	    int length = CArr.length - 1;
	    if (C2 == null) {
	        int i = A2;
	        A2++;
	        D2 = i + -D2 - 7;
	    }
	    while (true) {
	        B2++;
	        CArr[B2] = (byte) D2;
	        if (B2 == length) {
	            return new String(CArr, 0);
	        }
	        byte b = C2[A2];
	        A2++;
	        D2 = D2 + -b - 7;
	    }
	}
    
	private static void initStatics () {
		pad = new byte[] {};
		limit = 138;
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Erasure drops the cast to T, so even a checked throwable leaves without a throws clause.
		throw (T) thrown;
	}

	static {
		initStatics();
		key = 3219996773854060752L;
	}
}
