package util.keyexchange;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import brarovik.codec5.ByteBlob;
import brarovik.codec5.EncodedText;
import brarovik.codec5.SessionKey;
import brarovik.codec5.StringDecoder;
import brarovik.codec7.ByteBlockCodec;
import brarovik.entry.Entry;
import brarovik.entry.TimeSource;
import brarovik.session.SessionException;
import brarovik.integrity.CompromisedEnvironmentException;
import brarovik.keystore.KeyMaterial;
import brarovik.cipher2.IntOps;
import brarovik.crypto3.ConnectException;
import brarovik.protocol.CodecKeyResolver;
import brarovik.fetch.ServiceException;
import brarovik.session.Cursor2;
import brarovik.keys2.PageRequest;
import brarovik.keys2.SecretBlob;
import brarovik.validation.ResponseValidationException;
import util.core.security.cipher.CipherAlgorithm;
import util.core.security.cipher.CipherUtil;
import util.core.security.cipher.RandomGenerator;
import util.auth.secure.mac.MacUtil;
import util.core.crypto.env.EnvironmentCheck;

public class KeyExchangeCipher extends ExchangeTemplate {
    // Substitution table and its row width used by decode()
    private static char[] alphabet;
    private static char tableWidth;
    // Byte deltas used by buildKeyName()
    private static byte[] methodNameTable = null;
    private static int tableSeed;
    // Counters that steer the branch predicates throughout this class
    private static int branchState;
    private static int pathState;
    private static final int[] supportedSecretLengths;

    static {
        initMethodNameTable();
        branchState = 0;
        pathState = 1;
        initAlphabet();
        supportedSecretLengths = new int[]{};
        int state = branchState;
        int common = state & 0xb;
        int doubled = (state ^ 0xb | common) << 1;
        int negated = -((state | 0xb) & ~common);
        int mixed = (doubled & negated) + (doubled | negated);
        pathState = mixed % 128;
        int parity = mixed % 2;
    }

    public static byte getKeyLength() {
        try {
            int state = pathState;
            int lowBit = state & 1;
            int firstMix = ((state ^ 1 | lowBit) << 1) - (~lowBit & (state | 1));
            branchState = firstMix % 128;
            int firstParity = firstMix % 2;
            int xored = state ^ 0x5b;
            int carried = (state & 0x5b) << 1;
            int secondMix = (xored ^ carried) + ((carried & xored) << 1);
            branchState = secondMix % 128;
            if ((secondMix % 2 != 0 ? 1 : 0) != 1) {
                return 16;
            }
            try {
                Class<Object> type = Object.class;
                byte offset = (byte) 0;
                byte seed = (byte) offset;
                ((Integer) type.getMethod(buildKeyName(offset, seed, (byte) seed), null).invoke(null, null)).intValue();
                return 16;
            } catch (Throwable error) {
                try {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                } catch (Throwable rethrown) {
                    throw rethrown;
                }
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Decodes a string by digraph substitution over the character table
    private static String decode(byte shift, int length, String encoded) {
        Object source = encoded;
        int entryStep = branchState + 113;
        pathState = entryStep % 128;
        if ((entryStep % 2 == 0 ? 0 : 1) != 1) {
            try {
                int trap = 50 / 0;
            } catch (Throwable error) {
                throw error;
            }
            if (encoded != null) {
                source = encoded.toCharArray();
            }
        } else if (encoded != null) {
            source = encoded.toCharArray();
        }
        char[] chars = (char[]) source;
        char[] table = alphabet;
        char width = tableWidth;
        char[] result = new char[length];
        if (length % 2 != 0) {
            int oddStep = branchState + 107;
            pathState = oddStep % 128;
            if (oddStep % 2 == 0) {
                length += 64;
                result[length] = (char) (chars[length] + shift);
            } else {
                length--;
                result[length] = (char) (chars[length] - shift);
            }
        }
        if (length > 1) {
            for (int index = 0; (index < length ? 1 : 0) != 0; index += 2) {
                char first = chars[index];
                int nextIndex = index + 1;
                char second = chars[nextIndex];
                if ((first == second ? 1 : 27) != 1) {
                    int firstRow = IntOps.divide(first, width);
                    int firstColumn = IntOps.mod(first, width);
                    int secondRow = IntOps.divide(second, width);
                    int secondColumn = IntOps.mod(second, width);
                    if ((firstColumn == secondColumn ? 1 : 0) != 1) {
                        if (firstRow == secondRow) {
                            int rowStep = branchState + 29;
                            pathState = rowStep % 128;
                            int rowParity = rowStep % 2;
                            int firstShifted = IntOps.wrapIndex(firstColumn, width);
                            int secondShifted = IntOps.wrapIndex(secondColumn, width);
                            int firstPosition = IntOps.multiplyAdd(firstRow, firstShifted, width);
                            int secondPosition = IntOps.multiplyAdd(secondRow, secondShifted, width);
                            result[index] = table[firstPosition];
                            result[nextIndex] = table[secondPosition];
                        } else {
                            int firstPosition = IntOps.multiplyAdd(firstRow, secondColumn, width);
                            int secondPosition = IntOps.multiplyAdd(secondRow, firstColumn, width);
                            result[index] = table[firstPosition];
                            result[nextIndex] = table[secondPosition];
                        }
                    } else {
                        int firstShifted = IntOps.wrapIndex(firstRow, width);
                        int secondShifted = IntOps.wrapIndex(secondRow, width);
                        int firstPosition = IntOps.multiplyAdd(firstShifted, firstColumn, width);
                        int secondPosition = IntOps.multiplyAdd(secondShifted, secondColumn, width);
                        result[index] = table[firstPosition];
                        result[nextIndex] = table[secondPosition];
                        int columnStep = pathState + 7;
                        branchState = columnStep % 128;
                        int columnParity = columnStep % 2;
                    }
                } else {
                    result[index] = (char) (first - shift);
                    result[nextIndex] = (char) (second - shift);
                }
            }
        }
        String decoded = new String(result);
        int exitStep = branchState + 87;
        pathState = exitStep % 128;
        int exitParity = exitStep % 2;
        return decoded;
    }

    public static boolean containsCode(int code) {
        try {
            int state = branchState;
            int entryStep = state + 36 - 1;
            pathState = entryStep % 128;
            int[] lengths;
            int length;
            if ((entryStep % 2 == 0 ? 1 : 0) != 0) {
                lengths = supportedSecretLengths;
                length = lengths.length;
            } else {
                lengths = supportedSecretLengths;
                length = lengths.length;
            }
            int doubled = (state ^ 0x2d | state & 0x2d) << 1;
            int negated = -(~state & 0x2d | state & ~0x2d);
            int mixed = (doubled & negated) + (negated | doubled);
            pathState = mixed % 128;
            int parity = mixed % 2;
            int index = 0;
            while ((index < length ? 47 : 86) != 86) {
                int loopState = pathState;
                int loopDoubled = (loopState ^ 0x5b | loopState & 0x5b) << 1;
                int loopNegated = -(~loopState & 0x5b | loopState & ~0x5b);
                int loopMixed = (loopDoubled & loopNegated) + (loopNegated | loopDoubled);
                branchState = loopMixed % 128;
                found: {
                    if ((loopMixed % 2 != 0 ? 1 : 0) != 1) {
                        if ((code == lengths[index] ? 45 : 39) == 45) {
                            break found;
                        }
                    } else {
                        int candidate = lengths[index];
                        byte offset = (byte) 0;
                        byte seed = (byte) offset;
                        byte start = (byte) seed;
                        int marker;
                        try {
                            ((Integer) Object.class.getMethod(buildKeyName(offset, seed, start), null).invoke(null, null)).intValue();
                            marker = code == candidate ? 11 : 80;
                        } catch (Throwable error) {
                            try {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            } catch (Throwable rethrown) {
                                throw rethrown;
                            }
                        }
                        if (marker == 11) {
                            break found;
                        }
                    }
                    int added = (index ^ 0x54) + ((index & 0x54) << 1);
                    int inverted = ~added + ((added & ~0) << 1);
                    int cleared = inverted & ~0x51;
                    int stepDoubled = (inverted ^ 0xffffffae | cleared) << 1;
                    int stepNegated = -((inverted | 0xffffffae) & ~cleared);
                    index = (stepNegated | stepDoubled) + (stepDoubled & stepNegated);
                    int advanceState = branchState;
                    int advanceMix = (advanceState ^ 0x6f) + ((advanceState & 0x6f) << 1);
                    pathState = advanceMix % 128;
                    int advanceParity = advanceMix % 2;
                    continue;
                }
                int foundState = branchState;
                int foundXor = foundState ^ 0x2b;
                int foundCarry = (foundState & 0x2b) << 1;
                int foundMix = ((foundXor | foundCarry) << 1) - (foundXor ^ foundCarry);
                pathState = foundMix % 128;
                int foundParity = foundMix % 2;
                int foundCommon = foundState & 0x71;
                int finalMix = ((foundState | 0x71) & ~foundCommon) + (foundCommon << 1);
                pathState = finalMix % 128;
                int finalParity = finalMix % 2;
                return true;
            }
            int missState = branchState;
            int missMix = (missState ^ 0x30) + ((missState & 0x30) << 1) - 1;
            pathState = missMix % 128;
            if ((missMix % 2 == 0 ? 0 : 1) != 1) {
                byte offset = (byte) 0;
                byte seed = (byte) offset;
                byte start = (byte) seed;
                try {
                    ((Integer) Object.class.getMethod(buildKeyName(offset, seed, start), null).invoke(null, null)).intValue();
                    return false;
                } catch (Throwable error) {
                    try {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    } catch (Throwable rethrown) {
                        throw rethrown;
                    }
                }
            }
            return false;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public CipherParameters buildResponse(PageRequest request, SecretBlob secret)
            throws SessionException, ServiceException, ConnectException {
        int entryState = pathState;
        int entryMix = (entryState & 0x47) + (entryState | 0x47);
        branchState = entryMix % 128;
        int entryParity = entryMix % 2;
        Cursor2 params = buildCipherParams(request, secret);
        int exitState = pathState;
        int common = exitState & 0x1d;
        int distinct = (exitState | 0x1d) & ~common;
        int carried = common << 1;
        int exitMix = (distinct ^ carried) + ((distinct & carried) << 1);
        branchState = exitMix % 128;
        if ((exitMix % 2 != 0 ? 0 : 1) != 0) {
            return params;
        }
        try {
            throw null;
        } catch (Throwable error) {
            throw error;
        }
    }

    @Override
    public PageRequest createRequest(Entry entry, String userId, byte[] encryptionKey, byte[] macKey,
            RandomGenerator random) throws SessionException, ConnectException {
        try {
            int entryState = pathState;
            int entryXor = entryState ^ 0x6d;
            int entryMix = ((entryState & 0x6d | entryXor) << 1) - entryXor;
            branchState = entryMix % 128;
            invalid: {
                if ((entryMix % 2 != 0 ? 1 : 0) != 0) {
                    byte offset = (byte) 0;
                    byte seed = (byte) offset;
                    byte start = (byte) seed;
                    int present;
                    try {
                        ((Integer) Object.class.getMethod(buildKeyName(offset, seed, start), null).invoke(null, null)).intValue();
                        present = entry != null ? 1 : 0;
                    } catch (Throwable error) {
                        try {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        } catch (Throwable rethrown) {
                            throw rethrown;
                        }
                    }
                    if (present != 1) {
                        break invalid;
                    }
                } else if ((entry != null ? 0 : 1) != 0) {
                    break invalid;
                }
                int checkState = branchState;
                int checkCommon = checkState & 0x3b;
                int checkOr = -(-(checkState ^ 0x3b | checkCommon));
                int checkMix = (checkCommon ^ checkOr) + ((checkOr & checkCommon) << 1);
                int checkStep = checkMix % 128;
                pathState = checkStep;
                int checkParity = checkMix % 2;
                if ((encryptionKey != null ? 99 : 48) != 48) {
                    int keyCommon = checkStep & 0x5b;
                    int keyMix = keyCommon + (checkStep ^ 0x5b | keyCommon);
                    branchState = keyMix % 128;
                    if ((keyMix % 2 != 0 ? 0 : 1) == 0) {
                        try {
                            throw null;
                        } catch (Throwable error) {
                            throw error;
                        }
                    }
                    if ((macKey != null ? 1 : 0) != 0 && random != null) {
                        SessionKey firstKey = new SessionKey(random.nextBytes(16), true);
                        SessionKey secondKey = new SessionKey(random.nextBytes(16), true);
                        PageRequest request = deriveSession(entry, encryptionKey, macKey, random,
                                new ByteBlob(firstKey.getKey(), true), new ByteBlob(secondKey.getKey(), true));
                        int exitState = pathState;
                        int exitCommon = exitState & 0x51;
                        int exitMix = exitCommon + (exitState ^ 0x51 | exitCommon);
                        branchState = exitMix % 128;
                        if ((exitMix % 2 != 0 ? 1 : 0) != 1) {
                            return request;
                        }
                        byte offset = (byte) 0;
                        byte seed = (byte) offset;
                        byte start = (byte) seed;
                        try {
                            ((Integer) Object.class.getMethod(buildKeyName(offset, seed, start), null).invoke(null, null)).intValue();
                            return request;
                        } catch (Throwable error) {
                            try {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            } catch (Throwable rethrown) {
                                throw rethrown;
                            }
                        }
                    }
                }
            }
            throw new IllegalArgumentException(decode((byte) 40, 23,
                    "")
                    .intern());
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public PageRequest deriveSession(Entry entry, byte[] encryptionKey, byte[] macKey, RandomGenerator random,
            ByteBlob cipherKey, ByteBlob responseMacKey) throws SessionException, ConnectException {
        try {
            int entryStep = pathState + 61 - 1 - 1;
            branchState = entryStep % 128;
            int marker = entryStep % 2 != 0 ? 86 : 42;
            byte[] packed = null;
            if (marker == 42) {
                if (EnvironmentCheck.getInstance().isBlocked()) {
                    throw new CompromisedEnvironmentException(decode((byte) 35, 17,
                            "")
                            .intern());
                }
                byte[] plaintext = new byte[48];
                byte[] entryBytes = ((EncodedText) entry).getBytes();
                byte[] cipherKeyBytes = null;
                byte[] macKeyBytes = null;
                Throwable failure;
                packFailed: {
                    try {
                        packed = ByteBlockCodec.packNibbles(entryBytes, 2, 14, 8, true, random);
                        macKeyBytes = null;
                    } catch (Throwable error) {
                        failure = error;
                        break packFailed;
                    }
                    sealFailed: {
                        ByteBuffer buffer;
                        try {
                            buffer = ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN).putLong(TimeSource.currentTime());
                            cipherKeyBytes = cipherKey.getBytes();
                            macKeyBytes = null;
                        } catch (Throwable error) {
                            failure = error;
                            cipherKeyBytes = null;
                            break sealFailed;
                        }
                        PageRequest request;
                        try {
                            macKeyBytes = responseMacKey.getBytes();
                            plaintext = StringDecoder.concat(cipherKeyBytes, macKeyBytes, packed, buffer.array());
                            byte[] sealed = MacUtil.encryptThenMac(encryptionKey, macKey, plaintext);
                            request = new PageRequest(CodecKeyResolver.SALT.getCode(), cipherKey, responseMacKey, sealed);
                        } catch (Throwable error) {
                            failure = error;
                            break sealFailed;
                        }
                        StringDecoder.clearBytes(plaintext);
                        StringDecoder.clearBytes(packed);
                        StringDecoder.clearBytes(cipherKeyBytes);
                        StringDecoder.clearBytes(macKeyBytes);
                        StringDecoder.clearBytes(entryBytes);
                        int exitState = branchState;
                        int exitMix = (exitState ^ 0x2f) + ((exitState & 0x2f) << 1);
                        pathState = exitMix % 128;
                        if ((exitMix % 2 == 0 ? 78 : 59) == 59) {
                            return request;
                        }
                        try {
                            throw null;
                        } catch (Throwable error) {
                            throw error;
                        }
                    }
                }
                StringDecoder.clearBytes(plaintext);
                StringDecoder.clearBytes(packed);
                StringDecoder.clearBytes(cipherKeyBytes);
                StringDecoder.clearBytes(macKeyBytes);
                StringDecoder.clearBytes(entryBytes);
                throw failure;
            }
            EnvironmentCheck.getInstance().isBlocked();
            try {
                throw null;
            } catch (Throwable error) {
                throw error;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public Cursor2 buildCipherParams(PageRequest request, SecretBlob secret) {
        try {
            int entryState = pathState;
            int entryCommon = entryState & 0x69;
            int entryDoubled = (entryState ^ 0x69 | entryCommon) << 1;
            int entryNegated = -((entryState | 0x69) & ~entryCommon);
            int entryMix = (entryDoubled & entryNegated) + (entryNegated | entryDoubled);
            branchState = entryMix % 128;
            int entryParity = entryMix % 2;
            String failureMessage = decode((byte) 76, 94,
                    "")
                    .intern();
            if (EnvironmentCheck.getInstance().isBlocked()) {
                throw new CompromisedEnvironmentException(decode((byte) 35, 17,
                        "")
                        .intern());
            }
            if ((request != null ? 1 : 0) != 0) {
                int requestStep = pathState + 33 - 1;
                int requestMix = ((requestStep | 0xffffffff) << 1) - ~requestStep;
                int requestState = requestMix % 128;
                branchState = requestState;
                int requestParity = requestMix % 2;
                if ((secret != null ? 0 : 1) == 0) {
                    int secretDoubled = ((requestState | 0x50) << 1) - (requestState ^ 0x50);
                    int secretMix = (secretDoubled & ~0) + (secretDoubled | 0xffffffff);
                    pathState = secretMix % 128;
                    int secretParity = secretMix % 2;
                    if (secret.getData() != null) {
                        if (CodecKeyResolver.SALT.getCode() != request.getKind()) {
                            throw new IllegalArgumentException(decode((byte) 34, 41,
                                    "")
                                    .intern());
                        }
                        int kindState = pathState;
                        int kindCommon = kindState & 0xb;
                        int kindOr = -(-(kindState ^ 0xb | kindCommon));
                        int kindMix = ((kindCommon | kindOr) << 1) - (kindOr ^ kindCommon);
                        branchState = kindMix % 128;
                        int kindParity = kindMix % 2;
                        int index = 0;
                        while (true) {
                            int[] lengths = supportedSecretLengths;
                            lengthFound: {
                                if ((index < lengths.length ? 1 : 0) == 1) {
                                    int loopState = pathState;
                                    int loopCommon = loopState & 9;
                                    int loopDoubled = (loopState ^ 9 | loopCommon) << 1;
                                    int loopNegated = -((loopState | 9) & ~loopCommon);
                                    int loopMix = ((loopDoubled | loopNegated) << 1) - (loopNegated ^ loopDoubled);
                                    branchState = loopMix % 128;
                                    mismatch: {
                                        if ((loopMix % 2 != 0 ? 32 : 76) != 32) {
                                            if (secret.getData().length != lengths[index]) {
                                                break mismatch;
                                            }
                                        } else {
                                            int length = secret.getData().length;
                                            int expected = lengths[index];
                                            try {
                                                Class<Object> type = Object.class;
                                                byte offset = (byte) 0;
                                                byte seed = (byte) offset;
                                                ((Integer) type.getMethod(buildKeyName(offset, seed, (byte) seed), null).invoke(null, null))
                                                        .intValue();
                                            } catch (Throwable error) {
                                                try {
                                                    Throwable cause = error.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw error;
                                                } catch (Throwable rethrown) {
                                                    throw rethrown;
                                                }
                                            }
                                            if (length != expected) {
                                                break mismatch;
                                            }
                                        }
                                        int matchState = branchState;
                                        int matchCommon = matchState & 0x1f;
                                        int matchOr = matchState ^ 0x1f | matchCommon;
                                        int matchMix = (matchCommon ^ matchOr) + ((matchOr & matchCommon) << 1);
                                        pathState = matchMix % 128;
                                        int matchParity = matchMix % 2;
                                        break lengthFound;
                                    }
                                    int masked = index | 0xffffffd2;
                                    int stepped = (masked << 1) - ~-(masked & ~(index & ~0x2d)) - 1;
                                    int stepCommon = stepped & 0x2f;
                                    int stepOr = stepped | 0x2f;
                                    index = (stepCommon ^ stepOr) + ((stepCommon & stepOr) << 1);
                                    int advanceState = pathState;
                                    int advanceCommon = advanceState & 0x6d;
                                    int advanceOr = advanceState ^ 0x6d | advanceCommon;
                                    int advanceMix = (advanceCommon ^ advanceOr) + ((advanceOr & advanceCommon) << 1);
                                    branchState = advanceMix % 128;
                                    int advanceParity = advanceMix % 2;
                                    continue;
                                }
                            }
                            if (lengths.length == index) {
                                throw new IllegalArgumentException(decode((byte) 6, 27,
                                        "")
                                        .intern());
                            }
                            byte[] decrypted = null;
                            byte[] receivedMac = null;
                            byte[] keyBytes = null;
                            byte[] cipherKeyBytes;
                            byte[] macKeyBytes;
                            byte[] keyId;
                            Throwable failure;
                            byte[] computedMac;
                            byte[] cipherText;
                            // Each label marks how far the buffers were filled before a failure
                            cleanup: {
                                macComputed: {
                                    macKeyRead: {
                                        cipherKeyRead: {
                                            try {
                                                byte[] data = secret.getData();
                                                int length = secret.getData().length;
                                                cipherText = StringDecoder.copyOfRange(data, 0, (length & ~0x1f) + (length | 0xffffffe0));
                                                keyId = null;
                                                decrypted = null;
                                            } catch (Throwable error) {
                                                failure = error;
                                                keyId = null;
                                                cipherText = null;
                                                break cipherKeyRead;
                                            }
                                            macRead: {
                                                try {
                                                    byte[] data = secret.getData();
                                                    int length = secret.getData().length;
                                                    receivedMac = StringDecoder.copyOfRange(data,
                                                            (length & 0x1f | ~length & ~0x1f) - ~((~0x1f & length) << 1)
                                                            - 1, secret.getData().length);
                                                    decrypted = null;
                                                } catch (Throwable error) {
                                                    failure = error;
                                                    receivedMac = null;
                                                    break macRead;
                                                }
                                                try {
                                                    cipherKeyBytes = request.getRequest().getBytes();
                                                    keyId = null;
                                                    keyBytes = null;
                                                } catch (Throwable error) {
                                                    failure = error;
                                                    keyId = null;
                                                    break macRead;
                                                }
                                                try {
                                                    macKeyBytes = request.getFallback().getBytes();
                                                    decrypted = null;
                                                    keyBytes = null;
                                                } catch (Throwable error) {
                                                    failure = error;
                                                    decrypted = null;
                                                    break macKeyRead;
                                                }
                                                try {
                                                    computedMac = MacUtil.computeMac(decode((byte) 19, 7,
                                                            "").intern(), macKeyBytes, cipherText);
                                                    keyId = null;
                                                    decrypted = null;
                                                } catch (Throwable error) {
                                                    failure = error;
                                                    keyId = null;
                                                    break macComputed;
                                                }
                                                paramsFailed: {
                                                    decryptFailed: {
                                                        try {
                                                            if (computedMac.length != receivedMac.length) {
                                                                throw new ResponseValidationException(failureMessage);
                                                            }
                                                            if (!Arrays.equals(computedMac, receivedMac)) {
                                                                throw new ResponseValidationException(failureMessage);
                                                            }
                                                            CipherAlgorithm algorithm = CipherAlgorithm.create(3);
                                                            decrypted = algorithm.decrypt(new KeyMaterial(cipherKeyBytes,
                                                                    decode((byte) 69, 3, "").intern()),
                                                                    cipherText, new byte[algorithm.getBlockSize()]);
                                                        } catch (Throwable error) {
                                                            failure = error;
                                                            break decryptFailed;
                                                        }
                                                        headerFailed: {
                                                            byte version;
                                                            headerChecked: {
                                                                sizeChecked: {
                                                                    try {
                                                                        if (CodecKeyResolver.SALT.getCode() != decrypted[0]) {
                                                                            throw new ResponseValidationException(failureMessage);
                                                                        }
                                                                        version = decrypted[1];
                                                                        if (version == 1) {
                                                                            if (16 != decrypted[2]) {
                                                                                throw new ResponseValidationException(failureMessage);
                                                                            }
                                                                            if (decrypted[3] > 99) {
                                                                                throw new ResponseValidationException(failureMessage);
                                                                            }
                                                                            break headerChecked;
                                                                        }
                                                                        if (version != 2) {
                                                                            break headerChecked;
                                                                        }
                                                                        if ((20 != decrypted[2] ? 8 : 86) == 86) {
                                                                            break sizeChecked;
                                                                        }
                                                                    } catch (Throwable error) {
                                                                        failure = error;
                                                                        break headerFailed;
                                                                    }
                                                                    int sizeState = branchState;
                                                                    int sizeMix = (sizeState ^ 0x4f) + ((sizeState & 0x4f) << 1);
                                                                    pathState = sizeMix % 128;
                                                                    int sizeParity = sizeMix % 2;
                                                                    try {
                                                                        if (((sizeParity == 0 ? 1 : 0) != 1
                                                                                ? (32 != decrypted[2] ? 1 : 0) != 0
                                                                                : (31 != decrypted[2] ? 33 : 69) != 69)
                                                                                && 64 != decrypted[2]) {
                                                                            throw new ResponseValidationException(failureMessage);
                                                                        }
                                                                    } catch (Throwable error) {
                                                                        failure = error;
                                                                        break headerFailed;
                                                                    }
                                                                }
                                                                try {
                                                                    if (decrypted[3] != -1) {
                                                                        throw new ResponseValidationException(failureMessage);
                                                                    }
                                                                } catch (Throwable error) {
                                                                    failure = error;
                                                                    break headerFailed;
                                                                }
                                                            }
                                                            byte keySize;
                                                            int keyFlags;
                                                            int keyOption;
                                                            try {
                                                                keySize = decrypted[2];
                                                                keyFlags = decrypted[3] & 0xff;
                                                                keyId = null;
                                                                byte optionByte;
                                                                try {
                                                                    optionByte = decrypted[4];
                                                                } catch (Throwable error) {
                                                                    failure = error;
                                                                    break decryptFailed;
                                                                }
                                                                keyOption = optionByte & 0xff;
                                                                int keyLength = CipherUtil.resolveKeyLength(false, keySize, 16);
                                                                int negatedTwice = -(-keyLength);
                                                                if ((negatedTwice ^ 0x15) + ((negatedTwice & 0x15) << 1) > decrypted.length) {
                                                                    throw new ResponseValidationException(failureMessage);
                                                                }
                                                                int endDoubled = (keyLength | 0x15) << 1;
                                                                int endNegated = -(keyLength ^ 0x15);
                                                                keyBytes = StringDecoder.copyOfRange(decrypted, 21,
                                                                        ((endDoubled | endNegated) << 1) - (endDoubled ^ endNegated));
                                                                keyId = null;
                                                            } catch (Throwable error) {
                                                                failure = error;
                                                                break headerFailed;
                                                            }
                                                            Cursor2 params;
                                                            try {
                                                                keyId = StringDecoder.copyOfRange(decrypted, 5, 21);
                                                                params = new Cursor2(version, keySize, keyFlags, keyOption, keyId, keyBytes);
                                                            } catch (Throwable error) {
                                                                failure = error;
                                                                break paramsFailed;
                                                            }
                                                            StringDecoder.wipeAll(cipherText, receivedMac, computedMac, decrypted);
                                                            StringDecoder.clearBytes(cipherKeyBytes);
                                                            StringDecoder.clearBytes(macKeyBytes);
                                                            StringDecoder.wipeAll(keyId, keyBytes);
                                                            int exitState = pathState;
                                                            int exitCommon = exitState & 0x7b;
                                                            int exitDistinct = (exitState | 0x7b) & ~exitCommon;
                                                            int exitCarried = exitCommon << 1;
                                                            int exitMix = (exitDistinct & exitCarried) + (exitDistinct | exitCarried);
                                                            branchState = exitMix % 128;
                                                            int exitParity = exitMix % 2;
                                                            return params;
                                                        }
                                                        keyId = null;
                                                    }
                                                    keyBytes = null;
                                                }
                                                break cleanup;
                                            }
                                            keyBytes = null;
                                        }
                                        cipherKeyBytes = null;
                                    }
                                    macKeyBytes = null;
                                }
                                computedMac = null;
                            }
                            StringDecoder.wipeAll(cipherText, receivedMac, computedMac, decrypted);
                            StringDecoder.clearBytes(cipherKeyBytes);
                            StringDecoder.clearBytes(macKeyBytes);
                            StringDecoder.wipeAll(keyId, keyBytes);
                            throw failure;
                        }
                    }
                }
            }
            throw new IllegalArgumentException(decode((byte) 40, 23,
                    "")
                    .intern());
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Builds a method name from the byte delta table
    private static String buildKeyName(int offset, byte lengthSeed, int start) {
        int index = 4 - start * 4;
        int value = offset * 3 + 104;
        byte[] table = methodNameTable;
        int length = lengthSeed * 3 + 8;
        byte[] bytes = new byte[length];
        int position;
        if (table == null) {
            value = index++ + -value + 3;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            int next = position + 1;
            bytes[position] = (byte) value;
            if (next == length) {
                return new String(bytes, 0);
            }
            byte delta = table[index];
            index++;
            value = value + -delta + 3;
            position = next;
        }
    }

    private static void initMethodNameTable() {
        methodNameTable = new byte[]{};
        tableSeed = 18;
    }

    public static void initAlphabet() {
        alphabet = new char[]{};
        tableWidth = '\u0006';
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
