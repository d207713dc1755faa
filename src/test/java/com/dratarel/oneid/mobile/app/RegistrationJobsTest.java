package com.dratarel.oneid.mobile.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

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

    static Activity openRegistration(Activity login) throws Exception {
        login.findViewById(R.id.btnRegister).performClick();
        return StartSupport.open(StartSupport.awaitNextActivity(login));
    }
}
