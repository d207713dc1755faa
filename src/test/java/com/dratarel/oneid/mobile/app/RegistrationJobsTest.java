package com.dratarel.oneid.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.sdk.DataHolder;
import com.dratarel.oneid.mobile.sdk.OneIDSDKStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stub.oneid.OneIdServer;

/** J1 to J4 from the launcher, as a person taps and types, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobsTest {

    private OneIdServer server;

    @Before
    public void setUp() throws Exception {
        server = StartSupport.startHost();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** J1: the registration screen leads an existing user to new codes and a new one to provisioning. */
    @Test
    public void registrationOffersNewCodesOrProvisioning() throws Exception {
        Activity registration = StartSupport.openRegistration(StartSupport.toLogin());
        registration.findViewById(R.id.optionItemExistingUser).performClick();
        Intent existing = StartSupport.awaitNextActivity(registration);
        assertEquals(StartSupport.APP + ".activity.NewCodesActivity", existing.getComponent().getClassName());
        assertEquals(false, existing.getBooleanExtra("forgottenPinFlow", true));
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

    /** J2 refused: an unknown registration code, then a wrong activation code, each shows the registration failure. */
    @Test
    public void wrongCodesAreRefused() throws Exception {
        Activity provisioning = openProvisioning();
        String failed = provisioning.getString(R.string.registration_step1_label_registration_failed);
        enterCodes(provisioning, "9999999999", "123456");
        assertTrue(StartSupport.awaitDialogText().contains(failed));
        StartSupport.dismissDialogs();
        enterCodes(provisioning, "1234567890", "111111");
        assertTrue(StartSupport.awaitDialogText().contains(failed));
        assertEquals(0, ((ViewPager) provisioning.findViewById(R.id.viewPagerProvisioning)).getCurrentItem());
        assertEquals(4, server.remainingAttempts("1234567890"));
    }

    /** J2 refused: a username that another user has shows the conflict message and stays on the username page. */
    @Test
    public void takenUsernameShowsConflict() throws Exception {
        Activity provisioning = openProvisioning();
        ViewPager pages = provisioning.findViewById(R.id.viewPagerProvisioning);
        enterCodes(provisioning, "1234567890", "123456");
        StartSupport.await(() -> pages.getCurrentItem() == 1);
        ((EditText) provisioning.findViewById(R.id.editTextUsername)).setText("marko.kovac");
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
        assertFalse(activation.isEnabled());
        assertEquals(6, activation.getText().length());

        EditText registrationCode = provisioning.findViewById(R.id.editTextRegistrationCode);
        registrationCode.setText(server.latestRegistrationId("marko.kovac"));
        touched(provisioning);
        View next = pages.getChildAt(0).findViewById(R.id.btnNext);
        next.performClick();
        assertFalse(registrationCode.hasFocus());
        next.performClick();
        StartSupport.await(() -> pages.getCurrentItem() == 1);
        assertEquals("marko.kovac", ((EditText) provisioning.findViewById(R.id.editTextUsername)).getText().toString());
        pages.getChildAt(1).findViewById(R.id.btnNext).performClick();
        StartSupport.await(() -> pages.getCurrentItem() == 2);
        ViewPager pinPages = provisioning.findViewById(R.id.viewPagerPinFragments);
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
        String[] expected = {login.getString(R.string.common_error_invalid_pin), login.getString(R.string.common_error_invalid_pin),
                login.getString(R.string.common_error_invalid_pin), login.getString(R.string.common_error_authentication_last_warning),
                login.getString(R.string.common_error_authentication_blocked).split("%s")[0]};
        for (int i = 0; i < expected.length; i++) {
            login.findViewById(R.id.btnEnter).performClick();
            StartSupport.typeDigits(login.findViewById(R.id.epvKeyboard), "111111");
            String dialog = StartSupport.awaitDialogText();
            assertTrue(dialog, dialog.contains(expected[i]));
            assertEquals(4 - i, server.remainingAttempts("1234567890"));
            StartSupport.dismissDialogs();
        }
        assertEquals(null, org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
    }

    /** A finger on the screen puts the window in touch mode, as on a device (Robolectric starts outside it). */
    private static void touched(Activity activity) {
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(), "ensureTouchModeLocally",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }

    private static Activity openProvisioning() throws Exception {
        Activity registration = StartSupport.openRegistration(StartSupport.toLogin());
        registration.findViewById(R.id.optionItemNewUser).performClick();
        return StartSupport.open(StartSupport.awaitNextActivity(registration));
    }

    /** Types the two codes of the first provisioning page and taps Next. */
    private static void enterCodes(Activity provisioning, String registrationId, String activationCode) {
        ((EditText) provisioning.findViewById(R.id.editTextRegistrationCode)).setText(registrationId);
        EditText activation = provisioning.findViewById(R.id.editTextActivationCode);
        activation.setText(activationCode);
        activation.requestFocus();
        View pages = provisioning.findViewById(R.id.viewPagerProvisioning);
        ((ViewPager) pages).getChildAt(0).findViewById(R.id.btnNext).performClick();
    }
}
