package util.crypto.token;

import java.util.HashMap;
import java.util.Map;

import brarovik.error.CryptoException;
import brarovik.password.PasswordManager;
import brarovik.runtime.BuildInfo;
import brarovik.runtime.Labeled;
import brarovik.security.AccessPolicy;
import brarovik.signing.SignedBlockParser;
import com.welrotec.idp.mobile.core.ProviderFactory;
import com.welrotec.idp.mobile.core.a;
import util.auth.session.SecureStore;
import util.core.crypto.env.EnvironmentCheck;

/**
 * The security SDK's registry of its named parts (OOB settings, accounts and the like), each found by its label: the
 * {@link ProviderFactory} of the configured core.
 */
public final class SessionManager extends ProviderFactory {
    private static SessionManager instance;
    private final Map<String, Labeled> entries = new HashMap<>();
    private SecureStore keyHolder;
    private final SignedBlockParser licence = new SignedBlockParser();

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /** The registry as the core's provider factory. */
    public static SessionManager getInstance2() {
        return getInstance();
    }

    /**
     * Sets the registry up with the given parts. The persistence flag and the init data are not read here: nothing the
     * data may enable (licensed features) is enabled by this.
     */
    public static SessionManager initialize(boolean persistent, byte[] initData, Labeled... parts) {
        registerEntries(parts);
        return getInstance();
    }

    /** The version of the security SDK. */
    public static String getLabel() {
        return BuildInfo.VERSION_NAME;
    }

    /** Drops the registered parts and the key holder. */
    public static void reset3() {
        SessionManager manager = getInstance();
        synchronized (manager.entries) {
            manager.entries.clear();
            manager.keyHolder = null;
        }
    }

    /** The store of the account entries and session records, opened on first use. */
    public SecureStore getKeyHolder() throws CryptoException {
        synchronized (entries) {
            if (keyHolder == null) {
                keyHolder = new SecureStore();
            }
            return keyHolder;
        }
    }

    @Override
    public PasswordManager getStore() {
        return a.e().f();
    }

    @Override
    public AccessPolicy getCipher() {
        return a.e().g();
    }

    @Override
    public a.Entries getConfig() {
        return a.e().h();
    }

    /** Adds (or replaces) the given parts under their labels. */
    public static void registerEntries(Labeled... parts) {
        SessionManager manager = getInstance();
        synchronized (manager.entries) {
            for (Labeled part : parts) {
                manager.entries.put(part.getLabel(), part);
            }
        }
    }

    /**
     * The signed licence block whose feature bits gate the licensed operations. No block is parsed into it here, so it
     * enables none of them.
     */
    public static SignedBlockParser getStore2() {
        return getInstance().licence;
    }

    /** The check of the device environment that secured operations consult before they run. */
    public static EnvironmentCheck getRegistry() {
        return EnvironmentCheck.getInstance();
    }

    /** Whether the SDK has been configured, i.e. its parts have been registered. */
    public static boolean isActive() {
        SessionManager manager = getInstance();
        synchronized (manager.entries) {
            return !manager.entries.isEmpty();
        }
    }

    /** Whether the configured SDK binds fingerprints to the device identifier. */
    public static boolean isReady() {
        return isActive();
    }

    /** Whether the configured SDK is ready to read the device identifiers. */
    public static boolean isReady2() {
        return isActive();
    }

    /** The part registered under this label, or null. */
    public Object getEntry(String label) {
        synchronized (entries) {
            return entries.get(label);
        }
    }
}
