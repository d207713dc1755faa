package util.auth.session;

import java.util.Arrays;

import brarovik.cipher2.IntOps;
import brarovik.codec5.ByteBlob;
import brarovik.codec5.SecureBytes;
import brarovik.errors.CryptoException;
import brarovik.messages.FormatException;
import brarovik.secret.ByteSource;
import brarovik.store.StoreException;
import util.core.crypto.env.EnvironmentCheck;
import util.crypto.keystore.Algorithm;
import util.crypto.keystore.ChannelType;
import util.crypto.keystore.CipherSession;
import util.crypto.keystore.SessionFactory;
import util.crypto.keystore.StreamFactory;

public class SessionHandler {
    private static byte[] methodNameData = null;
    private static int methodNameSeed;
    private static int state;
    private static int counter;
    private static char[] alphabet;
    private static char gridSize;

    static {
        initMethodNameData();
        state = 0;
        counter = 1;
        alphabet = new char[]{};
        gridSize = '\u0006';
    }

    // Decodes obfuscated text two characters at a time over the character grid.
    private static String decodeString(byte shift, int length, String s) {
        char[] source = (s != null ? 0 : 1) == 0 ? s.toCharArray() : null;
        char[] alphabet = SessionHandler.alphabet;
        char gridSize = SessionHandler.gridSize;
        char[] result = new char[length];
        if ((length % 2 != 0 ? 66 : 50) != 50) {
            length--;
            result[length] = (char) (source[length] - shift);
        }
        if (length > 1) {
            for (int pos = 0; pos < length; pos += 2) {
                int sum = counter + 117;
                int reduced = sum % 128;
                state = reduced;
                int parity = sum % 2;
                char first = source[pos];
                int nextPos = pos + 1;
                char second = source[nextPos];
                if ((first == second ? 1 : 0) != 1) {
                    int firstRow = IntOps.row(first, gridSize);
                    int firstColumn = IntOps.column(first, gridSize);
                    int secondRow = IntOps.row(second, gridSize);
                    int secondColumn = IntOps.column(second, gridSize);
                    if (firstColumn == secondColumn) {
                        int next = state + 3;
                        counter = next % 128;
                        int nextParity = next % 2;
                        int shiftedFirst = IntOps.next(firstRow, gridSize);
                        int shiftedSecond = IntOps.next(secondRow, gridSize);
                        int firstIndex = IntOps.index(shiftedFirst, firstColumn, gridSize);
                        int secondIndex = IntOps.index(shiftedSecond, secondColumn, gridSize);
                        result[pos] = alphabet[firstIndex];
                        result[nextPos] = alphabet[secondIndex];
                    } else if (firstRow == secondRow) {
                        int shiftedFirst = IntOps.next(firstColumn, gridSize);
                        int shiftedSecond = IntOps.next(secondColumn, gridSize);
                        int firstIndex = IntOps.index(firstRow, shiftedFirst, gridSize);
                        int secondIndex = IntOps.index(secondRow, shiftedSecond, gridSize);
                        result[pos] = alphabet[firstIndex];
                        result[nextPos] = alphabet[secondIndex];
                    } else {
                        int firstIndex = IntOps.index(firstRow, secondColumn, gridSize);
                        int secondIndex = IntOps.index(secondRow, firstColumn, gridSize);
                        result[pos] = alphabet[firstIndex];
                        result[nextPos] = alphabet[secondIndex];
                    }
                } else {
                    int next = reduced + 37;
                    counter = next % 128;
                    if (next % 2 == 0) {
                        result[pos] = (char) (first % shift);
                        result[pos / 1] = (char) (second - shift);
                    } else {
                        result[pos] = (char) (first - shift);
                        result[nextPos] = (char) (second - shift);
                    }
                    reduced += 89;
                    counter = reduced % 128;
                    int lastParity = reduced % 2;
                }
            }
        }
        return new String(result);
    }

    public void authenticate(CipherSession session, ByteSource source) throws CryptoException {
        try {
            int current = SessionHandler.counter;
            int common = current & 0x5b;
            int doubled = (current ^ 0x5b | common) << 1;
            int negated = -((current | 0x5b) & ~common);
            int sum = (doubled & negated) + (negated | doubled);
            state = sum % 128;
            allowed: {
                if ((sum % 2 != 0 ? 1 : 0) != 1) {
                    if (EnvironmentCheck.getInstance().isBlocked()) {
                        break allowed;
                    }
                } else {
                    boolean blocked = EnvironmentCheck.getInstance().isBlocked();
                    try {
                        int trap = 47 / 0;
                    } catch (Throwable error) {
                        throw error;
                    }
                    if (blocked) {
                        break allowed;
                    }
                }
                byte[] secret = null;
                Throwable failure;
                cleanup: {
                    StoreException storeError;
                    readFailed: {
                        checkFailed: {
                            int initialized;
                            try {
                                try {
                                    if (false) {
                                        throw (StoreException) null;
                                    }
                                    secret = source.readBytes();
                                } catch (StoreException caught) {
                                    storeError = caught;
                                    break readFailed;
                                }
                                try {
                                    initialized = !session.hasMore() ? 0 : 1;
                                } catch (StoreException caught) {
                                    storeError = caught;
                                    break checkFailed;
                                }
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break cleanup;
                            }
                            if (initialized != 1) {
                                int before = SessionHandler.counter;
                                int mixed = ((before | 0x67) << 1) - (before ^ 0x67);
                                state = mixed % 128;
                                int odd = mixed % 2;
                                configured: {
                                    try {
                                        try {
                                            if ((odd != 0 ? 80 : 3) == 3) {
                                                session.setConfig(StreamFactory.wrap(secret).with(Algorithm.DEFAULT).build());
                                                break configured;
                                            }
                                            session.setConfig(StreamFactory.wrap(secret).with(Algorithm.DEFAULT).build());
                                        } catch (StoreException caught) {
                                            storeError = caught;
                                            break checkFailed;
                                        }
                                        throw null;
                                    } catch (Throwable thrown) {
                                        failure = thrown;
                                        break cleanup;
                                    }
                                }
                                int after = state;
                                int next = (after & 0xd) - ~(after | 0xd) - 1;
                                SessionHandler.counter = next % 128;
                                int nextOdd = next % 2;
                            }
                            SecureBytes.clearBytes(secret);
                            int latest = SessionHandler.counter;
                            int first = (latest ^ 0x2f) + ((latest & 0x2f) << 1);
                            state = first % 128;
                            int firstOdd = first % 2;
                            int second = ((latest | 0x45) << 1) - (latest ^ 0x45);
                            state = second % 128;
                            if ((second % 2 != 0 ? 94 : 68) != 68) {
                                try {
                                    int trap = 46 / 0;
                                    return;
                                } catch (Throwable thrown) {
                                    throw thrown;
                                }
                            }
                            return;
                        }
                        try {} catch (Throwable thrown) {
                            failure = thrown;
                            break cleanup;
                        }
                    }
                    // Maps the store error to a crypto error code by its message and code.
                    byte base;
                    byte position;
                    byte reduction;
                    fallback: {
                        try {
                            String expected = decodeString((byte) 83, 16,
                                    "")
                                    .intern();
                            Object message;
                            try {
                                Class<StoreException> type = StoreException.class;
                                base = (byte) 0;
                                position = (byte) base;
                                reduction = (byte) position;
                                message = type.getMethod(decodeMethodName(base, position, reduction), null).invoke(storeError, null);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            boolean equals = expected.equals(message);
                            int marker = 95;
                            if (equals) {
                                String text = decodeString((byte) 95, 16,
                                        "")
                                        .intern();
                                throw new CryptoException(3205, text);
                            }
                            if (3237 == storeError.getCode()) {
                                String text;
                                try {
                                    text = (String) StoreException.class.getMethod(decodeMethodName(base, position, reduction), null).invoke(storeError, null);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                throw new CryptoException(3237, text);
                            }
                            if (3238 == storeError.getCode()) {
                                String text;
                                try {
                                    text = (String) StoreException.class.getMethod(decodeMethodName(base, position, reduction), null).invoke(storeError, null);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                throw new CryptoException(3238, text);
                            }
                            String other = decodeString((byte) 56, 31,
                                    "")
                                    .intern();
                            Object otherMessage;
                            try {
                                otherMessage = StoreException.class.getMethod(decodeMethodName(base, position, reduction), null).invoke(storeError, null);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            if ((!other.equals(otherMessage) ? 10 : marker) != 10) {
                                break fallback;
                            }
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break cleanup;
                        }
                        int now = state;
                        int step = (now ^ 0xf) + ((now & 0xf) << 1);
                        SessionHandler.counter = step % 128;
                        int stepOdd = step % 2;
                        try {
                            String expected = decodeString((byte) 16, 39,
                                    "")
                                    .intern();
                            Object message;
                            try {
                                message = StoreException.class.getMethod(decodeMethodName(base, position, reduction), null).invoke(storeError, null);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            if (!expected.equals(message)) {
                                String text;
                                try {
                                    text = (String) StoreException.class.getMethod(decodeMethodName(base, position, reduction), null).invoke(storeError, null);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                throw new CryptoException(3213, text);
                            }
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break cleanup;
                        }
                    }
                    try {
                        String text;
                        try {
                            text = (String) StoreException.class.getMethod(decodeMethodName(base, position, reduction), null).invoke(storeError, null);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        throw new CryptoException(3215, text);
                    } catch (Throwable thrown) {
                        failure = thrown;
                    }
                }
                SecureBytes.clearBytes(secret);
                throw failure;
            }
            String text = decodeString((byte) 42, 17,
                    "")
                    .intern();
            Object[] args = new Object[0];
            throw new FormatException(text, args);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void exchangeKeys(CipherSession session, ByteSource oldSource, ByteSource newSource) throws CryptoException {
        try {
            int current = SessionHandler.counter;
            int sum = ((current ^ 1 | current & 1) << 1) - (~current & 1 | current & ~1);
            state = sum % 128;
            int even = sum % 2 != 0 ? 0 : 1;
            byte[] oldSecret = null;
            if (even != 0) {
                if (EnvironmentCheck.getInstance().isBlocked()) {
                    String text = decodeString((byte) 42, 17,
                            "")
                            .intern();
                    Object[] args = new Object[0];
                    throw new FormatException(text, args);
                }
                byte[] newSecret = null;
                StoreException storeError;
                Throwable failure;
                failed: {
                    try {
                        try {
                            if (false) {
                                throw (StoreException) null;
                            }
                            oldSecret = oldSource.readBytes();
                            newSecret = null;
                        } catch (StoreException caught) {
                            storeError = caught;
                            break failed;
                        }
                    } catch (Throwable thrown) {
                        failure = thrown;
                        SecureBytes.clearBytes(oldSecret);
                        SecureBytes.clearBytes(newSecret);
                        throw failure;
                    }
                    try {
                        try {
                            newSecret = newSource.readBytes();
                            session.verify(oldSecret, newSecret);
                        } catch (StoreException caught) {
                            storeError = caught;
                            break failed;
                        }
                    } catch (Throwable thrown) {
                        failure = thrown;
                        SecureBytes.clearBytes(oldSecret);
                        SecureBytes.clearBytes(newSecret);
                        throw failure;
                    }
                    SecureBytes.clearBytes(oldSecret);
                    SecureBytes.clearBytes(newSecret);
                    int latest = SessionHandler.counter;
                    int mixed = (latest & 0x79) + (latest | 0x79);
                    int reduced = mixed % 128;
                    state = reduced;
                    int mixedOdd = mixed % 2;
                    int next = (reduced ^ 0x51) - ~-(-((reduced & 0x51) << 1)) - 1;
                    SessionHandler.counter = next % 128;
                    int nextOdd = next % 2;
                    return;
                }
                try {
                    String expected = decodeString((byte) 83, 16,
                            "")
                            .intern();
                    byte base;
                    byte position;
                    byte reduction;
                    Object message;
                    try {
                        Class<StoreException> type = StoreException.class;
                        base = (byte) 0;
                        position = (byte) base;
                        reduction = (byte) position;
                        message = type.getMethod(decodeMethodName(base, position, reduction), null).invoke(storeError, null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    if (expected.equals(message)) {
                        String text = decodeString((byte) 95, 16,
                                "")
                                .intern();
                        throw new CryptoException(3205, text);
                    }
                    if (3237 != storeError.getCode()) {
                        if (3238 == storeError.getCode()) {
                            String text;
                            try {
                                text = (String) StoreException.class.getMethod(decodeMethodName(base, position, reduction), null).invoke(storeError, null);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            throw new CryptoException(3238, text);
                        }
                        String text;
                        try {
                            text = (String) StoreException.class.getMethod(decodeMethodName(base, position, reduction), null).invoke(storeError, null);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        throw new CryptoException(3213, text);
                    }
                    String text;
                    try {
                        text = (String) StoreException.class.getMethod(decodeMethodName(base, position, reduction), null).invoke(storeError, null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    throw new CryptoException(3237, text);
                } catch (Throwable thrown) {
                    failure = thrown;
                }
                SecureBytes.clearBytes(oldSecret);
                SecureBytes.clearBytes(newSecret);
                throw failure;
            }
            EnvironmentCheck.getInstance().isBlocked();
            try {
                throw null;
            } catch (Throwable error) {
                throw error;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public boolean checkReady(CipherSession session) throws CryptoException {
        try {
            int sum = state + 101;
            counter = sum % 128;
            int odd = sum % 2;
            int zero = 0;
            boolean ready;
            try {
                ready = session.hasMore();
            } catch (StoreException storeError) {
                if (3237 != storeError.getCode()) {
                    if (3238 == storeError.getCode()) {
                        String message;
                        try {
                            Class type = StoreException.class;
                            byte base = (byte) 0;
                            byte position = (byte) base;
                            message = (String) type.getMethod(decodeMethodName(base, position, (byte) position), null).invoke(storeError, null);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        throw new CryptoException(3238, message);
                    }
                    String message;
                    try {
                        Class type = StoreException.class;
                        byte base = (byte) 0;
                        byte position = (byte) base;
                        message = (String) type.getMethod(decodeMethodName(base, position, (byte) position), null).invoke(storeError, null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    throw new CryptoException(3213, message);
                }
                String message;
                try {
                    Class type = StoreException.class;
                    byte base = (byte) 0;
                    byte position = (byte) base;
                    message = (String) type.getMethod(decodeMethodName(base, position, (byte) position), null).invoke(storeError, null);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                throw new CryptoException(3237, message);
            }
            int next = state + 85 - 1 - 1;
            counter = next % 128;
            if ((next % 2 != 0 ? 1 : zero) != 0) {
                return ready;
            }
            try {
                throw null;
            } catch (Throwable error) {
                throw error;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public CipherSession openChannel(String name) throws CryptoException {
        try {
            int sum = SessionHandler.counter + 82 - 1;
            state = sum % 128;
            int odd = sum % 2;
            CipherSession session;
            try {
                session = SessionFactory.open(ChannelType.DEFAULT, name);
            } catch (StoreException storeError) {
                if (3237 != storeError.getCode()) {
                    if (3238 == storeError.getCode()) {
                        String message;
                        try {
                            Class type = StoreException.class;
                            byte base = (byte) 0;
                            byte position = (byte) base;
                            message = (String) type.getMethod(decodeMethodName(base, position, (byte) position), null).invoke(storeError, null);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        throw new CryptoException(3238, message);
                    }
                    String message;
                    try {
                        Class type = StoreException.class;
                        byte base = (byte) 0;
                        byte position = (byte) base;
                        message = (String) type.getMethod(decodeMethodName(base, position, (byte) position), null).invoke(storeError, null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    throw new CryptoException(3213, message);
                }
                String message;
                try {
                    Class type = StoreException.class;
                    byte base = (byte) 0;
                    byte position = (byte) base;
                    message = (String) type.getMethod(decodeMethodName(base, position, (byte) position), null).invoke(storeError, null);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                throw new CryptoException(3237, message);
            }
            int current = SessionHandler.counter;
            int next = (current & 0x76) + (current | 0x76) - 1;
            state = next % 128;
            int nextOdd = next % 2;
            return session;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void writeEntry(CipherSession session, byte[] key, ByteSource source) throws CryptoException {
        try {
            int current = state;
            int common = current & 0x1d;
            int exclusive = (current | 0x1d) & ~common;
            int doubled = -(-(common << 1));
            int sum = ((exclusive | doubled) << 1) - (exclusive ^ doubled);
            SessionHandler.counter = sum % 128;
            int odd = sum % 2;
            if (EnvironmentCheck.getInstance().isBlocked()) {
                String text = decodeString((byte) 42, 17,
                        "")
                        .intern();
                Object[] args = new Object[0];
                throw new FormatException(text, args);
            }
            byte[] secret = null;
            Throwable failure;
            StoreException storeError;
            writeFailed: {
                readFailed: {
                    try {
                        try {
                            if (false) {
                                throw (StoreException) null;
                            }
                            secret = source.readBytes();
                        } catch (StoreException caught) {
                            storeError = caught;
                            break readFailed;
                        }
                        try {
                            session.decryptInto(key, secret);
                        } catch (StoreException caught) {
                            storeError = caught;
                            break writeFailed;
                        }
                    } catch (Throwable thrown) {
                        failure = thrown;
                        SecureBytes.clearBytes(secret);
                        throw failure;
                    }
                    SecureBytes.clearBytes(secret);
                    int latest = SessionHandler.counter;
                    int mixed = ((latest | 0x5a) << 1) - (latest ^ 0x5a) - 0 - 1;
                    int reduced = mixed % 128;
                    state = reduced;
                    int mixedOdd = mixed % 2;
                    int next = ((reduced ^ 0x17 | reduced & 0x17) << 1) - (~reduced & 0x17 | reduced & ~0x17);
                    SessionHandler.counter = next % 128;
                    int nextOdd = next % 2;
                    return;
                }
            }
            try {
                if (3237 != storeError.getCode()) {
                    if (3238 == storeError.getCode()) {
                        String message;
                        try {
                            Class type = StoreException.class;
                            byte base = (byte) 0;
                            byte position = (byte) base;
                            message = (String) type.getMethod(decodeMethodName(base, position, (byte) position), null).invoke(storeError, null);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        throw new CryptoException(3238, message);
                    }
                    String message;
                    try {
                        Class type = StoreException.class;
                        byte base = (byte) 0;
                        byte position = (byte) base;
                        message = (String) type.getMethod(decodeMethodName(base, position, (byte) position), null).invoke(storeError, null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    throw new CryptoException(3213, message);
                }
                String message;
                try {
                    Class type = StoreException.class;
                    byte base = (byte) 0;
                    byte position = (byte) base;
                    message = (String) type.getMethod(decodeMethodName(base, position, (byte) position), null).invoke(storeError, null);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                throw new CryptoException(3237, message);
            } catch (Throwable thrown) {
                failure = thrown;
            }
            SecureBytes.clearBytes(secret);
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void closeChannel(CipherSession session) throws CryptoException {
        try {
            int current = state;
            int common = current & 0x23;
            int either = current ^ 0x23 | common;
            int sum = (common & either) + (either | common);
            counter = sum % 128;
            int odd = sum % 2 == 0 ? 0 : 1;
            finished: {
                StoreException storeError;
                failed: {
                    try {
                        if (odd != 0) {
                            session.finish();
                            break finished;
                        }
                        session.finish();
                    } catch (StoreException caught) {
                        storeError = caught;
                        break failed;
                    }
                    try {
                        try {
                            if (false) {
                                throw (StoreException) null;
                            }
                            int trap = 62 / 0;
                            break finished;
                        } catch (StoreException caught) {
                            storeError = caught;
                        }
                    } catch (Throwable error) {
                        throw error;
                    }
                }
                if (3237 != storeError.getCode()) {
                    if (3238 == storeError.getCode()) {
                        String message;
                        try {
                            Class type = StoreException.class;
                            byte base = (byte) 0;
                            byte position = (byte) base;
                            message = (String) type.getMethod(decodeMethodName(base, position, (byte) position), null).invoke(storeError, null);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        throw new CryptoException(3238, message);
                    }
                    String message;
                    try {
                        Class type = StoreException.class;
                        byte base = (byte) 0;
                        byte position = (byte) base;
                        message = (String) type.getMethod(decodeMethodName(base, position, (byte) position), null).invoke(storeError, null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    throw new CryptoException(3213, message);
                }
                String message;
                try {
                    Class type = StoreException.class;
                    byte base = (byte) 0;
                    byte position = (byte) base;
                    message = (String) type.getMethod(decodeMethodName(base, position, (byte) position), null).invoke(storeError, null);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                throw new CryptoException(3237, message);
            }
            int after = state;
            int shared = after & 0x69;
            int next = ((after ^ 0x69 | shared) << 1) - ((after | 0x69) & ~shared);
            counter = next % 128;
            if ((next % 2 == 0 ? 3 : 51) != 3) {
                return;
            }
            try {
                throw null;
            } catch (Throwable error) {
                throw error;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public ByteBlob readResponse(CipherSession session, byte[] key) throws CryptoException {
        try {
            int current = SessionHandler.counter;
            int exclusive = current ^ 0x79;
            int doubled = -(-((current & 0x79) << 1));
            int sum = (exclusive & doubled) + (doubled | exclusive);
            state = sum % 128;
            int odd = sum % 2;
            if (EnvironmentCheck.getInstance().isBlocked()) {
                String text = decodeString((byte) 42, 17,
                        "")
                        .intern();
                Object[] args = new Object[0];
                throw new FormatException(text, args);
            }
            byte[] data = null;
            Throwable failure;
            cleanup: {
                StoreException storeError;
                handleStore: {
                    int missing;
                    try {
                        try {
                            data = session.process(key);
                            missing = data == null ? 1 : 0;
                        } catch (StoreException caught) {
                            storeError = caught;
                            break handleStore;
                        }
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break cleanup;
                    }
                    wrap: {
                        lookup: {
                            if (missing != 0) {
                                int before = state;
                                int common = before & 0x5b;
                                int mixed = common + (before ^ 0x5b | common);
                                SessionHandler.counter = mixed % 128;
                                int branch = mixed % 2 == 0 ? 19 : 56;
                                try {
                                    try {
                                        if (false) {
                                            throw (StoreException) null;
                                        }
                                        if (branch != 19
                                                ? (Arrays.equals(key,
                                                decodeString((byte) 51, 23,
                                                "")
                                                .intern().getBytes()) ? 0 : 1) != 0
                                                : (Arrays.equals(key,
                                                decodeString((byte) 79, 78,
                                                "")
                                                .intern().getBytes()) ? 1 : 0) == 0) {
                                            break lookup;
                                        }
                                    } catch (StoreException caught) {
                                        storeError = caught;
                                        break wrap;
                                    }
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break cleanup;
                                }
                                int now = state;
                                int both = now & 0x27;
                                int either = now | 0x27;
                                int step = (both ^ either) + ((either & both) << 1);
                                SessionHandler.counter = step % 128;
                                int stepOdd = step % 2;
                                try {
                                    try {
                                        data = session.process(decodeString((byte) 33, 20,
                                                "")
                                                .intern().getBytes());
                                        if ((data != null ? 1 : 0) == 0) {
                                            break lookup;
                                        }
                                    } catch (StoreException caught) {
                                        storeError = caught;
                                        break wrap;
                                    }
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break cleanup;
                                }
                                int latest = SessionHandler.counter;
                                int shared = latest & 0x6f;
                                int moved = ((latest ^ 0x6f | shared) << 1) - ~-((latest | 0x6f) & ~shared) - 1;
                                state = moved % 128;
                                int movedOdd = moved % 2;
                                try {
                                    try {
                                        session.decryptInto(decodeString((byte) 51, 23,
                                                "")
                                                .intern().getBytes(), data);
                                        session.feed(decodeString((byte) 33, 20,
                                                "")
                                                .intern().getBytes());
                                    } catch (StoreException caught) {
                                        storeError = caught;
                                        break wrap;
                                    }
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break cleanup;
                                }
                                int last = SessionHandler.counter;
                                int lastShared = last & 0x15;
                                int lastStep = ((last ^ 0x15 | lastShared) << 1) - ~-((last | 0x15) & ~lastShared) - 1;
                                state = lastStep % 128;
                                int lastOdd = lastStep % 2;
                            }
                        }
                        ByteBlob blob;
                        try {
                            try {
                                if (false) {
                                    throw (StoreException) null;
                                }
                                blob = new ByteBlob(data, false);
                            } catch (StoreException caught) {
                                storeError = caught;
                                break wrap;
                            }
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break cleanup;
                        }
                        SecureBytes.clearBytes(data);
                        int after = SessionHandler.counter;
                        int common = after & 0x47;
                        int either = -(-(after ^ 0x47 | common));
                        int next = ((common | either) << 1) - (either ^ common);
                        state = next % 128;
                        int nextOdd = next % 2;
                        return blob;
                    }
                    try {} catch (Throwable thrown) {
                        failure = thrown;
                        break cleanup;
                    }
                }
                try {
                    if (3237 != storeError.getCode()) {
                        if (3238 == storeError.getCode()) {
                            String message;
                            try {
                                Class type = StoreException.class;
                                byte base = (byte) 0;
                                byte position = (byte) base;
                                message = (String) type.getMethod(decodeMethodName(base, position, (byte) position), null).invoke(storeError, null);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            throw new CryptoException(3238, message);
                        }
                        String message;
                        try {
                            Class type = StoreException.class;
                            byte base = (byte) 0;
                            byte position = (byte) base;
                            message = (String) type.getMethod(decodeMethodName(base, position, (byte) position), null).invoke(storeError, null);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        throw new CryptoException(3213, message);
                    }
                    String message;
                    try {
                        Class type = StoreException.class;
                        byte base = (byte) 0;
                        byte position = (byte) base;
                        message = (String) type.getMethod(decodeMethodName(base, position, (byte) position), null).invoke(storeError, null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    throw new CryptoException(3237, message);
                } catch (Throwable thrown) {
                    failure = thrown;
                }
            }
            SecureBytes.clearBytes(data);
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    public void resetChannel(CipherSession session) throws CryptoException {
        try {
            int current = state;
            int common = current & 0x35;
            int doubled = (current ^ 0x35 | common) << 1;
            int negated = -((current | 0x35) & ~common);
            int sum = (doubled ^ negated) + ((negated & doubled) << 1);
            counter = sum % 128;
            int odd = sum % 2;
            try {
                session.reset();
            } catch (StoreException storeError) {
                if (3237 != storeError.getCode()) {
                    if (3238 == storeError.getCode()) {
                        String message;
                        try {
                            Class type = StoreException.class;
                            byte base = (byte) 0;
                            byte position = (byte) base;
                            message = (String) type.getMethod(decodeMethodName(base, position, (byte) position), null).invoke(storeError, null);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        throw new CryptoException(3238, message);
                    }
                    String message;
                    try {
                        Class type = StoreException.class;
                        byte base = (byte) 0;
                        byte position = (byte) base;
                        message = (String) type.getMethod(decodeMethodName(base, position, (byte) position), null).invoke(storeError, null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    throw new CryptoException(3213, message);
                }
                String message;
                try {
                    Class type = StoreException.class;
                    byte base = (byte) 0;
                    byte position = (byte) base;
                    message = (String) type.getMethod(decodeMethodName(base, position, (byte) position), null).invoke(storeError, null);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                throw new CryptoException(3237, message);
            }
            int next = state + 65 - 1 - 1;
            int reduced = next % 128;
            counter = reduced;
            int nextOdd = next % 2;
            int shared = reduced & 0x6f;
            int last = shared + (reduced ^ 0x6f | shared);
            state = last % 128;
            int lastOdd = last % 2;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static void initMethodNameData() {
        methodNameData = new byte[]{};
        methodNameSeed = 120;
    }

    // Decodes the name of a method that is looked up through reflection.
    private static String decodeMethodName(int base, byte position, short reduction) {
        int step = position * 4 + 4;
        int start = base * 3 + 103;
        byte[] data = SessionHandler.methodNameData;
        int length = 10 - reduction * 2;
        byte[] result = new byte[length];
        int running = length - 1;
        decode: {
            int cursor;
            int written;
            int end;
            if (data == null) {
                cursor = step;
                written = 0;
                end = running;
            } else {
                int slot = 0;
                result[slot] = (byte) start;
                written = slot + 1;
                if (slot == running) {
                    break decode;
                }
                byte delta = data[step];
                end = running;
                running = start;
                cursor = step;
                step = delta;
            }
            while (true) {
                cursor++;
                int slot = written;
                running = running + -step - 7;
                result[slot] = (byte) running;
                written = slot + 1;
                if (slot == end) {
                    break;
                }
                step = data[cursor];
            }
        }
        return new String(result, 0);
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
