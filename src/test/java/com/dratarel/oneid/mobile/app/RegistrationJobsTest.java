package com.dratarel.oneid.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dratarel.mobile.oneid.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    }

    /** J4: the PIN typed on the pad logs in and opens the home screen. */
    @Test
    public void pinLogsIn() throws Exception {
        assertEquals(StartSupport.APP + ".activity.HomepageActivity", StartSupport.toHome().getClass().getName());
    }
}
