package util.fingerprint2;

import android.os.Build;

import java.util.Map;
import java.util.Set;

import brarovik.biometric.BiometricSupport;
import brarovik.codec5.ResultUtil;
import brarovik.codec5.StringDecoder;
import brarovik.hex.HexCodec;
import brarovik.keystore.KeyStores;
import brarovik.keystore.nativeimpl.NativeKeyStore;
import brarovik.provider.KeyProvider;
import brarovik.registry.KeyRegistry;
import brarovik.registry.KeyRegistryException;
import brarovik.registry.PlatformException;
import brarovik.runtime.CodedException;
import brarovik.runtime.ServiceException;
import brarovik.services.NativeHandle;
import brarovik.services.ServiceEndpoint;
import brarovik.services.Store;
import brarovik.store3.StoreException;
import brarovik.store3.Task;
import util.fingerprint.internal.reflect.ClassTable;

public class SecureStore implements KeyRegistry, KeyProvider, ServiceEndpoint, Store {

    @Override
    public int size(){return 2;}

    @Override
    public void unregister(String type)
        throws brarovik.store3.StoreException
    {
        StringDecoder.requireAllNonEmpty(type);

        try {
            KeyValueStore kv = KeyStores.get();

            StringDecoder.requireAllNonNull(kv);

            if (!kv.contains(type)) {
                throw new KeyRegistryException(4000, 6214,
                    decodeString(22, 241, "", 22, false).intern());
            }
            {
                Map m=kv.getAttributes(type);
                StringDecoder.requireAllNonNull(m);
                byte[] idBytes=(byte[]) m.get(KeyValueStore.Attribute.KEY_ID.key());
                if(idBytes.length>0){
                    String id=new String(idBytes);
                    StringDecoder.requireAllNonEmpty(id);
                    // the target class and its methods are resolved at runtime
                    Object instance = invokeMethod(ClassTable.load(12, '\0', 12), "", null, null);
                    invokeMethod(ClassTable.load(12, '\0', 12), "", new Class<?>[]{String.class}, instance, id);
                } 
            }
            kv.remove(type);

            if(kv.getTypes().isEmpty()){
                Object instance = invokeMethod(ClassTable.load(12, '\0', 12), "", null, null);
                invokeMethod(ClassTable.load(12, '\0', 12), "", null, instance);
            }
        } 
        catch (ServiceException apiEx) {
            int code = apiEx.getSubCode();
            Throwable cause = (Throwable) invokeMethod(ServiceException.class,
                decodeName((byte) 0, (byte) -1, (byte) 0), null, apiEx);
            String message = (String) invokeMethod(ServiceException.class,
                decodeName((byte) 0, emptyKeyBytes[2], (byte) (emptyKeyBytes[2] - 5)), null, apiEx);
            throw new StoreException
                (code, cause, message, apiEx);
        }
    }

    @Override
    public void register(final String type,final Task task)
        throws brarovik.store3.StoreException
    {
        StringDecoder.requireAllNonNull(type);
        StringDecoder.requireAllNonNull(task);

        if (Build.VERSION.SDK_INT >= 28) {
            if (new BiometricSupport().checkStatus() != 0) {
                throw new StoreException
                    (11, decodeString(24, 240, "", 31, false).intern());
            }
        } else {
            if (Build.VERSION.SDK_INT < 23) {
                throw new PlatformException
                    (6200, decodeString(13, 235, "", 45, true).intern(), null);
            }

            if (!(new FingerprintChecker().isAvailable())) {
                throw new StoreException
                    (6202, decodeString(15, 241, "", 33, false).intern());
            }
        }

        EntryGuard protectedRef
            = new EntryGuard(type);

        StringDecoder.requireAllNonNull(protectedRef);

        try {

            {
                byte[] privateV1Key = 
                    HexCodec.fromHex(type);
                int ret=NativeKeyStore.write(((NativeHandle) task).getPointer(),privateV1Key,privateV1Key.length);
                ResultUtil.check(ret);
            }
        }
        catch (CodedException ce) {
            int code = ce.getSubCode();
            String message = (String) invokeMethod(CodedException.class,
                decodeName((byte) 0, emptyKeyBytes[2], (byte) (emptyKeyBytes[2] - 5)), null, ce);
            throw new StoreException
                (code, ce, message);
        }
        finally {
            protectedRef.release();
        }
    }

    @Override
    public boolean contains(String type) throws brarovik.store3.StoreException {

        boolean containsType = false;
        KeyValueStore kv = KeyStores.get();
        StringDecoder.requireAllNonNull(kv);

        try {
            if (kv.contains(type)) {
                containsType = true;
            }
        } 
        catch (Exception e)
        {
            int code = e.hashCode();
            Throwable cause = (Throwable) invokeMethod(Exception.class,
                decodeName((byte) 0, (byte) -1, (byte) 0), null, e);
            String message = (String) invokeMethod(Exception.class,
                decodeName((byte) 0, emptyKeyBytes[2], (byte) (emptyKeyBytes[2] - 5)), null, e);

            throw new StoreException(code, cause, message, e);
        }

        return containsType;
    }

    @Override
    public void put(String type) throws brarovik.store3.StoreException {
        try {
            unregister(type);
        } catch (Exception e) {
            int code = e.hashCode();
            Throwable cause = (Throwable) invokeMethod(Exception.class,
                decodeName((byte) 0, (byte) -1, (byte) 0), null, e);
            String message = (String) invokeMethod(Exception.class,
                decodeName((byte) 0, emptyKeyBytes[2], (byte) (emptyKeyBytes[2] - 5)), null, e);

            throw new StoreException(code, cause, message, e);
        }
    }

    public void loadAllEntries() throws brarovik.store3.StoreException {
        try {
            Set<String> types = (KeyStores.get()).getTypes();

            if (types != null) {
                for (String t : types) {
                    unregister(t);
                }
            }
        } catch (ServiceException apiEx) {
            int code = apiEx.getSubCode();
            Throwable cause = (Throwable) invokeMethod(ServiceException.class,
                decodeName((byte) 0, (byte) -1, (byte) 0), null, apiEx);
            String message = (String) invokeMethod(ServiceException.class,
                decodeName((byte) 0, emptyKeyBytes[2], (byte) (emptyKeyBytes[2] - 5)), null, apiEx);
            throw new StoreException
                (code, cause, message, apiEx);
        }
    }

    @Override
    public Store getStore() {
        return this;
    }

    private static byte[] emptyKeyBytes = null;

    // xorKey == 147
    /**
     * Decodes an encoded string: shifts every char, rotates the result left by {@code rot}
     * and optionally reverses it.
     */
    private static String decodeString(int rot, int xorSeed, String data, int dataLength,
                                       boolean reverseStringWithXor) {

        int stringLength = dataLength;

        char[] chars = data != null ? data.toCharArray() : null;

        char[] out = new char[stringLength];

        {
            for (int i = 0; i < stringLength; i++) {
                out[i] = (char) (chars[i] + xorSeed);
                out[i] -= xorKey;
            }
        }

        {
            if (rot > 0) {
                char[] tmp = new char[stringLength];
                System.arraycopy(out, 0, tmp, 0, stringLength);
                System.arraycopy(tmp, 0, out, stringLength - rot, rot);
                System.arraycopy(tmp, rot, out, 0, stringLength - rot);
            }
        }

        if (reverseStringWithXor) {
            char[] reversed = new char[stringLength];
            for (int i = 0; i < stringLength; i++) {
                reversed[i] = out[stringLength - i - 1];
            }

            out = reversed;
        }

        String outString = new String(out);

        return outString;

    }

    /**
     * Decodes a method name from the key table, starting at {@code offset}.
     */
    private static String decodeName(final byte seed, final byte offset, final byte size) {
        final byte[] keys = emptyKeyBytes;

        int xorKey = 103 + (3 * seed);
        int mult = offset + 4;
        int decl = 8 + (size * 2);
        byte[] appoggio = new byte[decl];

        int last = decl - 1;
        if (keys == null) {
            xorKey = mult - last - 9;
        }
        int count = 0;

        while (true) {
            mult++;
            appoggio[count] = (byte) xorKey;
            if (count == last) {
                break;
            }
            ++count;
            xorKey = xorKey - keys[mult] - 9;
        }

        return new String(appoggio, 0);
    }

    /** Invokes a method reflectively and rethrows the cause of a failed call unchecked. */
    private static Object invokeMethod(Object type, String name, Class<?>[] parameterTypes,
                                       Object target, Object... args) {
        try {
            return ((Class<?>) type).getMethod(name, parameterTypes).invoke(target, args);
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        initTables();
    }

    private static void initTables(){
        emptyKeyBytes = new byte[] {
        };

        decodeSeed = 59;
    }

    private static int xorKey = 147;
    private static int decodeSeed;
}
