package brarovik.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import com.dratarel.oneid.mobile.sdk.AuthenticationInput;
import com.dratarel.oneid.mobile.sdk.ConfigDataHolder;
import com.dratarel.oneid.mobile.sdk.DataHolder;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import brarovik.auth.AuthInput;
import brarovik.oath.OathFactory;
import brarovik.token.OathToken;

/**
 * Provisions a token through OneIdSdk as OneIdMobileClient drives it, against a provisioning answer
 * made here as CONTRACT.md describes, and checks its OTPs the way the server does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneIdSdkTokenTest {

    private static final String REGISTRATION = "1234567890";
    private static final String ACTIVATION = "482915";
    private static final String SUITE = "OCRA-1:HOTP-SHA1-6:QN08-T30S";

    private final byte[] secret = new byte[20];
    private HttpServer server;
    private Context context;

    @Before
    public void provision() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/eps/provision", exchange -> {
            try {
                JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
                rsa.init(Cipher.DECRYPT_MODE, privateKey());
                byte[] sessionKey = rsa.doFinal(java.util.Base64.getDecoder().decode(request.getString("sessionKey")));
                byte[] salt = new byte[16];
                byte[] iv = new byte[12];
                new SecureRandom().nextBytes(secret);
                new SecureRandom().nextBytes(salt);
                new SecureRandom().nextBytes(iv);
                Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
                aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sessionKey, "AES"), new GCMParameterSpec(128, iv));
                byte[] masked = OathToken.xor(secret, OathToken.mask(new AuthInput(ACTIVATION.toCharArray()), salt));
                byte[] answer = new JSONObject()
                        .put("salt", java.util.Base64.getEncoder().encodeToString(salt))
                        .put("iv", java.util.Base64.getEncoder().encodeToString(iv))
                        .put("payload", java.util.Base64.getEncoder().encodeToString(aes.doFinal(masked)))
                        .toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            } catch (Exception e) {
                exchange.sendResponseHeaders(500, -1);
            }
        });
        server.start();

        ConfigDataHolder.INSTANCE.init(context, "oneid_sdk_env.yml");
        DataHolder.INSTANCE.init(context);
        brarovik.config.Config config = ConfigDataHolder.INSTANCE.getConfig();
        config.getTokenProvider().getTokenProviderServer()
                .setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/eps/");
        com.welrotec.idp.mobile.core.a.attachContext(context);
        OneIdSdk.INSTANCE.initialize("app-fingerprint", config);
        OneIdSdk.INSTANCE.createToken(context, REGISTRATION);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void provisionedTokenGivesAcceptedOtps() throws Exception {
        assertTrue(accepts(OneIdSdk.INSTANCE.generateOtpForPin(ACTIVATION), new byte[0]));
        byte[] tbs = "ACTIVE".getBytes(StandardCharsets.UTF_8);
        String otp = OneIdSdk.INSTANCE.generateOtps(new AuthenticationInput(ACTIVATION),
                Collections.singletonList(tbs)).get(0).getOtpValue();
        assertTrue(accepts(otp, signerChallenge(tbs)));
    }

    @Test
    public void wrongPinGivesRefusedOtps() throws Exception {
        assertFalse(accepts(OneIdSdk.INSTANCE.generateOtpForPin("583920"), new byte[0]));
    }

    @Test
    public void afterChangePinOnlyTheNewPinWorks() throws Exception {
        OneIdSdk.INSTANCE.changePin(context, ACTIVATION, "720394");
        assertTrue(accepts(OneIdSdk.INSTANCE.generateOtpForPin("720394"), new byte[0]));
        assertFalse(accepts(OneIdSdk.INSTANCE.generateOtpForPin(ACTIVATION), new byte[0]));
    }

    /** The server's check: the OCRA value for T-1, T or T+1. */
    private boolean accepts(String otp, byte[] challenge) {
        long step = System.currentTimeMillis() / 30000L;
        String question = OathFactory.question(challenge);
        for (long t = step - 1; t <= step + 1; t++) {
            if (OathFactory.ocra(SUITE, secret, question, t).equals(otp)) {
                return true;
            }
        }
        return false;
    }

    /** UTF-8 of the Base64 text that OneIdSdk.generateOtps makes of the TBS (TokenProviderUtils). */
    private static byte[] signerChallenge(byte[] tbs) throws Exception {
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(tbs);
        return Base64.encodeToString(hash, Base64.NO_WRAP).getBytes(StandardCharsets.UTF_8);
    }

    private static PrivateKey privateKey() throws Exception {
        String pem = new String(Files.readAllBytes(Paths.get("stubs/oneid-server/data/provisioning-key.pem")),
                StandardCharsets.US_ASCII).replaceAll("-----[A-Z ]+-----|\\s", "");
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(java.util.Base64.getDecoder().decode(pem)));
    }
}
