/*
 * Manages OTP entries kept in per-id containers and implements the three methods of interface d
 * (j, m and n) by delegating to its own lookups. Every id check reads the name set of keyStore,
 * and store calls pass serialized authentication data to the shared ContainerStorage, whose result
 * ResultChecker then checks. The verify and process paths run pushToListeners, which migrates
 * credential identifiers when a container needs it, decrypts the stored value and drives
 * reflective calls on it. Storage and crypto failures are turned into OtpException or
 * CodedException with messages read reflectively. Checked exceptions leave every method unwrapped
 * through rethrowUnchecked.
 */
package util.otp.client;

import android.content.Context;

import com.welrotec.idp.mobile.otp.d;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import brarovik.analytics.EventTracker;
import brarovik.annotation3.NonNull;
import brarovik.annotation3.Nullable2;
import brarovik.auth.AuthMode;
import brarovik.auth.AuthModes;
import brarovik.auth.AuthenticationData;
import brarovik.container.Container;
import brarovik.container.ContainerEntry;
import brarovik.container.ContainerFactory;
import brarovik.container.ContainerRecord;
import brarovik.container.ContainerStorage;
import brarovik.store3.Credential;
import brarovik.crypto.CryptoException;
import brarovik.crypto3.ConnectException;
import brarovik.fingerprint.DeviceFingerprintConfig;
import brarovik.encoding.ByteEncoding;
import brarovik.event.IntegrityEvent;
import brarovik.keystore.KeyStoreAccess;
import brarovik.keystore.KeyStoreEntry;
import brarovik.keystore.KeyStoreLoader;
import brarovik.model.StoredCredential;
import brarovik.registry.NameMatcher;
import brarovik.registry.RegistryHolder;
import brarovik.nativeio.ByteTransferCallback;
import brarovik.policy.RootPolicyException;
import brarovik.store5.SecureRecordStore;
import brarovik.reflect.ReflectiveAccessReader;
import brarovik.runtime.CodedException;
import brarovik.runtime.OtpException;
import brarovik.runtime.ServiceException;
import brarovik.storage.OtpStorageException;
import brarovik.support.Registry;
import brarovik.support.ResultChecker;
import brarovik.support.SupportModule;

import util.otp.core.cipher.ValueCipher;
import brarovik.otp4.ConfigLoader;
import util.otp.core.migration.ContainerMigration;
import util.otp.core.network.NetworkClient;
import util.crypto.token.CryptoProvider;
import util.crypto.token.TokenService;
import util.crypto.keystore.AppContextHolder;
import util.otp.core.service.ServiceClient;
import util.otp.core.service.ServiceConfig;
import util.otp.core.service.ServiceGateway;
import util.otp.core.service.ServiceHandler;
import util.otp.core.service.ServiceListener;
import util.otp.core.service.ServiceRequest;
import util.otp.core.service.ServiceResponse;
import util.otp.core.storage.SecureStorage;

/**
 * The overrides j, m and n only delegate to verifyEntry, j and getAllIds, so the rules of those
 * methods apply to them unchanged.
 */
public class OtpManager implements d
{
    /**
     * Subtracted from every character in unscramble after the offset is added; initCharShift sets
     * it to 49 during class initialization.
     */
    private static int charShift;
    /**
     * Table that decodeName indexes to build class and method names; initBlob assigns it in the
     * static block, before any instance can call decodeName.
     */
    private static byte[] blobReg = null;
    private static int blobSeed;
    /**
     * Table that decodeMethodName reads from; initKeys assigns it in the static block.
     */
    private static byte[] keysReg = null;
    /**
     * Only the lowest bit is used, as the pos argument of the message lookups; with 63 that bit is
     * 1, so shift becomes 0.
     */
    private static int keysSeed;
    /**
     * Shared storage that receives every stored value and the single transfer callback; it is
     * bound to ContainerStorage.INSTANCE at class load.
     */
    private static ContainerStorage storageRegistry;
    /**
     * One callback for every instance: it stays null until the first constructor creates it and
     * registers it with storageRegistry.
     */
    private static ByteTransferCallback transferCallback;

    /**
     * Registry of entry names; containsKey, containsId, getAllIds and pushToListeners all answer
     * membership questions through it.
     */
    public NameMatcher keyStore;
    {
        // Assigned in an instance initializer, so every constructor sees a non-null-assigned
        // keyStore before its body runs.
        keyStore = RegistryHolder.getInstance();
    }

    /**
     * Tables and the shift are set before storageRegistry, so any decode run later during
     * construction already has its inputs.
     */
    static
    {
        initKeys();
        initBlob();
        initCharShift();
        storageRegistry = ContainerStorage.INSTANCE;
        transferCallback = null;
    }

    /**
     * Instantiates a new otp manager.
     */
    public OtpManager()
    {
        // Only a constructor that finds the static callback still null creates and registers one;
        // later instances reuse the first.
        if (transferCallback == null)
        {
            transferCallback = new ByteTransferCallback();
            storageRegistry.register(transferCallback);
        }
    }

    /**
     * Builds a string of length chars: each source char is raised by offset and lowered by
     * charShift, the result is rotated left by rotation places, then reversed if asked. For
     * example, with charShift 49 an offset of 50 raises each char by one.
     */
    private static String unscramble(int rotation, int offset, int length, String text, boolean reverse)
    {
        // A null text leaves source null, so any length above zero fails on the first read; text
        // must hold at least length chars.
        char[] source = text != null ? text.toCharArray() : null;
        char[] result = new char[length];

        for (int i = 0; i < length; i++)
        {
            result[i] = (char) (source[i] + offset);
            result[i] -= charShift;
        }

        // Left rotation: with length 3 and rotation 1, [a, b, c] becomes [b, c, a]; the first
        // rotation chars move to the tail and the rest shift to the front.
        if (rotation > 0)
        {
            // The copy is needed because result is both source and target of the two moves, which
            // would otherwise overwrite chars still to be read.
            char[] copy = new char[length];
            System.arraycopy(result, 0, copy, 0, length);
            int tail = length - rotation;
            System.arraycopy(copy, 0, result, tail, rotation);
            System.arraycopy(copy, rotation, result, 0, tail);
        }

        // Reversal runs after rotation, so [b, c, a] from the rotation example becomes [a, c, b].
        if (reverse)
        {
            char[] reversed = new char[length];
            for (int i = 0; i < length; i++)
            {
                reversed[i] = result[length - i - 1];
            }
            result = reversed;
        }

        return new String(result);
    }

    /**
     * Runs the integrity check over the given classes and reports tampering
     * unless the three returned indices pass the range and ordering checks.
     */
    private void verifyEnvironment(List<Object> classes)
    {
        // Without a provider the check is skipped entirely and no integrity event is sent.
        if (!CryptoProvider.hasProvider())
        {
            return;
        }

        // The provider fills this 128-entry buffer and returns three byte indices into it; a
        // non-negative byte is at most 127, so checked indices always fall inside.
        byte[] hex = new byte[128];
        // The class list is handed to the provider together with the buffer; cd is expected to be
        // exactly three indices.
        byte[] cd = TokenService.instance.encryptOrFallback(true, hex, classes);
        boolean passed = false;

        // An all-zero triple counts as a failed result even though it has the right length.
        boolean allZero = cd != null && cd.length == 3
                && cd[0] == 0 && cd[1] == 0 && cd[2] == 0;

        if (!allZero && cd != null && cd.length == 3)
        {
            // Indices must be non-negative and pairwise distinct, so three different buffer slots
            // are compared below.
            if (cd[0] >= 0 && cd[1] >= 0 && cd[2] >= 0
                    && cd[0] != cd[1] && cd[1] != cd[2] && cd[0] != cd[2])
            {
                byte first = hex[cd[0]];
                byte second = hex[cd[1]];
                byte third = hex[cd[2]];

                // The three values must lie in 0..100 with third < first < second; for instance
                // hex values 40, 70 and 10 at the three indices pass, while 40, 30 and 10 fail.
                if (first < second
                        && first >= 0 && first <= 100
                        && second >= 0 && second <= 100
                        && third >= 0 && third <= 100
                        && third < first)
                {
                    // The session reset happens only when the provider reports ready, but the
                    // check counts as passed either way.
                    if (CryptoProvider.isReady())
                    {
                        TokenService.instance.resetSession();
                    }
                    passed = true;
                }
            }
        }

        // Any failed condition, including a null or wrongly sized cd, reports an IntegrityEvent
        // through the token service.
        if (!passed)
        {
            TokenService.instance.sendRequest(new IntegrityEvent());
        }
    }

    /**
     * Loads the container for id, decrypts its stored value and turns the plaintext into a string,
     * then passes it through a chain of reflective calls whose final string result is returned.
     * Null is returned when there is no stored value, when decryption yields nothing or when the
     * charset is unsupported.
     */
    private String decryptValue(String id) throws OtpException, CryptoException,
            OtpStorageException, ConnectException
    {
        try
        {
            Container container = ContainerFactory.load(id);
            byte[] encrypted = null;
            byte[] decrypted = null;

            try
            {
                encrypted = container.getEncryptedValue();

                // An empty or missing encrypted value ends here with null, before any decryption
                // is tried.
                if (encrypted == null || encrypted.length == 0)
                {
                    return null;
                }

                // Decryption uses the DEFAULT mode and the format the container records for its
                // value.
                decrypted = ValueCipher.decrypt(ValueCipher.Mode.DEFAULT, encrypted,
                        container.getValueFormat());

                if (decrypted == null)
                {
                    return null;
                }

                // The charset name comes from unscramble; if the platform does not support it, the
                // catch below returns null.
                String content = new String(decrypted, unscramble(1, 117, 5, "", false).intern());

                // the classes and methods below are looked up by names decoded at runtime
                Context context = AppContextHolder.getInstance().getContext();
                Object contextValue;
                try
                {
                    // A no-arg method is invoked on the application context, and its result
                    // becomes the first constructor argument below.
                    contextValue = Class.forName(decodeName(blobReg[8], blobReg[9], blobReg[9]))
                            .getMethod(decodeName(56, blobReg[41], blobReg[40]), (Class<?>[]) null)
                            .invoke(context, (Object[]) null);
                }
                catch (Throwable t)
                {
                    // Reflection wraps exceptions thrown by the invoked member; rethrowing the
                    // cause when there is one lets the original exception reach the caller instead
                    // of the wrapper.
                    Throwable cause = t.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw t;
                }

                String name = unscramble(3, 162, 3, "", false).intern();

                Object parentObject;
                try
                {
                    Class<?> type = Class.forName(decodeName(blobReg[53], blobReg[14], (byte) (blobReg[14] - 2)));
                    Class<?>[] paramTypes = new Class<?>[2];
                    paramTypes[0] = Class.forName(decodeName(blobReg[53], blobReg[14], (byte) (blobReg[14] - 2)));
                    paramTypes[1] = String.class;
                    // The first object is built from the context value and the unscrambled name
                    // through a two-argument constructor whose first parameter has the same class
                    // as the object built.
                    parentObject = type.getDeclaredConstructor(paramTypes)
                            .newInstance(new Object[] {contextValue, name});
                }
                catch (Throwable t)
                {
                    Throwable cause = t.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw t;
                }

                Object targetObject;
                try
                {
                    Class<?> type = Class.forName(decodeName(blobReg[53], blobReg[14], (byte) (blobReg[14] - 2)));
                    Class<?>[] paramTypes = new Class<?>[2];
                    paramTypes[0] = Class.forName(decodeName(blobReg[53], blobReg[14], (byte) (blobReg[14] - 2)));
                    paramTypes[1] = String.class;
                    // The second object is built the same way, with the first object as parent and
                    // the decrypted content as the string.
                    targetObject = type.getDeclaredConstructor(paramTypes)
                            .newInstance(new Object[] {parentObject, content});
                }
                catch (Throwable t)
                {
                    Throwable cause = t.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw t;
                }

                boolean present;
                try
                {
                    // A no-arg boolean method on the second object decides whether the extra call
                    // below runs.
                    present = ((Boolean) Class.forName(decodeName(blobReg[53], blobReg[14], (byte) (blobReg[14] - 2)))
                            .getMethod(decodeName(51, blobReg[12], blobReg[13]), (Class<?>[]) null)
                            .invoke(targetObject, (Object[]) null)).booleanValue();
                }
                catch (Throwable t)
                {
                    Throwable cause = t.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw t;
                }

                // The second boolean call runs only when the first returned true, and its own
                // result is discarded.
                if (present)
                {
                    try
                    {
                        ((Boolean) Class.forName(decodeName(blobReg[53], blobReg[14], (byte) (blobReg[14] - 2)))
                                .getMethod(decodeName(35, blobReg[12], blobReg[26]), (Class<?>[]) null)
                                .invoke(targetObject, (Object[]) null)).booleanValue();
                    }
                    catch (Throwable t)
                    {
                        Throwable cause = t.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw t;
                    }
                }

                String result;
                try
                {
                    // A no-arg method returning a string on the second object gives the value this
                    // method returns.
                    result = (String) Class.forName(decodeName(blobReg[53], blobReg[14], (byte) (blobReg[14] - 2)))
                            .getMethod(decodeName((byte) (blobReg[30] - 1), blobReg[54], blobReg[40]), (Class<?>[]) null)
                            .invoke(targetObject, (Object[]) null);
                }
                catch (Throwable t)
                {
                    Throwable cause = t.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw t;
                }

                return result;
            }
            catch (UnsupportedEncodingException e)
            {
                // An unsupported charset is reported as a null value, not as an exception.
                return null;
            }
            finally
            {
                // Both plaintext and ciphertext buffers are cleared on every exit, including the
                // early null returns and thrown exceptions.
                Registry.clearBytes(encrypted);
                Registry.clearBytes(decrypted);
            }
        }
        catch (Throwable t)
        {
            // Any exception from the inner block, checked or not, leaves unwrapped.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Checks whether id is registered in keyStore and returns that membership. First, when
     * migration says the container needs an update, it rewrites the identifier of each stored
     * credential. When the id is registered and a value decrypts, the value is also handed to a
     * reflective constructor and a boolean call.
     */
    private boolean pushToListeners(String id)
            throws CodedException, CryptoException, OtpStorageException, ConnectException
    {
        try
        {
            byte[] hashedId = null;

            try
            {
                Container cntnr = ContainerFactory.find(id);
                ContainerRecord cntnrMonitor = ContainerFactory.findRecord(id);

                // Migration runs before decryption, so credentials already carry the encoded
                // container identifier when decryptValue reads the container.
                if (ContainerMigration.requiresUpdate(cntnr))
                {
                    Set<Credential> ssoCreds = new SecureRecordStore(cntnr, cntnrMonitor).listCredentials();
                    hashedId = cntnr.getIdentifier();

                    // Every credential listed by the secure record store gets the same encoded
                    // identifier; an empty set changes nothing.
                    for (Credential credential : ssoCreds)
                    {
                        ((StoredCredential) credential).getStore()
                                .updateIdentifier(ByteEncoding.encode(hashedId));
                    }
                }

                // May be null, in which case the reflective step below is skipped but membership
                // is still returned.
                String secureValue = decryptValue(id);
                boolean found = keyStore.contains(id);

                if (found && secureValue != null)
                {
                    Object target;
                    try
                    {
                        // The decrypted string is passed to a single-string constructor, and the
                        // no-arg boolean call below is made on the result, which is discarded.
                        target = Class.forName(decodeName(blobReg[53], blobReg[14], (byte) (blobReg[14] - 2)))
                                .getDeclaredConstructor(String.class)
                                .newInstance(new Object[] {secureValue});
                    }
                    catch (Throwable t)
                    {
                        Throwable cause = t.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw t;
                    }

                    try
                    {
                        ((Boolean) Class.forName(decodeName(blobReg[53], blobReg[14], (byte) (blobReg[14] - 2)))
                                .getMethod(decodeName(35, blobReg[12], blobReg[26]), (Class<?>[]) null)
                                .invoke(target, (Object[]) null)).booleanValue();
                    }
                    catch (Throwable t)
                    {
                        Throwable cause = t.getCause();
                        if (cause != null)
                        {
                            throw cause;
                        }
                        throw t;
                    }
                }

                // The result depends only on keyStore membership, not on whether a value was found
                // or the reflective step ran.
                return found;
            }
            finally
            {
                // The identifier bytes are cleared whether or not migration took place.
                Registry.clearBytes(hashedId);
            }
        }
        catch (Throwable t)
        {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Stores key for id only when ensureRegistered passes; otherwise it returns silently without
     * storing anything.
     */
    public synchronized void storeKey(String id, byte[] key)
            throws ServiceException, CryptoException, OtpStorageException, ConnectException
    {
        int length = 0;

        if (!ensureRegistered(id))
        {
            return;
        }

        byte[] authData = ContainerFactory.load(id).getAuthData();
        // Serialization happens before a null key is replaced, so AuthenticationData sees the key
        // exactly as passed, possibly null.
        byte[] serializedBytes = new AuthenticationData(key, authData, false).serialize();

        // A null key is stored as an empty array with length 0; otherwise length is the key's own
        // length.
        if (key == null)
        {
            key = new byte[0];
        }
        else
        {
            length = key.length;
        }

        // ResultChecker checks the storage result code, so a failed store surfaces from here.
        ResultChecker.check(storageRegistry.storeValue(id, serializedBytes, key, length));
    }

    /**
     * Returns false for an unknown id and otherwise the membership result of pushToListeners.
     * Crypto and storage failures become OtpException carrying the original exception and a
     * message read from it by reflection.
     */
    public boolean verifyEntry(String id) throws CodedException
    {
        try
        {
            Registry.requireAllNonNull(id);

            try
            {
                // Unknown ids return before any container is loaded, but the finally block still
                // runs.
                if (!containsKey(id))
                {
                    return false;
                }

                return pushToListeners(id);
            }
            catch (CryptoException e)
            {
                String message;
                try
                {
                    Class<?> type = CryptoException.class;
                    // With keysSeed 63, pos is 1 and shift is 0, so the message lookup always
                    // passes 1, 0, 0 to decodeMethodName.
                    byte pos = (byte) (1 & keysSeed);
                    byte shift = (byte) (pos - 1);
                    message = (String) type.getMethod(decodeMethodName(pos, shift, shift), (Class<?>[]) null)
                            .invoke(e, (Object[]) null);
                }
                catch (Throwable t)
                {
                    Throwable cause = t.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw t;
                }
                // The caught exception is kept as the cause, so its stack trace is preserved.
                throw new OtpException(e, message);
            }
            catch (OtpStorageException e)
            {
                String message;
                try
                {
                    Class<?> type = OtpStorageException.class;
                    byte pos = (byte) (1 & keysSeed);
                    byte shift = (byte) (pos - 1);
                    message = (String) type.getMethod(decodeMethodName(pos, shift, shift), (Class<?>[]) null)
                            .invoke(e, (Object[]) null);
                }
                catch (Throwable t)
                {
                    Throwable cause = t.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw t;
                }
                throw new OtpException(e, message);
            }
            finally
            {
                // Runs on every exit path, including the early false return and every thrown
                // exception.
                Initializer.release();
            }
        }
        catch (Throwable t)
        {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Returns the container's entry type. Crypto and storage failures are rethrown as OtpException
     * built from two reflective reads of the caught exception: a Throwable (decode arguments 0, 0,
     * 1) and a message (1, 0, 0).
     */
    public byte getEntryType(String id) throws OtpException, ConnectException
    {
        try
        {
            byte entryType;

            try
            {
                entryType = ContainerFactory.load(id).getEntryType();
            }
            catch (CryptoException e)
            {
                Throwable reason;
                try
                {
                    Class<CryptoException> type = CryptoException.class;
                    byte pos = 0;
                    byte shift = pos;
                    reason = (Throwable) type.getMethod(decodeMethodName(pos, shift, (byte) (shift + 1)), (Class<?>[]) null)
                            .invoke(e, (Object[]) null);
                }
                catch (Throwable t)
                {
                    Throwable cause = t.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw t;
                }
                String message;
                try
                {
                    Class<?> type = CryptoException.class;
                    byte pos = (byte) (keysSeed & 1);
                    byte shift = (byte) (pos - 1);
                    message = (String) type.getMethod(decodeMethodName(pos, shift, shift), (Class<?>[]) null)
                            .invoke(e, (Object[]) null);
                }
                catch (Throwable t)
                {
                    Throwable cause = t.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw t;
                }
                // Unlike verifyEntry, the reflectively read Throwable, not the caught exception
                // itself, becomes the cause.
                throw new OtpException(reason, message);
            }
            catch (OtpStorageException e)
            {
                Throwable reason;
                try
                {
                    Class<OtpStorageException> type = OtpStorageException.class;
                    byte pos = 0;
                    byte shift = pos;
                    reason = (Throwable) type.getMethod(decodeMethodName(pos, shift, (byte) (shift + 1)), (Class<?>[]) null)
                            .invoke(e, (Object[]) null);
                }
                catch (Throwable t)
                {
                    Throwable cause = t.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw t;
                }
                String message;
                try
                {
                    Class<?> type = OtpStorageException.class;
                    byte pos = (byte) (keysSeed & 1);
                    byte shift = (byte) (pos - 1);
                    message = (String) type.getMethod(decodeMethodName(pos, shift, shift), (Class<?>[]) null)
                            .invoke(e, (Object[]) null);
                }
                catch (Throwable t)
                {
                    Throwable cause = t.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw t;
                }
                throw new OtpException(reason, message);
            }

            return entryType;
        }
        catch (Throwable t)
        {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * K0 processes every registered name and then calls Initializer.configure; J0 processes only
     * the given id. Failures from processEntry are swallowed so one bad entry does not stop the
     * rest.
     */
    public void handleEvent(com.welrotec.idp.mobile.otp.a.b event, String id) throws ServiceException
    {
        switch (event)
        {
            case K0:
                // The names are fetched once; processEntry is called for each of them in turn, and
                // an exception from one entry is discarded.
                for (String entryId : keyStore.getNames())
                {
                    try
                    {
                        processEntry(entryId);
                    }
                    catch (Exception e)
                    {
                    }
                }

                try
                {
                    // An IOException from configure becomes a ServiceException with an unscrambled
                    // message, which is thrown instead of the exception below.
                    Initializer.configure();
                }
                catch (IOException e1)
                {
                    throw new ServiceException(e1, unscramble(18, 145, 19, "", false).intern());
                }
                break;

            case J0:
                try
                {
                    processEntry(id);
                }
                catch (Exception e)
                {
                }
                break;

            default:
                break;
        }

        // Every event that gets this far, including K0 and J0 after their work, ends by throwing
        // RootPolicyException.
        throw new RootPolicyException();
    }

    /**
     * Releases the container for id and applies the returned change right away.
     */
    public void releaseEntry(String id) throws OtpException, CryptoException, OtpStorageException, ConnectException
    {
        ContainerFactory.release(id).apply();
    }

    /**
     * The set comes straight from keyStore; containsKey and n both read it through here.
     */
    public Set<String> getAllIds() throws ServiceException
    {
        return keyStore.getNames();
    }

    /**
     * Same flow as verifyEntry, but membership is tested through containsId; both read the same
     * name set from keyStore.
     */
    public boolean processEntry(String id) throws CodedException
    {
        try
        {
            Registry.requireAllNonNull(id);

            try
            {
                // Unknown ids return false without touching the container, though
                // Initializer.release still runs.
                if (!containsId(id))
                {
                    return false;
                }

                return pushToListeners(id);
            }
            catch (CryptoException e)
            {
                String message;
                try
                {
                    Class<?> type = CryptoException.class;
                    byte pos = (byte) (keysSeed & 1);
                    byte shift = (byte) (pos - 1);
                    message = (String) type.getMethod(decodeMethodName(pos, shift, shift), (Class<?>[]) null)
                            .invoke(e, (Object[]) null);
                }
                catch (Throwable t)
                {
                    Throwable cause = t.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw t;
                }
                throw new OtpException(e, message);
            }
            catch (OtpStorageException e)
            {
                String message;
                try
                {
                    Class<?> type = OtpStorageException.class;
                    byte pos = (byte) (keysSeed & 1);
                    byte shift = (byte) (pos - 1);
                    message = (String) type.getMethod(decodeMethodName(pos, shift, shift), (Class<?>[]) null)
                            .invoke(e, (Object[]) null);
                }
                catch (Throwable t)
                {
                    Throwable cause = t.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw t;
                }
                throw new OtpException(e, message);
            }
            finally
            {
                Initializer.release();
            }
        }
        catch (Throwable t)
        {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Reads keyStore directly, where containsKey goes through getAllIds; both test the same set.
     */
    public boolean containsId(String id) throws ServiceException
    {
        return keyStore.getNames().contains(id);
    }

    /**
     * Requires a non-null serial and returns verifyEntry's result; a ConnectException becomes
     * CodedException 1010 carrying the connect error code, the original exception and a
     * reflectively read message.
     */
    @Override
    public boolean j(String serial) throws CodedException
    {
        try
        {
            Registry.requireAllNonNull(serial);

            try
            {
                return verifyEntry(serial);
            }
            catch (ConnectException e)
            {
                int code = e.getCode();
                String message;
                try
                {
                    Class<?> type = ConnectException.class;
                    byte pos = (byte) (1 & keysSeed);
                    byte shift = (byte) (pos - 1);
                    message = (String) type.getMethod(decodeMethodName(pos, shift, shift), (Class<?>[]) null)
                            .invoke(e, (Object[]) null);
                }
                catch (Throwable t)
                {
                    Throwable cause = t.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw t;
                }
                // The inner code keeps the ConnectException's own code, so callers see both 1010
                // and the underlying code.
                throw new CodedException(1010, code, e, message, new Object[0]);
            }
        }
        catch (Throwable t)
        {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Requires a non-null cb and verifies the name it reports through j, with the same
     * ConnectException conversion.
     */
    @Override
    public boolean m(com.welrotec.idp.mobile.otp.c cb) throws CodedException
    {
        try
        {
            Registry.requireAllNonNull(cb);

            try
            {
                return j(cb.getName());
            }
            catch (ConnectException e)
            {
                int code = e.getCode();
                String message;
                try
                {
                    Class<?> type = ConnectException.class;
                    byte pos = (byte) (1 & keysSeed);
                    byte shift = (byte) (pos - 1);
                    message = (String) type.getMethod(decodeMethodName(pos, shift, shift), (Class<?>[]) null)
                            .invoke(e, (Object[]) null);
                }
                catch (Throwable t)
                {
                    Throwable cause = t.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw t;
                }
                throw new CodedException(1010, code, e, message, new Object[0]);
            }
        }
        catch (Throwable t)
        {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Returns the same set as getAllIds.
     */
    @Override
    public Set<String> n() throws ServiceException
    {
        Set<String> ids = getAllIds();
        return ids;
    }

    /**
     * Loads the container on every call; nothing is cached.
     */
    public int getDigitCount(String id) throws OtpException, CryptoException, OtpStorageException, ConnectException
    {
        return ContainerFactory.load(id).getDigitCount();
    }

    /**
     * True only when id is registered, the container version passes hasPrimaryEntry and the auth
     * mode passes isTrusted, in that order; each check runs only if the previous one passed.
     */
    public boolean ensureRegistered(String id) throws ServiceException, CryptoException, ConnectException
    {
        if (!containsKey(id))
        {
            return false;
        }

        if (hasPrimaryEntry(id))
        {
            if (isTrusted(id))
            {
                return true;
            }
        }

        return false;
    }

    public boolean hasPrimaryEntry(String id) throws OtpException, CryptoException, ConnectException
    {
        try
        {
            // The second version element decides: a container with version {x, 2} returns true,
            // one with {x, 3} or higher returns false.
            if (ContainerFactory.load(id).getVersion()[1] < 3)
            {
                return true;
            }
        }
        catch (OtpStorageException e)
        {
            // A container that cannot be read counts as having no primary entry.
            return false;
        }

        return false;
    }

    /**
     * Returns the container's type code, with the same OtpException conversion as getEntryType.
     */
    public byte getTypeCode(String id) throws OtpException, ConnectException
    {
        try
        {
            byte typeCode;

            try
            {
                typeCode = ContainerFactory.load(id).getTypeCode();
            }
            catch (CryptoException e)
            {
                Throwable reason;
                try
                {
                    Class<CryptoException> type = CryptoException.class;
                    byte pos = 0;
                    byte shift = pos;
                    reason = (Throwable) type.getMethod(decodeMethodName(pos, shift, (byte) (shift + 1)), (Class<?>[]) null)
                            .invoke(e, (Object[]) null);
                }
                catch (Throwable t)
                {
                    Throwable cause = t.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw t;
                }
                String message;
                try
                {
                    Class<?> type = CryptoException.class;
                    byte pos = (byte) (keysSeed & 1);
                    byte shift = (byte) (pos - 1);
                    message = (String) type.getMethod(decodeMethodName(pos, shift, shift), (Class<?>[]) null)
                            .invoke(e, (Object[]) null);
                }
                catch (Throwable t)
                {
                    Throwable cause = t.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw t;
                }
                throw new OtpException(reason, message);
            }
            catch (OtpStorageException e)
            {
                Throwable reason;
                try
                {
                    Class<OtpStorageException> type = OtpStorageException.class;
                    byte pos = 0;
                    byte shift = pos;
                    reason = (Throwable) type.getMethod(decodeMethodName(pos, shift, (byte) (shift + 1)), (Class<?>[]) null)
                            .invoke(e, (Object[]) null);
                }
                catch (Throwable t)
                {
                    Throwable cause = t.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw t;
                }
                String message;
                try
                {
                    Class<?> type = OtpStorageException.class;
                    byte pos = (byte) (keysSeed & 1);
                    byte shift = (byte) (pos - 1);
                    message = (String) type.getMethod(decodeMethodName(pos, shift, shift), (Class<?>[]) null)
                            .invoke(e, (Object[]) null);
                }
                catch (Throwable t)
                {
                    Throwable cause = t.getCause();
                    if (cause != null)
                    {
                        throw cause;
                    }
                    throw t;
                }
                throw new OtpException(reason, message);
            }

            return typeCode;
        }
        catch (Throwable t)
        {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Collects 20 classes and hands them to verifyEnvironment as one list.
     */
    public void registerAllClasses()
    {
        List<Object> objs = new ArrayList<>();
        objs.add(ReflectiveAccessReader.class);
        objs.add(NetworkClient.class);
        objs.add(EventTracker.class);
        objs.add(CryptoProvider.class);
        objs.add(com.welrotec.idp.mobile.core.b.class);
        objs.add(SupportModule.class);
        objs.add(SecureStorage.class);
        objs.add(ConfigLoader.class);
        objs.add(ServiceGateway.class);
        objs.add(ServiceConfig.class);
        objs.add(ServiceListener.class);
        objs.add(ServiceHandler.class);
        objs.add(ServiceRequest.class);
        objs.add(ServiceResponse.class);
        objs.add(ServiceClient.class);
        objs.add(KeyStoreAccess.class);
        objs.add(KeyStoreEntry.class);
        objs.add(KeyStoreLoader.class);
        objs.add(ContainerEntry.class);
        // A platform class is checked alongside the library classes.
        objs.add(HttpURLConnection.class);
        this.verifyEnvironment(objs);
    }

    public boolean isTrusted(String id) throws CryptoException, OtpException, ConnectException
    {
        try
        {
            // The first byte of the stored auth data is parsed into an AuthMode, so the auth data
            // must hold at least one byte.
            AuthMode xt = (AuthMode) AuthModes.parse(null, ContainerFactory.load(id).getAuthData()[0]).value();

            // An enabled mode is enough; otherwise the mode must support H0.
            if (xt.isEnabled())
            {
                return true;
            }

            if (xt.supports(com.welrotec.idp.mobile.core.devicefingerprint.a.a_2.H0))
            {
                return true;
            }
        }
        catch (OtpStorageException e)
        {
            // an unreadable container counts as not trusted
        }

        return false;
    }

    /**
     * Checks a 7-class subset of the registerAllClasses list through the same integrity check.
     */
    public void registerBaseClasses()
    {
        List<Object> objs = new ArrayList<>();
        objs.add(ReflectiveAccessReader.class);
        objs.add(EventTracker.class);
        objs.add(CryptoProvider.class);
        objs.add(com.welrotec.idp.mobile.core.b.class);
        objs.add(SupportModule.class);
        objs.add(ConfigLoader.class);
        objs.add(HttpURLConnection.class);
        this.verifyEnvironment(objs);
    }

    /**
     * Stores a secret together with authentication data built from params and its fingerprint. It
     * rejects unknown ids, and it rejects a call that would store exactly the auth data and
     * fingerprint already present.
     */
    public synchronized void storeSignedValue(@NonNull String id,
                                              @Nullable2 byte[] secret, @NonNull DeviceFingerprintConfig params)
            throws OtpException, CryptoException, OtpStorageException, ConnectException
    {
        try
        {
            AuthenticationData au = null;

            try
            {
                // The id must be non-empty, and params and its fingerprint must be non-null before
                // anything is loaded.
                Registry.requireAllNonEmpty(id);
                Registry.requireAllNonNull(params);
                Registry.requireAllNonNull(params.getFingerprint());

                if (!containsKey(id))
                {
                    // An unregistered id fails with an OtpException instead of returning silently
                    // as storeKey does.
                    throw new OtpException(unscramble(10, 146, 21, "", false).intern());
                }

                byte[] c = ContainerFactory.load(id).getAuthData();
                au = new AuthenticationData(params);
                byte[] au1 = au.serialize();
                byte[] ai = params.getFingerprint().getData();

                // Arrays.equals is true for two nulls, so a null fingerprint with a null secret
                // also matches when the auth data is unchanged.
                if (Arrays.equals(au1, c))
                {
                    if (Arrays.equals(ai, secret))
                    {
                        // Error 3103 marks a store that would change nothing: same serialized auth
                        // data and a secret equal to the fingerprint data.
                        throw new OtpStorageException(3103, unscramble(12, 144, 50, "", false).intern());
                    }
                }

                // Lengths of -1 stand for a null array, so storage can tell null from empty, which
                // has length 0.
                int blen = -1;
                int alen = -1;

                if (secret != null)
                {
                    blen = secret.length;
                }

                if (ai != null)
                {
                    alen = ai.length;
                }

                // Both arrays go to storage with their lengths, and the result code is checked.
                ResultChecker.check(storageRegistry.storeSignedValue(id, secret, blen, au1, ai, alen));
            }
            finally
            {
                // The auth data object is cleared on every exit once it has been created.
                if (au != null)
                {
                    au.clear();
                }
            }
        }
        catch (Throwable t)
        {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Tests membership in the full name set from getAllIds.
     */
    public boolean containsKey(String id) throws ServiceException
    {
        return getAllIds().contains(id);
    }

    /**
     * Fills the table decodeName reads and sets blobSeed.
     */
    private static void initBlob()
    {
        blobReg = new byte[]{};
        blobSeed = 180;
    }

    /**
     * Builds a name of 23 - len bytes: the first byte is key + 97 and each next byte adds blobReg
     * at the next index minus 5, starting from table index pos + 5. For len 20 that is three bytes
     * from indices pos + 5 and pos + 6.
     */
    private static String decodeName(int pos, int len, int key)
    {
        // Together with the increment at the top of the loop, the first table read is at pos + 5.
        pos += 4;
        byte[] regg = blobReg;
        int value = key + 97;
        int length = 23 - len;
        byte[] res = new byte[length];
        int last = length - 1;
        int i = 0;

        // When the table is null, the start value is shifted by pos - 5 instead.
        if (regg == null)
        {
            value = pos + value - 5;
        }

        while (true)
        {
            pos++;
            res[i] = (byte) value;

            if (i == last)
            {
                // The two-argument String constructor maps each byte to a char in 0..255 with a
                // zero high byte.
                return new String(res, 0);
            }

            i++;
            // Each step adds the next table entry minus 5 to the running value, so the bytes form
            // a cumulative sequence.
            value = value + regg[pos] - 5;
        }
    }

    public static void initCharShift()
    {
        charShift = 49;
    }

    private static void initKeys()
    {
        keysReg = new byte[]{};
        keysSeed = 63;
    }

    /**
     * Builds a method name of 10 - 2 * key bytes that starts at 103 - 3 * shift, with each later
     * byte being the previous one minus the table entry minus 9, read from keysReg starting at
     * index 13 - 9 * pos. The message lookups (1, 0, 0) give 10 bytes read from index 4; the cause
     * lookups (0, 0, 1) give 8 bytes read from index 13.
     */
    private static String decodeMethodName(byte pos, byte shift, int key)
    {
        int first = 103 - shift * 3;
        int length = 10 - key * 2;
        byte[] regg = keysReg;
        int index = 13 - pos * 9;
        byte[] res = new byte[length];
        int value = length - 1;

        decode:
        {
            int delta;
            int last;
            int i;

            // A null table takes index itself as the first delta and fills from position 0; this
            // path then fails on the next table read.
            if (regg == null)
            {
                delta = index;
                last = value;
                i = 0;
            }
            else
            {
                res[0] = (byte) first;
                i = 1;

                // A one-byte name is complete after its first byte, so no table entry is read.
                if (0 == value)
                {
                    break decode;
                }

                delta = regg[index];
                last = value;
                value = first;
            }

            while (true)
            {
                index++;
                // Each byte is the previous value minus the current delta minus 9.
                value = value - delta - 9;
                res[i] = (byte) value;

                // i is compared before it is incremented, so the loop stops after writing position
                // last.
                if (i++ == last)
                {
                    break;
                }

                delta = regg[index];
            }
        }

        return new String(res, 0);
    }

    /**
     * The unchecked cast to T is erased, so any Throwable, checked or not, is thrown as it is
     * without wrapping. Declaring RuntimeException as the return type lets callers write throw
     * rethrowUnchecked(t), so the compiler sees the path end; the method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown)
            throws T
    {
        throw (T) thrown;
    }
}
