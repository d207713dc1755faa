/*
 * Base for requests that turn themselves into a Packet. load encodes the request with the provider
 * registered for its path, or with a DefaultHandler when none is registered, and then builds the
 * packet from the bytes and the path. Its own pair of static counters decides by parity whether
 * load or setSource also runs a reflective call, which rethrows any failure unchecked.
 */
package util.mail;

import java.io.UnsupportedEncodingException;

import brarovik.model.Request;

public abstract class BaseArchiveLoader extends brarovik.mail.Item
implements Request, ArchiveLoader, brarovik.message.OutgoingRequest {

	@Override
	public String getHash() {
		return hash;
	}

	
	
	@Override
	public util.headers.Packet load() throws UnsupportedEncodingException
	, brarovik.errors.WrappedException {
		opState = (opIndex + 1) % 128;
		String path = getPath();
		byte[] srcBuffer;
		// The provider is fetched again after the check and cast to Encoder, so a registered
		// provider of another type fails with ClassCastException.
		if (brarovik.provider.ProviderRegistry.getInstance().containsProvider(path)) {
			int state = opIndex + 45;
			opState = state % 128;
			srcBuffer = ((brarovik.provider.Encoder)
					brarovik.provider.ProviderRegistry.getInstance().getProvider(path)).encode(this);
			// With opIndex at 1 on entry, state is 46, so no reflective call runs.
			if (state % 2 != 0) {
				// reflective call that is expected to fail
				try {
					((Integer) Object.class.getMethod(decodeText(0, 0, 0), (Class<?>[]) null)
							.invoke(null, (Object[]) null)).intValue();
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					throw rethrow(cause != null ? cause : e);
				}
			}
			opIndex = (opState + 103) % 128;
		} else {
			srcBuffer = new brarovik.decode.DefaultHandler().encode(this);
			opState = (opIndex + 27) % 128;
		}
		// Both branches feed the same builder, so packets differ only in the bytes the chosen
		// encoder produced.
		util.headers.Packet packet = new util.headers.Packet.PacketBuilder(srcBuffer
				, path).build();
		opIndex = (opState + 89) % 128;
		return packet;
	}
	
	@Override
	public void setSource(String source) {
		int state = opState + 91;
		opIndex = state % 128;
		// title is set before the parity check, so it stays changed even if the call then throws;
		// from opState 0, state is 91, which is odd, so the call is skipped.
		title = source;
		if (state % 2 == 0) {
			// reflective call that is expected to fail
			try {
				((Integer) Object.class.getMethod(decodeText(0, 0, 0), (Class<?>[]) null)
						.invoke(null, (Object[]) null)).intValue();
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				throw rethrow(cause != null ? cause : e);
			}
		}
	}

    private static void initKeys() {
        keyBytes = (new byte[] {
            99, -92, 97, 102, -10, 15, -14, -40, 41, -14, 
            -2
        });
        keySeed = 237;
    }
    /**
     * This adds a key byte plus 3 at each step; with all arguments at 0, it yields 8 bytes and
     * reads key entries 4 through 10 of the 11-byte table.
     */
    private static String decodeText(int shiftedLen, int base, int shiftedOffset) {
        int keyBytes_i = 4 - (shiftedOffset * 2);
        byte[] key = keyBytes;
        int enc_i = base * 2 + 104;
        byte result[] = new byte[8 - shiftedLen * 4];
        int result_i = -1;
        if (key == null) {
            // without a key table the sequence is seeded from the key offset
            enc_i += keyBytes_i + 3;
            keyBytes_i++;
        }
        do {
            result[++result_i] = (byte)enc_i;
            if(result_i == result.length -1)
                break;
            byte keyByte = key[keyBytes_i++];
            enc_i += keyByte + 3;
        } while(true);
        return new String(result, 0);
    }

    /**
     * The erased cast lets the unwrapped invocation cause leave load and setSource without being
     * wrapped or declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static byte keyBytes[];
    private static int keySeed;

	// rolling counters; their parity picks branches that deliberately fail
	static private int opState;
	static private int opIndex;
	static{
		// Key setup comes before any method can reach decodeText, which reads keyBytes.
		initKeys();
		//0 = opState, 1 = opIndex;
		opState = 0; opIndex = 1;
	}
}
