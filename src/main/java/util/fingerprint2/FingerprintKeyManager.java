package util.fingerprint2;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import brarovik.cipher2.IntOps;
import brarovik.codec5.StringDecoder;
import brarovik.crypto3.ConnectException;
import brarovik.crypto3.ErrorCodeException;
import brarovik.fingerprint2.FingerprintCallback;
import brarovik.fingerprint2.FingerprintException;
import brarovik.fingerprint2.FingerprintManagerImpl;
import brarovik.runtime.CodedException;
import brarovik.runtime.NativeBridge;
import brarovik.store3.CredentialStore;
import brarovik.store3.StoreException;
import util.auth.crypto.cipher.params.CipherParams;
import util.auth.crypto.reflect.ReflectiveInvoker;

/**
 * Crypto manager
 */
public class FingerprintKeyManager {

    private static char[] charTable;
    private static char offsetChar;
    private static byte[] stringData = null;
    private static int keySeed;
    private static int stateIndex;
    private static int stateCounter;
    private static FingerprintKeyManager instance;

    private Object keystoreHandle = null;

    static {
        initData();
        stateIndex = 0;
        stateCounter = 1;
        initTables();
        instance = null;
        int counter = stateCounter;
        int low = counter & 0x3d;
        int next = low + (counter ^ 0x3d | low);
        stateIndex = next % 128;
        if ((next % 2 == 0 ? 1 : 0) == 0) {
            try {
                throw null;
            } catch (Throwable t) {
                throw t;
            }
        }
    }

    private FingerprintKeyManager() {
        try {
            Context context = NativeBridge.getContext();
            Object handle;
            try {
                Object[] args = {context};
                handle = ((Class) ReflectiveInvoker.resolveClass(0, '\u0414', 12)).getMethod("", Context.class)
                        .invoke(null, args);
            } catch (Throwable reflectError) {
                Throwable cause = reflectError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw reflectError;
            }
            keystoreHandle = handle;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static String decodeChars(String s, byte shift, int length) {
        Object source = s;
        if ((s != null ? 54 : 95) != 95) {
            int next = stateCounter + 53;
            stateIndex = next % 128;
            int parity = next % 2;
            source = s.toCharArray();
        }
        char[] chars = (char[]) source;
        char[] table = charTable;
        char offset = offsetChar;
        char[] out = new char[length];
        if (length % 2 != 0) {
            length--;
            out[length] = (char) (chars[length] - shift);
        }
        if ((length > 1 ? 0 : 1) != 1) {
            int next = stateCounter + 21;
            stateIndex = next % 128;
            int index;
            if (next % 2 != 0) {
                index = 1;
            } else {
                index = 0;
            }
            for (; index < length; index += 2) {
                int step = stateIndex + 121;
                stateCounter = step % 128;
                char first;
                char second;
                if (step % 2 == 0) {
                    first = chars[index];
                    second = chars[index + 0];
                    if (first == second) {
                        out[index] = (char) (first - shift);
                        out[index + 1] = (char) (second - shift);
                        continue;
                    }
                } else {
                    first = chars[index];
                    second = chars[index + 1];
                    if ((first == second ? 2 : 80) != 80) {
                        out[index] = (char) (first - shift);
                        out[index + 1] = (char) (second - shift);
                        continue;
                    }
                }
                int firstRow = IntOps.divide(first, offset);
                int firstCol = IntOps.mod(first, offset);
                int secondRow = IntOps.divide(second, offset);
                int secondCol = IntOps.mod(second, offset);
                if (firstCol == secondCol) {
                    int firstWrapped = IntOps.wrapIndex(firstRow, offset);
                    int secondWrapped = IntOps.wrapIndex(secondRow, offset);
                    int firstPos = IntOps.multiplyAdd(firstWrapped, firstCol, offset);
                    int secondPos = IntOps.multiplyAdd(secondWrapped, secondCol, offset);
                    out[index] = table[firstPos];
                    out[index + 1] = table[secondPos];
                } else if ((firstRow == secondRow ? 1 : 0) != 0) {
                    int firstWrapped = IntOps.wrapIndex(firstCol, offset);
                    int secondWrapped = IntOps.wrapIndex(secondCol, offset);
                    int firstPos = IntOps.multiplyAdd(firstRow, firstWrapped, offset);
                    int secondPos = IntOps.multiplyAdd(secondRow, secondWrapped, offset);
                    out[index] = table[firstPos];
                    out[index + 1] = table[secondPos];
                } else {
                    int firstPos = IntOps.multiplyAdd(firstRow, secondCol, offset);
                    int secondPos = IntOps.multiplyAdd(secondRow, firstCol, offset);
                    out[index] = table[firstPos];
                    out[index + 1] = table[secondPos];
                    int tail = stateIndex + 29;
                    stateCounter = tail % 128;
                    int tailParity = tail % 2;
                }
            }
        }
        return new String(out);
    }

    public static synchronized FingerprintKeyManager getInstance() {
        int next = stateCounter + 113;
        stateIndex = next % 128;
        if ((next % 2 != 0 ? 1 : 0) != 1) {
            if (instance == null) {
                instance = new FingerprintKeyManager();
            }
            FingerprintKeyManager current = instance;
            int after = stateCounter + 73;
            stateIndex = after % 128;
            int parity = after % 2;
            return current;
        }
        try {
            throw null;
        } catch (Throwable t) {
            throw t;
        }
    }

    /**
     * delete key from keystore
     *
     * @param keyId key id
     */
    public void deleteKey(String keyId) {
        try {
            int next = stateCounter + 2 - 1;
            stateIndex = next % 128;
            if ((next % 2 != 0 ? 7 : 75) != 7) {
                Object target;
                try {
                    target = ((Class) ReflectiveInvoker.resolveClass(12, '\0', 12)).getMethod("", null)
                            .invoke(null, null);
                } catch (Throwable reflectError) {
                    Throwable cause = reflectError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectError;
                }
                try {
                    Object[] args = {keyId};
                    ((Class) ReflectiveInvoker.resolveClass(12, '\0', 12)).getMethod("", String.class)
                            .invoke(target, args);
                } catch (Throwable reflectError) {
                    Throwable cause = reflectError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectError;
                }
                int after = stateCounter + 122 - 1;
                stateIndex = after % 128;
                int parity = after % 2;
                return;
            }
            Object target;
            try {
                target = ((Class) ReflectiveInvoker.resolveClass(12, '\0', 12)).getMethod("", null)
                        .invoke(null, null);
            } catch (Throwable reflectError) {
                Throwable cause = reflectError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw reflectError;
            }
            try {
                Object[] args = {keyId};
                ((Class) ReflectiveInvoker.resolveClass(12, '\0', 12)).getMethod("", String.class)
                        .invoke(target, args);
            } catch (Throwable reflectError) {
                Throwable cause = reflectError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw reflectError;
            }
            try {
                throw null;
            } catch (Throwable t) {
                throw t;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * decrypt(byte[], CipherParams)
     *
     * @param data encrypted data
     */
    public byte[] decrypt(byte[] data, CipherParams cipherParams) throws BadPaddingException, IllegalBlockSizeException {
        try {
            Class byteArrayType = byte[].class;
            int counter = stateCounter;
            int next = (counter ^ 0xb) + ((counter & 0xb) << 1);
            stateIndex = next % 128;
            byte[] result;
            if ((next % 2 != 0 ? 0 : 1) != 0) {
                Object target;
                try {
                    target = ((Class) ReflectiveInvoker.resolveClass(12, '\0', 12)).getMethod("", null)
                            .invoke(null, null);
                } catch (Throwable reflectError) {
                    Throwable cause = reflectError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectError;
                }
                try {
                    Object[] args = new Object[2];
                    args[1] = cipherParams;
                    args[0] = data;
                    result = (byte[]) ((Class) ReflectiveInvoker.resolveClass(12, '\0', 12))
                            .getMethod("", byteArrayType, CipherParams.class).invoke(target, args);
                } catch (Throwable reflectError) {
                    Throwable cause = reflectError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectError;
                }
            } else {
                Object target;
                try {
                    target = ((Class) ReflectiveInvoker.resolveClass(12, '\0', 12)).getMethod("", null)
                            .invoke(null, null);
                } catch (Throwable reflectError) {
                    Throwable cause = reflectError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectError;
                }
                try {
                    Object[] args = new Object[2];
                    args[1] = cipherParams;
                    args[0] = data;
                    result = (byte[]) ((Class) ReflectiveInvoker.resolveClass(12, '\0', 12))
                            .getMethod("", byteArrayType, CipherParams.class).invoke(target, args);
                } catch (Throwable reflectError) {
                    Throwable cause = reflectError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectError;
                }
                try {
                    int trap = 36 / 0;
                } catch (Throwable t) {
                    throw t;
                }
            }
            int after = stateCounter + 113 - 1;
            int mixed = (after & ~0) + (after | 0xffffffff);
            stateIndex = mixed % 128;
            if ((mixed % 2 != 0 ? 9 : 79) != 79) {
                try {
                    int trap = 46 / 0;
                    return result;
                } catch (Throwable t) {
                    throw t;
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * generate the default key
     */
    public void generateKey() throws ConnectException {
        try {
            ErrorCodeException codeError;
            codeFailure: {
                Object target;
                try {
                    target = ((Class) ReflectiveInvoker.resolveClass(12, '\0', 12)).getMethod("", null)
                            .invoke(null, null);
                } catch (Throwable reflectError) {
                    try {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    } catch (ErrorCodeException caught) {
                        codeError = caught;
                        break codeFailure;
                    }
                }
                try {
                    SecureRandom secureRandom = new SecureRandom() {
                        @Override
                        public synchronized void nextBytes(byte[] bytes) {
                            StringDecoder.fillRandom(bytes);
                        }
                    };
                    try {
                        Object[] args = {secureRandom};
                        ((Class) ReflectiveInvoker.resolveClass(12, '\0', 12)).getMethod("", SecureRandom.class)
                                .invoke(target, args);
                    } catch (Throwable reflectError) {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    }
                } catch (ErrorCodeException caught) {
                    codeError = caught;
                    break codeFailure;
                }
                int index = stateIndex;
                int next = ((index | 0x1a) << 1) - (index ^ 0x1a) - 1;
                stateCounter = next % 128;
                int parity = next % 2;
                int mixed = (index & ~0x59 | ~index & 0x59) - ~((index & 0x59) << 1) - 1;
                stateCounter = mixed % 128;
                if ((mixed % 2 == 0 ? 54 : 52) != 54) {
                    return;
                }
                try {
                    int trap = 43 / 0;
                    return;
                } catch (Throwable t) {
                    throw t;
                }
            }
            int code = codeError.getErrorCode();
            String message;
            try {
                Class type = ErrorCodeException.class;
                byte lengthKey = (byte) (keySeed & 7);
                byte valueKey = (byte) (lengthKey - 1);
                message = (String) type.getMethod(decodeBytes(lengthKey, valueKey, (byte) (valueKey + 1)), null)
                        .invoke(codeError, null);
            } catch (Throwable reflectError) {
                Throwable cause = reflectError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw reflectError;
            }
            throw new ConnectException(code, message);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * hasKey
     *
     * @param keyId key id
     * @return boolean
     */
    public boolean hasKey(String keyId) throws ConnectException {
        try {
            int index = stateIndex;
            int doubled = (index | 0x43) << 1;
            int negated = -(index ^ 0x43);
            int next = (doubled ^ negated) + ((negated & doubled) << 1);
            stateCounter = next % 128;
            ErrorCodeException codeError;
            codeFailure: {
                if ((next % 2 == 0 ? 59 : 71) != 59) {
                    Object target;
                    try {
                        target = ((Class) ReflectiveInvoker.resolveClass(12, '\0', 12)).getMethod("", null)
                                .invoke(null, null);
                    } catch (Throwable reflectError) {
                        try {
                            Throwable cause = reflectError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw reflectError;
                        } catch (ErrorCodeException caught) {
                            codeError = caught;
                            break codeFailure;
                        }
                    }
                    boolean present;
                    try {
                        Object[] args = {keyId};
                        present = (Boolean) ((Class) ReflectiveInvoker.resolveClass(12, '\0', 12))
                                .getMethod("", String.class).invoke(target, args);
                    } catch (Throwable reflectError) {
                        try {
                            Throwable cause = reflectError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw reflectError;
                        } catch (ErrorCodeException caught) {
                            codeError = caught;
                            break codeFailure;
                        }
                    }
                    int counter = stateCounter;
                    int after = ((counter | 0x6b) << 1) - (counter ^ 0x6b);
                    stateIndex = after % 128;
                    if ((after % 2 != 0 ? 4 : 32) != 4) {
                        return present;
                    }
                    try {
                        int trap = 0 / 0;
                        return present;
                    } catch (Throwable t) {
                        throw t;
                    }
                }
                Object target;
                try {
                    target = ((Class) ReflectiveInvoker.resolveClass(12, '\0', 12)).getMethod("", null)
                            .invoke(null, null);
                } catch (Throwable reflectError) {
                    try {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    } catch (ErrorCodeException caught) {
                        codeError = caught;
                        break codeFailure;
                    }
                }
                try {
                    Object[] args = {keyId};
                    ((Boolean) ((Class) ReflectiveInvoker.resolveClass(12, '\0', 12)).getMethod("", String.class)
                            .invoke(target, args)).booleanValue();
                } catch (Throwable reflectError) {
                    try {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    } catch (ErrorCodeException caught) {
                        codeError = caught;
                        break codeFailure;
                    }
                }
                try {
                    throw null;
                } catch (Throwable t) {
                    throw t;
                }
            }
            int code = codeError.getErrorCode();
            String message;
            try {
                Class type = ErrorCodeException.class;
                byte lengthKey = (byte) (keySeed & 7);
                byte valueKey = (byte) (lengthKey - 1);
                message = (String) type.getMethod(decodeBytes(lengthKey, valueKey, (byte) (valueKey + 1)), null)
                        .invoke(codeError, null);
            } catch (Throwable reflectError) {
                Throwable cause = reflectError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw reflectError;
            }
            throw new ConnectException(code, message);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Return whether fingerprint authentication is enabled
     *
     * @param ctx Context instance
     * @return true if fingerprint authentication is enabled
     */
    @TargetApi(23)
    public boolean isFingerprintEnabled(Context ctx, int consInt) throws FingerprintException, StoreException, ConnectException {
        try {
            int counter = stateCounter;
            int doubled = (counter ^ 0x57 | counter & 0x57) << 1;
            int negated = -(~counter & 0x57 | counter & ~0x57);
            int next = ((doubled | negated) << 1) - (negated ^ doubled);
            stateIndex = next % 128;
            GeneralSecurityException securityError;
            securityFailure: {
                Exception setupError;
                setupFailure: {
                    InvalidKeySpecException keySpecError;
                    keySpecFailure: {
                        InvalidAlgorithmParameterException algorithmError;
                        algorithmFailure: {
                            ErrorCodeException codeError;
                            codeFailure: {
                                if ((next % 2 != 0 ? 52 : 68) != 68) {
                                    Object target;
                                    try {
                                        target = ((Class) ReflectiveInvoker.resolveClass(12, '\0', 12)).getMethod("", null)
                                                .invoke(null, null);
                                    } catch (Throwable reflectError) {
                                        try {
                                            Throwable cause = reflectError.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw reflectError;
                                        } catch (UnrecoverableKeyException | KeyStoreException | KeyPermanentlyInvalidatedException caught) {
                                            securityError = caught;
                                            break securityFailure;
                                        } catch (CertificateException | IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException caught) {
                                            setupError = caught;
                                            break setupFailure;
                                        } catch (InvalidKeySpecException caught) {
                                            keySpecError = caught;
                                            break keySpecFailure;
                                        } catch (InvalidAlgorithmParameterException caught) {
                                            algorithmError = caught;
                                            break algorithmFailure;
                                        } catch (ErrorCodeException caught) {
                                            codeError = caught;
                                            break codeFailure;
                                        }
                                    }
                                    try {
                                        Object[] args = new Object[2];
                                        args[1] = consInt;
                                        args[0] = ctx;
                                        ((Boolean) ((Class) ReflectiveInvoker.resolveClass(12, '\0', 12))
                                                .getMethod("", Context.class, int.class).invoke(target, args))
                                                .booleanValue();
                                    } catch (Throwable reflectError) {
                                        try {
                                            Throwable cause = reflectError.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw reflectError;
                                        } catch (UnrecoverableKeyException | KeyStoreException | KeyPermanentlyInvalidatedException caught) {
                                            securityError = caught;
                                            break securityFailure;
                                        } catch (CertificateException | IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException caught) {
                                            setupError = caught;
                                            break setupFailure;
                                        } catch (InvalidKeySpecException caught) {
                                            keySpecError = caught;
                                            break keySpecFailure;
                                        } catch (InvalidAlgorithmParameterException caught) {
                                            algorithmError = caught;
                                            break algorithmFailure;
                                        } catch (ErrorCodeException caught) {
                                            codeError = caught;
                                            break codeFailure;
                                        }
                                    }
                                    try {
                                        throw null;
                                    } catch (Throwable t) {
                                        throw t;
                                    }
                                }
                                Object target;
                                try {
                                    target = ((Class) ReflectiveInvoker.resolveClass(12, '\0', 12)).getMethod("", null)
                                            .invoke(null, null);
                                } catch (Throwable reflectError) {
                                    try {
                                        Throwable cause = reflectError.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw reflectError;
                                    } catch (UnrecoverableKeyException | KeyStoreException | KeyPermanentlyInvalidatedException caught) {
                                        securityError = caught;
                                        break securityFailure;
                                    } catch (CertificateException | IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException caught) {
                                        setupError = caught;
                                        break setupFailure;
                                    } catch (InvalidKeySpecException caught) {
                                        keySpecError = caught;
                                        break keySpecFailure;
                                    } catch (InvalidAlgorithmParameterException caught) {
                                        algorithmError = caught;
                                        break algorithmFailure;
                                    } catch (ErrorCodeException caught) {
                                        codeError = caught;
                                        break codeFailure;
                                    }
                                }
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = consInt;
                                    args[0] = ctx;
                                    return (Boolean) ((Class) ReflectiveInvoker.resolveClass(12, '\0', 12))
                                            .getMethod("", Context.class, int.class).invoke(target, args);
                                } catch (Throwable reflectError) {
                                    try {
                                        Throwable cause = reflectError.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw reflectError;
                                    } catch (UnrecoverableKeyException | KeyStoreException | KeyPermanentlyInvalidatedException caught) {
                                        securityError = caught;
                                        break securityFailure;
                                    } catch (CertificateException | IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException caught) {
                                        setupError = caught;
                                        break setupFailure;
                                    } catch (InvalidKeySpecException caught) {
                                        keySpecError = caught;
                                        break keySpecFailure;
                                    } catch (InvalidAlgorithmParameterException caught) {
                                        algorithmError = caught;
                                        break algorithmFailure;
                                    } catch (ErrorCodeException caught) {
                                        codeError = caught;
                                    }
                                }
                            }
                            int code = codeError.getErrorCode();
                            String message;
                            try {
                                Class type = ErrorCodeException.class;
                                byte lengthKey = (byte) (keySeed & 7);
                                byte valueKey = (byte) (lengthKey - 1);
                                message = (String) type.getMethod(decodeBytes(lengthKey, valueKey, (byte) (valueKey + 1)), null)
                                        .invoke(codeError, null);
                            } catch (Throwable reflectError) {
                                Throwable cause = reflectError.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw reflectError;
                            }
                            throw new ConnectException(code, message);
                        }
                        String message;
                        try {
                            Class type = InvalidAlgorithmParameterException.class;
                            byte lengthKey = (byte) (keySeed & 7);
                            byte valueKey = (byte) (lengthKey - 1);
                            message = (String) type.getMethod(decodeBytes(lengthKey, valueKey, (byte) (valueKey + 1)), null)
                                    .invoke(algorithmError, null);
                        } catch (Throwable reflectError) {
                            Throwable cause = reflectError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw reflectError;
                        }
                        throw new FingerprintException(4000, 6206, message);
                    }
                    String message;
                    try {
                        Class type = InvalidKeySpecException.class;
                        byte lengthKey = (byte) (keySeed & 7);
                        byte valueKey = (byte) (lengthKey - 1);
                        message = (String) type.getMethod(decodeBytes(lengthKey, valueKey, (byte) (valueKey + 1)), null)
                                .invoke(keySpecError, null);
                    } catch (Throwable reflectError) {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    }
                    throw new FingerprintException(4000, 6205, message);
                }
                String message;
                try {
                    Class type = Exception.class;
                    byte lengthKey = (byte) (keySeed & 7);
                    byte valueKey = (byte) (lengthKey - 1);
                    message = (String) type.getMethod(decodeBytes(lengthKey, valueKey, (byte) (valueKey + 1)), null)
                            .invoke(setupError, null);
                } catch (Throwable reflectError) {
                    Throwable cause = reflectError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectError;
                }
                throw new FingerprintException(4000, 6219, message);
            }
            //when keystore not found, reload the store entries and generate the key again
            try {
                new SecureStore().loadAllEntries();
                generateKey();
            } catch (Exception recoveryError) {
                Throwable rootCause;
                try {
                    Class<GeneralSecurityException> type = GeneralSecurityException.class;
                    byte lengthKey = (byte) 0;
                    byte valueKey = (byte) lengthKey;
                    rootCause = (Throwable) type.getMethod(decodeBytes(lengthKey, valueKey, (byte) valueKey), null)
                            .invoke(securityError, null);
                } catch (Throwable reflectError) {
                    Throwable cause = reflectError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectError;
                }
                String message;
                try {
                    Class type = GeneralSecurityException.class;
                    byte lengthKey = (byte) (keySeed & 7);
                    byte valueKey = (byte) (lengthKey - 1);
                    message = (String) type.getMethod(decodeBytes(lengthKey, valueKey, (byte) (valueKey + 1)), null)
                            .invoke(securityError, null);
                } catch (Throwable reflectError) {
                    Throwable cause = reflectError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectError;
                }
                Object[] details = {securityError};
                throw new StoreException(6217, rootCause, message, details);
            }
            Throwable rootCause;
            try {
                Class<GeneralSecurityException> type = GeneralSecurityException.class;
                byte lengthKey = (byte) 0;
                byte valueKey = (byte) lengthKey;
                rootCause = (Throwable) type.getMethod(decodeBytes(lengthKey, valueKey, (byte) valueKey), null)
                        .invoke(securityError, null);
            } catch (Throwable reflectError) {
                Throwable cause = reflectError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw reflectError;
            }
            String message;
            try {
                Class type = GeneralSecurityException.class;
                byte lengthKey = (byte) (keySeed & 7);
                byte valueKey = (byte) (lengthKey - 1);
                message = (String) type.getMethod(decodeBytes(lengthKey, valueKey, (byte) (valueKey + 1)), null)
                        .invoke(securityError, null);
            } catch (Throwable reflectError) {
                Throwable cause = reflectError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw reflectError;
            }
            Object[] details = {securityError};
            throw new StoreException(6216, rootCause, message, details);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @TargetApi(23)
    public void authenticate(Context ctx, final CredentialStore store, FingerprintManagerImpl manager,
                             CancellationSignal cancellationSignal, final FingerprintCallback callback) {
        try {
            int flag = 1;
            StringDecoder.requireAllNonNull(ctx);
            StringDecoder.requireAllNonNull(store);
            StringDecoder.requireAllNonNull(manager);
            StringDecoder.requireAllNonNull(cancellationSignal);

            callback.onStartFPSensor();

            FingerprintManager.AuthenticationCallback cb = new FingerprintManager.AuthenticationCallback() {
                private static long xorKey = -7764112817402177245L;
                private static int callbackIndex;
                private static int callbackCounter = 1;
                private static char[] encodedChars = {};

                private static String decodeText(int offset, int length, char key) {
                    int next = callbackCounter + 101;
                    callbackIndex = next % 128;
                    int parity = next % 2;
                    char[] out = new char[length];
                    int position = 0;
                    while ((position < length ? 92 : 12) == 92) {
                        out[position] = (char) (int) (encodedChars[offset + position] ^ position * xorKey ^ key);
                        position++;
                        int step = callbackCounter + 67;
                        callbackIndex = step % 128;
                        int stepParity = step % 2;
                    }
                    return new String(out);
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    int counter = callbackCounter;
                    int low = counter & 0x31;
                    int high = counter ^ 0x31 | low;
                    int next = (low ^ high) + ((high & low) << 1);
                    callbackIndex = next % 128;
                    int parity = next % 2;
                    callback.onAuthenticationError(errorCode, errString);
                    int after = callbackCounter;
                    int afterLow = after & 0x61;
                    int afterHigh = -(-(after ^ 0x61 | afterLow));
                    int mixed = (afterLow & afterHigh) + (afterHigh | afterLow);
                    callbackIndex = mixed % 128;
                    int mixedParity = mixed % 2;
                }

                @Override
                public void onAuthenticationFailed() {
                    int index = callbackIndex;
                    int flipped = index ^ 0x2f;
                    int doubled = (index & 0x2f | flipped) << 1;
                    int negated = -flipped;
                    int next = (doubled ^ negated) + ((doubled & negated) << 1);
                    callbackCounter = next % 128;
                    int parity = next % 2;
                    callback.onAuthenticationFailed();
                    int after = callbackIndex + 29;
                    callbackCounter = after % 128;
                    if ((after % 2 == 0 ? 19 : 49) != 19) {
                        return;
                    }
                    try {
                        int trap = 82 / 0;
                        return;
                    } catch (Throwable t) {
                        throw t;
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    int next = callbackIndex + 51 - 1;
                    int mixed = ~next + ((next & ~0) << 1);
                    callbackCounter = mixed % 128;
                    int parity = mixed % 2;
                    callback.onAuthenticationHelp(helpCode, helpString);
                    int index = callbackIndex;
                    int doubled = (index | 5) << 1;
                    int negated = -(~index & 5 | index & ~5);
                    int after = (doubled & negated) + (negated | doubled);
                    callbackCounter = after % 128;
                    int afterParity = after % 2;
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    int index = callbackIndex;
                    int low = index & 0x49;
                    int high = -(-(index ^ 0x49 | low));
                    int next = (low ^ high) + ((high & low) << 1);
                    callbackCounter = next % 128;
                    int parity = next % 2;
                    callback.onAuthenticationSucceeded();
                    done: {
                        try {
                            byte[] key = KeyMaterialStore.loadKey(store.getId());
                            if (key == null) {
                                throw new FingerprintException(4000, 6215, decodeText(0, 19, '\u5416').intern());
                            }
                            FingerprintResult fingerprintResult = new FingerprintResult(store.getId());
                            fingerprintResult.setKeyData(key);
                            callback.onSuccess(fingerprintResult);
                        } catch (CodedException e) {
                            callback.onError(e);
                            break done;
                        }
                        int current = callbackIndex;
                        int currentLow = current & 0x19;
                        int step = currentLow - ~(current ^ 0x19 | currentLow) - 1;
                        callbackCounter = step % 128;
                        int stepParity = step % 2;
                    }
                    int counter = callbackCounter;
                    int counterLow = counter & 0x15;
                    int counterHigh = -(-(counter ^ 0x15 | counterLow));
                    int last = (counterLow & counterHigh) + (counterHigh | counterLow);
                    callbackIndex = last % 128;
                    if ((last % 2 != 0 ? 1 : 90) != 1) {
                        return;
                    }
                    try {
                        throw null;
                    } catch (Throwable t) {
                        throw t;
                    }
                }
            };
            Object handle = instance.keystoreHandle;
            try {
                Object[] args = new Object[2];
                args[1] = cb;
                args[0] = cancellationSignal;
                ((Class) ReflectiveInvoker.resolveClass(0, '\u0414', 12))
                        .getMethod("", CancellationSignal.class, FingerprintManager.AuthenticationCallback.class)
                        .invoke(handle, args);
            } catch (Throwable reflectError) {
                Throwable cause = reflectError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw reflectError;
            }
            int next = stateCounter + 11 - 1 - 0 - 1;
            stateIndex = next % 128;
            if ((next % 2 != 0 ? 0 : flag) != 0) {
                return;
            }
            try {
                int trap = 13 / 0;
                return;
            } catch (Throwable t) {
                throw t;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * generate a key for the given key id
     *
     * @param keyId key id
     */
    public void generateKey(String keyId) throws ConnectException {
        try {
            ErrorCodeException codeError;
            codeFailure: {
                Object target;
                try {
                    target = ((Class) ReflectiveInvoker.resolveClass(12, '\0', 12)).getMethod("", null)
                            .invoke(null, null);
                } catch (Throwable reflectError) {
                    try {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    } catch (ErrorCodeException caught) {
                        codeError = caught;
                        break codeFailure;
                    }
                }
                try {
                    SecureRandom secureRandom = new SecureRandom() {
                        @Override
                        public synchronized void nextBytes(byte[] bytes) {
                            StringDecoder.fillRandom(bytes);
                        }
                    };
                    try {
                        Object[] args = new Object[2];
                        args[1] = secureRandom;
                        args[0] = keyId;
                        ((Class) ReflectiveInvoker.resolveClass(12, '\0', 12))
                                .getMethod("", String.class, SecureRandom.class).invoke(target, args);
                    } catch (Throwable reflectError) {
                        Throwable cause = reflectError.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw reflectError;
                    }
                } catch (ErrorCodeException caught) {
                    codeError = caught;
                    break codeFailure;
                }
                int index = stateIndex;
                int next = (index & 0xe) + (index | 0xe) - 0 - 1;
                int counter = next % 128;
                stateCounter = counter;
                int parity = next % 2;
                int low = counter & 0x5f;
                int high = counter ^ 0x5f | low;
                int mixed = (low ^ high) + ((high & low) << 1);
                stateIndex = mixed % 128;
                if ((mixed % 2 != 0 ? 0 : 1) != 1) {
                    try {
                        int trap = 72 / 0;
                        return;
                    } catch (Throwable t) {
                        throw t;
                    }
                }
                return;
            }
            int code = codeError.getErrorCode();
            String message;
            try {
                Class type = ErrorCodeException.class;
                byte lengthKey = (byte) (keySeed & 7);
                byte valueKey = (byte) (lengthKey - 1);
                message = (String) type.getMethod(decodeBytes(lengthKey, valueKey, (byte) (valueKey + 1)), null)
                        .invoke(codeError, null);
            } catch (Throwable reflectError) {
                Throwable cause = reflectError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw reflectError;
            }
            throw new ConnectException(code, message);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * encryptKey(Context, int, String, byte[])
     *
     * @param ctx         Context instance
     * @param cipherSuite EC cipher suite
     * @param encodedKey  encoded ec key
     * @throws ConnectException
     */
    public byte[] encryptKey(Context ctx, int cipherSuite, String partyPID, byte[] encodedKey) throws ConnectException {
        try {
            Exception setupError;
            setupFailure: {
                ErrorCodeException codeError;
                codeFailure: {
                    Object target;
                    try {
                        target = ((Class) ReflectiveInvoker.resolveClass(12, '\0', 12)).getMethod("", null)
                                .invoke(null, null);
                    } catch (Throwable reflectError) {
                        try {
                            Throwable cause = reflectError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw reflectError;
                        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException |
                                InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchPaddingException |
                                InvalidParameterSpecException | InvalidKeyException caught) {
                            setupError = caught;
                            break setupFailure;
                        } catch (ErrorCodeException caught) {
                            codeError = caught;
                            break codeFailure;
                        }
                    }
                    byte[] encrypted;
                    try {
                        SecureRandom secureRandom = new SecureRandom() {
                            @Override
                            public synchronized void nextBytes(byte[] bytes) {
                                StringDecoder.fillRandom(bytes);
                            }
                        };
                        try {
                            Object[] args = new Object[5];
                            args[4] = secureRandom;
                            args[3] = encodedKey;
                            args[2] = partyPID;
                            args[1] = cipherSuite;
                            args[0] = ctx;
                            encrypted = (byte[]) ((Class) ReflectiveInvoker.resolveClass(12, '\0', 12))
                                    .getMethod("", Context.class, int.class, String.class, byte[].class,
                                            SecureRandom.class).invoke(target, args);
                        } catch (Throwable reflectError) {
                            Throwable cause = reflectError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw reflectError;
                        }
                    } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException |
                            InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchPaddingException |
                            InvalidParameterSpecException | InvalidKeyException caught) {
                        setupError = caught;
                        break setupFailure;
                    } catch (ErrorCodeException caught) {
                        codeError = caught;
                        break codeFailure;
                    }
                    int counter = stateCounter;
                    int doubled = (counter | 1) << 1;
                    int negated = -(~counter & 1 | counter & ~1);
                    int next = ((doubled | negated) << 1) - (negated ^ doubled);
                    stateIndex = next % 128;
                    int parity = next % 2;
                    return encrypted;
                }
                int code = codeError.getErrorCode();
                String message;
                try {
                    Class type = ErrorCodeException.class;
                    byte lengthKey = (byte) (keySeed & 7);
                    byte valueKey = (byte) (lengthKey - 1);
                    message = (String) type.getMethod(decodeBytes(lengthKey, valueKey, (byte) (valueKey + 1)), null)
                            .invoke(codeError, null);
                } catch (Throwable reflectError) {
                    Throwable cause = reflectError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectError;
                }
                throw new ConnectException(code, message);
            }
            String message = decodeChars("",
                    (byte) 55, 22).intern();
            throw new RuntimeException(message, setupError);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * encrypt(byte[], CipherParams)
     *
     * @param data         data to encrypt
     * @param cipherParams cipher params for encrypting
     */
    public byte[] encrypt(byte[] data, CipherParams cipherParams) throws BadPaddingException, IllegalBlockSizeException {
        try {
            Class byteArrayType = byte[].class;
            int counter = stateCounter;
            int next = (counter & 0x21) + (counter | 0x21);
            stateIndex = next % 128;
            if ((next % 2 != 0 ? 1 : 0) == 0) {
                Object target;
                try {
                    target = ((Class) ReflectiveInvoker.resolveClass(12, '\0', 12)).getMethod("", null)
                            .invoke(null, null);
                } catch (Throwable reflectError) {
                    Throwable cause = reflectError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectError;
                }
                byte[] encrypted;
                try {
                    Object[] args = new Object[2];
                    args[1] = cipherParams;
                    args[0] = data;
                    encrypted = (byte[]) ((Class) ReflectiveInvoker.resolveClass(12, '\0', 12))
                            .getMethod("", byteArrayType, CipherParams.class).invoke(target, args);
                } catch (Throwable reflectError) {
                    Throwable cause = reflectError.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw reflectError;
                }
                int current = stateCounter;
                int low = current & 0x23;
                int after = low - ~-(-(current ^ 0x23 | low)) - 1;
                stateIndex = after % 128;
                int parity = after % 2;
                return encrypted;
            }
            Object target;
            try {
                target = ((Class) ReflectiveInvoker.resolveClass(12, '\0', 12)).getMethod("", null)
                        .invoke(null, null);
            } catch (Throwable reflectError) {
                Throwable cause = reflectError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw reflectError;
            }
            try {
                Object[] args = new Object[2];
                args[1] = cipherParams;
                args[0] = data;
                byte[] encrypted = (byte[]) ((Class) ReflectiveInvoker.resolveClass(12, '\0', 12))
                        .getMethod("", byteArrayType, CipherParams.class).invoke(target, args);
            } catch (Throwable reflectError) {
                Throwable cause = reflectError.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw reflectError;
            }
            try {
                throw null;
            } catch (Throwable t) {
                throw t;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void initTables() {
        charTable = new char[]{};
        offsetChar = '\u0004';
    }

    private static String decodeBytes(short lengthKey, byte valueKey, short indexKey) {
        byte[] data = stringData;
        int length = lengthKey * 2 + 8;
        int index = indexKey * 7 + 4;
        int value = valueKey * 3 + 103;
        byte[] out = new byte[length];
        int last = length - 1;
        int position;
        if (data == null) {
            value = value + -index - 9;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            out[position] = (byte) value;
            if (position == last) {
                return new String(out, 0);
            }
            byte delta = data[index];
            position++;
            value = value + -delta - 9;
            index++;
        }
    }

    private static void initData() {
        stringData = new byte[]{};
        keySeed = 177;
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
