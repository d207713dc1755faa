/*
 * Passes bytes through as they are. encode returns the bytes of the request's settings source, or
 * null when there is no source. process wraps the descriptor and bytes in an ArchiveEntry. Both
 * update the shared static counters.
 */
package brarovik.decode;

import brarovik.errors.WrappedException;
import brarovik.io.ByteSource;
import brarovik.message.Handle;
import brarovik.message.Request;
import brarovik.message.Tracked;
import brarovik.provider.Decoder;
import brarovik.provider.Encoder;

import util.mail.ArchiveEntry;

public class DefaultHandler implements Decoder, Encoder {
	// State counters mixed on every call.
	private static int stateA;
	private static int stateB = 1;

	@Override
	public byte[] encode(final Request request) throws WrappedException {
		final int state = DefaultHandler.stateB;
		final int step = (state ^ 5) + ((state & 5) << 1);
		stateA = step % 128;
		final int parity = step % 2;
		// The request must be a Handle, or the cast throws ClassCastException.
		final ByteSource source = ((Handle) request).getSettings();
		byte[] bytes = null;
		if (source != null) {
			final int next = stateA + 22;
			// (next | -1) is -1, so this reduces to next - 1, making mixed equal to stateA + 21.
			final int mixed = ((next | 0xffffffff) << 1) - ~next;
			DefaultHandler.stateB = mixed % 128;
			if (mixed % 2 == 0) {
				source.readBytes();
				try {
					throw null;
				} catch (final Throwable e) {
					throw e;
				}
			}
			bytes = source.readBytes();
		}
		final int last = DefaultHandler.stateB + 47;
		stateA = last % 128;
		final int lastParity = last % 2;
		return bytes;
	}

	@Override
	public Tracked process(final String baseDescriptor, final byte[] input) throws WrappedException {
		final ArchiveEntry entry = new ArchiveEntry(baseDescriptor, input);
		final int state = DefaultHandler.stateB;
		// This equals state + 43; from the initial stateB of 1 it gives 44, which is even, so the
		// entry is returned.
		final int step = (state & 0x2b) - ~(state | 0x2b) - 1;
		stateA = step % 128;
		if (step % 2 == 0)
			return entry;
		try {
			throw null;
		} catch (final Throwable e) {
			throw e;
		}
	}

}
