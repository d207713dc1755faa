/*
 * Derives key material of any requested length by running HMAC-SHA256 in counter mode.
 * transformBytes checks its inputs, asks encrypt for one 32-byte block per counter value, joins
 * the blocks and trims the last one to fit.
 */
package util.common.security.keys;

import org.bouncycastle.crypto.digests.SHA256Digest;
import brarovik.net.CodedException;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

public class CounterKeyDeriver implements KeyDeriver {
	
	private static long key = -1592720979830579179L;

	public CounterKeyDeriver() {}

	// decodes an obfuscated string constant
	private static String unscramble(String text) {
		Object source = text;
		if (text != null) {
			source = text.toCharArray();
		}
		char[] data = (char[]) source;
		char seed = data[0];
		char[] result = new char[data.length - 1];
		int index = 1;

		while (index < data.length) {
			// Each character after the seed is XORed with its position times the seed and with
			// key, and the cast to char keeps only the low 16 bits.
			result[index - 1] = (char) (data[index] ^ index * seed ^ key);
			index++;
		}

		return new String(result);
	}

	private byte[] intToBytes(int value) {
		// Big-endian order, so 1 becomes 00 00 00 01.
		return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
	}

	@Override
	public byte[] transformBytes(byte[] keyBytes, byte[] data, int length) throws CodedException {
		// IF THE KEY IS AT LEAST 16 BYTES LONG
		if (keyBytes != null && keyBytes.length >= 16) {
			// IF THE INPUT DATA IS NOT EMPTY
			if (data != null && data.length >= 1) {

				// IF OUTPUT BYTESIZE IS >= 1 BYTE
				if (length >= 1) {

					// TEMPORARY VARIABLES NECESSARY IN THE DERIVATION ROUTINE
					int blockCount = (int) Math.ceil(length / 32.0);
					// For length 70, blockCount is 3 and the last block copies 70 - 64 = 6 bytes.
					int lastBlockLength = length - (blockCount - 1) * 32;

					// INITIALISE TEMPORARY BYTE ARRAY W/ PROPER OUTPUT BYTESIZE
					byte[] finaloutput = new byte[length];

					for (short outerCycle = 0; outerCycle < blockCount; outerCycle++) {
						// Counters start at 1, so the first block is the HMAC of 00 00 00 01
						// followed by data.
						byte[] kdOutput = encrypt(keyBytes, data, (short) (outerCycle + 1));
						System.arraycopy(kdOutput, 0,
								finaloutput, outerCycle * 32,
								outerCycle == blockCount - 1 ? lastBlockLength : 32);
					}
					return finaloutput;
				}
			}
		}

		throw new CodedException(2, unscramble("").intern());
	}


	public byte[] encrypt(byte[] keyBytes, byte[] data, int blockIndex) {
		HMac mac = new HMac(new SHA256Digest());
		byte[] output = new byte[mac.getMacSize()];
		byte[] counter = this.intToBytes(blockIndex);
		KeyParameter keyParam = new KeyParameter(keyBytes);
		mac.init(keyParam);
		mac.update(counter, 0, 4);
		mac.update(data, 0, data.length);
		mac.doFinal(output, 0);
		return output;
	}

}
