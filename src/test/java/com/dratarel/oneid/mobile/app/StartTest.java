package com.dratarel.oneid.mobile.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.dratarel.mobile.oneid.R;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.oneid.OneIdServer;
import stubs.keystore.SecretKeyStandIn;

/**
 * The launcher opens the language screen on a first run; choosing a language opens the login screen.
 * The screens are named, not linked, so that the test compiles (and is skipped) while they are left out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @ClassRule
    public static final TestRule BUILT = StartSupport.skipUnlessBuilt();

    private OneIdServer server;

    @Before
    public void setUp() throws Exception {
        SecretKeyStandIn.install();
        server = StartSupport.startServer();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void launcherOpensLanguageThenLogin() throws Exception {
        Activity splash = Robolectric.buildActivity(StartSupport.launcher()).setup().get();
        Intent next = StartSupport.awaitNextActivity(splash);
        assertEquals("com.dratarel.oneid.mobile.app.activity.SetLanguageActivity", next.getComponent().getClassName());

        Activity language = StartSupport.open(next);
        language.findViewById(R.id.settingsListItemLanguageEnglish).performClick();
        Intent login = StartSupport.awaitNextActivity(language);
        assertEquals("com.dratarel.oneid.mobile.app.activity.LoginActivity", login.getComponent().getClassName());
    }
}
