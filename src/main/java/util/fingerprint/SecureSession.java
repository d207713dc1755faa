/*
 * Stores byte-array keyed entries for one user inside a CipherSession and exposes them through the
 * FingerprintStore operations. Failures from the crypto layer are mapped to StoreException,
 * OtpStorageException or the error-package CryptoException. The constructor checks the registry
 * and two legacy channel sessions, opens the store on DEFAULT_PROFILE and registers with the
 * SecureStore key holder. open() then installs a KeyProvider that derives key bytes from the
 * device fingerprint, reads a key-holder entry and passes both through StreamFactory into
 * store.setConfig, after which the data calls delegate to that store. Two static counters,
 * stateIndex and stateCounter, are shared by all instances and rewritten by nearly every method,
 * and update() can finish the store when the key holder reports a change.
 */
package util.fingerprint;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import brarovik.codec.Blob;
import brarovik.codec5.ByteBlob;
import brarovik.codec5.StringDecoder;
import brarovik.crypto.CryptoException;
import brarovik.messages.FormatException;
import brarovik.bytes.KeyProvider;
import brarovik.exception.OtpStorageException;
import brarovik.protocol.ProtocolException;
import brarovik.source.ByteSource;
import brarovik.store6.FingerprintStore;
import brarovik.store6.StoreException;

import util.codec.store.SecureFingerprintCodec;
import util.crypto.keystore.Algorithm;
import util.crypto.keystore.ChannelType;
import util.crypto.keystore.CipherSession;
import util.crypto.keystore.SessionFactory;
import util.crypto.keystore.StreamFactory;
import util.cipher2.CryptoUtil;
import util.auth.session.SecureStore;
import util.crypto.token.SessionManager;

public class SecureSession implements FingerprintStore, Observer
{

    /**
     * Character table read by noclean: each decoded char comes from one entry here, indexed from
     * the caller's offset, so offset plus length has to stay inside this array. It is set by
     * initDecodeArrays during class initialization.
     */
    private static char[] decodeChars;
    /**
     * Mixed into each decoded char as pos * decodeKey, so every position of a noclean result uses
     * a different mask; only the low 16 bits of that long survive the cast to char.
     */
    private static long decodeKey;
    /**
     * Byte table read by decodeMemberName and assigned in initDecodeTable, which the static block
     * runs before anything else.
     */
    private static byte[] decodeBytes = null;
    private static int decodeOffset;
    // Obfuscation state counters, updated on every call
    private static int stateIndex;
    /**
     * After class initialization this holds 115 rather than the 1 assigned in the static block,
     * because the block recomputes it from stateIndex at its end.
     */
    private static int stateCounter;

    /**
     * Channel type the constructor uses to open the main store; the two legacy channel types
     * appear only in isBlocked.
     */
    public static final ChannelType DEFAULT_PROFILE;

    /**
     * Order matters here: both decode tables are filled before any decode can run, and the
     * counters are seeded before the closing arithmetic reads stateIndex.
     */
    static
    {
        initDecodeTable();
        stateIndex = 0;
        stateCounter = 1;
        initDecodeArrays();
        // Assigned after both tables and counters are set up; the profile itself involves no
        // decoding.
        DEFAULT_PROFILE = ChannelType.CURRENT;
        int i = stateIndex;
        // i1 is 2 * (stateIndex | 0x73) and i2 is -(stateIndex ^ 0x73); because a + b equals
        // 2(a|b) - (a^b), the next line's i3 works out to stateIndex + 0x73. With stateIndex 0
        // that is 230 - 115 = 115, so stateCounter becomes 115.
        int i1 = (i ^ 0x73 | i & 0x73) << 1;
        int i2 = -(~i & 0x73 | i & ~0x73);
        int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
        stateCounter = i3 % 128;
        int i4 = i3 % 2;
    }

    /** Finalized with {@link #close() close} */
    public CipherSession store = null;

    public String userName = null;

    /**
    * Device fingerprint source used to derive the session key.
    */
    public com.welrotec.idp.mobile.core.devicefingerprint.a deviceFingerprint = null;

    private KeyProvider listener = null;
    public StreamFactory session = null;

    public SecureSession(String userName, com.welrotec.idp.mobile.core.devicefingerprint.a deviceFingerprint) throws StoreException {
        try {
            // The registry check comes first, so a blocked registry fails before any argument is
            // validated or any session is opened. The same check opens most of the data operations
            // in this class.
            if (SessionManager.getRegistry().isBlocked()) {
                throw new FormatException(noclean(17, '\u2dc2', 0).intern(), new Object[0]);
            }
            StringDecoder.requireNonEmpty(userName);
            StringDecoder.requireAllNonNull(deviceFingerprint);
            if (deviceFingerprint == null) {
                throw new IllegalArgumentException(noclean(49, '\0', 17).intern());
            }
            // Both fields are set before isBlocked() runs, because it reads userName to open the
            // legacy channel sessions for this user.
            this.userName = userName;
            this.deviceFingerprint = deviceFingerprint;

            try
            {
                // isBlocked returns true when a session on either legacy channel reports ready for
                // this user. Construction then fails with StoreException 3219 instead of opening
                // the current-profile store.
                if (isBlocked()) {
                    throw new StoreException(3219, noclean(74, '\0', 66).intern());
                }
                // Once the store is open, this instance registers itself with the key holder so
                // update() can finish the store later. The early return skips the exception
                // wrapping below.
                store = SessionFactory.open(DEFAULT_PROFILE, userName);
                ((SecureStore) SessionManager.getInstance2().getKeyHolder()).addObserver(this);
                return;
            }
            catch (CryptoException e)
            {
                // The selector of zero feeds decodeMemberName; every reflective call in this class
                // passes the same (0, 0, 0) arguments, so each one looks up the same method name,
                // only on different exception classes.
                byte selector = (byte) 0;
                String message;
                try {
                    // Invokes that no-argument method on the caught exception and uses its String
                    // result as the message of the StoreException. A null parameter list in
                    // getMethod means no parameters, and a null argument array in invoke passes
                    // none.
                    message = (String) CryptoException.class.getMethod(decodeMemberName(selector, selector, selector), null).invoke(e, null);
                } catch (Throwable e1) {
                    // Reflection wraps anything thrown inside the invoked method as the cause of
                    // its own exception, so that cause is rethrown when present. Otherwise the
                    // lookup or access failure itself propagates.
                    Throwable cause = e1.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e1;
                }
                // 3217 is the code this class uses for CryptoExceptions that have no more specific
                // mapping; the original exception is kept as the cause.
                throw new StoreException(3217, e, message);
            }
        } catch (Throwable undeclared) {
            // sneakyThrow rethrows the caught Throwable unchanged, checked or not, so exceptions
            // such as FormatException or CryptoException leave the constructor even though only
            // StoreException is declared.
            throw sneakyThrow(undeclared);
        }
    }

    // Decodes an encoded string constant from the character table
    private static String noclean(int length, char key, int offset)
    {
        // Counter bookkeeping only: stateIndex becomes (stateCounter + 75) % 128, so for example
        // 115 + 75 = 190 gives 62. The decoded text does not depend on these counters.
        int i2 = stateCounter + 75;
        stateIndex = i2 % 128;
        int i3 = i2 % 2;
        // The result length comes from the caller, and a length of zero returns an empty string
        // without touching the table.
        char[] cs = new char[length];
        for (int pos = 0; pos < length; pos++) {
            int i5 = stateCounter + 83;
            stateIndex = i5 % 128;
            int i6 = i5 % 2;
            cs[pos] = (char) (int) (decodeChars[offset + pos] ^ pos * decodeKey ^ key);
        }
        // Callers intern the result, so repeated decodes of one constant return the same String
        // instance.
        String s = new String(cs);
        int i4 = stateIndex + 81;
        stateCounter = i4 % 128;
        int i5 = i4 % 2;
        return s;
    }

    /**
     * Called only from loadSession, with the key-holder bytes and the listener that open() made
     * sure is set.
     */
    private void openSession(byte[] bs, KeyProvider keyProvider)
        throws brarovik.error.CryptoException
    {
        int i = stateIndex;
        // These lines set stateCounter to (stateIndex + 0x2d) % 128 through bitwise identities: i2
        // is 2(i | 0x2d) and i3 is -(i ^ 0x2d), and their sum is i + 0x2d. No session state is
        // touched.
        int i1 = i | 0x2d;
        int i2 = i1 << 1;
        int i3 = -(~(i & 0x2d) & i1);
        int i4 = (i2 & i3) + (i3 | i2);
        stateCounter = i4 % 128;
        int i5 = i4 % 2;
        // Builds the session configuration from the key-holder bytes with the STANDARD algorithm
        // and one named parameter bound to the key provider. The result replaces the session
        // field, which loadSession then hands to store.setConfig.
        session = StreamFactory.wrap(bs).with(Algorithm.STANDARD).set(noclean(40, '\0', 242).intern(), keyProvider).build();
        int i6 = stateIndex + 89;
        stateCounter = i6 % 128;
        if (i6 % 2 == 0) {
            int i7 = 77 / 0;
        }
    }

    /**
     * Despite the name, the result reports whether a legacy channel session is ready for userName;
     * a blocked registry instead raises FormatException.
     */
    private boolean isBlocked()
        throws CryptoException
    {
        int i = stateIndex;
        int i2 = i + 59;
        stateCounter = i2 % 128;
        int i3 = i2 % 2;
        boolean locked = SessionManager.getRegistry().isBlocked();
        boolean flag = false;
        if (locked) {
            throw new FormatException(noclean(17, '\u2dc2', 0).intern());
        }
        // Both legacy sessions are opened before either is tested, and both use the current
        // userName.
        CipherSession primary = SessionFactory.open(ChannelType.LEGACY_PRIMARY, userName);
        CipherSession secondary = SessionFactory.open(ChannelType.LEGACY_SECONDARY, userName);
        // Breaking out of this labeled block leaves flag false, while falling through to its end
        // sets flag true. Only the case where neither primary nor secondary isReady takes the
        // break, so the method returns true when at least one legacy session is ready.
        check:
        {
            if (!primary.isReady()) {
                int counter = stateCounter;
                int i4 = (counter & ~0x1f | ~counter & 0x1f) + ((counter & 0x1f) << 1);
                stateIndex = i4 % 128;
                int i5 = i4 % 2;
                if (!secondary.isReady()) {
                    int i6 = stateIndex;
                    int i7 = i6 & 0x41;
                    int i8 = i6 | 0x41;
                    int i9 = (i7 ^ i8) + ((i8 & i7) << 1);
                    stateCounter = i9 % 128;
                    int i10 = i9 % 2;
                    break check;
                }
            }
            int counter = stateCounter;
            int i4 = (counter & 0x2e) + (counter | 0x2e);
            int i5 = ~i4 + ((i4 & ~0) << 1);
            stateIndex = i5 % 128;
            int i6 = i5 % 2;
            flag = true;
        }
        // The closing arithmetic only updates stateCounter and does not change flag.
        int i4 = stateIndex;
        int i5 = (i4 | 0x65) << 1;
        int i6 = -(~i4 & 0x65 | i4 & ~0x65);
        int i7 = (i5 & i6) + (i6 | i5);
        stateCounter = i7 % 128;
        int i8 = i7 % 2;
        return flag;
    }

    /**
     * Run by open(): reads the key-holder entry, builds the session around it and installs that
     * session on the store. Every failure from those steps is translated into one of several
     * exception types.
     */
    private void loadSession()
        throws brarovik.error.CryptoException, OtpStorageException, StoreException
    {
        try {
            int counter = stateCounter;
            int i = (counter & 9) + (counter | 9);
            stateIndex = i % 128;
            int i1 = i % 2;
            // The registry block check runs before the key-holder entry is read.
            if (SessionManager.getRegistry().isBlocked()) {
                throw new FormatException(noclean(17, '\u2dc2', 0).intern(), new Object[0]);
            }
            byte[] bs = null;
            try {
                // fetchBytes hands back the key-holder entry's bytes, which this method wipes in
                // the finally block.
                bs = fetchBytes();
                // openSession binds listener into the new session, and setConfig installs that
                // session on the store.
                openSession(bs, listener);
                store.setConfig(session);
            } catch (CryptoException e) {
                // The CryptoException caught here is the brarovik.crypto class, while several of
                // the results thrown are brarovik.error.CryptoException; they are distinct classes
                // that share a simple name.
                byte selector = (byte) 0;
                // The reflected message is mapped in stages. A match with this first constant
                // gives error-package code 3205. A match with the second constant, or with the
                // parity-chosen third one, gives OtpStorageException 3215. Otherwise codes 3237
                // and 3238 keep their number as error-package CryptoExceptions, and any other code
                // becomes StoreException 3217.
                String expected = noclean(16, '\uc9de', 140).intern();
                Object message;
                try {
                    message = CryptoException.class.getMethod(decodeMemberName(selector, selector, selector), null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                if (expected.equals(message)) {
                    throw new brarovik.error.CryptoException(3205, noclean(16, '\u82e6', 156).intern(), e);
                }
                String other = noclean(31, '\u1d5d', 172).intern();
                Object message1;
                try {
                    message1 = CryptoException.class.getMethod(decodeMemberName(selector, selector, selector), null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                // The parity of the updated stateCounter decides which constant the message is
                // compared with; either way, a match sends control on to the OtpStorageException
                // below.
                if (!other.equals(message1)) {
                    int i3 = stateIndex;
                    int i4 = ((i3 | 0x53) << 1) - (i3 ^ 0x53);
                    stateCounter = i4 % 128;
                    boolean known;
                    if (i4 % 2 != 0) {
                        String s2 = noclean(39, '\0', 203).intern();
                        Object o2;
                        try {
                            o2 = CryptoException.class.getMethod(decodeMemberName(selector, selector, selector), null).invoke(e, null);
                        } catch (Throwable e2) {
                            Throwable cause = e2.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e2;
                        }
                        known = s2.equals(o2);
                    } else {
                        String s2 = noclean(83, '\0', 20165).intern();
                        Object o2;
                        try {
                            o2 = CryptoException.class.getMethod(decodeMemberName(selector, selector, selector), null).invoke(e, null);
                        } catch (Throwable e2) {
                            Throwable cause = e2.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e2;
                        }
                        known = s2.equals(o2);
                    }
                    if (!known) {
                        // Codes 3237 and 3238 keep their number in the thrown exception, with the
                        // reflected message but without the original as cause. Any other code is
                        // wrapped, with its cause, as StoreException 3217.
                        if (3237 != e.getCode()) {
                            int code = e.getCode();
                            if (3238 == code) {
                                String s2;
                                try {
                                    s2 = (String) CryptoException.class.getMethod(decodeMemberName(selector, selector, selector), null).invoke(e, null);
                                } catch (Throwable e2) {
                                    Throwable cause = e2.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e2;
                                }
                                throw new brarovik.error.CryptoException(3238, s2);
                            }
                            String s2;
                            try {
                                s2 = (String) CryptoException.class.getMethod(decodeMemberName(selector, selector, selector), null).invoke(e, null);
                            } catch (Throwable e2) {
                                Throwable cause = e2.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e2;
                            }
                            throw new StoreException(3217, e, s2);
                        }
                        String s2;
                        try {
                            s2 = (String) CryptoException.class.getMethod(decodeMemberName(selector, selector, selector), null).invoke(e, null);
                        } catch (Throwable e2) {
                            Throwable cause = e2.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e2;
                        }
                        throw new brarovik.error.CryptoException(3237, s2);
                    }
                }
                String s2;
                try {
                    s2 = (String) CryptoException.class.getMethod(decodeMemberName(selector, selector, selector), null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                // Reached when the message matched the second or the third constant; code 3215
                // keeps the original exception as cause.
                throw new OtpStorageException(3215, e, s2);
            } catch (ProtocolException e) {
                // A ProtocolException passes its own code on to the OtpStorageException, together
                // with the reflected message and the original as cause.
                int code = e.getCode();
                byte selector = (byte) 0;
                String message;
                try {
                    message = (String) ProtocolException.class.getMethod(decodeMemberName(selector, selector, selector), null).invoke(e, null);
                } catch (Throwable e2) {
                    Throwable cause = e2.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e2;
                }
                throw new OtpStorageException(code, e, message);
            } finally {
                // Runs on success and on each thrown path, including exceptions raised inside the
                // catch blocks above, so clearBytes always receives the fetched bytes. bs is still
                // null here when fetchBytes itself failed.
                StringDecoder.clearBytes(bs);
            }
            // Bookkeeping only: stateIndex ends as (stateCounter + 29) % 128, since the value
            // computed just before with 105 is overwritten.
            int counter1 = stateCounter;
            int i2 = counter1 + 106 - 1;
            stateIndex = i2 % 128;
            int i3 = i2 % 2;
            int i4 = counter1 + 29;
            stateIndex = i4 % 128;
            int i5 = i4 % 2;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Linear search of the drained key list for an array with the same contents as bs.
     */
    private boolean containsEntry(List<byte[]> list, byte[] bs)
    {
        // i2 equals stateCounter + 0x43, so stateIndex becomes (stateCounter + 67) % 128. From 115
        // that gives 182 % 128 = 54, which is even and selects the scanning branch.
        int counter = stateCounter;
        int i = counter & 0x43;
        int i1 = counter ^ 0x43 | i;
        int i2 = (i & i1) + (i1 | i);
        stateIndex = i2 % 128;
        if (i2 % 2 == 0) {
            Iterator<byte[]> iterator = list.iterator();
            int counter1 = stateCounter;
            int i3 = ((counter1 ^ 0x1b | counter1 & 0x1b) << 1) - ~-(~counter1 & 0x1b | counter1 & ~0x1b) - 1;
            stateIndex = i3 % 128;
            int i4 = i3 % 2;
            // An empty list skips the loop and returns false on the scanning path.
            while (iterator.hasNext()) {
                int counter2 = stateCounter;
                int i7 = counter2 & 0x19;
                int i8 = i7 + (counter2 ^ 0x19 | i7);
                stateIndex = i8 % 128;
                if (i8 % 2 == 0) {
                    // Arrays.equals compares contents, not references, so a caller's fresh array
                    // holding the same bytes matches. The first match returns true without reading
                    // the rest of the list.
                    if (Arrays.equals(iterator.next(), bs)) {
                        int i9 = stateIndex;
                        int i10 = ((i9 | 0x21) << 1) - (i9 ^ 0x21);
                        stateCounter = i10 % 128;
                        int i11 = i10 % 2;
                        return true;
                    }
                    int counter3 = stateCounter;
                    int i9 = counter3 & 0x3d;
                    int i10 = counter3 | 0x3d;
                    int i11 = (i9 ^ i10) + ((i10 & i9) << 1);
                    stateIndex = i11 % 128;
                    int i12 = i11 % 2;
                    continue;
                }
                Arrays.equals(iterator.next(), bs);
                throw null;
            }
            int i7 = stateIndex + 125 - 1;
            int i8 = ((i7 | 0xffffffff) << 1) - ~i7;
            stateCounter = i8 % 128;
            int i9 = i8 % 2;
            return false;
        }
        list.iterator();
        throw null;
    }

    /**
     * Reads one named entry from the SecureStore key holder and returns its bytes for loadSession,
     * which wipes them afterwards.
     */
    private byte[] fetchBytes()
        throws brarovik.error.CryptoException
    {
        // i1 is stateIndex ^ 0x7d and i2 is twice their AND, so i3 is stateIndex + 0x7d, which is
        // the value stored modulo 128.
        int i = stateIndex;
        int i1 = i & ~0x7d | ~i & 0x7d;
        int i2 = (i & 0x7d) << 1;
        int i3 = (i1 & i2) + (i2 | i1);
        stateCounter = i3 % 128;
        int i4 = i3 % 2;
        ByteBlob blob = null;
        // The key holder is fetched from SessionManager on each call, through the same
        // getInstance2().getKeyHolder() route the constructor uses to register as observer.
        SecureStore keyHolder = (SecureStore) SessionManager.getInstance2()
                .getKeyHolder();
        byte[] bs;
        try
        {
            // The entry name is the same decoded constant that update() compares notifications
            // against, so a change reported for this entry is what lets update() finish the store.
            blob = keyHolder.read(noclean(14, '\u52c0', 282).intern());
            bs = blob.copyBytes();
        } catch (Throwable e)
        {
            // blob is null when read itself threw, so only a blob that was actually obtained is
            // cleared before the failure propagates.
            if (blob != null) {
                blob.clear();
                int counter = stateCounter;
                int i5 = (counter ^ 0x5d | counter & 0x5d) << 1;
                int i6 = -(~counter & 0x5d | counter & ~0x5d);
                int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
                stateIndex = i7 % 128;
                int i8 = i7 % 2;
            }
            throw e;
        }
        int counter = stateCounter;
        int i5 = counter & 0x47;
        int i6 = (counter ^ 0x47 | i5) << 1;
        int i7 = -((counter | 0x47) & ~i5);
        int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
        stateIndex = i8 % 128;
        int i9 = i8 % 2 != 0 ? 1 : 0;
        // On success the blob is cleared once its bytes are in bs, and bs is what loadSession
        // later passes to clearBytes.
        blob.clear();
        if (i9 == 1) {
            int i10 = 23 / 0;
        }
        int counter1 = stateCounter;
        int i10 = counter1 & 0x17;
        int i11 = (counter1 | 0x17) & ~i10;
        int i12 = -(-(i10 << 1));
        int i13 = ((i11 | i12) << 1) - (i11 ^ i12);
        stateIndex = i13 % 128;
        int i14 = i13 % 2;
        int counter2 = stateCounter;
        int i15 = (counter2 ^ 0x71 | counter2 & 0x71) << 1;
        int i16 = -(~counter2 & 0x71 | counter2 & ~0x71);
        int i17 = ((i15 | i16) << 1) - (i16 ^ i15);
        stateIndex = i17 % 128;
        if (i17 % 2 != 0) {
            int i18 = 74 / 0;
            return bs;
        }
        return bs;
    }

    @Override
    public void clear()
        throws StoreException
    {
        try
        {
            // i is stateCounter + 0x12, and adding (i | 0xffffffff), which is -1, gives
            // stateCounter + 17. From 115 that is 132 % 128 = 4, which is even and selects the
            // main path.
            int counter = stateCounter;
            int i = (counter & 0x12) + (counter | 0x12);
            int i1 = (i & ~0) + (i | 0xffffffff);
            stateIndex = i1 % 128;
            if (i1 % 2 == 0) {
                if (SessionManager.getRegistry().isBlocked()) {
                    throw new FormatException(noclean(17, '\u2dc2', 0).intern(), new Object[0]);
                }
                try
                {
                    // store.start() is the whole effect of clear(); a CryptoException from it is
                    // wrapped as StoreException 3217.
                    store.start();
                }
                catch (CryptoException cryptoException)
                {
                    byte selector = (byte) 0;
                    String message;
                    try {
                        message = (String) CryptoException.class.getMethod(decodeMemberName(selector, selector, selector), null).invoke(cryptoException, null);
                    } catch (Throwable e1) {
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    }
                    throw new StoreException(3217, cryptoException, message);
                }
                int counter1 = stateCounter;
                int i3 = counter1 & 0x45;
                int i4 = i3 + (counter1 ^ 0x45 | i3);
                stateIndex = i4 % 128;
                int i5 = i4 % 2;
                int i6 = counter1 & ~0x21 | ~counter1 & 0x21;
                int i7 = -(-((counter1 & 0x21) << 1));
                int i8 = (i6 & i7) + (i7 | i6);
                stateIndex = i8 % 128;
                if (i8 % 2 == 0) {
                    return;
                }
                throw null;
            }
            SessionManager.getRegistry().isBlocked();
            throw null;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public boolean contains(byte[] bs)
        throws StoreException
    {
        try
        {
            int i = stateIndex;
            // i1 is stateIndex + 0x46, and ~i1 + 2 * i1 equals i1 - 1, so stateCounter becomes
            // (stateIndex + 69) % 128.
            int i1 = (i ^ 0x46) + ((i & 0x46) << 1);
            int i2 = ~i1 + ((i1 & ~0) << 1);
            stateCounter = i2 % 128;
            int i3 = i2 % 2;
            if (SessionManager.getRegistry().isBlocked()) {
                throw new FormatException(noclean(17, '\u2dc2', 0).intern(), new Object[0]);
            }
            StringDecoder.requireAllNonNull(new Object[] {
                bs
            });
            List<byte[]> list = null;
            boolean found;
            try {
                try {
                    // drainBlocks supplies the stored keys as a list, and containsEntry scans it
                    // by content, so the cost of a lookup grows with the number of entries.
                    list = store.drainBlocks();
                    found = containsEntry(list, bs);
                } catch (CryptoException cryptoException)
                {
                    // A message equal to this constant becomes StoreException 3220 with a
                    // separately decoded message; any other CryptoException becomes 3217 carrying
                    // the reflected message.
                    String expected = noclean(42, '\u294f', 296).intern();
                    byte selector = (byte) 0;
                    Object message;
                    try {
                        message = CryptoException.class.getMethod(decodeMemberName(selector, selector, selector), null).invoke(cryptoException, null);
                    } catch (Throwable e2) {
                        Throwable cause = e2.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e2;
                    }
                    if (expected.equals(message)) {
                        throw new StoreException(3220, cryptoException, noclean(25, '\u9d8c', 338).intern());
                    }
                    String message1;
                    try {
                        message1 = (String) CryptoException.class.getMethod(decodeMemberName(selector, selector, selector), null).invoke(cryptoException, null);
                    } catch (Throwable e2) {
                        Throwable cause = e2.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e2;
                    }
                    throw new StoreException(3217, cryptoException, message1);
                }
            } catch (Throwable e1) {
                // On failure the drained list is cleared before the exception is rethrown. list
                // stays null when drainBlocks itself threw, which this null test covers.
                if (list != null)
                {
                    list.clear();
                    int i5 = stateIndex;
                    int i6 = i5 | 0x6d;
                    int i7 = (i6 << 1) - (~(i5 & 0x6d) & i6);
                    stateCounter = i7 % 128;
                    int i8 = i7 % 2;
                }
                throw e1;
            }
            // On success the list is cleared as well, so the drained entries are dropped on both
            // paths; found was already set from the scan.
            if (list != null) {
                int i5 = stateIndex;
                int i6 = i5 ^ 0x73;
                int i7 = ((i5 & 0x73 | i6) << 1) - ~-i6 - 1;
                stateCounter = i7 % 128;
                int i8 = i7 % 2 == 0 ? 1 : 0;
                list.clear();
                if (i8 == 1) {
                    int i9 = 94 / 0;
                }
                int counter = stateCounter;
                int i9 = counter ^ 0x3b;
                int i10 = (counter & 0x3b | i9) << 1;
                int i11 = -i9;
                int i12 = ((i10 | i11) << 1) - (i10 ^ i11);
                stateIndex = i12 % 128;
                int i13 = i12 % 2;
            }
            int counter = stateCounter;
            int i5 = counter & 0x61;
            int i6 = (counter ^ 0x61 | i5) << 1;
            int i7 = -((counter | 0x61) & ~i5);
            int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
            stateIndex = i8 % 128;
            int i9 = i8 % 2;
            return found;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public ByteSource get(byte[] bs)
        throws StoreException
    {
        try
        {
            // i is stateCounter & 0x23 and i1 is stateCounter | 0x23, and their sum gives
            // stateIndex = (stateCounter + 0x23) % 128.
            int counter = stateCounter;
            int i = counter & 0x23;
            int i1 = -(-(counter ^ 0x23 | i));
            int i3 = (i ^ i1) + ((i1 & i) << 1);
            stateIndex = i3 % 128;
            byte[] bs1 = null;
            if (i3 % 2 == 0) {
                if (SessionManager.getRegistry().isBlocked()) {
                    throw new FormatException(noclean(17, '\u2dc2', 0).intern(), new Object[0]);
                }
                StringDecoder.requireAllNonNull(new Object[] {
                    bs
                });
                Blob blob;
                try
                {
                    try
                    {
                        // store.process maps the key to its stored bytes. A null result means no
                        // entry and is reported as StoreException 3218 rather than returned.
                        bs1 = store.process(bs);
                        if (bs1 == null) {
                            throw new StoreException(3218, noclean(23, '\uc47c', 363).intern());
                        }
                        // The returned Blob is built over bs1 with false as its second argument,
                        // and bs1 is then passed to clearBytes on both the success and the failure
                        // path.
                        blob = new Blob(bs1, false);
                    }
                    catch (CryptoException cryptoException)
                    {
                        byte selector = (byte) 0;
                        String message;
                        try {
                            message = (String) CryptoException.class.getMethod(decodeMemberName(selector, selector, selector), null).invoke(cryptoException, null);
                        } catch (Throwable e2) {
                            Throwable cause = e2.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e2;
                        }
                        throw new StoreException(3217, cryptoException, message);
                    }
                }
                catch (Throwable e1)
                {
                    StringDecoder.clearBytes(bs1);
                    throw e1;
                }
                StringDecoder.clearBytes(bs1);
                int i5 = stateIndex;
                int i6 = (i5 ^ 0x57) + ((i5 & 0x57) << 1);
                stateCounter = i6 % 128;
                if (i6 % 2 != 0) {
                    return blob;
                }
                throw null;
            }
            SessionManager.getRegistry().isBlocked();
            throw null;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void close()
        throws StoreException
    {
        try
        {
            int counter = stateCounter;
            int i = counter & 0x39;
            int i2 = i - ~-(-(counter ^ 0x39 | i)) - 1;
            stateIndex = i2 % 128;
            try
            {
                if (i2 % 2 == 0) {
                    // finish() on the store is the whole effect of close(); update() calls the
                    // same method when the key holder reports a change.
                    store.finish();
                } else {
                    store.finish();
                    throw null;
                }
            }
            catch (CryptoException cryptoException)
            {
                byte selector = (byte) 0;
                String message;
                try {
                    message = (String) CryptoException.class.getMethod(decodeMemberName(selector, selector, selector), null).invoke(cryptoException, null);
                } catch (Throwable e1) {
                    Throwable cause = e1.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e1;
                }
                throw new StoreException(3217, cryptoException, message);
            }
            int i4 = stateIndex;
            int i5 = i4 ^ 0x71;
            int i6 = -(-((i4 & 0x71) << 1));
            int i7 = (i5 & i6) + (i6 | i5);
            stateCounter = i7 % 128;
            if (i7 % 2 != 0) {
                return;
            }
            throw null;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public Set<byte[]> keys()
        throws StoreException
    {
        try
        {
            int counter = stateCounter;
            int i = (counter & ~0x27 | ~counter & 0x27) + ((counter & 0x27) << 1);
            stateIndex = i % 128;
            int i1 = i % 2;
            if (SessionManager.getRegistry().isBlocked()) {
                throw new FormatException(noclean(17, '\u2dc2', 0).intern(), new Object[0]);
            }
            List<byte[]> list = null;
            HashSet<byte[]> set;
            try
            {
                try
                {
                    // The drained keys go into a HashSet, and arrays use identity equals and
                    // hashCode. The set therefore merges only repeated references, and its
                    // contains() matches those same array objects, not equal contents.
                    list = store.drainBlocks();
                    set = new HashSet<>(list);
                }
                catch (CryptoException cryptoException)
                {
                    byte selector = (byte) 0;
                    String message;
                    try {
                        message = (String) CryptoException.class.getMethod(decodeMemberName(selector, selector, selector), null).invoke(cryptoException, null);
                    } catch (Throwable e2) {
                        Throwable cause = e2.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e2;
                    }
                    throw new StoreException(3217, cryptoException, message);
                }
            }
            catch (Throwable e1)
            {
                // list is null when drainBlocks threw; otherwise it is cleared before the failure
                // propagates.
                if (list != null) {
                    list.clear();
                    int i3 = stateIndex;
                    int i4 = (i3 ^ 0x22) + ((i3 & 0x22) << 1);
                    int i5 = ~i4 + ((i4 & ~0) << 1);
                    stateCounter = i5 % 128;
                    int i6 = i5 % 2;
                }
                throw e1;
            }
            // Clearing the list after the copy empties only the list; the HashSet keeps its own
            // references to the same arrays.
            if (list != null) {
                int counter1 = stateCounter;
                int i4 = (counter1 ^ 0x44) + ((counter1 & 0x44) << 1) - 0 - 1;
                stateIndex = i4 % 128;
                int i5 = i4 % 2 != 0 ? 40 : 17;
                list.clear();
                if (i5 == 40) {
                    throw null;
                }
            }
            int i4 = stateIndex;
            int i5 = (i4 & 0x5a) + (i4 | 0x5a) - 0 - 1;
            stateCounter = i5 % 128;
            if (i5 % 2 != 0) {
                return set;
            }
            throw null;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void put(byte[] bs, ByteSource source, boolean clearSource)
        throws StoreException
    {
        try
        {
            // (a << 1) - ~-b - 1 equals 2a - b, and here a is stateIndex | 0x2b and b is
            // stateIndex ^ 0x2b, so stateCounter becomes (stateIndex + 0x2b) % 128.
            int i = stateIndex;
            int i1 = i & 0x2b;
            int i3 = ((i ^ 0x2b | i1) << 1) - ~-((i | 0x2b) & ~i1) - 1;
            stateCounter = i3 % 128;
            int i4 = i3 % 2;
            if (SessionManager.getRegistry().isBlocked()) {
                throw new FormatException(noclean(17, '\u2dc2', 0).intern(), new Object[0]);
            }
            StringDecoder.requireAllNonNull(new Object[] {
                bs
            });
            // Both the key and the value source have to be non-null before any bytes are copied.
            StringDecoder.requireAllNonNull(source);
            byte[] bs1 = null;
            try
            {
                try
                {
                    // The source bytes are copied into bs1, and the store receives them together
                    // with the key through decryptInto; bs1 is wiped afterwards on both paths.
                    bs1 = source.copyBytes();
                    store.decryptInto(bs, bs1);
                }
                catch (CryptoException cryptoException)
                {
                    byte selector = (byte) 0;
                    // Codes 3237 and 3238 keep their number as StoreException without a cause, and
                    // any other code becomes 3217 with the original as cause. loadSession maps the
                    // same two codes but to the error-package CryptoException.
                    if (3237 != cryptoException.getCode()) {
                        if (3238 == cryptoException.getCode()) {
                            String message;
                            try {
                                message = (String) CryptoException.class.getMethod(decodeMemberName(selector, selector, selector), null).invoke(cryptoException, null);
                            } catch (Throwable e2) {
                                Throwable cause = e2.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e2;
                            }
                            throw new StoreException(3238, message);
                        }
                        String message;
                        try {
                            message = (String) CryptoException.class.getMethod(decodeMemberName(selector, selector, selector), null).invoke(cryptoException, null);
                        } catch (Throwable e2) {
                            Throwable cause = e2.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e2;
                        }
                        throw new StoreException(3217, cryptoException, message);
                    }
                    String message;
                    try {
                        message = (String) CryptoException.class.getMethod(decodeMemberName(selector, selector, selector), null).invoke(cryptoException, null);
                    } catch (Throwable e2) {
                        Throwable cause = e2.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e2;
                    }
                    throw new StoreException(3237, message);
                }
            }
            catch (Throwable e1)
            {
                // On failure bs1 is wiped and, when clearSource is set, the caller's source is
                // cleared too, so the flag governs the source on both outcomes.
                StringDecoder.clearBytes(bs1);
                if (clearSource) {
                    source.clear();
                    int counter = stateCounter;
                    int i5 = (counter & 0x54) + (counter | 0x54);
                    int i6 = ((i5 | 0xffffffff) << 1) - ~i5;
                    stateIndex = i6 % 128;
                    int i7 = i6 % 2;
                }
                throw e1;
            }
            StringDecoder.clearBytes(bs1);
            // With clearSource false, the source is left as the caller passed it.
            if (clearSource)
            {
                int i5 = stateIndex + 111;
                stateCounter = i5 % 128;
                int i6 = i5 % 2;
                source.clear();
                int i7 = stateIndex + 50 - 1;
                stateCounter = i7 % 128;
                int i8 = i7 % 2;
            }
            int counter = stateCounter;
            int i5 = counter & 3;
            int i6 = ((counter ^ 3 | i5) << 1) - ((counter | 3) & ~i5);
            stateIndex = i6 % 128;
            if (i6 % 2 == 0) {
                return;
            }
            int i7 = 26 / 0;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public void remove(byte[] bs)
        throws StoreException
    {
        try
        {
            // i1 is 2(stateIndex | 0x23) and i2 is -(stateIndex ^ 0x23), so i3 is stateIndex +
            // 0x23. From 62 that is 97, which is odd and selects the main path.
            int i = stateIndex;
            int i1 = (i | 0x23) << 1;
            int i2 = -(~i & 0x23 | i & ~0x23);
            int i3 = (i1 & i2) + (i2 | i1);
            stateCounter = i3 % 128;
            if (i3 % 2 != 0) {
                if (SessionManager.getRegistry().isBlocked()) {
                    throw new FormatException(noclean(17, '\u2dc2', 0).intern(), new Object[0]);
                }
                StringDecoder.requireAllNonNull(new Object[] {
                    bs
                });
                // A key that contains() does not find is ignored without error. contains() runs
                // its own registry check and drains the stored keys before store.feed is called.
                if (contains(bs))
                {
                    int counter = stateCounter;
                    int i6 = (counter & 0x6a) + (counter | 0x6a) - 0 - 1;
                    stateIndex = i6 % 128;
                    int i7 = i6 % 2;
                    try
                    {
                        // feed is the removal step; delete() makes the same call without the
                        // membership test.
                        store.feed(bs);
                    }
                    catch (CryptoException cryptoException)
                    {
                        byte selector = (byte) 0;
                        String message;
                        try {
                            message = (String) CryptoException.class.getMethod(decodeMemberName(selector, selector, selector), null).invoke(cryptoException, null);
                        } catch (Throwable e1) {
                            Throwable cause = e1.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e1;
                        }
                        throw new StoreException(3217, cryptoException, message);
                    }
                    int counter1 = stateCounter;
                    int i8 = counter1 & 0x2b;
                    int i9 = counter1 ^ 0x2b | i8;
                    int i10 = (i8 & i9) + (i9 | i8);
                    stateIndex = i10 % 128;
                    int i11 = i10 % 2;
                }
                int i6 = stateIndex;
                int i7 = i6 & ~0x15 | ~i6 & 0x15;
                int i8 = -(-((i6 & 0x15) << 1));
                int i9 = (i7 ^ i8) + ((i7 & i8) << 1);
                stateCounter = i9 % 128;
                int i10 = i9 % 2;
                int i11 = i6 + 38;
                int i12 = ((i11 | 0xffffffff) << 1) - ~i11;
                stateCounter = i12 % 128;
                if (i12 % 2 != 0) {
                    return;
                }
                throw null;
            }
            SessionManager.getRegistry().isBlocked();
            throw null;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * listEntries, hasEntry, encrypt and decrypt skip the registry check and let CryptoException
     * propagate unwrapped, unlike the FingerprintStore methods, and each of them delegates to
     * CryptoUtil.
     */
    public List<byte[]> listEntries()
        throws CryptoException
    {
        int counter = stateCounter;
        int i = counter & ~0x4f | ~counter & 0x4f;
        int i1 = (counter & 0x4f) << 1;
        int i2 = (i ^ i1) + ((i1 & i) << 1);
        stateIndex = i2 % 128;
        if (i2 % 2 == 0) {
            // The user name and store are passed to CryptoUtil, which builds the returned list.
            List<byte[]> list = CryptoUtil.listEntries(userName, store);
            int i3 = stateIndex;
            int i4 = i3 & 0x31;
            int i5 = ((i3 | 0x31) & ~i4) + (i4 << 1);
            stateCounter = i5 % 128;
            int i6 = i5 % 2;
            return list;
        }
        CryptoUtil.listEntries(userName, store);
        throw null;
    }

    @Override
    public boolean isOpen()
        throws StoreException
    {
        try
        {
            int i = stateIndex;
            int i1 = i | 0x57;
            int i2 = i1 << 1;
            int i3 = -(~(i & 0x57) & i1);
            int i4 = (i2 & i3) + (i3 | i2);
            stateCounter = i4 % 128;
            boolean flag;
            try
            {
                if (i4 % 2 != 0) {
                    // The answer is whatever store.hasMore() reports; no registry check runs here,
                    // unlike in most data operations.
                    flag = store.hasMore();
                } else {
                    store.hasMore();
                    throw null;
                }
            }
            catch (CryptoException cryptoException)
            {
                byte selector = (byte) 0;
                String message;
                try {
                    message = (String) CryptoException.class.getMethod(decodeMemberName(selector, selector, selector), null).invoke(cryptoException, null);
                } catch (Throwable e1) {
                    Throwable cause = e1.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e1;
                }
                throw new StoreException(3217, cryptoException, message);
            }
            int i7 = stateCounter + 72 - 1;
            stateIndex = i7 % 128;
            if (i7 % 2 == 0) {
                return flag;
            }
            throw null;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }


    /**
     * Replaces the provider that openSession binds on the next open(); a session built earlier is
     * not rebuilt by this call.
     */
    public void setListener(KeyProvider keyprovider)
    {
        int counter = stateCounter;
        // i is stateCounter + 0x6d, so stateIndex becomes, for example from 115, 224 % 128 = 96.
        int i = (counter & 0x6d) + (counter | 0x6d);
        int i1 = i % 128;
        stateIndex = i1;
        int i2 = i % 2;
        listener = keyprovider;
        int i3 = (i1 ^ 0x4f | i1 & 0x4f) << 1;
        int i4 = -(0x4f & ~i1 | i1 & ~0x4f);
        int i5 = (i3 & i4) + (i4 | i3);
        stateCounter = i5 % 128;
        if (i5 % 2 != 0) {
            return;
        }
        throw null;
    }

    public boolean hasEntry(byte[] bs)
        throws CryptoException
    {
        int i = stateCounter + 43;
        stateIndex = i % 128;
        int i1 = i % 2;
        // Membership is decided by CryptoUtil.contains on the store, not by the drained-list scan
        // that contains() uses, and without the registry check.
        boolean flag = CryptoUtil.contains(store, bs);
        int counter = stateCounter;
        int i2 = ((counter | 0x11) << 1) - (counter ^ 0x11);
        stateIndex = i2 % 128;
        int i3 = i2 % 2;
        return flag;
    }

    public byte[] encrypt(byte[] bs)
        throws CryptoException
    {
        int counter = stateCounter;
        int i = counter & 0x6f;
        int i1 = i - ~(counter ^ 0x6f | i) - 1;
        stateIndex = i1 % 128;
        if (i1 % 2 == 0) {
            // The result comes straight from CryptoUtil.encrypt with this user name and store.
            return CryptoUtil.encrypt(userName, store, bs);
        }
        CryptoUtil.encrypt(userName, store, bs);
        throw null;
    }

    @Override
    public void open()
        throws brarovik.error.CryptoException, OtpStorageException, StoreException
    {
        int counter = stateCounter;
        int i = counter & 0xb;
        int i1 = -(-(counter ^ 0xb | i));
        int i2 = (i ^ i1) + ((i1 & i) << 1);
        stateIndex = i2 % 128;
        int i3 = i2 % 2;
        // The default provider is installed only when none was set. It has to be in place before
        // loadSession, because openSession binds listener into the session.
        if (listener == null) {
            // getKey in this anonymous provider recomputes the device fingerprint through
            // computeFingerprint on every call, with no bytes kept between calls.
            setListener(new KeyProvider() {
                // These counters belong to the anonymous class and are separate from the outer
                // stateIndex and stateCounter.
                private static int keyIndex;
                private static int keyCounter = 1;

                @Override
                public byte[] getKey()
                {
                    int index = keyIndex;
                    int i = (index & 0x2e) + (index | 0x2e) - 0 - 1;
                    keyCounter = i % 128;
                    int i1 = i % 2;
                    // Each key request reaches SecureFingerprintCodec through computeFingerprint,
                    // which can throw ProtocolException via sneakyThrow even though getKey
                    // declares none.
                    byte[] bs = SecureSession.this.computeFingerprint(false, 0);
                    int index1 = keyIndex;
                    int i2 = index1 & 0x45;
                    int i3 = ((index1 ^ 0x45 | i2) << 1) - ~-((index1 | 0x45) & ~i2) - 1;
                    keyCounter = i3 % 128;
                    if (i3 % 2 != 0) {
                        return bs;
                    }
                    int i4 = 20 / 0;
                    return bs;
                }
            });
            int counter1 = stateCounter;
            int i4 = counter1 & 0x6d;
            int i5 = -(-(counter1 ^ 0x6d | i4));
            int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
            stateIndex = i6 % 128;
            int i7 = i6 % 2;
        }
        // loadSession reads the key-holder entry, builds the session with listener and installs it
        // on the store; its exceptions propagate unchanged.
        loadSession();
        int counter1 = stateCounter;
        int i4 = counter1 | 0x3d;
        int i5 = (i4 << 1) - ~-(~(counter1 & 0x3d) & i4) - 1;
        stateIndex = i5 % 128;
        int i6 = i5 % 2;
    }

    public CipherSession getStore()
    {
        // i1 is stateIndex ^ 0x4f and i2 is twice their AND, so stateCounter becomes (stateIndex +
        // 0x4f) % 128.
        int i = stateIndex;
        int i1 = i ^ 0x4f;
        int i2 = -(-((i & 0x4f) << 1));
        int i3 = (i1 & i2) + (i2 | i1);
        int i4 = i3 % 128;
        stateCounter = i4;
        int i5 = i3 % 2;
        // Returns the store object itself, so the caller shares it with this instance and sees the
        // effects of close() or of update() finishing it.
        CipherSession store = this.store;
        int i6 = ((i4 ^ 0x69 | i4 & 0x69) << 1) - ~-(~i4 & 0x69 | i4 & ~0x69) - 1;
        stateIndex = i6 % 128;
        if (i6 % 2 == 0) {
            return store;
        }
        throw null;
    }

    /**
     * Produces the key bytes from deviceFingerprint through SecureFingerprintCodec; the anonymous
     * KeyProvider installed by open() calls it on each key request.
     */
    public byte[] computeFingerprint(boolean flag, int value)
    {
        try {
            byte[] bs;
            try {
                com.welrotec.idp.mobile.core.devicefingerprint.a fingerprint = deviceFingerprint;
                // A fresh codec is built from the deviceFingerprint field on each call.
                bs = new SecureFingerprintCodec(fingerprint).getFingerprint();
            }
            catch (OtpStorageException otpStorageException) {
                // OtpStorageException is rethrown as ProtocolException with the same code, the
                // reflected message and the original as cause.
                int code = otpStorageException.getCode();
                byte selector = (byte) 0;
                String message;
                try {
                    message = (String) OtpStorageException.class.getMethod(decodeMemberName(selector, selector, selector), null).invoke(otpStorageException, null);
                } catch (Throwable e1) {
                    Throwable cause = e1.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e1;
                }
                throw new ProtocolException(code, message, otpStorageException);
            }
            int counter = stateCounter;
            int i1 = counter & 0x7b;
            int i2 = counter | 0x7b;
            int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
            stateIndex = i3 % 128;
            int i4 = i3 % 2;
            return bs;
        } catch (Throwable undeclared) {
            // The ProtocolException leaves through sneakyThrow even though this method declares no
            // checked exceptions.
            throw sneakyThrow(undeclared);
        }
    }

    public byte[] decrypt(byte[] bs)
        throws CryptoException
    {
        int counter = stateCounter;
        int i = ((counter | 0x57) << 1) - ~-(~counter & 0x57 | counter & ~0x57) - 1;
        stateIndex = i % 128;
        byte[] result;
        if (i % 2 == 0) {
            // Both branches call CryptoUtil.decrypt with the store and bs only; unlike encrypt,
            // the user name is not passed.
            result = CryptoUtil.decrypt(store, bs);
        } else {
            result = CryptoUtil.decrypt(store, bs);
            int i1 = 42 / 0;
        }
        int i1 = stateIndex;
        int i2 = (i1 ^ 0x5b | i1 & 0x5b) << 1;
        int i3 = -(~i1 & 0x5b | i1 & ~0x5b);
        int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
        stateCounter = i4 % 128;
        if (i4 % 2 != 0) {
            return result;
        }
        throw null;
    }

    public void delete(byte[] bs)
        throws StoreException
    {
        try
        {
            int counter = stateCounter;
            int i = (counter & 0x63) + (counter | 0x63);
            stateIndex = i % 128;
            if (i % 2 == 0) {
                if (SessionManager.getRegistry().isBlocked()) {
                    throw new FormatException(noclean(17, '\u2dc2', 0).intern(), new Object[0]);
                }
                StringDecoder.requireAllNonNull(new Object[] {
                    bs
                });
                try
                {
                    // Unlike remove(), the key goes to store.feed without a prior contains()
                    // check, so an absent key reaches the store as given.
                    store.feed(bs);
                }
                catch (CryptoException cryptoException)
                {
                    byte selector = (byte) 0;
                    String message;
                    try {
                        message = (String) CryptoException.class.getMethod(decodeMemberName(selector, selector, selector), null).invoke(cryptoException, null);
                    } catch (Throwable e1) {
                        Throwable cause = e1.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e1;
                    }
                    throw new StoreException(3217, cryptoException, message);
                }
                int counter1 = stateCounter;
                int i1 = (counter1 ^ 5) + ((counter1 & 5) << 1);
                stateIndex = i1 % 128;
                int i2 = i1 % 2;
                int i3 = counter1 & ~0xf | ~counter1 & 0xf;
                int i4 = (counter1 & 0xf) << 1;
                int i5 = (i3 ^ i4) + ((i4 & i3) << 1);
                stateIndex = i5 % 128;
                int i6 = i5 % 2;
                return;
            }
            SessionManager.getRegistry().isBlocked();
            throw null;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public synchronized void update(Observable observable, Object obj)
    {
        // The method is synchronized on this instance, and it also updates the static counters:
        // stateIndex becomes (stateCounter + 83) % 128.
        int i = stateCounter + 83;
        int i1 = i % 128;
        stateIndex = i1;
        int i2 = i % 2;
        // Notifications whose object is not a String only update the counters.
        if (obj instanceof String)
        {
            i1 += 107;
            stateCounter = i1 % 128;
            // After adding 107, the parity of i1 picks the test. When odd, the store is finished
            // only if the notification equals the entry name fetchBytes reads; when even, a
            // different constant is tested and the result negated. From stateCounter 115: 198 %
            // 128 = 70, plus 107 is 177, which is odd.
            if (i1 % 2 == 0 ? !((String) obj).equals(noclean(83, '\u52c0', 27062).intern()) : ((String) obj).equals(noclean(14, '\u52c0', 282).intern()))
            {
                int i3 = stateCounter + 57;
                stateIndex = i3 % 128;
                int i4 = i3 % 2;
                try
                {
                    if (i4 == 0)
                    {
                        store.finish();
                    } else
                    {
                        store.finish();
                        int i5 = 6 / 0;
                    }
                }
                catch (CryptoException cryptoException) { }
            }
        }
        // Bookkeeping only: stateCounter becomes (stateIndex + 55) % 128.
        int i3 = stateIndex + 55;
        stateCounter = i3 % 128;
        int i4 = i3 % 2;
    }

    private static void initDecodeTable()
    {
        // Fills the byte table that decodeMemberName reads; the static block runs this before
        // anything that decodes a member name.
        decodeBytes = new byte[] {
        };
        decodeOffset = 117;
    }

    // Decodes the name of a method that is invoked reflectively
    private static String decodeMemberName(short s, int i, byte b)
    {
        // Every caller passes zero for all three arguments, so index starts at 3, length is 10 and
        // value starts at 103. Each later byte is the previous value minus table[index] minus 7,
        // with index advancing from 4 on the first pass.
        int index = 3 - b * 3;
        int length = s * 2 + 10;
        int value = 103 - i * 4;
        byte[] table = decodeBytes;
        byte[] bs = new byte[length];
        int pos = -1;
        int last = length - 1;
        if (table == null) {
            value = last + -index - 7;
            pos = -1;
        }
        while (true) {
            pos++;
            index++;
            // Each stored byte keeps only the low 8 bits of value, so value may run below zero
            // without affecting the array size.
            bs[pos] = (byte) value;
            if (pos == last) {
                // new String(bytes, 0) is the deprecated constructor that makes each char from one
                // byte as its low 8 bits with a zero high byte.
                return new String(bs, 0);
            }
            value = value + -table[index] - 7;
        }
    }

    public static void initDecodeArrays()
    {
        // Sets the key and the character table that noclean reads. The method is public, so a
        // later call resets both.
        decodeKey = 3695568969127078459L;
        decodeChars = new char[] {
        };
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The unchecked cast to T lets the compiler treat the Throwable as unchecked, while at run
        // time the original object is thrown as is. The RuntimeException return type only lets
        // call sites write throw sneakyThrow(...); that outer throw is never reached.
        throw (T) thrown;
    }
}
