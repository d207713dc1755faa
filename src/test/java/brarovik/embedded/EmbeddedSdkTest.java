package brarovik.embedded;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dratarel.oneid.mobile.sdk.AuthenticationInput;
import com.dratarel.oneid.mobile.sdk.OneIDSDKStatus;
import com.dratarel.oneid.mobile.sdk.embedded.IOneIDMobileEmbedded;
import com.dratarel.oneid.mobile.sdk.embedded.OneIDMobileFactoryEmbedded;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

import stub.oneid.OneIdServer;

/** J25: the README's example of the embedded SDK, run against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmbeddedSdkTest {

    private OneIdServer server;

    @Before
    public void start() throws Exception {
        server = com.dratarel.oneid.mobile.app.StartSupport.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void registersAuthorizesAndVerifiesThePin() throws Exception {
        IOneIDMobileEmbedded sdk = OneIDMobileFactoryEmbedded.INSTANCE.getInstance(
                RuntimeEnvironment.getApplication(), "my-app", "oneid_sdk_env.yml");
        sdk.createAndActivateToken("1234567890", "123456", Locale.ENGLISH);
        sdk.changePIN("123456", "582947");
        sdk.activateOneID("582947");
        assertEquals(OneIDSDKStatus.ACTIVE, sdk.getOneIDSDKStatus());

        sdk.authorize(sdk.generateOTPFromTBS(new AuthenticationInput("582947"), "ACTIVATION".getBytes(UTF_8)));
        assertEquals(6, sdk.generateOtp("582947").length());
        assertTrue(sdk.verifyPIN("582947"));
        assertFalse(sdk.verifyPIN("123456"));
    }
}
