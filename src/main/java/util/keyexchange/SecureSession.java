/*
 * provision() refuses a non-https endpoint unless the pool allows insecure connections, then makes
 * a random 16-byte session key. It encrypts that key with an RSA key built from the modulus and
 * exponent bytes and posts JSON with the registration id, key id and Base64 key to the
 * endpoint-relative path "provision". The answer's salt, iv and payload are Base64-decoded, the
 * payload is decrypted with the session key, and the salt and plaintext form a Provisioned.
 * setEntries and setPool take effect only if called before provision; the other getters return the
 * constructor values under the interface's names.
 */
package util.keyexchange;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import brarovik.certpin.EpsAuthOptions;
import brarovik.fetch.EpsConfiguration;
import brarovik.runtime.SdkException;
import brarovik.secure.ConfigEntry;
import brarovik.store.Entry;

/**
 * One provisioning exchange with the provisioning server: a fresh 16-byte AES session key goes to
 * the server under its RSA key (OAEP, SHA-1), and the token secret, masked under the activation
 * code, comes back under the session key (AES-GCM).
 */
public class SecureSession implements EpsConfiguration {

    private static final String RSA = "RSA/ECB/OAEPWithSHA-1AndMGF1Padding";
    private static final String AES = "AES/GCM/NoPadding";

    private final Entry registrationId;
    private final URL endpoint;
    private final String contentType;
    private final int timeoutMillis;
    private final String keyId;
    private final byte[] exponent;
    private final byte[] modulus;
    /**
     * The defaults let provision run without any setter; both setters replace the field by
     * reference.
     */
    private Map<String, Entry> entries = new HashMap<>();
    private EpsAuthOptions pool = new EpsAuthOptions();

    public SecureSession(Entry registrationId, URL endpoint, String contentType, int timeoutMillis,
                         String keyId, byte[] exponent, byte[] modulus) {
        this.registrationId = registrationId;
        this.endpoint = endpoint;
        // A null content type falls back to application/json, which post sends as the Content-Type
        // header.
        this.contentType = contentType != null ? contentType : "application/json";
        this.timeoutMillis = timeoutMillis;
        this.keyId = keyId;
        this.exponent = exponent;
        this.modulus = modulus;
    }

    /** Extra request headers. */
    public void setEntries(Map<String, Entry> entries) {
        this.entries = entries;
    }

    public void setPool(EpsAuthOptions pool) {
        this.pool = pool;
    }

    public Entry getEntry() {
        return registrationId;
    }

    public URL getUrl() {
        return endpoint;
    }

    public String getOptions() {
        return contentType;
    }

    /**
     * The value is the timeout in milliseconds, which post uses for both connecting and reading.
     */
    public int getMode() {
        return timeoutMillis;
    }

    public String getAlias() {
        return keyId;
    }

    /**
     * Returns the RSA exponent array itself, not a copy; getExtraData does the same for the
     * modulus.
     */
    public byte[] getKeyData() {
        return exponent;
    }

    public byte[] getExtraData() {
        return modulus;
    }

    @Override
    public String getRegistrationId() {
        return registrationId.toString();
    }

    @Override
    public Provisioned provision() throws SdkException {
        // The scheme test ignores case, so HTTPS passes too; any other scheme needs
        // ALLOW_INSECURE_CONNECTION.
        if (!"https".equalsIgnoreCase(endpoint.getProtocol())
                && !pool.has(EpsAuthOptions.Suite.ALLOW_INSECURE_CONNECTION)) {
            throw new SdkException("Insecure connection to " + endpoint);
        }
        byte[] sessionKey = new byte[16];
        // A fresh key is made on each call and zeroed in the finally block, whether provisioning
        // succeeds or fails.
        new SecureRandom().nextBytes(sessionKey);
        try {
            // BigInteger(1, bytes) reads the bytes as unsigned big-endian, so a leading byte such
            // as 0x80 still gives a positive modulus instead of a negative one.
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
                    new RSAPublicKeySpec(new BigInteger(1, modulus), new BigInteger(1, exponent)));
            Cipher rsa = Cipher.getInstance(RSA);
            rsa.init(Cipher.ENCRYPT_MODE, publicKey);
            JSONObject request = new JSONObject();
            request.put("registrationId", getRegistrationId());
            request.put("keyId", keyId);
            // NO_WRAP keeps the Base64 text on one line; the same flag is used when decoding the
            // answer.
            request.put("sessionKey", Base64.encodeToString(rsa.doFinal(sessionKey), Base64.NO_WRAP));

            // getString throws JSONException when salt, iv or payload is missing, which is
            // reported as a refused answer.
            JSONObject answer = new JSONObject(post(request.toString()));
            byte[] salt = Base64.decode(answer.getString("salt"), Base64.NO_WRAP);
            byte[] iv = Base64.decode(answer.getString("iv"), Base64.NO_WRAP);
            byte[] payload = Base64.decode(answer.getString("payload"), Base64.NO_WRAP);
            Cipher aes = Cipher.getInstance(AES);
            // The tag is 128 bits, and the IV is used at whatever length the server sent. doFinal
            // checks the 16-byte tag at the end of the payload and throws AEADBadTagException, a
            // GeneralSecurityException, on a mismatch.
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey, "AES"), new GCMParameterSpec(128, iv));
            return new Provisioned(salt, aes.doFinal(payload));
        } catch (IOException e) {
            throw new SdkException(e, "Provisioning failed");
        } catch (GeneralSecurityException | JSONException | IllegalArgumentException e) {
            throw new SdkException(e, "Provisioning answer refused");
        } finally {
            Arrays.fill(sessionKey, (byte) 0);
        }
    }

    private String post(String body) throws IOException, SdkException {
        // The path resolves relative to the endpoint: a path ending "/v1/" gives "/v1/provision",
        // while one ending "/v1" gives "/provision" in the parent directory.
        HttpURLConnection connection = (HttpURLConnection) new URL(endpoint, "provision").openConnection();
        try {
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            // Only headers whose value is a ConfigEntry are sent, as that entry's toString; all
            // other entries are skipped.
            for (Map.Entry<String, Entry> header : entries.entrySet()) {
                if (header.getValue() instanceof ConfigEntry) {
                    connection.setRequestProperty(header.getKey(), header.getValue().toString());
                }
            }
            // Closing the stream completes the body before getResponseCode sends the request and
            // reads the status.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Only 200 is accepted; even 201 or 204 is refused with the status in the message.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new SdkException("Provisioning refused: HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies in 4096-byte chunks until read returns no more bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            // Runs even when the status is refused or a stream fails, so the connection is always
            // released.
            connection.disconnect();
        }
    }
}
