package com.dratarel.oneid.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dratarel.mobile.oneid.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.oneid.OneIdServer;

/**
 * The launcher opens the language screen on a first run; choosing a language opens the login screen, and so does
 * the launcher afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private OneIdServer server;

    @Before
    public void setUp() throws Exception {
        // The server is kept in a field so that tearDown can stop it after each test.
        server = StartSupport.startHost();
    }

    @After
    public void tearDown() {
        // If startHost throws, server stays null, and tearDown still runs after the failed setUp.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void launcherOpensLanguageThenLogin() throws Exception {
        Activity splash = Robolectric.buildActivity(StartSupport.launcher()).setup().get();
        // Only the intent the launcher fires is checked here; the next screen is then built from
        // that intent.
        Intent next = StartSupport.awaitNextActivity(splash);
        assertEquals("com.dratarel.oneid.mobile.app.activity.SetLanguageActivity", next.getComponent().getClassName());

        Activity language = StartSupport.open(next);
        View english = language.findViewById(R.id.settingsListItemLanguageEnglish);
        // isShown is true only if the item and all its parents are visible, so a hidden item
        // cannot pass.
        assertTrue(english.isShown());
        english.performClick();
        Intent login = StartSupport.awaitNextActivity(language);
        assertEquals("com.dratarel.oneid.mobile.app.activity.LoginActivity", login.getComponent().getClassName());
        assertLoginShown(StartSupport.open(login));

        // A language is chosen now: the launcher goes straight to the login screen.
        Activity again = Robolectric.buildActivity(StartSupport.launcher()).setup().get();
        Intent afterwards = StartSupport.awaitNextActivity(again);
        assertEquals("com.dratarel.oneid.mobile.app.activity.LoginActivity", afterwards.getComponent().getClassName());
        assertLoginShown(StartSupport.open(afterwards));
    }

    /** No device is registered yet: the login screen offers registration only. */
    private static void assertLoginShown(Activity login) {
        assertTrue(login.findViewById(R.id.btnRegister).isShown());
        // GONE rather than INVISIBLE: the enter button must take no room on the screen, not just
        // be blank.
        assertEquals(View.GONE, login.findViewById(R.id.btnEnter).getVisibility());
    }
}
