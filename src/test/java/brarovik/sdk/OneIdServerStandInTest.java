package brarovik.sdk;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import brarovik.dto.CertificateKeyInfo;
import brarovik.dto.ClientProfile;
import brarovik.dto.ClientSelector;
import brarovik.dto.ContactCards;
import brarovik.dto.ContactPreferences;
import brarovik.dto.ProfileFieldFlags;
import brarovik.dto.CertificateOtpRequest;
import brarovik.dto.ConfirmationEntry;
import brarovik.dto.ProfileUpdateRequest;
import brarovik.dto.SignRequestInfo;
import brarovik.dto.SignRequesterRef;
import brarovik.dto.SigningRequest;

import com.dratarel.one.core.engineandmobile.consts.JWTRole;
import com.dratarel.one.core.engineandmobile.util.SaveProfileDataProperties;
import com.dratarel.oneid.mobile.sdk.AliasType;
import com.dratarel.oneid.mobile.sdk.AuthenticationInput;
import com.dratarel.oneid.mobile.sdk.OneIDSDKStatus;
import com.dratarel.oneid.mobile.sdk.exception.OneIDAppVersionNotSupportedException;
import com.dratarel.oneid.mobile.sdk.exception.OneIDConflictException;
import com.dratarel.oneid.mobile.sdk.exception.OneIDDataChangedException;
import com.dratarel.oneid.mobile.sdk.exception.OneIDForbiddenException;
import com.dratarel.oneid.mobile.sdk.exception.OneIDNotFoundException;
import com.dratarel.oneid.mobile.sdk.exception.OneIDSDKException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stub.oneid.OneIdServer;

/**
 * Drives each endpoint group of the OneID server stand-in through the app's own OneIdMobileClient, after the
 * registration (J2) and the login (J4) the app does: a state change and one error code per group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneIdServerStandInTest {

    /**
     * Registration number used once, when the token is created in setup.
     */
    private static final String REGISTRATION = "1234567890";
    /**
     * Activation code; after changePIN in setup it is replaced by PIN.
     */
    private static final String ACTIVATION = "123456";
    /**
     * The PIN set in setup, used for every authenticated call that is meant to succeed.
     */
    private static final String PIN = "582947";

    private OneIdServer server;
    private Context context;
    private OneIdMobileClient client;

    @Before
    public void registerAndLogIn() throws Exception {
        server = com.dratarel.oneid.mobile.app.StartSupport.startServer();
        context = RuntimeEnvironment.getApplication();
        client = new OneIdMobileClient(context, "test-device", "oneid_sdk_env.yml");
        // J2: codes, alias, new PIN, activation of the app instance.
        client.createAndActivateToken(REGISTRATION, ACTIVATION, Locale.ENGLISH);
        // The alias saved here is later changed to ana.n, while marko.kovac is refused as already
        // taken.
        client.saveAlias(AliasType.HAL_ALIAS, "ana.novak");
        // changePIN takes the old code and then the new PIN, so from here on OTPs are taken with
        // PIN.
        client.changePIN(ACTIVATION, PIN);
        // Activation uses the new PIN and leaves the SDK status ACTIVE, which the first test
        // checks.
        client.activateOneID(PIN);
        // J4: OTPs over the role names, authorize twice.
        logIn(PIN);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * PRELOGIN is authorized before ACTIVE, and each OTP is taken over the name of the role it is
     * sent with.
     */
    private void logIn(String pin) {
        client.authorize(otpOver(pin, JWTRole.PRELOGIN.name()), JWTRole.PRELOGIN);
        client.authorize(otpOver(pin, JWTRole.ACTIVE.name()), JWTRole.ACTIVE);
    }

    /**
     * Returns the OTP over text's UTF-8 bytes under the given PIN; a wrong PIN still yields an
     * OTP, which the server then refuses.
     */
    private com.dratarel.oneid.mobile.sdk.oneid.OTP otpOver(String pin, String text) {
        return client.generateOTPFromTBS(new AuthenticationInput(pin), text.getBytes(UTF_8));
    }

    /**
     * Envelope reference by id, in the form reject and archive take.
     */
    private static SignRequesterRef ref(String id) {
        SignRequesterRef ref = new SignRequesterRef();
        ref.setIdForSU(id);
        return ref;
    }

    /**
     * Ids of the current confirmation entries; archived envelopes no longer appear here.
     */
    private List<String> entryIds() {
        List<String> ids = new ArrayList<>();
        for (ConfirmationEntry e : client.getConfirmationEntries().getPayload().getConfirmationEntries()) {
            ids.add(e.getId());
        }
        return ids;
    }

    @Test
    public void registrationActivatesTheAppAndGuardsTheAlias() {
        assertEquals(OneIDSDKStatus.ACTIVE, client.getOneIDSDKStatus());
        client.saveAlias(AliasType.HAL_ALIAS, "ana.n");
        assertEquals("ana.n", client.getProfileData().getClient().getHalAlias());
        // Once the alias is set, a taken alias raises a conflict instead of being saved.
        assertThrows(OneIDConflictException.class, () -> client.saveAlias(AliasType.HAL_ALIAS, "marko.kovac"));
    }

    @Test
    public void wrongPinIsForbiddenAndCountsTheAttemptsDown() {
        // Traced: 5 attempts at the start, 4 after the refused ACTIVE authorize, 3 after the
        // refused PRELOGIN one, and back to 5 after a successful login.
        Integer before = client.getOTPVerificationRemainingAttempts();
        assertEquals(Integer.valueOf(5), before);
        assertThrows(OneIDForbiddenException.class,
                () -> client.authorize(otpOver("111935", JWTRole.ACTIVE.name()), JWTRole.ACTIVE));
        assertEquals(Integer.valueOf(4), client.getOTPVerificationRemainingAttempts());
        assertThrows(OneIDForbiddenException.class,
                () -> client.authorize(otpOver("111935", JWTRole.PRELOGIN.name()), JWTRole.PRELOGIN));
        assertEquals(Integer.valueOf(3), client.getOTPVerificationRemainingAttempts());
        logIn(PIN);
        assertEquals(Integer.valueOf(5), client.getOTPVerificationRemainingAttempts());
    }

    @Test
    public void profileIsSavedWithTheSignedPropertiesAndATakenAliasConflicts() {
        assertEquals("ana.novak@example.org", client.getProfileData().getClient().getContact().getEmail());

        ProfileUpdateRequest taken = new ProfileUpdateRequest();
        taken.setHalAlias("marko.kovac");
        // checkProfile alone already raises the alias conflict, before anything is saved.
        assertThrows(OneIDConflictException.class, () -> client.checkProfile(taken));

        ProfileUpdateRequest update = new ProfileUpdateRequest();
        update.setEmail("ana@example.org");
        // checkProfile returns the validated request but saves nothing: the stored e-mail stays
        // the old one until saveProfile.
        assertEquals("ana@example.org", client.checkProfile(update).getValidatedObject().getEmail());
        assertEquals("ana.novak@example.org", client.getProfileData().getClient().getContact().getEmail());
        // The TBS is the string SaveProfileDataProperties builds from the same update that
        // saveProfile sends with the PIN.
        String tbs = new SaveProfileDataProperties(update).build();
        client.saveProfile(update, new AuthenticationInput(PIN), tbs);
        assertEquals("ana@example.org", client.getProfileData().getClient().getContact().getEmail());

        // Profile read back after the save, with the selector asking for the client's name and
        // e-mail.
        ClientProfile profile = client.getProfileData();
        ClientSelector selector = new ClientSelector();
        ProfileFieldFlags flags = new ProfileFieldFlags();
        ContactPreferences contact = new ContactPreferences();
        contact.setEmail(true);
        flags.setContact(contact);
        flags.setName(true);
        selector.setClient(flags);
        // The contact card carries the surname and the newly saved e-mail; the last argument is
        // null here.
        ContactCards cards = client.getShareData(profile, selector, new AuthenticationInput(PIN), null);
        assertTrue(cards.getvCard().contains("Novak"));
        assertTrue(cards.getvCard().contains("ana@example.org"));
        // Changing the first name in the local copy makes it differ from the server's profile, so
        // sharing it again raises OneIDDataChangedException.
        profile.getClient().setFirstName("Anna");
        assertThrows(OneIDDataChangedException.class,
                () -> client.getShareData(profile, selector, new AuthenticationInput(PIN), null));
    }

    @Test
    public void envelopesAreConfirmedRejectedAndArchived() {
        assertTrue(entryIds().containsAll(List.of("env-login", "env-loan", "grp-payroll")));
        // The digest of the loan envelope has 32 bytes.
        assertEquals(32, client.getDocumentDigest("env-loan").length);
        assertThrows(OneIDNotFoundException.class, () -> client.getDocument("env-none"));

        String html = client.getDocument("env-login").getHtml();
        // The TBS is built from the document's HTML bytes with a null key id; the same bytes go
        // with the confirmation whose OTP is taken over them.
        byte[] tbs = client.generateByteArrayForTBS(client.documentStringToBytes(html), null);
        CertificateOtpRequest confirmation = new CertificateOtpRequest();
        confirmation.setIdForSU("env-login");
        confirmation.setOtp(client.generateOTPFromTBS(new AuthenticationInput(PIN), tbs).getOtpValue());
        client.confirmSignEnvelopes(List.of(confirmation), List.of(tbs));
        client.rejectSignEnvelopes(List.of(ref("env-loan")));
        assertTrue(server.envelope("env-login"), server.envelope("env-login").startsWith("CONFIRMED "));
        assertTrue(server.envelope("env-loan"), server.envelope("env-loan").startsWith("REJECTED "));

        // Archiving moves both envelopes out of the confirmation entries and into the archive
        // list.
        client.archiveSignEnvelopes(List.of(ref("env-login"), ref("env-loan")));
        assertFalse(entryIds().contains("env-login"));
        assertFalse(entryIds().contains("env-loan"));
        List<String> archived = new ArrayList<>();
        for (SigningRequest r : client.getArchiveDocuments().getDocuments()) {
            archived.add(r.getContextId());
        }
        assertTrue(archived.containsAll(List.of("env-login", "env-loan")));
        List<String> logins = new ArrayList<>();
        // The LOGIN filter keeps the login envelope and leaves out the loan envelope.
        for (SigningRequest r : client.getFilteredArchiveDocuments("LOGIN")) {
            logins.add(r.getContextId());
        }
        assertTrue(logins.contains("env-login"));
        assertFalse(logins.contains("env-loan"));
    }

    @Test
    public void readingANotificationLowersTheUnreadCount() {
        // Seeded counts: 3 groups, 4 notifications and 3 unread; reading ntf-1 moves it from
        // SENT_TO_USER to READ_BY_USER and the unread count from 3 to 2.
        assertEquals(3, client.getNotificationGroups().getNotificationGroups().size());
        assertEquals(4, client.getNotificationList(null, null, false).getNotifications().size());
        assertEquals(Integer.valueOf(3), client.getConfirmationEntries().getPayload().getUnreadNotificationsCount());

        SignRequestInfo one = client.getNotification("ntf-1").getNotifications().get(0);
        assertEquals("Statement ready", one.getTitle());
        assertEquals("SENT_TO_USER", one.getStatus());
        client.confirmNotificationReading("ntf-1");
        assertEquals("READ_BY_USER", client.getNotification("ntf-1").getNotifications().get(0).getStatus());
        assertEquals(Integer.valueOf(2), client.getConfirmationEntries().getPayload().getUnreadNotificationsCount());
        // An id the server does not hold raises OneIDSDKException.
        assertThrows(OneIDSDKException.class, () -> client.getNotification("ntf-none"));
    }

    @Test
    public void certificatesFitTheEnvelopeAndSignIt() {
        List<String> valid = new ArrayList<>();
        // Without an envelope id both keys come back in this order; for env-tax only the personal
        // key fits, and an unknown envelope raises.
        for (CertificateKeyInfo k : client.getCertificatesForSigning()) {
            valid.add(k.getCertificateKeyId());
        }
        assertEquals(List.of("key-ana-personal", "key-ana-company"), valid);
        List<CertificateKeyInfo> forTax = client.getCertificatesForSigning("env-tax");
        assertEquals(1, forTax.size());
        assertEquals("key-ana-personal", forTax.get(0).getCertificateKeyId());
        assertThrows(OneIDSDKException.class, () -> client.getCertificatesForSigning("env-none"));

        // For a certificate signature the TBS is built from the digest and the chosen key id, and
        // the same key id goes in the confirmation; the stored document then shows CONFIRMED with
        // that key.
        byte[] tbs = client.generateByteArrayForTBS(client.getDocumentDigest("env-tax"), "key-ana-personal");
        CertificateOtpRequest confirmation = new CertificateOtpRequest();
        confirmation.setIdForSU("env-tax");
        confirmation.setCertificateKeyId("key-ana-personal");
        confirmation.setOtp(client.generateOTPFromTBS(new AuthenticationInput(PIN), tbs).getOtpValue());
        client.confirmSignEnvelopes(List.of(confirmation), List.of(tbs));
        SigningRequest signed = client.getDocument("env-tax");
        assertEquals("CONFIRMED", signed.getStatus());
        assertEquals("key-ana-personal", signed.getCertificateKeyId());
    }

    @Test
    public void appInstanceKeepsLocaleAndVersions() throws Exception {
        // A full language tag is accepted, while Locale.ROOT is refused.
        client.updateLocale(Locale.forLanguageTag("sl-SI"));
        assertThrows(OneIDSDKException.class, () -> client.updateLocale(Locale.ROOT));

        // The first check passes with the version the app is installed with.
        client.checkIfAppAndSDKVersionsSupportedByBackend();
        // The shadow's package info is changed in place, so the following calls read each new
        // versionName.
        android.content.pm.PackageInfo info = org.robolectric.Shadows.shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName());
        info.versionName = "8.0.0";
        client.updateAppAndSDKVersionsOnBackend();
        // The server now holds 8.0.0, so an older app version is refused; below the minimum, the check fails.
        info.versionName = "7.5.0";
        assertThrows(OneIDAppVersionNotSupportedException.class, () -> client.updateAppAndSDKVersionsOnBackend());
        info.versionName = "5.0.0";
        assertThrows(OneIDAppVersionNotSupportedException.class,
                () -> client.checkIfAppAndSDKVersionsSupportedByBackend());
    }
}
