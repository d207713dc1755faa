/*
 * Adapts a byte source and listener into a channel that also answers one-time-password requests,
 * delegating the work to three helpers built from the same source and listener. Key copies go
 * through a CryptoExecutor, transfers through a fresh SessionHandler per call, and credential
 * storage and the completion and id queries through a SecureRecordStore. Every ConnectException
 * the helpers raise is rethrown as a CodedException with code 1010. The fields name, source and
 * listener are inherited and must be set in the constructor before either helper is built, since
 * both read them.
 */
package util.link;

import static brarovik.check.Checks.requireAllNonNull;

import java.util.Set;

import brarovik.crypto3.ConnectException;
import brarovik.crypto4.CryptoExecutor;
import brarovik.runtime.ServiceException;
import brarovik.store3.StoreException;
import brarovik.store5.SecureRecordStore;
import brarovik.ui.ByteSource;
import brarovik.ui.Listener;
import brarovik.request.OtpRequest;
import brarovik.channel.AbstractChannel;
import brarovik.crypto.CryptoException;
import brarovik.storage.OtpStorageException;
import brarovik.store3.Credential;
import brarovik.store3.Task;
import brarovik.session3.SessionHandler;
import brarovik.types.Copyable;
import brarovik.runtime.CodedException;
import util.crypto.store2.NativeKey;

public class Session extends AbstractChannel implements OtpRequest {
    
    /**
     * Holds the source flags narrowed to a byte; getFlags masks with 0xff to read them back
     * unsigned, so 200 is stored as -56 and returned as 200, while 300 keeps only its low eight
     * bits and returns 44.
     */
    private byte flags;
    private int capacity;
    private CryptoExecutor store;
    /**
     * Serves register, remove, contains, getEntries, getKey and isComplete.
     */
    private SecureRecordStore delegate;

	public Session(
			String label,
			ByteSource source,
			Listener listener) throws ServiceException, CryptoException, OtpStorageException, ConnectException {
		super();

        requireAllNonNull(label);
        requireAllNonNull(source);
        requireAllNonNull(listener);

        this.name = label;
        this.source = source;
        this.listener = listener;

        this.flags = (byte)source.getFlags();
        this.capacity = source.getCapacity();

        this.store = new CryptoExecutor(this.source, this.listener);
        this.delegate = new SecureRecordStore(source, listener);

        // The mode check runs after both helpers are built, so a source whose mode is not 1 still
        // constructs them before the IllegalStateException is thrown.
        if(source.getMode() != 1) {
            throw new IllegalStateException(decodeText(23, '\u41dd', 0).intern());
        }

	}

    @Override
    public void process(Copyable input) throws CodedException {
        // Transfers are refused while the connection state is 2, raising StoreException code 6005.
        if(isConnected())
            throw new StoreException(6005, decodeText(40, '\u9f57', 23).intern(), new Object[0]);


        requireAllNonNull(input);

        SessionHandler tunnel = new SessionHandler(
            this.source,
            this.listener);
        try {
            // The cast requires input to be a NativeKey; any other Copyable fails with
            // ClassCastException rather than a coded error.
            tunnel.transfer((NativeKey)input);
        } catch (ConnectException f) {
            throw toCodedException(f);
        }
    }

    public boolean isConnected() throws CodedException {
        return source.getConnectionState() == 2;
    }

    public ByteSource getConfig() {
        return this.source;
    }

    public Listener getListener() {
        return this.listener;
    }
    
    @Override
	public int getCapacity() {
		return capacity;
	}

	@Override
	public void copy(Copyable input, Copyable output) throws CodedException {
        requireAllNonNull(input);
        requireAllNonNull(output);
        try {
            // Both arguments are cast to NativeKey, so other Copyable types fail before the
            // executor runs.
            this.store.execute((NativeKey)input, (NativeKey)output);
        } catch (ConnectException f) {
            throw toCodedException(f);
        }
	}

	@Override
	public boolean isComplete() throws CodedException {
        try {
            return this.delegate.isOpen();
        } catch (ConnectException f) {
            throw toCodedException(f);
        }
	}

	@Override
	public void register(Credential scheme, Task task) throws CodedException {
        requireAllNonNull(scheme);
        requireAllNonNull(task);

        try {
            this.delegate.store(scheme, task);
        } catch (ConnectException f) {
            throw toCodedException(f);
        }
	}

	@Override
	public int getFlags() {
		return flags & 0xff;
	}

	@Override
	public void remove(Credential scheme) throws CodedException {
        requireAllNonNull(scheme);

        try {
            this.delegate.remove(scheme);
        } catch(ConnectException f) {
            throw toCodedException(f);
        }
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public boolean isEnabled() {
		// Reports enabled unconditionally, whatever the source's mode or connection state.
		return true;
	}

	@Override
	public boolean contains(Credential scheme) throws CodedException {
        requireAllNonNull(scheme);
        try {
            return this.delegate.contains(scheme);
        } catch (ConnectException f) {
            throw toCodedException(f);
        }
	}

	@Override
	public String getKey() throws CodedException {
        try {
            return this.delegate.getId();
        } catch (ConnectException f) {
            throw toCodedException(f);
        }
	}

	@Override
	public Set<Credential> getEntries() throws CodedException {
        try {
            return this.delegate.listCredentials();
        } catch (ConnectException f) {
            throw toCodedException(f);
        }
	}

    // Wraps a connection failure into a coded error 1010, taking the message through a reflective lookup.
    private static CodedException toCodedException(ConnectException f) {
        int code = f.getCode();
        String message;
        try {
            // Passing null parameter types looks up a no-argument method, which is then invoked on
            // f to obtain the message.
            message = (String) ConnectException.class
                    .getMethod(decodeName((byte) 0, (byte) 0, (byte) 0), (Class<?>[]) null)
                    .invoke(f, (Object[]) null);
        } catch (Throwable e) {
            // When the invoked method itself throws, reflection wraps that exception, so its cause
            // is rethrown unwrapped; a failure with no cause, such as a missing method, is
            // rethrown as is.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(e);
        }
        return new CodedException(1010, code, f, message, new Object[0]);
    }

    private static long seed;
    private static byte[] tableB;
    private static char[] charTable;

    static {
        // The seed and both tables are shared by the two decoders and are set here, before any
        // instance can call them.
        tableB = new byte[]{};
        seed = -8274372808276850886L;
        charTable = new char[]{};
    }

    // Decodes a string from the character table.
    private static String decodeText(int length, char seed, int shift) {
        char[] s = new char[length];
        for (int i = 0; i < length; i++) {
            // Each char is i times the long seed, truncated to 16 bits, XOR the table entry at
            // shift plus i, XOR the char argument; the constructor's call reads entries 0 to 22
            // and process reads entries 23 to 62.
            s[i] = (char)(i * Session.seed ^ Session.charTable[shift + i] ^ seed);
        }
        return new String(s);
    }

    // Decodes a name from the byte table as running sums of its deltas.
    private static String decodeName(byte base, byte start, byte length) {
        // With the all-zero arguments passed from toCodedException, reading begins at table
        // position 4 and produces 10 bytes.
        int pos = start * 2 + 4;
        int count = length * 4 + 10;
        byte[] table = tableB;
        int value = 103 - base * 2;
        byte[] bytes = new byte[count];
        int written;
        if (table == null) {
            value = pos++ + value - 7;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            bytes[written] = (byte) value;
            if (++written == count) {
                // The String constructor taking a high byte of 0 turns each byte into a char from
                // 0 to 255, negative bytes included.
                return new String(bytes, 0);
            }
            byte delta = table[pos];
            pos++;
            // Each later byte is the previous value plus the next table delta minus 7.
            value = value + delta - 7;
        }
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so a checked throwable escapes without a throws
        // clause; the RuntimeException return type lets callers write throw in front of the call.
        throw (T) thrown;
    }

}
