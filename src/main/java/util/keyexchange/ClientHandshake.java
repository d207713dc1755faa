/*
 * Builds the client side of a key exchange: createRequest fills an ephemeral key with random bytes
 * and encodes it with the version, proof bytes, username and digest into a PageRequest.
 * buildResponse later turns that request plus a SecretBlob into cipher parameters through
 * deriveKeys. Byte arrays taken from the proof, request and handshake are passed to clearBytes in
 * finally blocks once used. The static counters stateIndex and counter2 are shared by every
 * instance. Each method writes one of them and branches on the parity of a sum built from the
 * other, so results depend on the order of earlier calls.
 */
package util.keyexchange;

import java.security.SecureRandom;
import brarovik.codec.HandshakeCodec;
import brarovik.codec5.ByteBlob;
import brarovik.codec5.SessionKey;
import brarovik.codec5.StringDecoder;
import brarovik.crypto3.ConnectException;
import brarovik.fetch.ServiceException;
import brarovik.hex.ByteCallback;
import brarovik.keys2.PageRequest;
import brarovik.keys2.SecretBlob;
import brarovik.entry.Entry;
import brarovik.session.SessionException;
import util.crypto2.CryptoUtils;
import util.core.security.cipher.RandomGenerator;

public class ClientHandshake extends ExchangeTemplate {

    /**
     * Stores the version number that createRequest passes first to HandshakeCodec.encodeRequest.
     */
    public ClientHandshake(int version) {
        this.version = version;
    }

    private int version;

    @Override
    public PageRequest createRequest(Entry proof, String service, byte[] username, byte[] digest, RandomGenerator randomSource) throws SessionException, ConnectException {
        // Callback that fills a caller's array by reflectively invoking a method taking a byte
        // array on a SecureRandom from randomSource. The class and method names are rebuilt from
        // lookupTable on each call.
        ByteCallback randomCallback = new ByteCallback() {
            // Static state of the callback class, set once by its static initializer. fillCounter
            // is only read, so fillState is recomputed from the same value on every call.
            private static byte[] lookupTable = null;
            private static int lookupSeed;
            private static int fillState;
            private static int fillCounter;

            static {
                initLookup();
                fillState = 0;
                fillCounter = 1;
            }

            @Override
            public void accept(byte[] bytes) {
                Class<byte[]> byteArrayType = byte[].class;
                int current = fillCounter;
                // (a ^ b) + ((a & b) << 1) equals a + b, so with fillCounter at 1, next is 1 + 107
                // = 108. fillState becomes 108 and the even branch below runs.
                int next = (current ^ 0x6b) + ((current & 0x6b) << 1);
                fillState = next % 128;
                if (next % 2 != 0) {
                    SecureRandom random = randomSource.createSecureRandom();
                    try {
                        Object[] args = {bytes};
                        byte[] names = lookupTable;
                        Class.forName(decodeLookup(names[20], names[18], names[20]))
                                .getMethod(decodeLookup(names[18], names[20], names[18]), byteArrayType).invoke(random, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw sneakyThrow(cause);
                        }
                        throw sneakyThrow(e);
                    }
                    int fail = 28 / 0;
                } else {
                    SecureRandom random = randomSource.createSecureRandom();
                    try {
                        Object[] args = {bytes};
                        byte[] names = lookupTable;
                        Class.forName(decodeLookup(names[20], names[18], names[20]))
                                .getMethod(decodeLookup(names[18], names[20], names[18]), byteArrayType).invoke(random, args);
                    } catch (Throwable e) {
                        // Reflection wraps errors thrown by the invoked method in an exception
                        // whose cause holds the real error, so that cause is rethrown when
                        // present. Lookup failures carry no cause and are rethrown unchanged.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw sneakyThrow(cause);
                        }
                        throw sneakyThrow(e);
                    }
                }
            }

            private static void initLookup() {
                lookupTable = new byte[] { 95, -22, 64, 120, -6, 22, -1, -47, 58, -2, -12, 17, -6, 24, -18, -48, 72, -11, 1, 21, 0,
                        -6, 14, 8, -72, 40, 21, 1, 21, 0, -10, -16, 18, 16, -7, 14, 1 };
                lookupSeed = 92;
            }

            // Rebuilds an obfuscated string from the lookup table.
            private static String decodeLookup(short charBase, int lengthFactor, short offsetBase) {
                byte[] src = lookupTable;
                // Output length, first character and starting table position each derive linearly
                // from the three arguments. Every later character adds the next table byte minus 3
                // to the previous character.
                int size = lengthFactor * 17 + 9;
                int value = charBase * 4 + 106;
                int index = 11 - offsetBase * 8;
                byte[] decoded = new byte[size];
                int lastIndex = size - 1;
                int position;
                if (src == null) {
                    value = index + lastIndex - 3;
                    position = 0;
                } else {
                    position = 0;
                }
                while (true) {
                    decoded[position] = (byte) value;
                    int nextPosition = position + 1;
                    if (position == lastIndex) {
                        // The hibyte constructor with 0 maps each byte to a char whose high byte
                        // is zero, so negative bytes become chars 128 to 255.
                        return new String(decoded, 0);
                    }
                    index++;
                    byte delta = src[index];
                    position = nextPosition;
                    value = value + delta - 3;
                }
            }
        };

        // Random bytes for the ephemeral key arrive through the callback above. The key is then
        // wrapped in a ByteBlob and passed to encodeRequest.
        SessionKey ephemeral = new SessionKey(CryptoUtils.generateRandomBytes(randomCallback), true);
        byte[] keyBytes = proof.toBytes();

        PageRequest request;
        try {
            request = HandshakeCodec.encodeRequest(this.version, keyBytes, username, digest, randomSource, new ByteBlob(ephemeral.getKey(), true));
        } finally {
            StringDecoder.clearBytes(keyBytes);
        }

        int current = counter2;
        // (a & b) + (a | b) equals a + b, so next is counter2 + 87. With counter2 at its initial
        // 1, this gives 88, which is even, so the request is returned.
        int next = (current & 0x57) + (current | 0x57);
        stateIndex = next % 128;
        if (next % 2 == 0) {
            return request;
        }
        throw null;
    }

    public GcmParameters deriveKeys(PageRequest request, SecretBlob blob) throws SessionException {
        byte[] requestBytes = request.getRequest().toBytes();
        HandshakeCodec.Handshake handshake = HandshakeCodec.completeHandshake(blob.getSize(), blob.getData(), requestBytes);

        GcmParameters params;
        try {
            params = new GcmParameters(blob.getSize(), handshake.getNonce(), handshake.getSecret());
        } finally {
            // Both the shared secret and the request bytes reach clearBytes whether or not the
            // GcmParameters constructor throws.
            StringDecoder.clearBytes(handshake.getSecret());
            StringDecoder.clearBytes(requestBytes);
        }

        // Suppose buildResponse starts from the initial stateIndex of 0 and leaves counter2 at 39.
        // Then next is 46, which is even, so params is returned.
        int next = counter2 + 7;
        stateIndex = next % 128;
        if (next % 2 == 0) {
            return params;
        }
        try {
            Class<Object> objectType = Object.class;
            byte zero = (byte) 0;
            byte minusOne = (byte) (zero - 1);
            ((Integer) objectType.getMethod(decodeString(zero, minusOne, (byte) (minusOne + 1))).invoke(null)).intValue();
            return params;
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(e);
        }
    }

    @Override
    public CipherParameters buildResponse(PageRequest request, SecretBlob blob) throws SessionException, ServiceException, ConnectException {
        int state = stateIndex;
        int masked = state & 0x27;
        // This reduces to state + 39, so counter2 becomes (stateIndex + 39) % 128. From the
        // initial stateIndex of 0, it becomes 39.
        int next = ((state ^ 0x27 | masked) << 1) - ~-((state | 0x27) & ~masked) - 1;
        counter2 = next % 128;

        // Must follow the counter2 update above, because deriveKeys reads counter2 to pick its
        // path and overwrites stateIndex.
        CipherParameters params = deriveKeys(request, blob);
        int current = counter2;
        // Also equal to counter2 + 39. From 39 this gives 78, which is even, so params is
        // returned.
        int step = ((current | 0x27) << 1) - (current ^ 0x27);
        stateIndex = step % 128;

        if (step % 2 == 0) {
            return params;
        }
        try {
            Class<Object> objectType = Object.class;
            byte zero = (byte) 0;
            byte minusOne = (byte) (zero - 1);
            ((Integer) objectType.getMethod(decodeString(zero, minusOne, (byte) (minusOne + 1))).invoke(null)).intValue();
            return params;
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw sneakyThrow(cause);
            }
            throw sneakyThrow(e);
        }
    }

    public static byte marker() {
        // With counter2 at its initial 1, next is 18, stateIndex becomes 18 and the result is 8.
        int next = counter2 + 18 - 1;
        stateIndex = next % 128;

        // returns 72 when the step is odd, otherwise 8
        return next % 2 != 0
                ? (byte) 72
                : (byte) 8;
    }

    /**
     * table feeds decodeString. stateIndex and counter2 are shared by all instances and by the
     * static marker method, so every call sees values left by earlier calls.
     */
    private static byte[] table = null;
    private static int tableSeed;
    private static int stateIndex;
    private static int counter2;

    static {
        initTables();
        stateIndex = 0;
        counter2 = 1;
    }

    private static void initTables() {
        table = new byte[] { 66, 126, -81, -26, -10, 15, -14, -40, 41, -14, -2 };
        tableSeed = 150;
    }

    // Rebuilds an obfuscated string from the lookup table.
    private static String decodeString(short word1, byte offset, short originalWord) {
        // Length drops by 2 per unit of originalWord, and the first character drops by 2 per unit
        // of word1. Reading begins just past offset + 4, and each further character adds the next
        // table byte plus 3.
        int index = offset + 4;
        byte[] src = table;
        int returnArraySize = 8 - originalWord * 2;
        int originalShort = 104 - word1 * 2;
        byte[] copiedArray = new byte[returnArraySize];
        int lastIndex = returnArraySize - 1;

        int currentItem, returnItem;

        if (src == null) {
            currentItem = 0;
            returnItem = index + lastIndex + 3;
        }
        else {
            currentItem = 0;
            returnItem = originalShort;
        }

        while(true) {
            copiedArray[currentItem] = (byte) returnItem;
            ++index;
            int nextItem = currentItem + 1;

            if (currentItem == lastIndex) {
                return new String(copiedArray, 0);
            }

            byte next = src[index];
            returnItem += next + 3;
            currentItem = nextItem;
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so it is unchecked at run time and the original throwable
        // propagates as it is. The RuntimeException return type lets callers write throw
        // sneakyThrow(...) so the compiler sees the path end.
        throw (T) thrown;
    }
}
