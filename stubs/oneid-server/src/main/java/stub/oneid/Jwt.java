// Stand-in for the OneID server (stubs/oneid-server): issues and checks the access tokens (JWT, HS256 with a key
// made when the server starts; claims appInstanceUID, role, iat, exp).
package stub.oneid;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Jwt {
    /** The claims of a valid token. */
    record Claims(String appInstanceUID, String role, long expiresAt) {
    }

    private static final Base64.Encoder ENC = Base64.getUrlEncoder().withoutPadding();
    private static final Base64.Decoder DEC = Base64.getUrlDecoder();
    private final byte[] key = new byte[32];

    Jwt() {
        new SecureRandom().nextBytes(key);
    }

    String issue(String appInstanceUID, String role, long lifetimeSeconds, long nowMillis) {
        JsonObject header = new JsonObject();
        header.addProperty("alg", "HS256");
        header.addProperty("typ", "JWT");
        JsonObject claims = new JsonObject();
        claims.addProperty("appInstanceUID", appInstanceUID);
        claims.addProperty("role", role);
        claims.addProperty("iat", nowMillis / 1000);
        claims.addProperty("exp", nowMillis / 1000 + lifetimeSeconds);
        String signingInput = b64(header.toString()) + "." + b64(claims.toString());
        return signingInput + "." + ENC.encodeToString(hmac(signingInput));
    }

    /** The claims, or null when the token is malformed, wrongly signed or expired. */
    Claims verify(String token, long nowMillis) {
        if (token == null) {
            return null;
        }
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            byte[] sig = DEC.decode(parts[2]);
            if (!MessageDigest.isEqual(sig, hmac(parts[0] + "." + parts[1]))) {
                return null;
            }
            JsonObject header = JsonParser.parseString(new String(DEC.decode(parts[0]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!"HS256".equals(header.get("alg").getAsString())) {
                return null;
            }
            JsonObject c = JsonParser.parseString(new String(DEC.decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            long exp = c.get("exp").getAsLong();
            if (exp * 1000 <= nowMillis) {
                return null;
            }
            return new Claims(c.get("appInstanceUID").getAsString(), c.get("role").getAsString(), exp);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String b64(String s) {
        return ENC.encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private byte[] hmac(String s) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(s.getBytes(StandardCharsets.US_ASCII));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
