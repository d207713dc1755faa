package util.fingerprint2;

import android.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import brarovik.codec5.StringDecoder;
import brarovik.crypto3.ConnectException;
import brarovik.provider.StoreProvider;
import brarovik.runtime.ServiceException;
import brarovik.store3.StoreException;
import util.sdk.core.cipher.mode.Mode;
import util.sdk.core.reflect.ClassResolver;
import util.core.security.cipher.RandomGenerator;

public class SessionToken {
    private static byte[] table = null;
    private static int tableSeed;
    private static int counterA;
    private static int counterB;

    static {
        initTable();
        counterA = 0;
        counterB = 1;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static byte[] deriveBytes(String alias) throws StoreException {
        try {
            byte[] keyBytes = null;
            counterB = (counterA + 43) % 128;

            StringDecoder.requireAllNonEmpty(alias);

            KeyValueStore secureStore = StoreProvider.getStore();
            StringDecoder.requireAllNonNull(secureStore);

            Object ksManager;
            try {
                Class<?> ksManagerClass = (Class<?>) ClassResolver.resolve(12, '\u0000', 12);
                java.lang.reflect.Method mm = ksManagerClass.getMethod("\u02ca");
                ksManager = mm.invoke(null);
            } catch (Throwable t) {
                Throwable it = t.getCause();
                if (it != null) {
                    throw it;
                }
                throw t;
            }

            StringDecoder.requireAllNonNull(ksManager);

            boolean found;
            byte[] derived = null;
            try {
                try {
                    found = secureStore.contains(alias);
                    if (found) {
                        int next = counterA + 95;
                        counterB = next % 128;
                        // counterA always stays even, so the first branch is never taken
                        if (next % 2 == 0) {
                            keyBytes = secureStore.read(alias, KeyValueStore.SecureStore.keyOffset.getValue());
                            Object[] checked = new Object[0];
                            checked[1] = keyBytes;
                            StringDecoder.requireAllNonNull(checked);
                        } else {
                            keyBytes = secureStore.read(alias, KeyValueStore.SecureStore.keyOffset.getValue());
                            StringDecoder.requireAllNonNull(new Object[]{keyBytes});
                        }
                        Mode mode = Mode.DEFAULT;

                        try {
                            Class<?> ksManagerClass = (Class<?>) ClassResolver.resolve(12, '\u0000', 12);
                            java.lang.reflect.Method mm = ksManagerClass.getMethod("\u0971", byte[].class, Mode.class);
                            derived = (byte[]) mm.invoke(ksManager, keyBytes, mode);
                        } catch (Throwable t) {
                            Throwable x = t.getCause();
                            if (x != null) {
                                throw x;
                            }
                            throw t;
                        }
                    }
                } catch (ServiceException e) {
                    throw wrap(ServiceException.class, e.hashCode(), e);
                } catch (BadPaddingException e) {
                    throw wrap(BadPaddingException.class, e.hashCode(), e);
                } catch (IllegalBlockSizeException e) {
                    // 6216 once the store has been reset, 6217 if resetting failed
                    int code;
                    try {
                        new SecureStoreLoader().loadAllEntries();
                        FingerprintKeyManager.getInstance().generateKey();
                        code = 6216;
                    } catch (Exception k) {
                        code = 6217;
                    }
                    throw wrap(IllegalBlockSizeException.class, code, e);
                } catch (Exception e) {
                    throw wrap(Exception.class, e.hashCode(), e);
                }
            } catch (Throwable failure) {
                StringDecoder.clearBytes(keyBytes);
                throw failure;
            }

            if (found) {
                StringDecoder.clearBytes(keyBytes);
                return derived;
            }

            StringDecoder.clearBytes(null);
            int current = counterB;
            counterA = (current + 13) % 128;
            counterA = (current + 19) % 128;
            return null;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static StoreException wrap(Class<?> type, int code, Exception error) throws Throwable {
        Throwable cause;
        try {
            cause = (Throwable) type.getMethod(decode(0, 0, (short) -1)).invoke(error);
        } catch (Throwable t) {
            Throwable inner = t.getCause();
            if (inner != null) {
                throw inner;
            }
            throw t;
        }
        String message;
        try {
            message = (String) type.getMethod(decode(0, 1, (short) 6)).invoke(error);
        } catch (Throwable t) {
            Throwable inner = t.getCause();
            if (inner != null) {
                throw inner;
            }
            throw t;
        }
        return new StoreException(code, cause, message, new Object[]{error});
    }

    public static String generateToken() throws ConnectException {
        try {
            RandomGenerator secureRandomSource = new RandomGenerator();

            Object secureEntry;
            try {
                Class<?> ksManagerClass = (Class<?>) ClassResolver.resolve(12, '\u0000', 12);
                java.lang.reflect.Method entry = ksManagerClass.getMethod("\u02ca");
                secureEntry = entry.invoke(null);
            } catch (Throwable t) {
                Throwable it = t.getCause();
                if (it != null) {
                    throw it;
                }
                throw t;
            }

            StringDecoder.requireAllNonNull(secureEntry);

            counterB = (counterA + 117) % 128;

            while (true) {
                String tokenString = Base64.encodeToString(secureRandomSource.nextBytes(16), 0);
                if (tokenString == null) {
                    continue;
                }
                int next = counterB + 103;
                counterA = next % 128;
                // counterB always stays odd, so this check always passes
                if (next % 2 == 0) {
                    if (tokenString.isEmpty()) {
                        continue;
                    }
                    boolean exists;
                    try {
                        Class<?> ksManagerClass = (Class<?>) ClassResolver.resolve(12, '\u0000', 12);
                        java.lang.reflect.Method entry = ksManagerClass.getMethod("\u02cb", String.class);
                        exists = ((Boolean) entry.invoke(secureEntry, tokenString)).booleanValue();
                    } catch (Throwable t) {
                        Throwable y = t.getCause();
                        if (y != null) {
                            throw y;
                        }
                        throw t;
                    }
                    // draw again until the token is not yet known
                    if (exists) {
                        continue;
                    }
                    int current = counterA;
                    counterB = (current + 55) % 128;
                    int last = current + 71;
                    counterB = last % 128;
                    if (last % 2 == 0) {
                        int unreachable = 20 / 0;
                        return tokenString;
                    }
                    return tokenString;
                }
                tokenString.isEmpty();
                throw null;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rebuilds a reflected method name from the table.
    private static String decode(int pos, int len, short shift) {
        int i = 4 + shift;
        byte[] data = table;

        int value = 103 - pos * 3;
        byte[] out = new byte[len * 2 + 8];
        int last = out.length - 1;
        int index;
        if (data == null) {
            index = 0;
            value = i + -last - 9;
        } else {
            index = 0;
        }

        while (true) {
            i++;
            out[index] = (byte) value;
            if (index == last) {
                return new String(out, 0);
            }
            index++;
            value += -data[i] - 9;
        }
    }

    private static void initTable() {
        table = new byte[] { (byte) 102, (byte) 125, (byte) 229, (byte) 5,
                (byte) 249, (byte) 232, (byte) 40, (byte) 217, (byte) 227,
                (byte) 249, (byte) 5, (byte) 249, (byte) 232, (byte) 30,
                (byte) 223, (byte) 233, (byte) 247, (byte) 9, (byte) 241,
                (byte) 249 };
        tableSeed = 223;
    }
}
