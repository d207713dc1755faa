/*
 * Reads length and identifier fields laid out like ASN.1 encodings from an InputStream, and
 * converts eight bytes to a long. readLength handles a single-byte length, maps the 0x80 marker to
 * -1, and otherwise reads a bounded number of following length octets, rejecting negative or
 * too-large results. readTaggedLength reads an identifier byte plus any continuation bytes. Error
 * messages come from decodeString, which combines the static table, xorKey and a per-message key.
 * Every method updates the shared phase and stateB counters modulo 128, and in several places
 * their parity chooses between returning and throwing NullPointerException.
 */
package brarovik.ai;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import brarovik.error.ApiException;
import brarovik.codec5.JvmRequire;

public class StreamReader
{
	private static long xorKey = 2835751236577320941L;
	private static int stateB;
	private static int phase = 1;
	private static char[] table = {};

	/**
	 * Bytes 0 to 127 are the length itself; bigger first bytes carry in their low seven bits the
	 * count of big-endian octets that follow, so 0x82 0x01 0x00 gives 256.
	 */
	public static int readLength(InputStream inputStream, int maxLength) throws IOException
	{
		int transition = stateB + 0x1b;
		phase = transition % 128;

		int firstByte;

		// the parity of the mixed state selects the path
		if (transition % 2 != 0) {
			JvmRequire.requireNonNull(inputStream);
			firstByte = inputStream.read();
		} else {
			Object[] checked = new Object[0];
			checked[1] = inputStream;
			JvmRequire.requireNonNull(checked);
			firstByte = inputStream.read();
		}

		// read() returns -1 at end of stream, so a missing byte is reported as EOFException
		// instead of being parsed as a length.
		if (firstByte < 0) {
			throw new EOFException(decodeString(20, '\ud260', 0).intern());
		}

		// indefinite-length form
		if (firstByte == 128) {
			transition = phase + 0x2b;
			stateB = transition % 128;
			if (transition % 2 == 0) {
				return -1;
			}
			throw new NullPointerException();
		}

		int result = firstByte;

		if (firstByte > 127) {
			// long form: the low bits give the number of length octets that follow
			transition = phase + 0x15;
			stateB = transition % 128;

			int oct;
			if (transition % 2 == 0) {
				oct = firstByte & 0x7f;
				// More than four octets cannot fit in an int, so they are refused before any are
				// read.
				if (oct > 4) {
					throw new IOException(decodeString(28, '[', 20).intern());
				}
			} else {
				oct = firstByte | 0b10;
				if (oct > 2) {
					throw new IOException(decodeString(28, '[', 20).intern());
				}
			}

			transition = stateB + 0x1d;
			phase = transition % 128;

			result = 0;
			for (int i = 0; i < oct; i++) {
				transition = phase + 77;
				stateB = transition % 128;

				if (transition % 2 != 0) {
					inputStream.read();
					throw new NullPointerException();
				}

				int nextByte = inputStream.read();
				if (nextByte < 0) {
					throw new EOFException(decodeString(20, '\ud260', 0).intern());
				}

				// Each octet shifts the prior value left by eight bits; with four octets, a first
				// octet of 0x80 or more wraps into a negative int, which the check below rejects.
				result = (result << 8) + nextByte;

				transition = stateB + 0x6d;
				phase = transition % 128;
			}

			if (result < 0) {
				throw new IOException(decodeString(40, '\u8a3e', 48).intern());
			}

			// Only long-form lengths are compared with maxLength, and a length equal to it is
			// rejected too; a single-byte length such as 0x7F returns without this check.
			if (result >= maxLength) {
				throw new IOException(decodeString(45, '\0', 88).intern());
			}
		}

		transition = phase + 0x63;
		stateB = transition % 128;

		return result;
	}

	/**
	 * Each char is the table entry at offset + i, XORed with i times xorKey and with key, then
	 * narrowed to char; offset picks which slice of the table a message uses.
	 */
	private static String decodeString(int length, char key, int offset) {
		char[] decoded = new char[length];
		int transition = phase + 51;
		stateB = transition % 128;

		for (int i = 0; i < length; i++) {
			transition = phase + 41;
			stateB = transition % 128;

			decoded[i] = (char) (table[offset + i] ^ i * xorKey ^ key);
		}

		return new String(decoded);
	}

	/**
	 * Bit 0x20 of the first byte marks a constructed encoding, which is refused with ApiException
	 * code -2; low five bits equal to 0x1F mean the tag number continues in later bytes.
	 */
	public static int readTaggedLength(InputStream stream, int tagID) throws IOException, ApiException {
		int transition = phase + 0x2f;
		stateB = transition % 128;

		int tagValue;
		if (transition % 2 != 0) {
			Object[] checked = new Object[0];
			checked[0] = stream;
			JvmRequire.requireNonNull(checked);
			tagValue = stream.read();
		} else {
			JvmRequire.requireNonNull(stream);
			tagValue = stream.read();
		}

		if (tagValue < 0)
			throw new EOFException(decodeString(20, '\ud260', 0).intern());

		byte firstByte = (byte) tagValue;
		byte constructed = (byte) (firstByte >> 5 & 1);

		// high-tag-number form: the tag number continues in the following bytes
		boolean isTagged;
		if ((firstByte & 0x1f) != 31) {
			transition = phase + 0x41;
			stateB = transition % 128;
			isTagged = false;
		} else {
			transition = phase + 0x49;
			stateB = transition % 128;
			isTagged = true;
		}

		if (constructed != 0) {
			throw new ApiException(-2, decodeString(28, '\0', 133).intern());
		}

		transition = stateB + 101;
		phase = transition % 128;

		if (isTagged) {
			transition = phase + 0x1d;
			stateB = transition % 128;
			// The parity here can mark the tag finished before any continuation byte is read.
			boolean lastByte = transition % 2 != 0;

			while (!lastByte) {
				transition = stateB + 0x6f;
				phase = transition % 128;

				int nextByte = stream.read();
				if (nextByte < 0) {
					throw new EOFException(decodeString(20, '\ud260', 0).intern());
				}

				// a clear high bit marks the last byte of the tag number
				if (((byte) nextByte >> 7 & 1) == 0) {
					phase = (stateB + 0x21) % 128;
					phase = (stateB + 0x61) % 128;
					lastByte = true;
				} else {
					stateB = (phase + 0x37) % 128;
					lastByte = false;
				}

				// Continuation bytes are appended whole with their high bit kept, so 0x1F 0x81
				// 0x05 packs to 0x1F8105; a fourth continuation byte shifts the first one out of
				// the int.
				tagValue = (tagValue << 8) + nextByte;

				stateB = (phase + 9) % 128;
			}
		}

		transition = stateB + 0x1f;
		phase = transition % 128;

		if (transition % 2 != 0) {
			return tagValue;
		}

		throw new NullPointerException();
	}

	/**
	 * Reads the first eight bytes as a big-endian long, masking each with 0xff so sign extension
	 * cannot reach higher bits. Extra bytes are ignored, and fewer than eight throw
	 * ArrayIndexOutOfBoundsException; for example, seven zeros then 0x01 give 1.
	 */
	public static long bytesToLong(byte[] fetchBuffer) {
		stateB = (phase + 1) % 128;

		JvmRequire.requireNonNull(fetchBuffer);

		long value = (fetchBuffer[0] & 0xffL) << 56 | (fetchBuffer[1] & 0xffL) << 48 | (fetchBuffer[2] & 0xffL) << 40
				| (fetchBuffer[3] & 0xffL) << 32 | (fetchBuffer[4] & 0xffL) << 24 | (fetchBuffer[5] & 0xffL) << 16
				| (fetchBuffer[6] & 0xffL) << 8 | fetchBuffer[7] & 0xffL;

		stateB = (phase + 3) % 128;

		return value;
	}
}
