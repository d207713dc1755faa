/*
 * Drives the settings, session and cross-app request journeys through Robolectric by tapping views
 * and typing on the pin pad, as a user would. setUp gives each test a fresh host with
 * StartSupport.startHost, and tearDown stops the server. Each test reaches its first screen
 * through StartSupport.toHome or toLogin. It then moves between screens by awaiting the intent an
 * activity starts and opening it with StartSupport.open. Private helpers wrap the drawer, the
 * settings list, the home list, touches and main-looper time. The server field is shared with
 * setUp and tearDown, and one test replaces it, so tearDown stops whichever instance is current.
 */
package com.dratarel.oneid.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratarel.mobile.oneid.R;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import brarovik.util2.ThirdPartyPrefs;
import stub.oneid.OneIdServer;

/** J18 to J24 from the home or login screen, as a person taps and types, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Differs from StartSupport.PIN so the login checks after a change can tell the old PIN from
     * the new one; typeDigits indexes its key table by each char minus '0', so only digits may
     * appear here.
     */
    private static final String NEW_PIN = "730518";

    /**
     * Reassigned by unsupportedVersionOffersTheUpgrade, so tearDown stops the instance the field
     * holds at the end of the test, not necessarily the one setUp made.
     */
    private OneIdServer server;

    @Before
    public void setUp() throws Exception {
        // startHost first clears static state an earlier test left in this shared process, then
        // starts the server, so each test begins with an unprovisioned app.
        server = StartSupport.startHost();
    }

    @After
    public void tearDown() {
        // Needed because every setUp starts a new server on the same StartSupport.PORT.
        server.stop();
    }

    /** J18: the current PIN, a weak one refused with the rules in order, a new one twice; afterwards the old PIN is refused at login and the new one logs in. */
    @Test
    public void changePinThenOnlyTheNewOneLogsIn() throws Exception {
        Activity changePin = openSettingsItem(StartSupport.toHome(), R.id.settingsListItemChangePin);
        ViewPager pages = changePin.findViewById(R.id.viewPagerChangePin);
        StartSupport.typeDigits(pages.getChildAt(0), StartSupport.PIN);
        // The pager only moves to page 1 after the current PIN is accepted, so typing the new PIN
        // before this wait would hit the wrong page.
        StartSupport.await(() -> pages.getCurrentItem() == 1);
        // This PIN is expected to break the PIN rules; only the dialog's text is checked, not
        // which rule failed.
        StartSupport.typeDigits(pages.getChildAt(1), "123456");
        String rules = StartSupport.awaitDialogText();
        int first = rules.indexOf(changePin.getString(R.string.change_pin_modal_label_first_point));
        int second = rules.indexOf(changePin.getString(R.string.change_pin_modal_label_second_point));
        // indexOf gives -1 for a missing label, so the chain fails if any label is absent.
        // Example: if the third is missing, second < -1 is false; if the first is missing, 0 <= -1
        // is false. The dialog text is the failure message.
        assertTrue(rules, 0 <= first && first < second && second < rules.indexOf(changePin.getString(R.string.change_pin_modal_label_third_point)));
        // dismissDialogs also resets ShadowDialog, so later awaitDialogText calls cannot return
        // this dialog again.
        StartSupport.dismissDialogs();
        StartSupport.typeDigits(pages.getChildAt(1), NEW_PIN);
        StartSupport.await(() -> pages.getCurrentItem() == 2);
        StartSupport.typeDigits(pages.getChildAt(2), NEW_PIN);
        Intent done = StartSupport.awaitNextActivity(changePin);
        // The success message is read from the intent extra before the next screen is opened,
        // since the change screen passes it on rather than showing it itself.
        assertEquals(changePin.getString(R.string.change_pin_label_success), done.getStringExtra("snackbarMessage"));
        Activity home = StartSupport.open(done);

        Activity login = logout(home);
        login.findViewById(R.id.btnEnter).performClick();
        StartSupport.typeDigits(login.findViewById(R.id.epvKeyboard), StartSupport.PIN);
        // After the change the old PIN must be refused with the invalid-PIN error.
        assertTrue(StartSupport.awaitDialogText().contains(login.getString(R.string.common_error_invalid_pin)));
        StartSupport.dismissDialogs();
        StartSupport.typeDigits(login.findViewById(R.id.epvKeyboard), NEW_PIN);
        // The new PIN must lead to the home activity; comparing the class name avoids opening it.
        assertEquals(StartSupport.APP + ".activity.HomepageActivity",
                StartSupport.awaitNextActivity(login).getComponent().getClassName());
    }

    /** J18 refused: a wrong current PIN shows the remaining attempts and the first step stays. */
    @Test
    public void changePinRefusesAWrongCurrentPin() throws Exception {
        Activity changePin = openSettingsItem(StartSupport.toHome(), R.id.settingsListItemChangePin);
        ViewPager pages = changePin.findViewById(R.id.viewPagerChangePin);
        // NEW_PIN is wrong here because the account's PIN is still StartSupport.PIN.
        StartSupport.typeDigits(pages.getChildAt(0), NEW_PIN);
        assertTrue(StartSupport.awaitDialogText().contains(changePin.getString(R.string.common_error_invalid_pin)));
        // The pager must still be on page 0 after the refusal.
        assertEquals(0, pages.getCurrentItem());
    }

    /** J19: Slovene chosen in the settings: the server learns the locale, the choice is saved, home starts anew in Slovene; English brings English back. */
    @Test
    public void changeLanguage() throws Exception {
        Activity language = openSettingsItem(StartSupport.toHome(), R.id.settingsListItemChangeLanguage);
        language.findViewById(R.id.settingsListItemLanguageSlovene).performClick();
        Intent home = StartSupport.awaitNextActivity(language);
        assertEquals(StartSupport.APP + ".activity.HomepageActivity", home.getComponent().getClassName());
        // The clear-task flag shows the home screen is restarted rather than stacked on the
        // settings screens.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The choice is read back from the encrypted preferences under the "language" key.
        assertEquals("sl", ThirdPartyPrefs.getEncryptedPrefs(language).getString("language", null));
        assertEquals("sl-SI", server.appInstanceLocale("ana.novak"));
        Activity slovene = StartSupport.open(home);
        // The first home tab's label proves the restarted screen uses the new language.
        assertEquals("Novo", firstTab(slovene));

        // The second change starts from the Slovene home, so the settings path is exercised in
        // that language too.
        language = openSettingsItem(slovene, R.id.settingsListItemChangeLanguage);
        language.findViewById(R.id.settingsListItemLanguageEnglish).performClick();
        assertEquals("New", firstTab(StartSupport.open(StartSupport.awaitNextActivity(language))));
    }

    /**
     * J20 (the configuration is DEV): version, SDK status and root policy shown, the app's logs on request; a server URL
     * saved in memory is the one the next call (a new login) goes to.
     */
    @Test
    public void developmentSettings() throws Exception {
        Activity home = StartSupport.toHome();
        // The development item must be visible in the drawer before it is opened through the menu.
        assertTrue(((NavigationView) home.findViewById(R.id.navigationViewHomePage)).getMenu().findItem(R.id.developmentSettings).isVisible());
        Activity dev = drawerItem(home, R.id.developmentSettings);
        assertEquals("7.0.0", text(dev, R.id.developmentSettingsApplicationVersion));
        assertEquals("active", text(dev, R.id.developmentSettingsTokenStatus));
        assertEquals("EXIT", text(dev, R.id.developmentSettingsRootPolicy));
        dev.findViewById(R.id.buttonShowLogs).performClick();
        assertTrue(dev.findViewById(R.id.developmentSettingsApplicationLogs).isShown());
        // The log must already hold the entry written when toLogin passed the language screen.
        assertTrue(text(dev, R.id.developmentSettingsApplicationLogs).contains("INFO\nOpening " + StartSupport.APP + ".activity.SetLanguageActivity"));
        EditText url = dev.findViewById(R.id.editTextSetEndpoint);
        // The endpoint field starts filled with the running server's URL.
        assertEquals(server.oneIdUrl(), url.getText().toString());
        // Appending "v2/" points later calls at a different path on the same server.
        url.setText(server.oneIdUrl() + "v2/");
        dev.findViewById(R.id.buttonSave).performClick();
        assertTrue(dev.isFinishing());

        Activity login = logout(home);
        login.findViewById(R.id.btnEnter).performClick();
        StartSupport.typeDigits(login.findViewById(R.id.epvKeyboard), StartSupport.PIN);
        // Only the error dialog mentioning 404 shows that login used the saved URL instead of the
        // default.
        assertTrue(StartSupport.awaitDialogText().contains("404"));
    }

    /** J21: about shows market, version and environment; help's rows dial, write and browse to the configured contact. */
    @Test
    public void aboutAndHelp() throws Exception {
        Activity home = StartSupport.toHome();
        Activity about = drawerItem(home, R.id.aboutApp);
        // texts gives whole texts of visible, non-empty text views, so each contains check needs
        // an exact full-text match.
        java.util.List<String> shown = StartSupport.texts(about);
        assertTrue(shown.contains(about.getString(R.string.full_app_name_si)));
        assertTrue(shown.contains("7.0.0"));
        assertTrue(shown.contains("DEV"));

        Activity help = drawerItem(home, R.id.help);
        help.findViewById(R.id.iconDataItemPhoneNumber).performClick();
        // getNextStartedActivity removes the intent it returns, so each row's intent is read in
        // tap order.
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+386 1 000 00 00", dial.getData().toString());
        help.findViewById(R.id.iconDataEmail).performClick();
        // The email row's started intent carries the mail intent in EXTRA_INTENT, which is
        // unwrapped here.
        Intent mail = shadowOf(help).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The scheme-specific part drops the scheme, so only the address itself is compared.
        assertEquals("support@oneid.example", mail.getData().getSchemeSpecificPart());
        help.findViewById(R.id.iconDataWebsite).performClick();
        assertEquals("https://oneid.example", shadowOf(help).getNextStartedActivity().getData().toString());
    }

    /**
     * J22: with the app open, the configured time without a touch (300 s) logs the user out, and a touch starts the
     * count again; in the background the shorter time configured for it (60 s) does.
     */
    @Test
    public void inactivityLogsOut() throws Exception {
        Activity home = StartSupport.toHome();
        // Limits come from the app's configuration, so the test follows whatever durations it
        // sets.
        brarovik.config.SessionDuration limits = OneIdApplication.Companion.getConfiguration().getBaseConfiguration().getAuth().getSessionDuration();
        // Touching first starts the inactivity count from a known moment.
        touch(home);
        idle(Duration.ofSeconds(limits.getApplicationOpened() - 1));
        touch(home);
        idle(Duration.ofSeconds(limits.getApplicationOpened() - 1));
        assertNull(shadowOf(home).getNextStartedActivity());
        // With 300 s, 299 + 2 = 301 s since the last touch, past the limit.
        idle(Duration.ofSeconds(2));
        Intent loggedOut = StartSupport.awaitNextActivity(home);
        assertEquals(home.getString(R.string.common_error_inactivity_logout), loggedOut.getStringExtra("snackbarMessage"));

        Activity login = StartSupport.open(loggedOut);
        login.findViewById(R.id.btnEnter).performClick();
        StartSupport.typeDigits(login.findViewById(R.id.epvKeyboard), StartSupport.PIN);
        home = StartSupport.open(StartSupport.awaitNextActivity(login));
        // toBackground pauses and stops resumed screens and idles one second of its own before the
        // wait below.
        StartSupport.toBackground();
        // With 60 s this idles 59 s; the 2 s that follow must then trigger the logout to the login
        // screen.
        idle(Duration.ofSeconds(limits.getApplicationClosed() - 1));
        assertNull(shadowOf(home).getNextStartedActivity());
        idle(Duration.ofSeconds(2));
        assertEquals(StartSupport.APP + ".activity.LoginActivity", StartSupport.awaitNextActivity(home).getComponent().getClassName());
    }

    /**
     * J23: another app hands over a request while the user is logged out: it is kept with its caller and login opens;
     * after login its entry leads to the request, the PIN signs it and the caller is started with the status.
     */
    @Test
    public void requestFromAnotherApp() throws Exception {
        // provision returns the login screen, so the user is registered but logged out when the
        // request arrives.
        Activity login = StartSupport.provision(StartSupport.toLogin(), StartSupport.PIN);
        Activity entry = StartSupport.open(requestFromBank());
        // While logged out, the entry screen must go straight to login.
        assertEquals(StartSupport.APP + ".activity.LoginActivity", StartSupport.awaitNextActivity(entry).getComponent().getClassName());
        // createDetailsIntent rebuilds the kept request from its envelope id; its packageName
        // extra shows the caller was stored.
        Intent kept = ThirdPartyPrefs.createDetailsIntent(entry, "env-login");
        assertEquals("com.example.bank", kept.getStringExtra("packageName"));

        login.findViewById(R.id.btnEnter).performClick();
        StartSupport.typeDigits(login.findViewById(R.id.epvKeyboard), StartSupport.PIN);
        Activity home = StartSupport.open(StartSupport.awaitNextActivity(login));
        Activity details = StartSupport.open(tapDocument(home, "Log in to Primer Bank"));
        // The list entry must lead to the same component the kept intent names.
        assertEquals(kept.getComponent(), details.getComponentName());
        // The pin pad appears only after the details load, so typing earlier would miss it.
        StartSupport.await(() -> details.findViewById(R.id.epvKeyboard).isShown());
        StartSupport.typeDigits(details.findViewById(R.id.epvKeyboard), StartSupport.PIN);
        Intent caller = StartSupport.awaitNextActivity(details);
        assertEquals("com.example.bank.ONEID_RESULT", caller.getAction());
        assertEquals("com.example.bank", caller.getPackage());
        assertEquals("CONFIRMED", caller.getStringExtra("status"));
        // The caller is reached by its action, its package and its URL scheme with the status as a
        // query parameter.
        assertEquals("bank://oneid?status=CONFIRMED", caller.getData().toString());
        // The server's record for the envelope must start with the status; the record is the
        // failure message.
        assertTrue(server.envelope("env-login"), server.envelope("env-login").startsWith("CONFIRMED "));
    }

    /** J23 declined: logged in, the other app's request opens at once; the user rejects it and the caller gets REJECTED. */
    @Test
    public void requestFromAnotherAppRejected() throws Exception {
        StartSupport.toHome();
        Activity details = StartSupport.open(requestFromBank());
        StartSupport.await(() -> details.findViewById(R.id.epvKeyboard).isShown());
        details.onBackPressed();
        // The reject button asks for confirmation in a two-button warning dialog, confirmed on the
        // next line.
        details.findViewById(R.id.btnReject).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWarningDialogTwoButtonPositive).performClick();
        Intent caller = StartSupport.awaitNextActivity(details);
        assertEquals("com.example.bank.ONEID_RESULT", caller.getAction());
        assertEquals("REJECTED", caller.getStringExtra("status"));
        assertTrue(server.envelope("env-login"), server.envelope("env-login").startsWith("REJECTED "));
    }

    /** J24: a server that no longer supports this app version makes the launcher offer the upgrade. */
    @Test
    public void unsupportedVersionOffersTheUpgrade() throws Exception {
        // The server from setUp is stopped first so the replacement can use the same port.
        server.stop();
        // The edited seed goes to a temporary directory, so the seed data on disk stays unchanged.
        Path data = Files.createTempDirectory("oneid-data");
        Path seed = Path.of("stubs/oneid-server/data");
        Files.copy(seed.resolve("provisioning-key.pem"), data.resolve("provisioning-key.pem"));
        // Raises the required version from 6.0.0 to 8.0.0, above the 7.0.0 the app reports; if the
        // seed text is formatted differently the replace changes nothing and the dialog check
        // fails.
        Files.writeString(data.resolve("seed.json"), Files.readString(seed.resolve("seed.json"))
                .replace("\"appVersion\": \"6.0.0\"", "\"appVersion\": \"8.0.0\""));
        server = OneIdServer.start(StartSupport.PORT, data);
        // Built directly rather than through StartSupport, so this launcher is not in the list
        // toBackground and open manage.
        Activity splash = Robolectric.buildActivity(StartSupport.launcher()).setup().get();
        assertTrue(StartSupport.awaitDialogText().contains(splash.getString(R.string.upgrade_text)));
        // While the upgrade dialog shows, the launcher must not have moved on to another screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWarningDialogTwoButtonPositive).performClick();
        // The positive button must open the app's store details page.
        assertTrue(shadowOf(splash).getNextStartedActivity().getData().toString().startsWith("https://play.google.com/store/apps/details?id="));
    }

    /** J24: a device that the back office deactivated can no longer log in, and the app closes. */
    @Test
    public void deactivatedDeviceClosesTheApp() throws Exception {
        Activity login = logout(StartSupport.toHome());
        // Deactivation comes after logout, so only the next login meets it.
        server.deactivateDevices("ana.novak");
        login.findViewById(R.id.btnEnter).performClick();
        StartSupport.typeDigits(login.findViewById(R.id.epvKeyboard), StartSupport.PIN);
        assertTrue(StartSupport.awaitDialogText().contains(login.getString(R.string.common_device_deactivated_label_message)));
        // clickOk also idles the main looper, so the dialog's handler has run before the finishing
        // check.
        clickOk();
        assertTrue(login.isFinishing());
    }

    /** J24: once the access token has expired, the next call logs out with the session message. */
    @Test
    public void expiredSessionLogsOut() throws Exception {
        Activity language = openSettingsItem(StartSupport.toHome(), R.id.settingsListItemChangeLanguage);
        // Moves the server's clock forward so the token has expired before the next call.
        server.advanceClock(901);
        // Choosing a language makes the call that meets the expired token.
        language.findViewById(R.id.settingsListItemLanguageEnglish).performClick();
        Intent login = StartSupport.awaitNextActivity(language);
        assertEquals(StartSupport.APP + ".activity.LoginActivity", login.getComponent().getClassName());
        assertEquals(language.getString(R.string.common_error_session_expired), login.getStringExtra("snackbarMessage"));
    }

    /** J24: on a rooted device (test keys) under rootPolicy EXIT the launcher shows the compromised-device message only. */
    @Test
    public void compromisedDeviceIsRefused() throws Exception {
        // Robolectric resets shadow state between tests, so these build tags affect only this
        // test.
        ShadowBuild.setTags("test-keys");
        Activity splash = Robolectric.buildActivity(StartSupport.launcher()).setup().get();
        assertTrue(StartSupport.awaitDialogText().contains(splash.getString(R.string.common_device_jailbroken)));
        // Only the message shows; the launcher starts no next screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** What the bank's app sends to hand over its login request and be called back. */
    private static Intent requestFromBank() {
        // An explicit intent naming the details activity by class, as the other app sends it;
        // "env-login" is the envelope id the server's records are checked by.
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), StartSupport.APP + ".activity.ThirdPartyDocumentDetailsActivity")
                .putExtra("documentContextId", "env-login").putExtra("confirmationEntryType", "SIGN_ENVELOPE")
                .putExtra("actionName", "com.example.bank.ONEID_RESULT").putExtra("URLScheme", "bank://oneid")
                .putExtra("packageName", "com.example.bank");
    }

    /** Taps the row of the home screen's new requests that shows the title, once the list shows it. */
    private static Intent tapDocument(Activity home, String title) throws Exception {
        RecyclerView list = home.findViewById(R.id.rvDocuments);
        // A one-element array lets the lambda record the row, since lambdas can only capture
        // effectively final locals.
        View[] row = new View[1];
        StartSupport.await(() -> {
            // Each poll advances 20 ms of looper time so the list can load and lay out its rows.
            idle(Duration.ofMillis(20));
            // Only laid-out children are searched; if several rows match, the last one is kept.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView shown = list.getChildAt(i).findViewById(R.id.tvDocumentTitle);
                // contentEquals compares the CharSequence by content, so spans or other
                // CharSequence types still match.
                if (title.contentEquals(shown.getText())) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        row[0].performClick();
        return StartSupport.awaitNextActivity(home);
    }

    private static String firstTab(Activity home) {
        // Throws if the tab layout has no first tab.
        return ((TabLayout) home.findViewById(R.id.tabLayoutHomePage)).getTabAt(0).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void touch(Activity activity) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp and position, dispatched through the activity so its own
        // touch handling sees them as a tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static void idle(Duration duration) {
        // idleFor advances Robolectric's clock and runs tasks due in that span, so timeouts fire
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void clickOk() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // Runs the work the OK click posted before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity drawerItem(Activity home, int item) throws Exception {
        NavigationView drawer = home.findViewById(R.id.navigationViewHomePage);
        // performIdentifierAction runs the item's action as a tap would, without opening the
        // drawer.
        drawer.getMenu().performIdentifierAction(item, 0);
        return StartSupport.open(StartSupport.awaitNextActivity(home));
    }

    private static Activity openSettingsItem(Activity home, int item) throws Exception {
        // Every settings item is reached through the drawer's settings screen first.
        Activity settings = drawerItem(home, R.id.settings);
        settings.findViewById(item).performClick();
        return StartSupport.open(StartSupport.awaitNextActivity(settings));
    }

    private static Activity logout(Activity home) throws Exception {
        NavigationView drawer = home.findViewById(R.id.navigationViewHomePage);
        // Logging out from the drawer must start the login screen, which is returned opened.
        drawer.getMenu().performIdentifierAction(R.id.logout, 0);
        return StartSupport.open(StartSupport.awaitNextActivity(home));
    }
}
