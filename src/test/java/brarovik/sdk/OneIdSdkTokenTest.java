package brarovik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import com.dratarel.oneid.mobile.sdk.AuthenticationInput;
import com.dratarel.oneid.mobile.sdk.BiometricPromptTranslations;
import com.dratarel.oneid.mobile.sdk.ConfigDataHolder;
import com.dratarel.oneid.mobile.sdk.DataHolder;
import com.dratarel.oneid.mobile.sdk.oneid.IOneIDBioFingerAuthInput;
import com.dratarel.oneid.mobile.sdk.oneid.IOneIdBioFingerprintAuthenticationCallbacks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.Security;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stub.oneid.OneIdServer;
import stubs.keystore.AndroidKeyStoreStandIn;

/**
 * Provisions the seeded registration through OneIdSdk as OneIdMobileClient drives it, against the
 * server stand-in, which checks the OTPs (otp/activate, otp/verify).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneIdSdkTokenTest {

    private static final String REGISTRATION = "1234567890";
    private static final String ACTIVATION = "123456";

    private OneIdServer server;
    private Context context;

    @Before
    public void provision() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = OneIdServer.start(0, Path.of("stubs/oneid-server/data"));
        ConfigDataHolder.INSTANCE.init(context, "oneid_sdk_env.yml");
        DataHolder.INSTANCE.init(context);
        brarovik.config.Config config = ConfigDataHolder.INSTANCE.getConfig();
        config.getOneId().getOneIdServer().setUrl(server.oneIdUrl());
        config.getTokenProvider().getTokenProviderServer().setUrl(server.provisioningUrl());
        com.welrotec.idp.mobile.core.a.attachContext(context);
        OneIdSdk.INSTANCE.initialize("app-fingerprint", config);
        OneIdSdk.INSTANCE.createToken(context, REGISTRATION);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void provisionedTokenGivesOtpsTheServerAccepts() {
        OneIdSdk.INSTANCE.activateDevice(context, ACTIVATION, Locale.ENGLISH);
        assertTrue(OneIdSdk.INSTANCE.verifyPin(context, ACTIVATION));
    }

    @Test
    public void wrongPinGivesOtpsTheServerRefuses() {
        assertFalse(OneIdSdk.INSTANCE.verifyPin(context, "583920"));
    }

    @Test
    public void afterChangePinOnlyTheNewPinWorks() {
        OneIdSdk.INSTANCE.changePin(context, ACTIVATION, "720394");
        assertTrue(OneIdSdk.INSTANCE.verifyPin(context, "720394"));
        assertFalse(OneIdSdk.INSTANCE.verifyPin(context, ACTIVATION));
    }

    /** The PIN that the fingerprint unwraps gives the same signer OTP as the PIN itself. */
    @Test
    public void biometricPathOpensTheToken() {
        Security.insertProviderAt(new AndroidKeyStoreStandIn(), 1);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(context.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        OneIdSdk.INSTANCE.activateBioAuth(context, ACTIVATION);

        IOneIDBioFingerAuthInput[] scanned = new IOneIDBioFingerAuthInput[1];
        OneIdSdk.INSTANCE.authenticateWithBiometrics(context, new IOneIdBioFingerprintAuthenticationCallbacks() {
            public void onStartFPSensor() {}
            public void onSuccess(IOneIDBioFingerAuthInput input) { scanned[0] = input; }
            public void onError(int errorCode) {}
            public void onAuthenticationError(int errorCode, CharSequence errString) {}
            public void onAuthenticationSucceeded() {}
            public void onAuthenticationFailed() {}
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {}
        }, false, new BiometricPromptTranslations("Log in", null, null, "Cancel"));
        fingerprints.authenticationSucceeds();

        List<byte[]> tbs = Collections.singletonList("ACTIVE".getBytes(StandardCharsets.UTF_8));
        long step = System.currentTimeMillis() / 30000L;
        String byPin = OneIdSdk.INSTANCE.generateOtps(new AuthenticationInput(ACTIVATION), tbs).get(0).getOtpValue();
        String byFingerprint = OneIdSdk.INSTANCE.generateOtps(new AuthenticationInput(scanned[0]), tbs).get(0).getOtpValue();
        assumeTrue(step == System.currentTimeMillis() / 30000L);
        assertEquals(byPin, byFingerprint);
    }
}
