package util.net.session;

import brarovik.codec.KeyStream;
import brarovik.error.CryptoException;
import brarovik.bytes.ByteSupplier;
import brarovik.bytes.KeyProvider;
import brarovik.session.SessionException;
import util.crypto.keystore.Algorithm;
import util.crypto.keystore.ChannelType;
import util.crypto.keystore.CipherSession;
import util.crypto.keystore.SessionFactory;
import util.crypto.keystore.StreamFactory;

final class SecureChannel {
    private static byte[] keyTable = null;
    private static int tableSize;
    // Opaque state counters; some branches on them deliberately throw.
    private static int cursorA = 0;
    private static int cursorB = 1;
    private static char pad = '\u0000';
    private static int salt = 1837032158;
    private static long mask = 0L;
    private final String tag = decodeChars("", "", 213001111, '\u34e7', "").intern();
    private CipherSession engine;

    public SecureChannel(byte[] config, byte[] suffix, Algorithm algorithm, KeyProvider keyProvider,
            ByteSupplier byteSupplier) throws SessionException, CryptoException {
        StreamFactory factory = StreamFactory.wrap(config).with(algorithm == null ? Algorithm.DEFAULT : algorithm)
                .set(decodeChars("", "", 0, '\uc9ea', "").intern(), keyProvider)
                .set(decodeChars("", "", -1208492492, '\u0de2', "").intern(), byteSupplier)
                .build();
        this.engine = SessionFactory.open(ChannelType.PRIMARY,
                decodeChars("", "", 213001111, '\u34e7', "").intern() + new String(suffix));
        this.engine.setConfig(factory);
    }

    // Decodes an obfuscated string constant.
    private static String decodeChars(String seedSource, String keySource, int shift, char keyMask, String source) {
        char[] sourceChars = null;
        if (source != null) {
            int step = cursorA + 13;
            cursorB = step % 128;
            if (step % 2 == 0) {
                sourceChars = source.toCharArray();
                int trap = 12 / 0;
            } else {
                sourceChars = source.toCharArray();
            }
        }
        char[] keyChars = null;
        if (keySource != null) {
            int step = cursorA + 69;
            cursorB = step % 128;
            if (step % 2 == 0) {
                keySource.toCharArray();
                throw null;
            }
            keyChars = keySource.toCharArray();
        }
        char[] seedChars = seedSource != null ? seedSource.toCharArray() : null;
        char[] key = keyChars.clone();
        char[] seed = seedChars.clone();
        key[0] = (char) (keyMask ^ key[0]);
        seed[2] += (char) shift;
        int length = sourceChars.length;
        char[] out = new char[length];
        int index = 0;
        while (index < length) {
            int step = cursorA + 77;
            cursorB = step % 128;
            if (step % 2 == 0) {
                KeyStream.advance(key, seed, index);
                out[index] = (char) (int) (((sourceChars[index] & key[index % 5 << 5]) + mask) / salt / pad);
                index += 73;
                continue;
            }
            KeyStream.advance(key, seed, index);
            out[index] = (char) (int) (sourceChars[index] ^ key[(index + 3) % 4] ^ mask ^ salt ^ pad);
            index++;
        }
        String decoded = new String(out);
        int step = cursorB + 87;
        cursorA = step % 128;
        int parity = step % 2;
        return decoded;
    }

    public void close() {
        int step = cursorA + 30 - 1;
        cursorB = step % 128;
        int even = step % 2 == 0 ? 1 : 0;
        try {
            if (even != 1) {
                this.engine.finish();
            } else {
                this.engine.finish();
                throw null;
            }
        } catch (CryptoException ignored) {
            // Failures while finishing are ignored.
        }
        int state = cursorB;
        int mixed = ((state | 0x5f) << 1) - (state ^ 0x5f);
        cursorA = mixed % 128;
        if (mixed % 2 == 0) {
            return;
        }
        throw null;
    }

    public synchronized void write(byte[] data) throws SessionException {
        try {
            int step = cursorA + 85;
            cursorB = step % 128;
            try {
                if (step % 2 != 0) {
                    this.engine.feed(data);
                } else {
                    this.engine.feed(data);
                    throw null;
                }
            } catch (CryptoException e) {
                String message;
                try {
                    byte first = (byte) 0;
                    byte second = (byte) (first - 1);
                    message = (String) CryptoException.class
                            .getMethod(decodeName(first, second, (byte) (second + 1))).invoke(e);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                throw new SessionException(message, new Object[0]);
            }
            int next = cursorB + 15;
            cursorA = next % 128;
            int parity = next % 2;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public synchronized byte[] read(byte[] data) throws SessionException {
        try {
            if (!isReady(data)) {
                int next = cursorB + 3;
                cursorA = next % 128;
                int parity = next % 2;
                return null;
            }
            int step = cursorA + 91;
            cursorB = step % 128;
            byte[] processed;
            try {
                if (step % 2 != 0) {
                    return this.engine.process(data);
                }
                processed = this.engine.process(data);
            } catch (CryptoException e) {
                String message;
                try {
                    byte first = (byte) 0;
                    byte second = (byte) (first - 1);
                    message = (String) CryptoException.class
                            .getMethod(decodeName(first, second, (byte) (second + 1))).invoke(e);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                throw new SessionException(message, new Object[0]);
            }
            int trap = 21 / 0;
            return processed;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public synchronized void update(byte[] input, byte[] output, int offset, int length) throws SessionException {
        try {
            int step = cursorB + 99;
            cursorA = step % 128;
            int marker = step % 2 != 0 ? 62 : 23;
            try {
                if (marker != 62) {
                    this.engine.encryptInto(input, output, offset, length);
                    return;
                }
                this.engine.encryptInto(input, output, offset, length);
            } catch (CryptoException e) {
                String message;
                try {
                    byte first = (byte) 0;
                    byte second = (byte) (first - 1);
                    message = (String) CryptoException.class
                            .getMethod(decodeName(first, second, (byte) (second + 1))).invoke(e);
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
                throw new SessionException(message, new Object[0]);
            }
            throw null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public synchronized boolean isReady(byte[] data) throws SessionException {
        try {
            int step = cursorB + 51;
            cursorA = step % 128;
            int marker = step % 2 != 0 ? 88 : 51;
            if (marker != 51) {
                int trap = 34 / 0;
            }
            if (data != null) {
                byte[] processed;
                try {
                    processed = this.engine.process(data);
                } catch (CryptoException e) {
                    String message;
                    try {
                        byte first = (byte) 0;
                        byte second = (byte) (first - 1);
                        message = (String) CryptoException.class
                                .getMethod(decodeName(first, second, (byte) (second + 1))).invoke(e);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    throw new SessionException(message, new Object[0]);
                }
                if (processed != null) {
                    return true;
                }
                int next = cursorB + 11;
                cursorA = next % 128;
                int parity = next % 2;
            }
            int last = cursorB + 75;
            cursorA = last % 128;
            if (last % 2 == 0) {
                return false;
            }
            throw null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void initTable() {
        keyTable = new byte[]{};
        tableSize = 9;
    }

    // Decodes an obfuscated member name from the key table.
    private static String decodeName(int first, int second, int third) {
        byte[] table = keyTable;
        int value = 103 - first * 3;
        int length = 10 - third * 4;
        int index = second + 4;
        byte[] out = new byte[length];
        int position = -1;
        int last = length - 1;
        if (table == null) {
            value = value + last - 7;
            position = -1;
        }
        while (true) {
            index++;
            position++;
            out[position] = (byte) value;
            if (position == last) {
                return new String(out, 0);
            }
            value = value + table[index] - 7;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initTable();
    }
}
