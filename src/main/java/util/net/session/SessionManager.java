/*
 * Holds the per-client session state built from a PinnedClient: verifier settings, trust manager,
 * a SecureCache, and a set of allowed names used to filter maps. The constructor must run first
 * because it fills config and connection, which most getters and checks read. The receiver,
 * sender, authenticator, helper and executor are created lazily on first request, each bound to
 * this manager and the same config. close sets a flag that ensureOpen then turns into a
 * SessionException, and it clears the cache. Static tables are filled before any string is
 * decoded.
 */
package util.net.session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.X509TrustManager;

import brarovik.crypto.CryptoException;
import brarovik.envelope.Envelopes;
import brarovik.session.SessionCallbacks;
import brarovik.session.SessionException;
import brarovik.session.SessionListener;
import brarovik.session.TokenService;
import brarovik.settings.VerifierSettings;
import util.headers.Headers;
import util.net.pinning.PinnedClient;

public final class SessionManager {
    private static char[] encodedChars;
    private static long charKey;
    private static byte[] nameTable = null;
    private static int nameShift;
    /**
     * Fixed list of 31 interned names; it becomes the allowed set when the client has no pins.
     */
    private static final List<String> knownNames;
    private PinnedClient config;
    private VerifierSettings settings = new VerifierSettings();
    private boolean closed = false;
    private ArrayList<String> allowed;
    private SessionListener receiver;
    private SessionCallbacks authenticator;
    private TokenService sender;
    private ExecutorService executor;
    private SecureCache connection;
    private DefaultRequestSender helper;
    private X509TrustManager trustManager;

    static {
        // Both tables must be set before any decode or decodeName call, so these run before
        // knownNames is built.
        initNames();
        initChars();
        knownNames = Arrays.asList(decode('\u21b2', 6, 134).intern(), decode('\0', 15, 140).intern(),
                decode('\u1acf', 13, 155).intern(), decode('\u2a83', 4, 168).intern(), decode('\u7c25', 8, 172).intern(),
                decode('\0', 19, 180).intern(), decode('\0', 5, 199).intern(), decode('\u68cb', 3, 204).intern(),
                decode('\0', 14, 207).intern(), decode('\ufe86', 13, 221).intern(), decode('\ua657', 10, 234).intern(),
                decode('\u186e', 6, 244).intern(), decode('\uff83', 17, 250).intern(), decode('\0', 12, 267).intern(),
                decode('\u0d1d', 7, 279).intern(), decode('\0', 7, 286).intern(), decode('\uc254', 15, 293).intern(),
                decode('\u2ba0', 3, 308).intern(), decode('\u0b77', 14, 311).intern(), decode('\0', 4, 325).intern(),
                decode('\u5aed', 13, 329).intern(), decode('\u48f3', 6, 342).intern(), decode('\0', 2, 348).intern(),
                decode('\ue0be', 15, 350).intern(), decode('\ue594', 5, 365).intern(), decode('\0', 12, 370).intern(),
                decode('\uc91c', 4, 382).intern(), decode('\0', 8, 386).intern(), decode('\0', 6, 394).intern(),
                decode('\0', 7, 400).intern(), decode('\u4cc4', 13, 0).intern());
    }

    /**
     * Any failure, checked or not, leaves through sneakyThrow, so callers can see exceptions that
     * are not declared here.
     */
    public SessionManager(final PinnedClient config) throws SessionException {
        try {
            this.config = config;
            final VerifierSettings settings = config.getVerifier();
            // A client without its own verifier settings gets a fresh default VerifierSettings
            // instead of null.
            if (settings != null) {
                this.settings = settings;
            }
            else {
                this.settings = new VerifierSettings();
            }
            this.trustManager = config.getTrustManager();
            try {
                this.connection = new SecureCache(this.config);
            }
            catch (CryptoException ex) {
                String loanword;
                try {
                    final Class clazz = CryptoException.class;
                    final byte b0 = nameTable[0];
                    // Reflectively calls a no-argument method, whose name comes from decodeName,
                    // on the CryptoException and uses its String result as the message of the
                    // SessionException thrown below.
                    loanword = (String) clazz.getMethod(decodeName(b0, b0, (byte) (b0 - 1)), (Class[]) null).invoke(ex, (Object[]) null);
                }
                catch (final Throwable exception) {
                    // When the reflective call fails, its cause is rethrown if there is one
                    // (InvocationTargetException wraps it); otherwise the failure itself is
                    // rethrown.
                    final Throwable cause = exception.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw exception;
                }
                throw new SessionException(loanword, new Object[0]);
            }
            this.initAllowed(config);
        }
        catch (final Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static int getProtocolVersion() {
        return 2;
    }

    private void initAllowed(final PinnedClient pinnedClient) {
        this.allowed = new ArrayList<String>();
        // Null or empty pins fall back to every known name; otherwise only the pins plus one fixed
        // name are allowed.
        if ((pinnedClient.getPins() != null ? 0 : 1) != 0x0 || pinnedClient.getPins().size() <= 0) {
            for (final String s : SessionManager.knownNames) {
                this.allowed.add(s);
            }
            return;
        }
        // Same arguments as the last knownNames entry, so this adds that same name in front of the
        // pins.
        this.allowed.add(decode('\u4cc4', 13, 0).intern());
        for (final String item : pinnedClient.getPins()) {
            this.allowed.add(item);
        }
    }

    // Decodes a string from the static char table at the given offset.
    private static String decode(char key, int length, int offset) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (int) (encodedChars[offset + i] ^ i * charKey ^ key);
        }
        return new String(chars);
    }

    public List<String> getHostList() {
        final List<String> hosts = this.config.getHosts();
        return hosts;
    }

    public SecureCache getConnection() {
        final SecureCache connection = this.connection;
        return connection;
    }

    public ExecutorService getExecutor() {
        // Created on the first call and reused afterwards.
        if (this.executor == null) {
            this.executor = Executors.newCachedThreadPool();
        }
        return this.executor;
    }

    public X509TrustManager getTrustManager() {
        final X509TrustManager trustManager = this.trustManager;
        return trustManager;
    }

    /**
     * Created once under the instance lock, so concurrent first calls share one Transport.
     */
    public synchronized SessionListener getReceiver() {
        if ((this.receiver != null ? 1 : 0) != 1) {
            this.receiver = new Transport(this.config, this);
        }
        return this.receiver;
    }

    public void verify(final byte[] array) throws SessionException {
        if (!this.getConnection().isValid(array)) {
            throw new SessionException(decode('\0', 35, 55).intern());
        }
    }

    public boolean checkResponse(final Envelopes.Summary summary, final byte[] array, final Headers headers) throws SessionException {
        // Only a 401 reply is handled; getProtocolVersion always returns 2, so that check never
        // rejects. For example, code 200 returns false at once.
        if (summary == null || summary.code != 401 || getProtocolVersion() != 2) {
            return false;
        }
        // On a 401, the same bytes and headers are sent again through the helper. A reply with
        // code 0 yields true; a null reply or any other code throws.
        final Envelopes.Summary send = this.getHelper().send(array, headers);
        if (send == null || send.code != 0) {
            throw new SessionException(decode('\u35d3', 42, 13).intern());
        }
        return true;
    }

    /**
     * Returns the client's retries value.
     */
    public int getPort() {
        final int retries = this.config.getRetries();
        return retries;
    }

    public synchronized TokenService getSender() {
        if (this.sender != null) {
            return this.sender;
        }
        this.sender = new RemoteFetcher(this.config, this);
        return this.sender;
    }

    public synchronized SessionCallbacks getAuthenticator() {
        if ((this.authenticator == null ? 0 : 1) == 0) {
            this.authenticator = new RequestExecutor(this.config, this);
        }
        return this.authenticator;
    }

    public void close() {
        // Nothing resets closed, so after this every ensureOpen call throws.
        this.closed = true;
        this.getConnection().clear();
    }

    /**
     * Builds a new map with only the entries whose key is not in allowed; the input map is left
     * unchanged. Each lookup scans the allowed list.
     */
    public Map<String, byte[]> excludeNames(final Map<String, byte[]> map) {
        final HashMap<String, byte[]> hashMap = new HashMap<String, byte[]>();
        for (final Map.Entry<String, byte[]> entry : map.entrySet()) {
            if (!this.allowed.contains(entry.getKey())) {
                hashMap.put(entry.getKey(), entry.getValue());
            }
        }
        return hashMap;
    }

    public VerifierSettings getSettings() {
        final VerifierSettings settings = this.settings;
        return settings;
    }

    public void ensureOpen() throws SessionException {
        if (this.closed) {
            throw new SessionException(decode('\uf5af', 44, 90).intern());
        }
    }

    public RequestSender getHelper() {
        if (this.helper == null) {
            this.helper = new DefaultRequestSender(this.config, this);
        }
        return this.helper;
    }

    private static void initNames() {
        nameTable = new byte[]{};
        nameShift = 25;
    }

    // Decodes a reflected member name from the static byte table.
    private static String decodeName(int base, int size, int start) {
        int index = start + 5;
        int length = size * 2 + 10;
        byte[] table = nameTable;
        int value = base * 4 + 103;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int pos;
        if (table == null) {
            value = last + value - 7;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            bytes[pos] = (byte) value;
            int next = pos + 1;
            if (pos == last) {
                return new String(bytes, 0);
            }
            index++;
            value = value + table[index] - 7;
            pos = next;
        }
    }

    public static void initChars() {
        charKey = 6122170020963205115L;
        encodedChars = new char[]{};
    }

    /**
     * The unchecked cast to T is erased, so checked throwables pass through without being
     * declared. The RuntimeException return type lets callers write throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
