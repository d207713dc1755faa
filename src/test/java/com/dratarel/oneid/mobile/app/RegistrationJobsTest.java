package com.dratarel.oneid.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.viewpager.widget.ViewPager;

import java.security.KeyStore;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.activity.ProvisioningActivity;
import com.google.android.material.navigation.NavigationView;
import com.dratarel.oneid.mobile.sdk.DataHolder;
import com.dratarel.oneid.mobile.sdk.OneIDSDKStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stub.oneid.OneIdServer;
import stubs.keystore.AndroidKeyStoreStandIn;

/** J1 to J6 from the launcher, as a person taps and types, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobsTest {

    private OneIdServer server;

    @Before
    public void setUp() throws Exception {
        server = StartSupport.startHost();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        // the next test is another device: its key store holds no biometric key
        KeyStore keys = KeyStore.getInstance("AndroidKeyStore");
        // A KeyStore instance must be loaded before its entries can be read or deleted;
        // AndroidKeyStore takes no stream, hence null.
        keys.load(null);
        keys.deleteEntry("oneid_biometric");
    }

    /** J1: the registration screen leads an existing user to new codes and a new one to provisioning. */
    @Test
    public void registrationOffersNewCodesOrProvisioning() throws Exception {
        Activity registration = StartSupport.openRegistration(StartSupport.toLogin());
        registration.findViewById(R.id.optionItemExistingUser).performClick();
        Intent existing = StartSupport.awaitNextActivity(registration);
        assertEquals(StartSupport.APP + ".activity.NewCodesActivity", existing.getComponent().getClassName());
        // The default is true, so this passes only when the intent carries the extra set to false.
        assertEquals(false, existing.getBooleanExtra("forgottenPinFlow", true));
        // The same registration screen is tapped again; the new-user option must lead to
        // provisioning just as the first tap led to new codes.
        registration.findViewById(R.id.optionItemNewUser).performClick();
        assertEquals(StartSupport.APP + ".activity.ProvisioningActivity",
                StartSupport.awaitNextActivity(registration).getComponent().getClassName());
    }

    /** J2: the codes, the username the server offers, a PIN twice: back at login, registered. */
    @Test
    public void provisioningRegistersTheDevice() throws Exception {
        Activity login = StartSupport.provision(StartSupport.toLogin(), StartSupport.PIN);
        assertTrue(StartSupport.texts(login).contains(login.getString(R.string.registration_step3_label_registration_completed)));
        assertTrue(login.findViewById(R.id.btnEnter).isShown());
        assertEquals(OneIDSDKStatus.ACTIVE, DataHolder.INSTANCE.getSdkStatus());
        assertTrue(server.hasActiveDevice("ana.novak"));
    }

    /** J2 on a provisioning screen that was recreated (the phone turned): the pages restored with it finish the registration. */
    @Test
    public void provisioningSurvivesRecreation() throws Exception {
        Activity registration = StartSupport.openRegistration(StartSupport.toLogin());
        registration.findViewById(R.id.optionItemNewUser).performClick();
        // setup() runs the screen through resume; recreate() destroys it and builds a new one from
        // its saved state, and get() returns the new one.
        Activity provisioning = Robolectric.buildActivity(ProvisioningActivity.class, StartSupport.awaitNextActivity(registration))
                .setup().recreate().get();
        StartSupport.register(provisioning, StartSupport.PIN);
        assertTrue(server.hasActiveDevice("ana.novak"));
    }

    /** J2 refused: an unknown registration code, then a wrong activation code, each shows the registration failure. */
    @Test
    public void wrongCodesAreRefused() throws Exception {
        Activity provisioning = StartSupport.openProvisioning(StartSupport.toLogin());
        String failed = provisioning.getString(R.string.registration_step1_label_registration_failed);
        // An unknown registration code with any activation code.
        StartSupport.enterCodes(provisioning, "9999999999", "123456");
        assertTrue(StartSupport.awaitDialogText().contains(failed));
        // The first dialog is dismissed so that the next check reads the dialog raised by the
        // second try.
        StartSupport.dismissDialogs();
        // A known registration code with the wrong activation code.
        StartSupport.enterCodes(provisioning, "1234567890", "111111");
        assertTrue(StartSupport.awaitDialogText().contains(failed));
        // Neither refusal moves the pager off its first page, the codes page.
        assertEquals(0, ((ViewPager) provisioning.findViewById(R.id.viewPagerProvisioning)).getCurrentItem());
        // The wrong activation code costs that registration code one attempt: 4 remain.
        assertEquals(4, server.remainingAttempts("1234567890"));
    }

    /** J2 refused: a username that another user has shows the conflict message and stays on the username page. */
    @Test
    public void takenUsernameShowsConflict() throws Exception {
        Activity provisioning = StartSupport.openProvisioning(StartSupport.toLogin());
        ViewPager pages = provisioning.findViewById(R.id.viewPagerProvisioning);
        StartSupport.enterCodes(provisioning, "1234567890", "123456");
        StartSupport.await(() -> pages.getCurrentItem() == 1);
        ((EditText) provisioning.findViewById(R.id.editTextUsername)).setText("marko.kovac");
        // Each page has its own btnNext, so the lookup starts from the page's view; the activity's
        // findViewById would return the first match only.
        pages.getChildAt(1).findViewById(R.id.btnNext).performClick();
        assertTrue(StartSupport.awaitDialogText().contains(provisioning.getString(R.string.hal_alias_already_exists)));
        assertEquals(1, pages.getCurrentItem());
    }

    /** J3: new codes for marko.kovac; the activation code they give is prefilled and provisioning accepts it. */
    @Test
    public void newCodesAreAcceptedByProvisioning() throws Exception {
        Activity registration = StartSupport.openRegistration(StartSupport.toLogin());
        registration.findViewById(R.id.optionItemExistingUser).performClick();
        Activity newCodes = StartSupport.open(StartSupport.awaitNextActivity(registration));
        ((EditText) newCodes.findViewById(R.id.editTextNewCodesUsername)).setText("marko.kovac");
        ((EditText) newCodes.findViewById(R.id.editTextNewCodesDocNo)).setText("PA7654321");
        newCodes.findViewById(R.id.btnGetNewCodes).performClick();
        Activity provisioning = StartSupport.open(StartSupport.awaitNextActivity(newCodes));
        ViewPager pages = provisioning.findViewById(R.id.viewPagerProvisioning);
        EditText activation = provisioning.findViewById(R.id.editTextActivationCode);
        // The code from the new-codes screen is filled in and locked: six characters the user
        // cannot edit.
        assertFalse(activation.isEnabled());
        assertEquals(6, activation.getText().length());

        EditText registrationCode = provisioning.findViewById(R.id.editTextRegistrationCode);
        registrationCode.setText(server.latestRegistrationId("marko.kovac"));
        // Without touch mode the first tap on Next would not take the focus, and the two-tap order
        // below would not hold.
        touched(provisioning);
        View next = pages.getChildAt(0).findViewById(R.id.btnNext);
        // In touch mode the first tap only takes the focus from the code field; the second
        // advances to the username page.
        next.performClick();
        assertFalse(registrationCode.hasFocus());
        next.performClick();
        StartSupport.await(() -> pages.getCurrentItem() == 1);
        // The username page is prefilled with the name the new codes were issued for.
        assertEquals("marko.kovac", ((EditText) provisioning.findViewById(R.id.editTextUsername)).getText().toString());
        pages.getChildAt(1).findViewById(R.id.btnNext).performClick();
        StartSupport.await(() -> pages.getCurrentItem() == 2);
        ViewPager pinPages = provisioning.findViewById(R.id.viewPagerPinFragments);
        // The PIN pages form their own pager: page 0 takes the new PIN, page 1 the repeat.
        StartSupport.typeDigits(pinPages.getChildAt(0), StartSupport.PIN);
        StartSupport.await(() -> pinPages.getCurrentItem() == 1);
        StartSupport.typeDigits(pinPages.getChildAt(1), StartSupport.PIN);
        Activity login = StartSupport.open(StartSupport.awaitNextActivity(provisioning));
        assertTrue(StartSupport.texts(login).contains(login.getString(R.string.registration_step3_label_registration_completed)));
        assertTrue(server.hasActiveDevice("marko.kovac"));
    }

    /** J4: the PIN typed on the pad logs in and opens the home screen. */
    @Test
    public void pinLogsIn() throws Exception {
        assertEquals(StartSupport.APP + ".activity.HomepageActivity", StartSupport.toHome().getClass().getName());
    }

    /** J4 refused: each wrong PIN is refused by the server with the attempts left; at none the lock-out dialog. */
    @Test
    public void wrongPinShowsAttemptsThenLocks() throws Exception {
        Activity login = StartSupport.provision(StartSupport.toLogin(), StartSupport.PIN);
        // Five wrong PINs: three plain refusals, the last warning, then the lock-out. The lock-out
        // text holds a %s placeholder, so only the part before it is compared.
        String[] expected = {login.getString(R.string.common_error_invalid_pin), login.getString(R.string.common_error_invalid_pin),
                login.getString(R.string.common_error_invalid_pin), login.getString(R.string.common_error_authentication_last_warning),
                login.getString(R.string.common_error_authentication_blocked).split("%s")[0]};
        for (int i = 0; i < expected.length; i++) {
            // Each round taps Enter again to bring the pad back after the dismissed dialog.
            login.findViewById(R.id.btnEnter).performClick();
            StartSupport.typeDigits(login.findViewById(R.id.epvKeyboard), "111111");
            String dialog = StartSupport.awaitDialogText();
            assertTrue(dialog, dialog.contains(expected[i]));
            // Attempts left after each wrong PIN: 4, 3, 2, 1, then 0 with the lock-out.
            assertEquals(4 - i, server.remainingAttempts("1234567890"));
            StartSupport.dismissDialogs();
        }
        // Even after the lock-out the login screen starts no other screen.
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    /** J6: the first login tap offers the fingerprint; Enable and the PIN: verified, the fingerprint enabled, home. */
    @Test
    public void fingerprintOfferEnablesFingerprint() throws Exception {
        assertEquals(StartSupport.APP + ".activity.HomepageActivity", enableFingerprint().getComponent().getClassName());
        assertTrue(DataHolder.INSTANCE.getFingerprintEnabled());
    }

    /** J6: "No" on the offer disables the fingerprint and returns to the PIN pad; in Settings the switch enables it with the PIN and disables it. */
    @Test
    public void fingerprintDeclinedThenSwitchedInSettings() throws Exception {
        fingerprintEnrolled();
        Activity login = StartSupport.provision(StartSupport.toLogin(), StartSupport.PIN);
        // With a finger enrolled and the fingerprint not yet chosen, the first tap opens the offer
        // instead of the PIN pad.
        login.findViewById(R.id.btnEnter).performClick();
        Activity offer = StartSupport.open(StartSupport.awaitNextActivity(login));
        offer.findViewById(R.id.btnNo).performClick();
        Intent back = StartSupport.awaitNextActivity(offer);
        // The default is false, so this passes only when the offer asks login to show its pad.
        assertTrue(back.getBooleanExtra("showKeyboard", false));
        assertFalse(DataHolder.INSTANCE.getFingerprintEnabled());
        login = StartSupport.open(back);
        StartSupport.typeDigits(login.findViewById(R.id.epvKeyboard), StartSupport.PIN);
        Activity home = StartSupport.open(StartSupport.awaitNextActivity(login));

        ((NavigationView) home.findViewById(R.id.navigationViewHomePage)).getMenu().performIdentifierAction(R.id.settings, 0);
        Activity settings = StartSupport.open(StartSupport.awaitNextActivity(home));
        Switch toggle = settings.findViewById(R.id.swEnableFingerprint);
        // Turning the switch on asks for the PIN first; the switch stays checked only once the pad
        // has accepted it and hidden.
        toggle.performClick();
        View pad = settings.findViewById(R.id.epvKeyboard);
        assertTrue(pad.isShown());
        StartSupport.typeDigits(pad, StartSupport.PIN);
        StartSupport.await(() -> !pad.isShown());
        assertTrue(toggle.isChecked());
        assertTrue(DataHolder.INSTANCE.getFingerprintEnabled());
        // Turning it off needs no PIN.
        toggle.performClick();
        assertFalse(toggle.isChecked());
        assertFalse(DataHolder.INSTANCE.getFingerprintEnabled());
    }

    /** J5: with the fingerprint enabled, the login tap opens the prompt; a finger not recognised shows nothing, a recognised one logs in. */
    @Test
    public void fingerprintLogsIn() throws Exception {
        enableFingerprint();
        Activity login = StartSupport.toLogin();
        login.findViewById(R.id.btnEnter).performClick();
        // The prompt is shown from the main looper, so the looper runs before the prompt is
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowBiometricPrompt.getCurrentPrompt() != null);
        // Dialogs from the earlier steps are cleared, so the null check below sees only what the
        // failed finger raised.
        ShadowDialog.reset();
        ShadowBiometricPrompt.failCurrentSessionOnce();
        ShadowLooper.idleMainLooper();
        assertEquals(null, ShadowDialog.getLatestDialog());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertEquals(StartSupport.APP + ".activity.HomepageActivity", StartSupport.awaitNextActivity(login).getComponent().getClassName());
    }

    /** J5 refused: the prompt locked out after too many tries shows its message, and the PIN still logs in. */
    @Test
    public void fingerprintLockoutLeavesThePin() throws Exception {
        enableFingerprint();
        Activity login = StartSupport.toLogin();
        login.findViewById(R.id.btnEnter).performClick();
        ShadowLooper.idleMainLooper();
        // The lock-out comes as an error of the prompt, not as a failed finger.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "Too many attempts");
        assertTrue(StartSupport.awaitDialogText().contains(login.getString(R.string.bio_auth_label_too_many_failed_attempts)));
        StartSupport.dismissDialogs();
        StartSupport.typeDigits(login.findViewById(R.id.epvKeyboard), StartSupport.PIN);
        assertEquals(StartSupport.APP + ".activity.HomepageActivity", StartSupport.awaitNextActivity(login).getComponent().getClassName());
    }

    /** J5: another fingerprint enrolled invalidates the key: the login tap disables the fingerprint and says so. */
    @Test
    public void invalidatedKeyDisablesFingerprint() throws Exception {
        enableFingerprint();
        // The key enabled above now counts as invalidated, as the key store treats keys when a new
        // biometric is enrolled.
        AndroidKeyStoreStandIn.enrollNewBiometric();
        Activity login = StartSupport.toLogin();
        login.findViewById(R.id.btnEnter).performClick();
        assertTrue(StartSupport.awaitDialogText().contains(login.getString(R.string.bio_auth_label_token_invalidated)));
        assertFalse(DataHolder.INSTANCE.getFingerprintEnabled());
        // The invalid key is noticed before any prompt is opened.
        assertEquals(null, ShadowBiometricPrompt.getCurrentPrompt());
    }

    /** The host has a fingerprint sensor with one finger enrolled. */
    private static void fingerprintEnrolled() {
        // The offer needs both a detected sensor and at least one enrolled finger.
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
    }

    /** J2, then the login tap's offer accepted with the PIN; returns the screen it opens. */
    private static Intent enableFingerprint() throws Exception {
        fingerprintEnrolled();
        Activity login = StartSupport.provision(StartSupport.toLogin(), StartSupport.PIN);
        login.findViewById(R.id.btnEnter).performClick();
        Activity offer = StartSupport.open(StartSupport.awaitNextActivity(login));
        offer.findViewById(R.id.btnEnable).performClick();
        StartSupport.typeDigits(offer.findViewById(R.id.epvKeyboard), StartSupport.PIN);
        // The intent is returned unopened; callers read its component.
        return StartSupport.awaitNextActivity(offer);
    }

    /** A finger on the screen puts the window in touch mode, as on a device (Robolectric starts outside it). */
    private static void touched(Activity activity) {
        // ensureTouchModeLocally is a hidden ViewRootImpl method reached by reflection; it fails
        // when the platform level has no such method.
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(), "ensureTouchModeLocally",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }
}
