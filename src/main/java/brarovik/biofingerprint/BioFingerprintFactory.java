package brarovik.biofingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import brarovik.auth.AuthToken;
import brarovik.fingerprint.BioFingerprintAuthInput;
import brarovik.runtime.CodedException;
import brarovik.store3.StoreFactory;
import brarovik.token.OathToken;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.UnrecoverableKeyException;
import java.security.spec.MGF1ParameterSpec;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * The biometric key (a key pair of the host's key store whose private key needs the user's
 * fingerprint) and the fingerprint scan that unwraps the PIN kept behind it.
 */
@SuppressWarnings("deprecation")
public class BioFingerprintFactory {

    private BioFingerprintFactory() {
    }

    /**
     * This one alias is shared with the biometric prompt path; renaming it orphans existing
     * wrapped PINs.
     */
    private static final String ALIAS = "oneid_biometric";

    /** @return the key's alias; the key pair is made when missing */
    public static synchronized String alias() throws CodedException {
        try {
            KeyStore keyStore = keyStore();
            if (!keyStore.containsAlias(ALIAS)) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA,
                        OathToken.KEY_STORE);
                // The private key needs user authentication, and enrolling a new fingerprint
                // invalidates it. decryptCipher reports that case as sub-code 6216.
                generator.initialize(new KeyGenParameterSpec.Builder(ALIAS,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setDigests(KeyProperties.DIGEST_SHA256)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                        .setUserAuthenticationRequired(true)
                        .setInvalidatedByBiometricEnrollment(true)
                        .build());
                generator.generateKeyPair();
            }
            return ALIAS;
        } catch (GeneralSecurityException | java.io.IOException e) {
            // Key store load and generation failures all become code 1, sub-code 0.
            throw new CodedException(1, 0, e, "No biometric key");
        }
    }

    /** @return the cipher that encrypts under {@code key} (mode ENCRYPT_MODE) or decrypts */
    public static Cipher cipher(int mode, Key key) throws GeneralSecurityException {
        // Encryption and decryption must use these exact OAEP parameters: SHA-256 main digest and
        // MGF1 over SHA-1. Otherwise doFinal fails.
        Cipher cipher = Cipher.getInstance(OathToken.BIO_CIPHER);
        cipher.init(mode, key, new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1,
                PSource.PSpecified.DEFAULT));
        return cipher;
    }

    /**
     * @return a decrypting cipher over the private key, to be unlocked by the prompt; a key that a new
     * enrolment invalidated fails with the store's sub-code 6216
     */
    public static Cipher decryptCipher() throws CodedException {
        try {
            // The host key store takes no key password, hence null.
            return cipher(Cipher.DECRYPT_MODE, keyStore().getKey(ALIAS, null));
        } catch (UnrecoverableKeyException | KeyPermanentlyInvalidatedException e) {
            throw new CodedException(1, 6216, e, "Biometric key invalidated");
        } catch (GeneralSecurityException | java.io.IOException e) {
            throw new CodedException(1, 0, e, "Biometric key unusable");
        }
    }

    /** @return the PIN that the unlocked cipher decrypts */
    public static char[] unwrap(Cipher cipher, byte[] wrapped) throws CodedException {
        try {
            // cipher is expected already unlocked by the prompt or scan.
            byte[] bytes = cipher.doFinal(wrapped);
            CharBuffer chars = StandardCharsets.UTF_8.decode(ByteBuffer.wrap(bytes));
            // The plaintext bytes are zeroed once decoded.
            Arrays.fill(bytes, (byte) 0);
            // The decoded buffer's array may be longer than its content, so only limit() chars are
            // copied. For example, limit 4 copies 4 chars whatever the array length.
            char[] pin = Arrays.copyOf(chars.array(), chars.limit());
            // The decode buffer is wiped too, so the only plaintext copy left is the returned
            // array.
            Arrays.fill(chars.array(), '\0');
            return pin;
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new CodedException(1, 0, e, "Cannot unwrap the PIN");
        }
    }

    private static KeyStore keyStore() throws GeneralSecurityException, java.io.IOException {
        KeyStore keyStore = KeyStore.getInstance(OathToken.KEY_STORE);
        // The host key store must be loaded before use; it takes no stream or password.
        keyStore.load(null);
        return keyStore;
    }

    public static BioFingerprintFactory create(StoreFactory store) {
        return new BioFingerprintFactory();
    }

    /**
     * @return the alias of the biometric key; the key itself is made when a record is first stored, so
     * disabling on a host without biometrics touches no key store
     */
    public String getKey() throws CodedException {
        return ALIAS;
    }

    public Authenticator getAuth() {
        return new Authenticator();
    }

    public static final class Authenticator {

        /**
         * Scans a fingerprint; on success the PIN kept behind the biometric key is decrypted and
         * handed to {@code callbacks.onSuccess}.
         */
        public void authenticate(AuthToken token, CancellationSignal signal, BioFingerprintCallbacks callbacks)
                throws CodedException {
            // alias() makes the key pair if missing. This and decryptCipher run before the sensor
            // starts, so their failures are thrown and onStartFPSensor is not called.
            byte[] wrapped = ((OathToken) token).getWrapped(alias());
            Cipher cipher = decryptCipher();
            FingerprintManager manager = com.welrotec.idp.mobile.core.a.getContext()
                    .getSystemService(FingerprintManager.class);
            callbacks.onStartFPSensor();
            // With a null handler, callbacks arrive on the main looper.
            manager.authenticate(new FingerprintManager.CryptoObject(cipher), signal, 0,
                    new FingerprintManager.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationError(int errorCode, CharSequence errString) {
                            callbacks.onAuthenticationError(errorCode, errString);
                        }

                        @Override
                        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                            callbacks.onAuthenticationHelp(helpCode, helpString);
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            callbacks.onAuthenticationFailed();
                        }

                        @Override
                        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                            // Success is reported before unwrapping, so it is followed by either
                            // onSuccess or onError.
                            callbacks.onAuthenticationSucceeded();
                            try {
                                // This is the cipher from the result's crypto object, the one the
                                // scan unlocked.
                                callbacks.onSuccess(new BioFingerprintAuthInput(
                                        unwrap(result.getCryptoObject().getCipher(), wrapped)));
                            } catch (CodedException e) {
                                callbacks.onError(e);
                            }
                        }
                    }, null);
        }
    }
}
