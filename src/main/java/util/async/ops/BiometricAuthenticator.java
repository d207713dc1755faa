package util.async.ops;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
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

import javax.crypto.NoSuchPaddingException;

import brarovik.auth.AuthCallback;
import brarovik.auth.AuthException;
import brarovik.auth.AuthParams;
import brarovik.cipher2.IntOps;
import brarovik.codec5.StringDecoder;
import brarovik.crypto3.ConnectException;
import brarovik.crypto3.ErrorCodeException;
import brarovik.runtime.CodedException;
import brarovik.runtime.ContextHolder;
import brarovik.store3.CredentialStore;
import brarovik.store3.StoreException;

import util.core.runtime.reflect.ClassTable;
import util.core.security.keystore.KeyHolder;
import util.fingerprint2.SecureStore;
import util.fingerprint2.SessionToken;

public class BiometricAuthenticator {
    private static byte[] decodeKey;
    private static int decodeSeed;
    private Object delegate = null;

    private static int state;
    private static int tick;
    private static BiometricAuthenticator instance;

    static {
        initDecodeTables();
        state = 0;
        tick = 1;
        instance = null;
        int i = 1 & 0x67;
        int i1 = 1 | 0x67;
        int i2 = (i ^ i1) + ((i & i1) << 1);
        state = i2 % 128;
        int i3 = i2 % 2;
    }

    private BiometricAuthenticator() {
        try {
            Context context = ContextHolder.getContext();
            Object host;
            try {
                Object[] args = {context};
                host = ((Class) ClassTable.resolve(24, '\u77c9', 12)).getMethod("", Context.class).invoke(null, args);
            } catch (Throwable ex) {
                Throwable cause = ex.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw ex;
            }
            delegate = host;
        } catch (Throwable failure) {
            throw rethrowUnchecked(failure);
        }
    }

    public static synchronized BiometricAuthenticator getInstance() {
        if (instance == null) {
            instance = new BiometricAuthenticator();
        }
        return instance;
    }

    @TargetApi(23)
    public boolean isKeyValid(Context hostContext, int keyId) throws AuthException, StoreException, ConnectException {
        try {
            int current = tick;
            int i1 = (current ^ 0xb | current & 0xb) << 1;
            int i2 = -(~current & 0xb | current & ~0xb);
            int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
            state = i3 % 128;
            GeneralSecurityException keyError;
            l1: {
                Exception cryptoError;
                l2: {
                    InvalidKeySpecException keySpecError;
                    l3: {
                        InvalidAlgorithmParameterException paramError;
                        l4: {
                            ErrorCodeException codeError;
                            l5: {
                                if ((i3 % 2 != 0 ? 1 : 0) != 0) {
                                    Object manager;
                                    try {
                                        manager = ((Class) ClassTable.resolve(12, '\0', 12)).getMethod("", null).invoke(null, null);
                                    } catch (Throwable ex) {
                                        try {
                                            Throwable cause = ex.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw ex;
                                        } catch (UnrecoverableKeyException | KeyStoreException | KeyPermanentlyInvalidatedException caught) {
                                            keyError = caught;
                                            break l1;
                                        } catch (CertificateException | IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException caught) {
                                            cryptoError = caught;
                                            break l2;
                                        } catch (InvalidKeySpecException caught) {
                                            keySpecError = caught;
                                            break l3;
                                        } catch (InvalidAlgorithmParameterException caught) {
                                            paramError = caught;
                                            break l4;
                                        } catch (ErrorCodeException caught) {
                                            codeError = caught;
                                            break l5;
                                        }
                                    }
                                    try {
                                        Object[] args = new Object[2];
                                        args[1] = keyId;
                                        args[0] = hostContext;
                                        ((Boolean) ((Class) ClassTable.resolve(12, '\0', 12))
                                                .getMethod("", Context.class, int.class).invoke(manager, args))
                                                .booleanValue();
                                    } catch (Throwable ex) {
                                        try {
                                            Throwable cause = ex.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw ex;
                                        } catch (UnrecoverableKeyException | KeyStoreException | KeyPermanentlyInvalidatedException caught) {
                                            keyError = caught;
                                            break l1;
                                        } catch (CertificateException | IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException caught) {
                                            cryptoError = caught;
                                            break l2;
                                        } catch (InvalidKeySpecException caught) {
                                            keySpecError = caught;
                                            break l3;
                                        } catch (InvalidAlgorithmParameterException caught) {
                                            paramError = caught;
                                            break l4;
                                        } catch (ErrorCodeException caught) {
                                            codeError = caught;
                                            break l5;
                                        }
                                    }
                                    try {
                                        throw null;
                                    } catch (Throwable ex) {
                                        throw ex;
                                    }
                                }
                                Object manager;
                                try {
                                    manager = ((Class) ClassTable.resolve(12, '\0', 12)).getMethod("", null).invoke(null, null);
                                } catch (Throwable ex) {
                                    try {
                                        Throwable cause = ex.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw ex;
                                    } catch (UnrecoverableKeyException | KeyStoreException | KeyPermanentlyInvalidatedException caught) {
                                        keyError = caught;
                                        break l1;
                                    } catch (CertificateException | IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException caught) {
                                        cryptoError = caught;
                                        break l2;
                                    } catch (InvalidKeySpecException caught) {
                                        keySpecError = caught;
                                        break l3;
                                    } catch (InvalidAlgorithmParameterException caught) {
                                        paramError = caught;
                                        break l4;
                                    } catch (ErrorCodeException caught) {
                                        codeError = caught;
                                        break l5;
                                    }
                                }
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = keyId;
                                    args[0] = hostContext;
                                    return (Boolean) ((Class) ClassTable.resolve(12, '\0', 12))
                                            .getMethod("", Context.class, int.class).invoke(manager, args);
                                } catch (Throwable ex) {
                                    try {
                                        Throwable cause = ex.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw ex;
                                    } catch (UnrecoverableKeyException | KeyStoreException | KeyPermanentlyInvalidatedException caught) {
                                        keyError = caught;
                                        break l1;
                                    } catch (CertificateException | IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException caught) {
                                        cryptoError = caught;
                                        break l2;
                                    } catch (InvalidKeySpecException caught) {
                                        keySpecError = caught;
                                        break l3;
                                    } catch (InvalidAlgorithmParameterException caught) {
                                        paramError = caught;
                                        break l4;
                                    } catch (ErrorCodeException caught) {
                                        codeError = caught;
                                    }
                                }
                            }
                            int code = codeError.getErrorCode();
                            String message;
                            try {
                                Class type = ErrorCodeException.class;
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                message = (String) type.getMethod(decodeString(first, second, (byte) second), null).invoke(codeError, null);
                            } catch (Throwable ex) {
                                Throwable cause = ex.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw ex;
                            }
                            throw new ConnectException(code, message);
                        }
                        String message;
                        try {
                            Class type = InvalidAlgorithmParameterException.class;
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            message = (String) type.getMethod(decodeString(first, second, (byte) second), null).invoke(paramError, null);
                        } catch (Throwable ex) {
                            Throwable cause = ex.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw ex;
                        }
                        throw new AuthException(4000, 6206, message);
                    }
                    String message;
                    try {
                        Class type = InvalidKeySpecException.class;
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        message = (String) type.getMethod(decodeString(first, second, (byte) second), null).invoke(keySpecError, null);
                    } catch (Throwable ex) {
                        Throwable cause = ex.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw ex;
                    }
                    throw new AuthException(4000, 6205, message);
                }
                String message;
                try {
                    Class type = Exception.class;
                    byte first = (byte) 0;
                    byte second = (byte) first;
                    message = (String) type.getMethod(decodeString(first, second, (byte) second), null).invoke(cryptoError, null);
                } catch (Throwable ex) {
                    Throwable cause = ex.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw ex;
                }
                throw new AuthException(4000, 6219, message);
            }
            // The key became unusable: reset the store and reseed before reporting
            try {
                new SecureStore().loadAllEntries();
                initRandom();
            } catch (Exception ex) {
                Throwable keyCause;
                try {
                    Class<GeneralSecurityException> type = GeneralSecurityException.class;
                    byte first = (byte) (decodeSeed & 7);
                    byte second = (byte) (first - 1);
                    keyCause = (Throwable) type.getMethod(decodeString(first, second, (byte) (second + 1)), null).invoke(keyError, null);
                } catch (Throwable inner) {
                    Throwable cause = inner.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw inner;
                }
                String message;
                try {
                    Class type = GeneralSecurityException.class;
                    byte first = (byte) 0;
                    byte second = (byte) first;
                    message = (String) type.getMethod(decodeString(first, second, (byte) second), null).invoke(keyError, null);
                } catch (Throwable inner) {
                    Throwable cause = inner.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw inner;
                }
                Object[] details = {keyError};
                throw new StoreException(6217, keyCause, message, details);
            }
            Throwable keyCause;
            try {
                Class<GeneralSecurityException> type = GeneralSecurityException.class;
                byte first = (byte) (decodeSeed & 7);
                byte second = (byte) (first - 1);
                keyCause = (Throwable) type.getMethod(decodeString(first, second, (byte) (second + 1)), null).invoke(keyError, null);
            } catch (Throwable ex) {
                Throwable cause = ex.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw ex;
            }
            String message;
            try {
                Class type = GeneralSecurityException.class;
                byte first = (byte) 0;
                byte second = (byte) first;
                message = (String) type.getMethod(decodeString(first, second, (byte) second), null).invoke(keyError, null);
            } catch (Throwable ex) {
                Throwable cause = ex.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw ex;
            }
            Object[] details = {keyError};
            throw new StoreException(6216, keyCause, message, details);
        } catch (Throwable failure) {
            throw rethrowUnchecked(failure);
        }
    }

    public void initRandom()
            throws ConnectException {
        try {
            ErrorCodeException codeError;
            l1: {
                Object manager;
                try {
                    manager = ((Class) ClassTable.resolve(12, '\0', 12)).getMethod("", null).invoke(null, null);
                } catch (Throwable ex) {
                    try {
                        Throwable cause = ex.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw ex;
                    } catch (ErrorCodeException caught) {
                        codeError = caught;
                        break l1;
                    }
                }
                try {
                    // Random source whose bytes come from the shared filler
                    SecureRandom random = new SecureRandom() {
                        @Override
                        public synchronized void nextBytes(byte[] bytes) {
                            StringDecoder.fillRandom(bytes);
                        }
                    };
                    try {
                        Object[] args = {random};
                        ((Class) ClassTable.resolve(12, '\0', 12)).getMethod("", SecureRandom.class).invoke(manager, args);
                    } catch (Throwable ex) {
                        Throwable cause = ex.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw ex;
                    }
                } catch (ErrorCodeException caught) {
                    codeError = caught;
                    break l1;
                }
                int i = tick + 51 - 1 - 0 - 1;
                int i1 = i % 128;
                state = i1;
                int i2 = i % 2;
                int i3 = i1 & 0x4d;
                int i4 = (i1 ^ 0x4d | i3) << 1;
                int i5 = -((i1 | 0x4d) & ~i3);
                int i6 = (i4 & i5) + (i4 | i5);
                tick = i6 % 128;
                int i7 = i6 % 2;
                return;
            }
            int code = codeError.getErrorCode();
            String message;
            try {
                Class type = ErrorCodeException.class;
                byte first = (byte) 0;
                byte second = (byte) first;
                message = (String) type.getMethod(decodeString(first, second, (byte) second), null).invoke(codeError, null);
            } catch (Throwable ex) {
                Throwable cause = ex.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw ex;
            }
            throw new ConnectException(code, message);
        } catch (Throwable failure) {
            throw rethrowUnchecked(failure);
        }
    }

    public void runOnMainThread(Runnable callback) {
        int current = state;
        int i = current & ~0x79 | ~current & 0x79;
        int i1 = -(-((current & 0x79) << 1));
        int i2 = (i ^ i1) + ((i1 & i) << 1);
        tick = i2 % 128;
        int i3 = i2 % 2;
        int i4 = Looper.myLooper() == Looper.getMainLooper() ? 59 : 73;
        int i5 = 0;
        int i6;
        if (i4 != 59) {
            new Handler(Looper.getMainLooper()).post(callback);
            i6 = tick + 75;
            state = i6 % 128;
        } else {
            int current1 = state;
            int i7 = ((current1 ^ 0x5b | current1 & 0x5b) << 1) - (~current1 & 0x5b | current1 & ~0x5b);
            tick = i7 % 128;
            int i8 = i7 % 2 == 0 ? 4 : 55;
            callback.run();
            if (i8 == 4) {
                try {
                    throw null;
                } catch (Throwable ex) {
                    throw ex;
                }
            }
            i6 = state + 112 - 0 - 1;
            tick = i6 % 128;
        }
        int i7 = i6 % 2;
        int current1 = state;
        int i8 = (current1 & 0x56) + (current1 | 0x56);
        int i9 = ~i8 + ((i8 & ~0) << 1);
        tick = i9 % 128;
        if ((i9 % 2 == 0 ? 1 : i5) != 1) {
            return;
        }
        try {
            throw null;
        } catch (Throwable ex) {
            throw ex;
        }
    }

    @TargetApi(28)
    public void authenticate(final CredentialStore store,
                             AuthParams params,
                             String title,
                             String subtitle,
                             String rationale,
                             String cancelLabel,
                             final CancellationSignal cancelSignal,
                             final AuthCallback callback) {
        try {
            StringDecoder.requireAllNonNull(params);
            StringDecoder.requireAllNonNull(title);
            StringDecoder.requireAllNonNull(store);
            BiometricPrompt.AuthenticationCallback callbackImpl = new BiometricPrompt.AuthenticationCallback() {
                private static short[] shortTable;
                private static byte[] keyBytes = null;
                private static int keyLength;
                private static int stateA;
                private static int stateB;
                private static byte[] byteTable;
                private static int xorKey;
                private static int addKey;
                private static int shiftKey;

                static {
                    initKeys();
                    stateA = 0;
                    stateB = 1;
                    byteTable = new byte[]{};
                    xorKey = -1359114888;
                    addKey = 82;
                    shiftKey = 1644627095;
                }

                private static String decodeLiteral(int lengthOffset, short delta, int index, int base, byte mask) {
                    StringBuilder builder = new StringBuilder();
                    int add = addKey;
                    int length = lengthOffset + add;
                    int fromTable;
                    if (length == -1) {
                        int i6 = stateA + 123;
                        stateB = i6 % 128;
                        int i7 = i6 % 2;
                        fromTable = 1;
                    } else {
                        fromTable = 0;
                    }
                    if (fromTable != 0) {
                        int i6 = stateB + 83;
                        stateA = i6 % 128;
                        int i7 = i6 % 2;
                        byte[] table = byteTable;
                        if (table != null) {
                            length = (byte) (table[shiftKey + index] + add);
                        } else {
                            length = (short) (shortTable[shiftKey + index] + add);
                        }
                    }
                    if (length > 0) {
                        int pos = index + length - 2 + shiftKey + (fromTable != 0 ? 1 : 0);
                        char ch = (char) (base + xorKey);
                        builder.append(ch);
                        for (int n = 1; n < length; n++) {
                            int i8 = stateB + 65;
                            int i9 = i8 % 128;
                            stateA = i9;
                            int nextPos;
                            short step;
                            l1: {
                                short[] shorts;
                                if (i8 % 2 != 0) {
                                    byte[] table = byteTable;
                                    try {
                                        int i11 = 0 / 0;
                                    } catch (Throwable ex) {
                                        throw ex;
                                    }
                                    if (table == null) {
                                        shorts = shortTable;
                                        nextPos = pos - 1;
                                        step = (short) (shorts[pos] + delta);
                                        break l1;
                                    }
                                } else if ((byteTable != null ? 0 : 1) != 0) {
                                    shorts = shortTable;
                                    nextPos = pos - 1;
                                    step = (short) (shorts[pos] + delta);
                                    break l1;
                                }
                                i9 += 59;
                                stateB = i9 % 128;
                                int i11 = i9 % 2;
                                byte[] table = byteTable;
                                nextPos = pos - 1;
                                step = (byte) (table[pos] + delta);
                            }
                            ch += step ^ mask;
                            pos = nextPos;
                            builder.append(ch);
                        }
                    }
                    try {
                        Class<Object> type = Object.class;
                        byte first = (byte) (keyBytes[16] - 1);
                        byte second = (byte) (first - 1);
                        return (String) type.getMethod(decodeChars(first, second, (byte) (second | 6)), null).invoke(builder, null);
                    } catch (Throwable ex) {
                        Throwable cause = ex.getCause();
                        if (cause != null) {
                            throw BiometricAuthenticator.rethrowUnchecked(cause);
                        }
                        throw BiometricAuthenticator.rethrowUnchecked(ex);
                    }
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence message) {
                    BiometricAuthenticator.this.runOnMainThread(new Runnable() {
                        private static int state;
                        private static int tick = 1;

                        @Override
                        public void run() {
                            int i8 = state;
                            int i9 = (i8 & 0x43) - ~-(-(i8 | 0x43)) - 1;
                            tick = i9 % 128;
                            int i10 = i9 % 2;
                            callback.onAuthenticationError(errorCode, message);
                            int i11 = state;
                            int i12 = (i11 & 0x33) - ~(i11 | 0x33) - 1;
                            tick = i12 % 128;
                            int i13 = i12 % 2;
                        }
                    });
                    int current = stateB;
                    int i4 = current & 0x6f;
                    int i5 = current ^ 0x6f | i4;
                    int i6 = (i4 & i5) + (i5 | i4);
                    stateA = i6 % 128;
                    if ((i6 % 2 != 0 ? 49 : 96) != 49) {
                        return;
                    }
                    try {
                        int i7 = 24 / 0;
                        return;
                    } catch (Throwable ex) {
                        throw ex;
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    try {
                        BiometricAuthenticator.this.runOnMainThread(new Runnable() {
                            private static int state;
                            private static int tick = 1;

                            @Override
                            public void run() {
                                int i7 = tick;
                                int i8 = i7 & 0x33;
                                int i9 = (i7 ^ 0x33 | i8) << 1;
                                int i10 = -((i7 | 0x33) & ~i8);
                                int i11 = ((i9 | i10) << 1) - (i10 ^ i9);
                                state = i11 % 128;
                                if ((i11 % 2 == 0 ? 0 : 1) != 0) {
                                    callback.onAuthenticationFailed();
                                    try {
                                        int i12 = 64 / 0;
                                    } catch (Throwable ex) {
                                        throw ex;
                                    }
                                } else {
                                    callback.onAuthenticationFailed();
                                }
                            }
                        });
                        int current = stateA;
                        int i4 = current & 0x7d;
                        int i5 = current ^ 0x7d | i4;
                        int i6 = (i4 & i5) + (i5 | i4);
                        stateB = i6 % 128;
                        if ((i6 % 2 == 0 ? 1 : 0) != 0) {
                            try {
                                Class<Object> type = Object.class;
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                ((Integer) type.getMethod(decodeChars(first, second, (byte) (second - 1)), null).invoke(null, null)).intValue();
                                return;
                            } catch (Throwable ex) {
                                try {
                                    Throwable cause = ex.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw ex;
                                } catch (Throwable inner) {
                                    throw inner;
                                }
                            }
                        }
                    } catch (Throwable failure) {
                        throw rethrowUnchecked(failure);
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence message) {
                    try {
                        BiometricAuthenticator.this.runOnMainThread(new Runnable() {
                            private static int state;
                            private static int tick = 1;

                            @Override
                            public void run() {
                                int i6 = state;
                                int i7 = i6 & 0xf;
                                int i8 = (i6 | 0xf) & ~i7;
                                int i9 = i7 << 1;
                                int i10 = ((i8 | i9) << 1) - (i8 ^ i9);
                                tick = i10 % 128;
                                int i11 = i10 % 2;
                                callback.onAuthenticationHelp(helpCode, message);
                                int i12 = state;
                                int i13 = i12 & 0x79;
                                int i14 = -(-(i12 ^ 0x79 | i13));
                                int i15 = (i13 & i14) + (i14 | i13);
                                tick = i15 % 128;
                                if ((i15 % 2 == 0 ? 95 : 63) == 63) {
                                    return;
                                }
                                try {
                                    throw null;
                                } catch (Throwable ex) {
                                    throw ex;
                                }
                            }
                        });
                        int current = stateA;
                        int i5 = (current ^ 0x55) + ((current & 0x55) << 1);
                        stateB = i5 % 128;
                        if ((i5 % 2 != 0 ? 0 : 1) != 0) {
                            try {
                                Class<Object> type = Object.class;
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                ((Integer) type.getMethod(decodeChars(first, second, (byte) (second - 1)), null).invoke(null, null)).intValue();
                                return;
                            } catch (Throwable ex) {
                                try {
                                    Throwable cause = ex.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw ex;
                                } catch (Throwable inner) {
                                    throw inner;
                                }
                            }
                        }
                    } catch (Throwable failure) {
                        throw rethrowUnchecked(failure);
                    }
                }

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    BiometricAuthenticator.this.runOnMainThread(new Runnable() {
                        private static int state;
                        private static int tick = 1;

                        @Override
                        public void run() {
                            int i8 = tick;
                            int i9 = i8 & 0xd;
                            int i10 = i9 + (i8 ^ 0xd | i9);
                            state = i10 % 128;
                            if ((i10 % 2 != 0 ? 97 : 1) != 97) {
                                callback.onAuthenticationSucceeded();
                            } else {
                                callback.onAuthenticationSucceeded();
                                try {
                                    int i11 = 36 / 0;
                                } catch (Throwable ex) {
                                    throw ex;
                                }
                            }
                        }
                    });
                    l1: {
                        try {
                            byte[] keyData = SessionToken.deriveBytes(store.getId());
                            if (keyData == null) {
                                throw new AuthException(4000, 6215, decodeLiteral(-63, (short) -3, -1644627095, 1359114972, (byte) 0).intern());
                            }
                            KeyHolder holder = new KeyHolder(store.getId());
                            holder.setKeyBytes(keyData);
                            BiometricAuthenticator.this.runOnMainThread(new Runnable() {
                                private static int state;
                                private static int tick = 1;

                                @Override
                                public void run() {
                                    int i8 = state;
                                    int i9 = i8 & 0x73;
                                    int i10 = (i8 ^ 0x73 | i9) << 1;
                                    int i11 = -((i8 | 0x73) & ~i9);
                                    int i12 = ((i10 | i11) << 1) - (i11 ^ i10);
                                    tick = i12 % 128;
                                    int i13 = i12 % 2;
                                    callback.onSuccess(holder);
                                    int i14 = state;
                                    int i15 = i14 & ~0x1d | ~i14 & 0x1d;
                                    int i16 = -(-((i14 & 0x1d) << 1));
                                    int i17 = ((i15 | i16) << 1) - (i16 ^ i15);
                                    tick = i17 % 128;
                                    if ((i17 % 2 != 0 ? 42 : 1) == 42) {
                                        return;
                                    }
                                    try {
                                        throw null;
                                    } catch (Throwable ex) {
                                        throw ex;
                                    }
                                }
                            });
                        } catch (CodedException error) {
                            BiometricAuthenticator.this.runOnMainThread(new Runnable() {
                                private static int state;
                                private static int tick = 1;

                                @Override
                                public void run() {
                                    int i8 = state;
                                    int i9 = i8 & 0x43;
                                    int i10 = i9 + (i8 ^ 0x43 | i9);
                                    tick = i10 % 128;
                                    int i11 = i10 % 2;
                                    callback.onError(error);
                                    int i12 = state;
                                    int i13 = i12 & 0x3b;
                                    int i14 = i13 + (i12 ^ 0x3b | i13);
                                    tick = i14 % 128;
                                    if ((i14 % 2 == 0 ? 0 : 1) == 1) {
                                        return;
                                    }
                                    try {
                                        throw null;
                                    } catch (Throwable ex) {
                                        throw ex;
                                    }
                                }
                            });
                            break l1;
                        }
                        int i3 = stateA;
                        int i4 = i3 & 0xb;
                        int i5 = -(-(i3 | 0xb));
                        int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
                        stateB = i6 % 128;
                        int i7 = i6 % 2;
                    }
                    int current = stateB;
                    int i3 = current & 0x6d;
                    int i4 = -(-(current ^ 0x6d | i3));
                    int i5 = (i3 & i4) + (i4 | i3);
                    stateA = i5 % 128;
                    if ((i5 % 2 != 0 ? 10 : 94) != 10) {
                        return;
                    }
                    try {
                        int i6 = 99 / 0;
                        return;
                    } catch (Throwable ex) {
                        throw ex;
                    }
                }

                private static void initKeys() {
                    keyBytes = new byte[]{};
                    keyLength = 48;
                }

                private static String decodeChars(int start, byte lengthIndex, int offset) {
                    byte[] key = keyBytes;
                    int value = start * 12 + 104;
                    int size = lengthIndex * 4 + 8;
                    int keyIndex = offset + 4;
                    byte[] decoded = new byte[size];
                    int last = size - 1;
                    int pos;
                    if (key == null) {
                        value = keyIndex + value + 3;
                        pos = 0;
                    } else {
                        pos = 0;
                    }
                    while (true) {
                        keyIndex++;
                        decoded[pos] = (byte) value;
                        int next = pos + 1;
                        if (pos == last) {
                            return new String(decoded, 0);
                        }
                        value = value + key[keyIndex] + 3;
                        pos = next;
                    }
                }

                private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
                    throw (T) throwable;
                }
            };
            Object host = this.delegate;
            DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
                private static int state;
                private static int tick = 1;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
                        private static int state;
                        private static int tick = 1;

                        @Override
                        public void onCancel() {
                            BiometricAuthenticator.this.runOnMainThread(new Runnable() {
                                private static int state;
                                private static int tick = 1;
                                private static char[] alphabet = {};
                                private static char cipherKey = '\u0003';

                                // Decodes character pairs through the key grid
                                private static String decodeText(String input, int length, byte shift) {
                                    Object chars = input;
                                    int i1 = tick;
                                    int i2 = i1 + 67;
                                    state = i2 % 128;
                                    if (i2 % 2 == 0) {
                                        if ((input != null ? 53 : 64) == 53) {
                                            i1 += 113;
                                            state = i1 % 128;
                                            if (i1 % 2 != 0) {
                                                chars = input.toCharArray();
                                                try {
                                                    int i3 = 1 / 0;
                                                } catch (Throwable ex) {
                                                    throw ex;
                                                }
                                            } else {
                                                chars = input.toCharArray();
                                            }
                                        }
                                        char[] source = (char[]) chars;
                                        char[] table = alphabet;
                                        char key = cipherKey;
                                        char[] out = new char[length];
                                        if (length % 2 != 0) {
                                            int i3 = state + 5;
                                            tick = i3 % 128;
                                            int i4 = i3 % 2;
                                            length--;
                                            out[length] = (char) (source[length] - shift);
                                        }
                                        if ((length > 1 ? 28 : 93) == 28) {
                                            for (int n = 0; (n < length ? 0 : 1) == 0; n += 2) {
                                                char first = source[n];
                                                int n1 = n + 1;
                                                char second = source[n1];
                                                if (first == second) {
                                                    out[n] = (char) (first - shift);
                                                    out[n1] = (char) (second - shift);
                                                } else {
                                                    int row1 = IntOps.rowOf(first, key);
                                                    int column1 = IntOps.columnOf(first, key);
                                                    int row2 = IntOps.rowOf(second, key);
                                                    int column2 = IntOps.columnOf(second, key);
                                                    if (column1 == column2) {
                                                        int next1 = IntOps.next(row1, key);
                                                        int next2 = IntOps.next(row2, key);
                                                        int index1 = IntOps.indexOf(next1, column1, key);
                                                        int index2 = IntOps.indexOf(next2, column2, key);
                                                        out[n] = table[index1];
                                                        out[n1] = table[index2];
                                                    } else if (row1 == row2) {
                                                        int i5 = tick + 27;
                                                        state = i5 % 128;
                                                        int i6 = i5 % 2;
                                                        int next1 = IntOps.next(column1, key);
                                                        int next2 = IntOps.next(column2, key);
                                                        int index1 = IntOps.indexOf(row1, next1, key);
                                                        int index2 = IntOps.indexOf(row2, next2, key);
                                                        out[n] = table[index1];
                                                        out[n1] = table[index2];
                                                        int i7 = tick + 79;
                                                        state = i7 % 128;
                                                        int i8 = i7 % 2;
                                                    } else {
                                                        int index1 = IntOps.indexOf(row1, column2, key);
                                                        int index2 = IntOps.indexOf(row2, column1, key);
                                                        out[n] = table[index1];
                                                        out[n1] = table[index2];
                                                    }
                                                }
                                            }
                                        }
                                        return new String(out);
                                    }
                                    try {
                                        throw null;
                                    } catch (Throwable ex) {
                                        throw ex;
                                    }
                                }

                                @Override
                                public void run() {
                                    int i7 = tick;
                                    int i8 = i7 & 0x77;
                                    int i9 = i8 + (i7 ^ 0x77 | i8);
                                    state = i9 % 128;
                                    int i10 = i9 % 2;
                                    callback.onAuthenticationError(5,
                                            decodeText("", 6, (byte) 81).intern());
                                    int i11 = tick;
                                    int i12 = (i11 & ~0x43 | ~i11 & 0x43) + ((i11 & 0x43) << 1);
                                    state = i12 % 128;
                                    if ((i12 % 2 != 0 ? 1 : 0) != 1) {
                                        return;
                                    }
                                    try {
                                        throw null;
                                    } catch (Throwable ex) {
                                        throw ex;
                                    }
                                }
                            });
                            int current = state;
                            int i5 = ((current | 0x6f) << 1) - (current ^ 0x6f);
                            tick = i5 % 128;
                            int i6 = i5 % 2;
                        }
                    });
                    cancelSignal.cancel();
                    int i3 = state + 25;
                    tick = i3 % 128;
                    int i4 = i3 % 2;
                }
            };
            try {
                Object[] args = new Object[7];
                args[6] = negativeButtonListener;
                args[5] = callbackImpl;
                args[4] = cancelSignal;
                args[3] = cancelLabel;
                args[2] = rationale;
                args[1] = subtitle;
                args[0] = title;
                ((Class) ClassTable.resolve(24, '\u77c9', 12))
                        .getMethod("", String.class, String.class, String.class, String.class,
                        CancellationSignal.class, BiometricPrompt.AuthenticationCallback.class,
                        DialogInterface.OnClickListener.class).invoke(host, args);
            } catch (Throwable ex) {
                Throwable cause = ex.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw ex;
            }
            int current = state;
            int i1 = (current & 0x67) + (current | 0x67);
            tick = i1 % 128;
            int i2 = i1 % 2;
        } catch (Throwable failure) {
            throw rethrowUnchecked(failure);
        }
    }

    private static void initDecodeTables() {
        decodeKey = new byte[]{};
        decodeSeed = 185;
    }

    private static String decodeString(short length, byte literalIndex, int seed) {
        int value = 103 - literalIndex * 4;
        byte[] src = decodeKey;
        int size = 10 - length * 2;
        int keyIndex = 11 - seed * 7;
        byte[] result = new byte[size];
        int pos;
        if (src == null) {
            value = keyIndex + value - 9;
            keyIndex++;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            int next = pos + 1;
            result[pos] = (byte) value;
            if (next == size) {
                return new String(result, 0);
            }
            value = value + src[keyIndex] - 9;
            keyIndex++;
            pos = next;
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }

}
