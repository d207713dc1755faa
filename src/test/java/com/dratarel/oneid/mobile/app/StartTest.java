package com.dratarel.oneid.mobile.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.activity.LoginActivity;
import com.dratarel.oneid.mobile.app.activity.SetLanguageActivity;
import com.dratarel.oneid.mobile.app.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.oneid.OneIdServer;
import stubs.keystore.SecretKeyStandIn;

/**
 * The launcher opens the language screen on a first run; choosing a language opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private OneIdServer server;

    @Before
    public void setUp() throws Exception {
        SecretKeyStandIn.install();
        server = StartSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherOpensLanguageThenLogin() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = StartSupport.awaitNextActivity(splash);
        assertEquals(SetLanguageActivity.class.getName(), next.getComponent().getClassName());

        Activity language = StartSupport.open(next);
        language.findViewById(R.id.settingsListItemLanguageEnglish).performClick();
        Intent login = StartSupport.awaitNextActivity(language);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
