/*
 * Encrypts a byte array with key material derived from a second input: process runs
 * StringDecryptor.pbkdf2 over the encoded bytes with the stored iv, round count and block size,
 * and apply pads the context to a block boundary chosen by offset before passing both to
 * CryptoUtils.encryptAes. transform is the Transform entry point and calls apply with a null
 * buffer. The static scratch counters are read and rewritten by process, transform and apply, and
 * their parity decides whether a result is returned or an exception thrown.
 */
package util.crypto.store;

import brarovik.codec.Bytes;
import brarovik.codec2.StringDecryptor;
import brarovik.crypto3.ConnectException;
import brarovik.keys2.CryptoFactory;
import brarovik.cipher.CipherParams;
import util.core.security.cipher.RandomGenerator;
import util.crypto2.CryptoUtils;

public class CipherTransform implements Transform{

	private int rounds = -1;
	private CipherParams key = null;
	private RandomGenerator engine;
	/**
	 * Resolved once in the constructor from the int argument cast to byte, so values outside
	 * -128..127 wrap before CryptoFactory.resolveByte sees them; apply takes offset % blockSize,
	 * so a resolved zero raises ArithmeticException.
	 */
	private final byte blockSize;
	private static final CipherParams defaultKey;

	// state of the branch checks, it carries no data
	private static int scratchA;
	private static int scratchB = 1;
	static {
		defaultKey = CipherParams.DEFAULT_PARAMS;
		// With scratchA at its initial 0, left is 10 and right is -5, so mixed is 5; scratchB
		// starts at 5 and, being odd, skips the division branch.
		int n = scratchA;
		int left = (n ^ 5 | n & 5) << 1;
		int right = -(~n & 5 | n & ~5);
		int mixed = ((left | right) << 1) - (right ^ left);
		scratchB = mixed % 128;
		if (mixed % 2 == 0) {
			int trap = 58 / 0;
		}
	}
	private final byte[] iv;
	private final int offset;

	public CipherTransform(byte[] iv, RandomGenerator engine, int blockSize, int offset) {
		// The iv array is kept by reference, so later changes by the caller affect every
		// derivation.
		this.iv = iv;
		this.engine = engine;
		this.blockSize = CryptoFactory.resolveByte((byte)blockSize);
		this.offset = offset;
	}

	/**
	 * A rounds value of zero or less falls back to 3. A null key falls back to
	 * CipherParams.DEFAULT_PARAMS. Neither field is changed.
	 */
	private byte[] process(byte[] encoded) {
		int a = scratchB;
		int mixed = (a & 0x23) + (a | 0x23);
		scratchA = mixed % 128;
		int rounds = this.rounds;
		if (rounds <= 0) {
			a += 52;
			int step = ((a | 0xffffffff) << 1) - ~a;
			int low = step % 128;
			scratchA = low;
			rounds = 3;
			int next = (low ^ 0x7a) + ((low & 0x7a) << 1);
			int adjusted = (next & ~0) + (next | 0xffffffff);
			scratchB = adjusted % 128;
		}
		CipherParams key = this.key;
		if (key == null) {
			int state = scratchA;
			int b = 0x29 & ~state | state & ~0x29;
			int c = -(-((state & 0x29) << 1));
			int d = (b ^ c) + ((b & c) << 1);
			scratchB = d % 128;
			key = defaultKey;
			int e = state ^ 0x2f;
			int f = (state & 0x2f | e) << 1;
			int g = -e;
			int h = (f & g) + (f | g);
			scratchB = h % 128;
		}
		// The local rounds and key are used here, so the fallbacks chosen above apply without
		// altering the fields.
		byte[] derived = StringDecryptor.pbkdf2(key, encoded, iv, rounds, blockSize);

		int state = scratchA;
		// check equals scratchA + 67, so the derived bytes come back only when scratchA is even;
		// otherwise throw null raises NullPointerException.
		int check = ((state | 0x44) << 1) - (state ^ 0x44) - 0 - 1;
		scratchB = check % 128;
		if (check % 2 != 0) {
			return derived;
		}
		throw null;
	}

	@Override
	public byte[] transform(byte[] data, byte[] encoded) throws ConnectException {
		int i = scratchB;
		int low = i & 0x59;
		int mixed = low - ~(i ^ 0x59 | low) - 1;
		scratchA = mixed % 128;
		byte[] result = apply(data, encoded, null);
		int state = scratchA;
		int lowState = state & 0x59;
		// mixed above is scratchB + 89 and check is scratchA + 89, so the result is returned when
		// scratchA is even.
		int check = lowState + (state ^ 0x59 | lowState);
		scratchB = check % 128;
		if (check % 2 != 0) {
			return result;
		}
		throw null;
	}

	public byte[] apply(byte[] context, byte[] encoded, byte[] buffer) throws ConnectException {
		try {
			int a = scratchB;
			int low = a & 0x6f;
			int high = (a | 0x6f) & ~low;
			int doubled = -(-(low << 1));
			int mixed = (high ^ doubled) + ((high & doubled) << 1);
			scratchA = mixed % 128;
			byte[] padded = null;
			byte[] mixedValue = process(encoded);
			byte[] combined;
			try {
				if (offset % blockSize != 0) {
					// next is blockSize + 1 and total is offset + blockSize, so the requested
					// length is offset + blockSize - offset % blockSize; for offset 10 and
					// blockSize 8 that is 10 + 8 - 2 = 16 random bytes.
					int next = -(~(blockSize & ~0) & (blockSize | 0xffffffff));
					int sum = ((offset | next) << 1) - (next ^ offset);
					int total = (sum & ~0) + (sum | 0xffffffff);
					int remainder = -(offset % blockSize);
					// the next multiple of the block size above offset
					padded = engine.nextBytes(((total | remainder) << 1) - (remainder ^ total));
					// context overwrites the start of the random bytes and the tail stays random;
					// if context is longer than the padded length, arraycopy throws
					// IndexOutOfBoundsException.
					System.arraycopy(context, 0, padded, 0, context.length);
					int b = scratchA;
					int check = ((b | 0x5d) << 1) - (b ^ 0x5d);
					scratchB = check % 128;
				} else {
					int b = scratchB;
					int check = ((b ^ 0x61 | b & 0x61) << 1) - (~b & 0x61 | b & ~0x61);
					scratchA = check % 128;
					// The clone lets the finally block wipe the copy without touching the caller's
					// array.
					padded = context.clone();
					int c = scratchA;
					int d = c & 0x71;
					int e = (c ^ 0x71 | d) << 1;
					int f = -((c | 0x71) & ~d);
					int g = (e & f) + (f | e);
					scratchB = g % 128;
				}

				if( buffer == null ) {
					int b = scratchA + 109 - 1;
					int c = ~b + ((b & ~0) << 1);
					int d = c % 128;
					scratchB = d;
					// Without a caller buffer, a new zero-filled array of blockSize bytes is
					// passed as the third argument to encryptAes.
					buffer = new byte[blockSize];
					int e = ((d | 0xc) << 1) - (d ^ 0xc) - 1;
					scratchA = e % 128;
				}
				combined = CryptoUtils.encryptAes(padded, mixedValue, buffer);
			} finally {
				// The padded plaintext and the derived key material are wiped whether encryption
				// succeeds or throws.
				Bytes.clear(padded);
				Bytes.clear(mixedValue);
			}

			int b = scratchB;
			int c = b & 0x33;
			int d = (b ^ 0x33 | c) << 1;
			int e = -((b | 0x33) & ~c);
			int f = ((d | e) << 1) - (e ^ d);
			scratchA = f % 128;
			return combined;
		} catch (Throwable undeclared) {
			// Any Throwable, checked or not, leaves unchanged through rethrow, so callers can
			// receive exceptions other than ConnectException.
			throw rethrow(undeclared);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
