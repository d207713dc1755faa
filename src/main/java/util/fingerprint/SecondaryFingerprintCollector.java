/*
 * Returns a device fingerprint as bytes from a FingerprintChecker, as the sibling collector does,
 * but calls resetFlags on the checker after use, whether the fingerprint was produced or an
 * exception was thrown. The checker is the public engine field when set, otherwise one built from
 * the inherited deviceFingerprint. An OtpStorageException becomes a ServiceException whose message
 * comes from a reflective call on a method named by decodeAltText. The static initializer fills
 * both byte tables at class load, before any decoder can read them.
 */
package util.fingerprint;

import brarovik.v5.OtpStorageException;
import brarovik.runtime.CodedException;
import brarovik.service.ServiceException;
import brarovik.store6.StoreException;
import util.codec.store.FingerprintChecker;

public class SecondaryFingerprintCollector extends SecureSession {
	
	/**
	 * When set, this checker is used instead of building one and also receives resetFlags after
	 * each call.
	 */
	public 		FingerprintChecker engine = null;
	
	public SecondaryFingerprintCollector (String userId, com.welrotec.idp.mobile.core.devicefingerprint.a deviceFingerPrint) throws StoreException{
		super(userId, deviceFingerPrint);
	}

	@Override
	public byte[] computeFingerprint(final boolean isFrozen, final int proximity) {
		try {
			FingerprintChecker checker = null;
			byte[] result;
			try {
				try {
					if (this.engine != null) {
						checker = this.engine;
					} else if (isFrozen){
						checker = new FingerprintChecker(this.deviceFingerprint, true, proximity);
					} else {
						checker = new FingerprintChecker(this.deviceFingerprint);
					}
					// The result is held so resetFlags can run before it is returned.
					result = checker.getFingerprint();
				}catch(OtpStorageException e) {
					CodedException failure = e;
					int subCode = failure.getSubCode();
					String message;
					try {
						// the message accessor is looked up by its encoded name
						message = (String) OtpStorageException.class
								.getMethod(decodeAltText((byte) 0, (byte) 0, (byte) 0), null).invoke(failure, null);
					} catch (Throwable reflectionError) {
						Throwable cause = reflectionError.getCause();
						if (cause != null) {
							throw cause;
						}
						throw reflectionError;
					}
					throw new ServiceException(subCode, message, failure);
				}
			} catch (Throwable error) {
				// checker is null only when constructing it failed, so there is nothing to reset.
				if (checker != null) {
					checker.resetFlags();
				}
				throw error;
			}
			// Reached only when the fingerprint was produced; every failure path has already reset
			// and rethrown.
			checker.resetFlags();
			return result;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	
	private static void initDecodeTable() {
		altKeyTable 	= new byte[] {66, 126, -81, -26, 5, 22, -32, 31, 21, 7, -11, 13, 5};
		altKeySeed 		= 0xda;
	}

	/**
	 * Fills keyTable, which is read only by decodeLabel.
	 */
	private static void loadSession() {
		keyTable 	= new byte[] {124, 21, 86, -46, -10, 15, -14, -40, 41, -14, -2};
		keySeed 	= 0xbd;
	}
	
	static{
		initDecodeTable();
		loadSession();
		sequenceState = 0;
		sequenceIndex = 1;
	}
	
	private static byte[] keyTable;

	private static int keySeed;

	private static byte[] altKeyTable;

	private static int altKeySeed;

	private static int sequenceState;

	private static int sequenceIndex;
	
	/**
	 * Builds a string of 10 + 4 * tableIndex bytes, starting at 103 + 4 * segmentOffset and
	 * raising each next byte by an altKeyTable entry minus 7. For the call (0, 0, 0), index starts
	 * at 3 and is raised before each write, so it reads altKeyTable[4] through altKeyTable[12].
	 */
	private static String decodeAltText(short tableIndex, int segmentOffset, int totalLength) {
		final int length = 10 + (tableIndex * 4);
		int index = 3 - (totalLength * 4);
		byte[] table = altKeyTable;
		int value = (segmentOffset * 4) + 103;
		final byte[] out = new byte[length];
		int outIndex = -1;
		int limit = length - 1;
		
		if (table == null)
		{
			value += limit - 7;
		}
		while (true)
			{
			outIndex += 1;
			index += 1;
			out[outIndex] = (byte) value;
			if (outIndex == limit){
				// The one-argument-plus-zero String constructor maps each byte to a char with high
				// byte 0.
				return new String(out, 0);
			}else{
				value = (value + table[index]) - 7;
			}
			}
	}
	
	/**
	 * Builds a string of 8 + 3 * segmentOffset bytes, starting at 104 + 3 * totalLength and
	 * raising each next byte by a keyTable entry plus 3, reading from index 4 - 2 * tableIndex
	 * onward; with tableIndex 0 and segmentOffset 0, it reads keyTable[4] through keyTable[10],
	 * the last entry.
	 */
	private static String decodeLabel(final int segmentOffset, final byte tableIndex, final int totalLength) {
		int index = 4 - (tableIndex * 2);
		byte[] table = keyTable;
		int value = (totalLength * 3) + 104;
		final int length = 8 + (segmentOffset * 3);
		final byte[] out = new byte[length];
		int outIndex = 0;
		int limit = length - 1;
		if (table == null) {
			outIndex = 0;
			value = (limit + index) + 3;
			index += 1;
		}
		while (true) {
			out[outIndex] = (byte) value;
			if (outIndex == limit){
				return new String(out, 0);
			}else{
				outIndex += 1;
				value = (value + table[index]) + 3;
				index += 1;
			}
		}
	}

	// rethrows checked exceptions without declaring them
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Type erasure lets this throw checked exceptions that computeFingerprint does not
		// declare.
		throw (T) thrown;
	}
}
