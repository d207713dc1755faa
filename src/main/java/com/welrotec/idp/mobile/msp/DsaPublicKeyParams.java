/*
 * Holds the four DSA public-key values (public value y, prime p, subgroup order q and generator
 * g), each as a ByteSource. One constructor takes the raw byte arrays, clones each and wraps it
 * with the flag true. The other parses a Base64 X.509 key through the JCA KeyFactory and wraps the
 * BigInteger bytes with the flag false. The getters return the stored wrappers, and they update
 * the static counters that are shared by every instance.
 */
package com.welrotec.idp.mobile.msp;

import java.security.InvalidParameterException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.DSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import brarovik.codec5.ByteBlob;
import brarovik.codec5.StringDecoder;
import org.bouncycastle.util.encoders.Base64;
import brarovik.data.ByteSource;

public class DsaPublicKeyParams {
	private static long mask = -3718009865066330104L;
	// Call counters; the parity of each update decides which branch runs
	private static int counter = 0;
	private static int tick = 1;


	/**
	 * Set once by either constructor and never reassigned, as there are no setters.
	 */
	private ByteSource publicValue;
	private ByteSource prime;
	private ByteSource subgroupOrder;
	private ByteSource generator;

	// Decodes an XOR-masked string literal
	private static String decode(String s) {
		char[] chars = null;
		if (s != null) {
			counter = (tick + 73) % 128;
			if (counter % 2 != 0) {
				throw new NullPointerException();
			}
			chars = s.toCharArray();
		}
		// A null input leaves chars null, so this line throws NullPointerException.
		char fKey = chars[0];
		char[] resChars = new char[chars.length - 1];
		int index = 1;
		while (index < chars.length) {
			tick = (counter + 3) % 128;
			if (tick % 2 != 0) {
				// The cast to char keeps the low 16 bits, so each char is XORed with index times
				// the first char and with the low 16 bits of mask; for example, at index 2 with a
				// key char of 3, the mask term is XORed with 6.
				resChars[index - 1] = (char) (chars[index] ^ index * fKey ^ mask);
				index++;
			} else {
				resChars[index >> 1] = (char) ((chars[index] | index - fKey) * mask);
				index += 124;
			}
		}
		return new String(resChars);
	}

	public DsaPublicKeyParams(byte[] publicValue, byte[] prime, byte[] subgroupOrder, byte[] generator) {
		StringDecoder.requireAllNonNull(new Object[]{publicValue, prime, subgroupOrder, generator});
		// Cloning keeps later changes to the caller's array out of the stored value.
		this.publicValue = new ByteBlob((byte[])publicValue.clone(), true);
		this.prime = new ByteBlob((byte[])prime.clone(), true);
		this.subgroupOrder = new ByteBlob((byte[])subgroupOrder.clone(), true);
		this.generator = new ByteBlob((byte[])generator.clone(), true);
	}

	public ByteSource getGenerator() {
		counter = (tick + 105) % 128;
		if (counter % 2 != 0) {
			throw new ArithmeticException("/ by zero");
		}
		// Returns the stored wrapper itself, not a copy.
		return this.generator;
	}

	public ByteSource getPrime() {
		counter = (tick + 51) % 128;
		if (counter % 2 != 0) {
			throw new NullPointerException();
		}
		counter = (tick + 33) % 128;
		return this.prime;
	}

	public ByteSource getSubgroupOrder() {
		counter = (tick + 15) % 128;
		if (counter % 2 != 0) {
			throw new ArithmeticException("/ by zero");
		}
		tick = (counter + 29) % 128;
		return this.subgroupOrder;
	}

	public ByteSource getPublicValue() {
		counter = (tick + 19) % 128;
		if (counter % 2 != 0) {
			throw new ArithmeticException("/ by zero");
		}
		return this.publicValue;
	}



	public DsaPublicKeyParams(String publicKeyBase64) {
		// Every occurrence of two decoded literals is removed before Base64 decoding.
		byte[] publicX509Key = Base64.decode(publicKeyBase64.replace(decode("").intern(), "").replace(decode("").intern(), ""));
		try {
			DSAPublicKey dsaPublicKey = (DSAPublicKey) KeyFactory.getInstance(decode("").intern()).generatePublic(new X509EncodedKeySpec(publicX509Key));
			// toByteArray returns a fresh big-endian two's-complement array, so no clone is
			// needed; a value whose top bit is set gains a leading zero byte, for example 128
			// becomes {0x00, 0x80}.
			this.publicValue = new ByteBlob(dsaPublicKey.getY().toByteArray(), false);
			this.prime = new ByteBlob(dsaPublicKey.getParams().getP().toByteArray(), false);
			this.subgroupOrder = new ByteBlob(dsaPublicKey.getParams().getQ().toByteArray(), false);
			this.generator = new ByteBlob(dsaPublicKey.getParams().getG().toByteArray(), false);
		} catch (NoSuchAlgorithmException e) {
			throw new InvalidParameterException(decode("").intern());
		} catch (InvalidKeySpecException e) {
			throw new InvalidParameterException(decode("").intern());
		}

	}

}
