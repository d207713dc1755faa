package brarovik.token;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import brarovik.auth.AuthInput;
import brarovik.auth.AuthToken;
import brarovik.biofingerprint.BioFingerprintFactory;
import brarovik.runtime.CodedException;
import brarovik.types.Copyable;

/**
 * An OCRA token kept in app-private storage. Its 20-byte secret is stored masked:
 * {@code masked = secret XOR PBKDF2WithHmacSHA256(PIN, salt, 10000, 160 bits)}, so only the right
 * PIN gives the secret back; there is no local check of the PIN. The PIN may also be kept
 * encrypted under the public key of a host key store entry, to be unwrapped after a biometric
 * prompt.
 */
public class OathToken implements AuthToken, com.welrotec.idp.mobile.otp.c {

    /** The key store that holds the biometric keys. */
    public static final String KEY_STORE = "AndroidKeyStore";
    /** The cipher of the PIN kept behind a biometric key. */
    public static final String BIO_CIPHER = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

    private static final String SALT = "salt";
    private static final String MASKED = "masked";
    private static final String BINDING = "binding";
    private static final String BIO = "bio.";
    private static final int ITERATIONS = 10000;
    private static final int SECRET_LENGTH = 20;

    private final File file;
    private final Properties record;
    private AuthInput credential;

    private OathToken(File file, Properties record) {
        this.file = file;
        this.record = record;
    }

    /** Stores a new token whose secret is masked under the activation code. */
    public static OathToken create(File file, byte[] salt, byte[] masked, byte[] binding) throws IOException {
        Properties record = new Properties();
        record.setProperty(SALT, encode(salt));
        record.setProperty(MASKED, encode(masked));
        record.setProperty(BINDING, encode(binding));
        OathToken token = new OathToken(file, record);
        token.save();
        return token;
    }

    /** @return the stored token, or null when the file does not exist */
    public static OathToken load(File file) throws IOException {
        // A missing path, or one that is not a regular file, gives null rather than an exception.
        if (!file.isFile()) {
            return null;
        }
        Properties record = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            record.load(in);
        }
        return new OathToken(file, record);
    }

    /** @return whether {@code binding} is the device binding the token was created with */
    public boolean isBoundTo(byte[] binding) {
        return Arrays.equals(decode(record.getProperty(BINDING)), binding);
    }

    /**
     * @return the secret that the input opens; a wrong PIN gives a wrong secret
     */
    public byte[] secret(AuthInput input) throws CodedException {
        // xor walks the masked value's length against a 20-byte mask. A stored value longer than
        // 20 bytes makes it throw.
        return xor(decode(record.getProperty(MASKED)),
                mask(input, decode(record.getProperty(SALT))));
    }

    @Override
    public void b(AuthInput oldPin, AuthInput newPin) throws CodedException {
        // The secret is unmasked under the old salt and PIN before either is replaced in the
        // record.
        byte[] secret = secret(oldPin);
        // A fresh 16-byte salt on every PIN change, so the new mask does not depend on the old
        // salt.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        byte[] masked = xor(secret, mask(newPin, salt));
        // The plain secret is zeroed once it is masked. Only secret XOR mask reaches the record.
        Arrays.fill(secret, (byte) 0);
        record.setProperty(SALT, encode(salt));
        record.setProperty(MASKED, encode(masked));
        // A PIN kept behind a biometric key is the old one now.
        record.stringPropertyNames().stream().filter(k -> k.startsWith(BIO)).forEach(record::remove);
        // Salt, masked value and the removed biometric entries are written together in one save.
        saveOrThrow();
    }

    @Override
    public String getName() {
        // The text after the last dot is dropped: "main.tok" gives "main", "a.b.c" gives "a.b",
        // ".x" gives "".
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** @return whether the token's record is still stored (a removed token is closed) */
    @Override
    public boolean isOpen() {
        return file.isFile();
    }

    /** Keeps what opens the token. */
    public void setCredential(Copyable input) {
        // A duplicate is kept, so the caller stays free to dispose its own input. The duplicate
        // must be an AuthInput or the cast throws.
        credential = (AuthInput) input.duplicate();
    }

    @Override
    public boolean contains(String keyAlias) {
        return record.containsKey(BIO + keyAlias);
    }

    /**
     * Keeps the PIN encrypted under the public key of the key store entry {@code keyAlias}; only
     * its private key, which needs the biometric prompt, decrypts it.
     */
    public void store(String keyAlias, Copyable input) throws CodedException {
        // The PIN characters and their UTF-8 bytes are zeroed in finally, whether encryption
        // succeeds or fails.
        char[] pin = ((AuthInput) input).getValue();
        byte[] bytes = new String(pin).getBytes(StandardCharsets.UTF_8);
        try {
            BioFingerprintFactory.alias();
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
            // A KeyStore must be loaded before use. AndroidKeyStore takes null.
            keyStore.load(null);
            // An unknown alias has no certificate. The NullPointerException that follows is caught
            // and wrapped in a CodedException.
            PublicKey publicKey = keyStore.getCertificate(keyAlias).getPublicKey();
            Cipher cipher = BioFingerprintFactory.cipher(Cipher.ENCRYPT_MODE, publicKey);
            record.setProperty(BIO + keyAlias, encode(cipher.doFinal(bytes)));
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            throw new CodedException(1, 0, e, "Cannot store the biometric record");
        } finally {
            Arrays.fill(pin, '\0');
            Arrays.fill(bytes, (byte) 0);
        }
        // The record is saved only after the wrapped PIN was set without error.
        saveOrThrow();
    }

    /** @return the PIN encrypted under the key of this alias, or null */
    public byte[] getWrapped(String keyAlias) {
        String value = record.getProperty(BIO + keyAlias);
        return value == null ? null : decode(value);
    }

    @Override
    public void remove(String keyAlias) throws CodedException {
        // The file is rewritten even when the alias had no entry.
        record.remove(BIO + keyAlias);
        saveOrThrow();
    }

    /** mask(password, salt) = PBKDF2WithHmacSHA256(password, salt, 10000 iterations, 160 bits). */
    public static byte[] mask(AuthInput input, byte[] salt) throws CodedException {
        char[] password = input.getValue();
        // The key length is in bits: 20 bytes * 8 = 160.
        PBEKeySpec spec = new PBEKeySpec(password, salt, ITERATIONS, SECRET_LENGTH * 8);
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new CodedException(1, 0, e, "Cannot derive the PIN mask");
        } finally {
            // Both the spec's copy of the password and the array it came from are cleared, on
            // success or failure.
            spec.clearPassword();
            Arrays.fill(password, '\0');
        }
    }

    public static byte[] xor(byte[] a, byte[] b) {
        // The output has a's length, so b must be at least as long.
        byte[] out = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            out[i] = (byte) (a[i] ^ b[i]);
        }
        return out;
    }

    private void saveOrThrow() throws CodedException {
        try {
            save();
        } catch (IOException e) {
            throw new CodedException(1, 0, e, "Cannot store the token");
        }
    }

    private void save() throws IOException {
        // FileOutputStream truncates the file, then the whole record is written anew.
        try (OutputStream out = new FileOutputStream(file)) {
            record.store(out, null);
        }
    }

    private static String encode(byte[] bytes) {
        // NO_WRAP keeps each value on one line in the properties file. decode uses the same flag.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
