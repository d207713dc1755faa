/*
 * Stands in for the Android Keystore provider's AES key generation and storage, but each key is a
 * plain SecretKeySpec in a static in-memory map. So its bytes can be read through getEncoded, no
 * key outlives the process, and nothing from the spec but the alias and key size is applied (no
 * purposes, block modes or user-authentication limits).
 */
package stubs.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * {@link AndroidKeyStoreStandIn} with secret keys too: AES keys made from a KeyGenParameterSpec and kept in
 * memory under their alias. It is what androidx.security's MasterKeys and EncryptedSharedPreferences
 * (through Tink) ask of the key store; the AES/GCM work is then done by the JDK's own provider with the
 * plain key. Installed by the tests and the start command with {@link #install()}, never by the app.
 */
public class SecretKeyStandIn extends AndroidKeyStoreStandIn {

    private static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    public SecretKeyStandIn() {
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    /** Puts the stand-in first among the providers, in place of a key-pair-only one. */
    public static synchronized void install() {
        if (!(Security.getProvider("AndroidKeyStore") instanceof SecretKeyStandIn)) {
            Security.removeProvider("AndroidKeyStore");
            Security.insertProviderAt(new SecretKeyStandIn(), 1);
        }
    }

    public static class Generator extends KeyGeneratorSpi {

        private String alias;
        private int bits = 256;
        private SecureRandom random = new SecureRandom();

        @Override
        protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException("Needs a KeyGenParameterSpec");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("Needs a KeyGenParameterSpec");
            }
            KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
            alias = spec.getKeystoreAlias();
            if (spec.getKeySize() > 0) {
                bits = spec.getKeySize();
            }
            if (random != null) {
                this.random = random;
            }
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("Needs a KeyGenParameterSpec");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            byte[] bytes = new byte[bits / 8];
            random.nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            KEYS.put(alias, key);
            return key;
        }
    }

    public static class Store extends AndroidKeyStoreStandIn.Store {

        @Override
        public Key engineGetKey(String alias, char[] password) throws UnrecoverableKeyException {
            SecretKey key = KEYS.get(alias);
            return key != null ? key : super.engineGetKey(alias, password);
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // Gives the time of this call rather than the key's creation time, which the platform
            // key store keeps, so the date changes on each call.
            return KEYS.containsKey(alias) ? new Date() : super.engineGetCreationDate(alias);
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            if (key instanceof SecretKey) {
                KEYS.put(alias, (SecretKey) key);
            } else {
                super.engineSetKeyEntry(alias, key, password, chain);
            }
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
            super.engineDeleteEntry(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            Set<String> aliases = new HashSet<>(KEYS.keySet());
            aliases.addAll(Collections.list(super.engineAliases()));
            return Collections.enumeration(aliases);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias) || super.engineContainsAlias(alias);
        }

        @Override
        public int engineSize() {
            return Collections.list(engineAliases()).size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return engineContainsAlias(alias);
        }

        @Override
        public void engineLoad(KeyStore.LoadStoreParameter param) {
        }
    }
}
