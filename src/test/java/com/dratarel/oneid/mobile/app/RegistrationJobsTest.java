package com.dratarel.oneid.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.dratarel.mobile.oneid.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.oneid.OneIdServer;

/** J1 from the launcher, as a person taps, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobsTest {

    static final String PIN = "582947";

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
        Activity registration = openRegistration(StartSupport.toLogin());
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
        Activity login = provision(StartSupport.toLogin(), PIN);
        assertTrue(StartSupport.texts(login).contains(login.getString(R.string.registration_step3_label_registration_completed)));
        assertTrue(login.findViewById(R.id.btnEnter).isShown());
    }

    /** Runs J2 from the login screen and returns the login screen it ends on. */
    static Activity provision(Activity login, String pin) throws Exception {
        Activity registration = openRegistration(login);
        registration.findViewById(R.id.optionItemNewUser).performClick();
        Activity provisioning = StartSupport.open(StartSupport.awaitNextActivity(registration));
        ViewPager pages = provisioning.findViewById(R.id.viewPagerProvisioning);

        ((EditText) provisioning.findViewById(R.id.editTextRegistrationCode)).setText("1234567890");
        EditText activation = provisioning.findViewById(R.id.editTextActivationCode);
        activation.setText("123456");
        activation.requestFocus();
        pages.getChildAt(0).findViewById(R.id.btnNext).performClick();
        StartSupport.await(() -> pages.getCurrentItem() == 1);

        EditText username = provisioning.findViewById(R.id.editTextUsername);
        assertEquals("ana.novak", username.getText().toString());
        pages.getChildAt(1).findViewById(R.id.btnNext).performClick();
        StartSupport.await(() -> pages.getCurrentItem() == 2);

        ViewPager pinPages = provisioning.findViewById(R.id.viewPagerPinFragments);
        StartSupport.typeDigits(pinPages.getChildAt(0), pin);
        StartSupport.await(() -> pinPages.getCurrentItem() == 1);
        StartSupport.typeDigits(pinPages.getChildAt(1), pin);
        return StartSupport.open(StartSupport.awaitNextActivity(provisioning));
    }

    static Activity openRegistration(Activity login) throws Exception {
        login.findViewById(R.id.btnRegister).performClick();
        return StartSupport.open(StartSupport.awaitNextActivity(login));
    }
}
