/*
 * Returns a device fingerprint as bytes by asking a FingerprintChecker for it, and turns an
 * OtpStorageException from the checker into a ServiceException with the same sub code and a
 * message read through reflection. The checker is the public engine field when set; otherwise a
 * new one is built from the inherited deviceFingerprint. The reflected method name is built by
 * decodeText from keyTable, which the static initializer fills at class load. Every throwable
 * leaves through sneakyThrow unchanged.
 */
package util.fingerprint;

import brarovik.v5.OtpStorageException;
import brarovik.runtime.CodedException;
import brarovik.service.ServiceException;
import brarovik.store6.StoreException;
import util.codec.store.FingerprintChecker;

public class PrimaryFingerprintCollector extends SecureSession {

	/**
	 * When non-null, this checker is used as is, so isFrozen and proximity are ignored.
	 */
	public 		FingerprintChecker engine = null;
	
	public PrimaryFingerprintCollector (
			String userId, 
			com.welrotec.idp.mobile.core.devicefingerprint.a deviceFingerPrint) throws StoreException{
		super(userId, deviceFingerPrint);
	}
	
	@Override
	public byte[] computeFingerprint(final boolean isFrozen, final int proximity) {
		try {
			CodedException failure;
			try {
				// a fresh checker is only used for this call; the field is never assigned here
				FingerprintChecker checker;
				if (this.engine != null) {
					checker = this.engine;
				} else if (isFrozen){
					// Only the frozen path passes the proximity value on.
					checker = new FingerprintChecker(this.deviceFingerprint, true, proximity);
				} else {
					checker = new FingerprintChecker(this.deviceFingerprint);
				}
				return checker.getFingerprint();
			}catch(OtpStorageException e) {
				failure = e;
			}
			// Reached only after the checker threw; its sub code goes into the ServiceException
			// unchanged.
			int subCode = failure.getSubCode();
			String message;
			try {
				// the message accessor is looked up by its encoded name
				message = (String) OtpStorageException.class
						.getMethod(decodeText((byte) 0, (byte) 0, (byte) -1), null).invoke(failure, null);
			} catch (Throwable reflectionError) {
				// Unwraps the exception thrown by the invoked accessor; a lookup failure without a
				// cause is rethrown itself.
				Throwable cause = reflectionError.getCause();
				if (cause != null) {
					throw cause;
				}
				throw reflectionError;
			}
			throw new ServiceException(subCode, message, failure);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	private static void initDecodeTable() {
		keyTable 	= new byte[] {84, 16, 91, 51, -5, -22, 32, -31, -21, -7, 11, -13, -5};
		keySeed 	= 0xbd;
	}

	static {
		initDecodeTable();
	
		sequenceState = 0;
		sequenceIndex = 1;
	}

	private static byte[] keyTable;

	private static int keySeed;

	private static int sequenceState;

	private static int sequenceIndex;
	
	/**
	 * Builds a string of 10 + 3 * tableIndex bytes, starting at 103 - 4 * segmentOffset and
	 * lowering each next byte by a keyTable entry plus 7. For the call (0, 0, -1), value starts at
	 * 3 and is raised before each read, so bytes after the first use keyTable[4] through
	 * keyTable[12], the last entry.
	 */
	private static String decodeText(final short tableIndex, final byte segmentOffset,
			final short totalLength) {
		int value = totalLength + 4;
		final int length = 10 + (tableIndex * 3);
		byte[] table = keyTable;
		int offset = 103 - (segmentOffset * 4);
		final byte[] out = new byte[length];
		int index = 0;
		if (table == null) {
			offset = (-offset + length) - 7;
		}
		while (true) {
			value = value + +1;
			out[index] = (byte) offset;
			index = index + 1;
			if (index == length){
				// This String constructor sets each char's high byte to 0, so every byte becomes a
				// char from 0 to 255.
				return new String(out, 0);
			}else{
				offset = (offset + -table[value]) - 7;
			}
		}
	}

	// rethrows checked exceptions without declaring them
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased, so the original object is thrown; the return type lets callers write
		// throw.
		throw (T) thrown;
	}
}
