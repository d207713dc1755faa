// Stand-in for the OneID server (stubs/oneid-server): the OTP algorithm of brarovik/oath/OathFactory
// (OCRA-1:HOTP-SHA1-6:QN08-T30S over the token's 20-byte secret) and the activation-code mask of the provisioning.
package stub.oneid;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

final class Ocra {
    static final String SUITE = "OCRA-1:HOTP-SHA1-6:QN08-T30S";
    static final int STEP_SECONDS = 30;

    private Ocra() {
    }

    /** The decimal question (up to 8 digits) for a challenge: SHA-256 of it as an unsigned number, mod 10^8. */
    static String question(byte[] challenge) {
        BigInteger h = new BigInteger(1, sha256(challenge));
        return h.mod(BigInteger.TEN.pow(8)).toString();
    }

    /**
     * Challenge of a signer OTP: UTF-8 of the standard Base64 (no line breaks) of the SHA-256 of the to-be-signed
     * bytes, the string that the SDK's TokenProviderUtils.toBase64 makes.
     */
    static byte[] signerChallenge(byte[] tbs) {
        return Base64.getEncoder().encodeToString(sha256(tbs)).getBytes(StandardCharsets.UTF_8);
    }

    /** The 6-digit OCRA value for a question and a time step. */
    static String otp(byte[] secret, String question, long timeStep) {
        try {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            in.write(SUITE.getBytes(StandardCharsets.UTF_8));
            in.write(0);
            String hex = new BigInteger(question).toString(16).toUpperCase();
            StringBuilder q = new StringBuilder(hex);
            while (q.length() < 256) {
                q.append('0');
            }
            in.write(hexToBytes(q.toString()));
            in.write(ByteBuffer.allocate(8).putLong(timeStep).array());
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            byte[] h = mac.doFinal(in.toByteArray());
            int off = h[h.length - 1] & 0x0f;
            int bin = ((h[off] & 0x7f) << 24) | ((h[off + 1] & 0xff) << 16) | ((h[off + 2] & 0xff) << 8) | (h[off + 3] & 0xff);
            return String.format("%06d", bin % 1_000_000);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static long timeStep(long epochMillis) {
        return Math.floorDiv(epochMillis / 1000, STEP_SECONDS);
    }

    /** Accepts the OTP for T-1, T and T+1. */
    static boolean check(byte[] secret, byte[] challenge, String otp, long epochMillis) {
        if (secret == null || otp == null || !otp.matches("\\d{6}")) {
            return false;
        }
        String q = question(challenge);
        long t = timeStep(epochMillis);
        for (long d = -1; d <= 1; d++) {
            if (MessageDigest.isEqual(otp(secret, q, t + d).getBytes(StandardCharsets.US_ASCII),
                    otp.getBytes(StandardCharsets.US_ASCII))) {
                return true;
            }
        }
        return false;
    }

    /** mask(password, salt) = PBKDF2WithHmacSHA256(password, salt, 10000, 160 bits). */
    static byte[] mask(String password, byte[] salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 160);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's to-be-signed wrapping: key id bytes, four zero bytes, then the document (or the document alone). */
    static byte[] wrapTbs(byte[] document, String keyId) {
        if (keyId == null || keyId.isBlank()) {
            return document;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(keyId.getBytes(StandardCharsets.UTF_8));
        out.writeBytes(new byte[4]);
        out.writeBytes(document);
        return out.toByteArray();
    }

    static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] xor(byte[] a, byte[] b) {
        byte[] r = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            r[i] = (byte) (a[i] ^ b[i]);
        }
        return r;
    }

    private static byte[] hexToBytes(String hex) {
        byte[] r = new byte[hex.length() / 2];
        for (int i = 0; i < r.length; i++) {
            r[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return r;
    }
}
