/*
 * Builds OTP computations for a token. createEncryptorFor uses an empty challenge, and
 * createSignerFor uses the joined to-be-signed entries. Both run compute, which reads the token's
 * secret for the input, turns the challenge into an OCRA question and runs ocra with the settings'
 * suite at the current 30-second step. It then checks the digit count and zeroes the secret.
 */
package brarovik.oath;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import brarovik.auth.AuthInput;
import brarovik.runtime.CodedException;
import brarovik.secure.ConfigEntry;
import brarovik.secure.OtpValue;
import brarovik.token.OathSettings;
import brarovik.token.OathToken;
import brarovik.token.SoftOathSettings;

/**
 * Computes a token's OTPs with OCRA (RFC 6287). The question is the SHA-256 of a challenge, modulo
 * 10^8, in decimal: the challenge is empty for the plain PIN OTP and the to-be-signed text for a
 * signer OTP.
 */
public class OathFactory {

    private static final int TIME_STEP_SECONDS = 30;

    public SoftOathSettings createEncryptionKey() {
        return new SoftOathSettings();
    }

    public OathSettings createCipherKey() {
        return new OathSettings();
    }

    /** @return the computation of the plain PIN OTP */
    public Encryptor createEncryptorFor(OathToken token, SoftOathSettings settings) {
        // An empty challenge gives every PIN OTP the same question, so only the key, suite and
        // time step vary the result.
        return input -> compute(token, settings, input, new byte[0]);
    }

    /** @return the computation of signer OTPs over to-be-signed text */
    public Signer createSignerFor(OathToken token, OathSettings settings) {
        return (input, tbs) -> {
            java.io.ByteArrayOutputStream challenge = new java.io.ByteArrayOutputStream();
            // Entries are joined in list order with no separator, so two lists whose bytes join to
            // the same sequence get the same OTP. An empty list gives the PIN OTP's empty
            // challenge.
            for (ConfigEntry entry : tbs) {
                byte[] bytes = entry.getBytes();
                challenge.write(bytes, 0, bytes.length);
            }
            return compute(token, settings, input, challenge.toByteArray());
        };
    }

    public interface Encryptor {
        OtpValue encrypt(AuthInput input) throws CodedException;
    }

    public interface Signer {
        OtpValue sign(AuthInput input, List<ConfigEntry> tbs) throws CodedException;
    }

    private static OtpValue compute(OathToken token, OathSettings settings, AuthInput input,
                                    byte[] challenge) throws CodedException {
        if (token == null) {
            throw new CodedException(1, 0, "No token");
        }
        byte[] key = token.secret(input);
        try {
            // Integer division floors the count: at 95 seconds after the epoch the step is 3, and
            // every call within the same 30 seconds gets the same OTP.
            long step = System.currentTimeMillis() / 1000L / TIME_STEP_SECONDS;
            String otp = ocra(settings.getSuite(), key, question(challenge), step);
            // The suite's digit field fixes the OTP length, so this fails only when getDigits
            // disagrees with the suite, e.g. a suite ending -6 with digits 8.
            if (otp.length() != settings.getDigits()) {
                throw new CodedException(1, 0, "Suite %s does not give %d digits",
                        settings.getSuite(), settings.getDigits());
            }
            return new Value(otp.toCharArray());
        } finally {
            // Runs on success and on any failure after the secret was read, so the key bytes are
            // always overwritten.
            Arrays.fill(key, (byte) 0);
        }
    }

    /** @return SHA-256(challenge) modulo 10^8, in decimal */
    public static String question(byte[] challenge) {
        try {
            // BigInteger(1, hash) reads the digest as unsigned, so the remainder lies in 0 to
            // 99999999 and prints as 1 to 8 digits with no leading zeros.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(challenge);
            return new BigInteger(1, hash).mod(BigInteger.TEN.pow(8)).toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * OCRA (RFC 6287) for suites {@code OCRA-1:HOTP-SHAx-d:[C-]Q[N|A|H]nn[-Tt]}: HMAC over
     * suite || 0x00 || [C] || Q || [T], dynamic truncation to d digits.
     *
     * @param timeStep the time step counter T; ignored when the suite has no T
     */
    public static String ocra(String suite, byte[] key, String question, long timeStep) {
        // Trace for OCRA-1:HOTP-SHA256-8:QN08-T1M: parts[1] is HOTP-SHA256-8, giving HmacSHA256
        // and 8 digits, and parts[2] splits into QN08 and T1M.
        String[] parts = suite.split(":");
        String[] crypto = parts[1].split("-");
        String hmac = "Hmac" + crypto[1];
        int digits = Integer.parseInt(crypto[2]);
        ByteBuffer data = ByteBuffer.allocate(suite.length() + 1 + 128 + 8);
        data.put(suite.getBytes(StandardCharsets.UTF_8)).put((byte) 0);
        // Only Q and T inputs are accepted, in suite order; a C, P or S input throws
        // IllegalArgumentException. The T size in the suite, such as 1M, is not read: T is the
        // counter the caller passes.
        for (String input : parts[2].split("-")) {
            char kind = input.charAt(0);
            if (kind == 'Q') {
                data.put(questionBytes(input.charAt(1), question));
            } else if (kind == 'T') {
                data.putLong(timeStep);
            } else {
                throw new IllegalArgumentException("Unsupported OCRA input " + input);
            }
        }
        try {
            Mac mac = Mac.getInstance(hmac);
            mac.init(new SecretKeySpec(key, hmac));
            mac.update(data.array(), 0, data.position());
            byte[] hash = mac.doFinal();
            // Dynamic truncation: the low 4 bits of the last byte pick the offset, e.g. 0x5A picks
            // bytes 10 to 13. The 0x7f mask keeps the 31-bit value positive.
            int offset = hash[hash.length - 1] & 0xf;
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            // Keeps the low digits: 1234567890 with 6 digits gives 567890. A shorter remainder
            // such as 42 is zero-padded to 000042.
            String otp = Integer.toString(binary % (int) Math.pow(10, digits));
            while (otp.length() < digits) {
                otp = "0" + otp;
            }
            return otp;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Q: 128 bytes from the question's hex, left-justified and padded with zeros. */
    private static byte[] questionBytes(char format, String question) {
        String hex;
        // N turns the decimal question into uppercase hex (255 gives FF), A hex-encodes each UTF-8
        // byte, and any other format is taken as hex already.
        if (format == 'N') {
            hex = new BigInteger(question, 10).toString(16).toUpperCase();
        } else if (format == 'A') {
            StringBuilder sb = new StringBuilder();
            for (byte b : question.getBytes(StandardCharsets.UTF_8)) {
                sb.append(String.format("%02X", b));
            }
            hex = sb.toString();
        } else {
            hex = question;
        }
        StringBuilder padded = new StringBuilder(hex);
        // Right-padding left-justifies the value: A becomes A000…, so the first byte is 0xA0 and
        // the other 127 are zero. Only the first 256 hex digits are read.
        while (padded.length() < 256) {
            padded.append('0');
        }
        byte[] out = new byte[128];
        for (int i = 0; i < 128; i++) {
            out[i] = (byte) Integer.parseInt(padded.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /** A computed OTP; {@link #release()} overwrites it. */
    private static final class Value implements OtpValue {

        private final char[] digits;

        Value(char[] digits) {
            this.digits = digits;
        }

        @Override
        public void release() {
            // Fills with the character '0', so a released value prints as a string of zeros of the
            // same length.
            Arrays.fill(digits, '0');
        }

        @Override
        public String toString() {
            return new String(digits);
        }
    }
}
