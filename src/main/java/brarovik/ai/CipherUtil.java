/*
 * Holds two key helpers. keyToInteger turns a ByteSource's bytes into a non-negative BigInteger.
 * decryptCbc builds a BufferedBlockCipher from an AESEngine wrapped in BlockCipherMode with
 * PKCS7Padding, and initializes it with false and the key plus IV. It then runs all input through
 * processBytes and doFinal and returns only the bytes written. Both methods update the shared
 * mixState and cursor counters modulo 128.
 */
package brarovik.ai;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

import brarovik.io.ChainedFailureException;
import brarovik.engines.AESEngine;
import brarovik.cipher.BlockCipherMode;
import brarovik.crypto6.BufferedBlockCipher;
import brarovik.kl.PKCS7Padding;
import brarovik.params.CipherResult;
import brarovik.params.ParametersWithIV;
import brarovik.codec5.JvmRequire;
import brarovik.data.ByteSource;
import org.bouncycastle.util.BigIntegers;

public class CipherUtil
{
	private static int mixState;
	private static int cursor = 1;

	/**
	 * The bytes are read big-endian as an unsigned magnitude, so {0x01, 0x00} gives 256 and {0xFF}
	 * gives 255 rather than -1.
	 */
	public static BigInteger keyToInteger(ByteSource byteSource) throws NoSuchAlgorithmException
	{
		int postScramble = cursor + 0x21;
		mixState = postScramble % 128;

		BigInteger result;

		// the parity of the mixed state selects the path
		if (postScramble % 2 == 0) {
			JvmRequire.requireNonNull(byteSource);
			result = BigIntegers.fromUnsignedByteArray(byteSource.getBytes());
		} else {
			Object[] checked = new Object[0];
			checked[0] = byteSource;
			JvmRequire.requireNonNull(checked);
			result = BigIntegers.fromUnsignedByteArray(byteSource.getBytes());
		}

		return result;
	}

	public static byte[] decryptCbc(byte[] cryptoStream, byte[] vector, byte[] secretKey)
			throws GeneralSecurityException, ChainedFailureException
	{
		JvmRequire.requireNonNull(cryptoStream, vector, secretKey);

		AESEngine primaryEngine = new AESEngine();
		BlockCipherMode cbcOperator = new BlockCipherMode(primaryEngine);
		PKCS7Padding packer = new PKCS7Padding();
		BufferedBlockCipher blockProcessor = new BufferedBlockCipher(cbcOperator, packer);

		CipherResult materialKey = new CipherResult(secretKey);
		ParametersWithIV semanticWrapper = new ParametersWithIV(materialKey, vector);
		blockProcessor.initialize(false, semanticWrapper);

		// The buffer is sized before any processing happens; the bytes actually written are
		// counted by processBytes and doFinal, and only that prefix is kept below.
		byte[] output = new byte[blockProcessor.getOutputSize(cryptoStream.length)];
		int interimLength = blockProcessor.processBytes(cryptoStream, 0, cryptoStream.length, output, 0);
		// doFinal writes starting at interimLength, so the two counts add up to the result length;
		// for example, 10 bytes from processBytes and 6 from doFinal keep output[0..16).
		int finalLength = blockProcessor.doFinal(output, interimLength);

		int totalLength = interimLength + finalLength;

		byte[] plainText = JvmRequire.copyOfRange(output, 0, totalLength);

		// Advancing the shared counter decides by parity whether the plaintext is returned or a
		// NullPointerException is thrown.
		int updated = mixState + 0x77;
		cursor = updated % 128;

		if (updated % 2 != 0) {
			return plainText;
		}

		throw new NullPointerException();
	}
}
