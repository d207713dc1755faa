package com.dratarel.oneid.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.custom_view.PhoneNumberInputView;
import com.dratarel.oneid.mobile.app.push.OneIdFirebaseMessagingService;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.oneid.OneIdServer;

/** J13 to J17 from the home screen of a provisioned, logged-in user, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private OneIdServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, so reads, tokens and stops in one test do not reach the next.
        server = StartSupport.startHost();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** J13: notifications tab → a requester's group → an unread notification: shown, marked read, the badge counts one less. */
    @Test
    public void notificationIsReadAndBadgeUpdates() throws Exception {
        Activity home = StartSupport.toHome();
        ((TabLayout) home.findViewById(R.id.tabLayoutHomePage)).getTabAt(2).select();
        RecyclerView groups = home.findViewById(R.id.rvGroupNotifications);
        // Groups load asynchronously, so the count is polled; the seed holds 3.
        StartSupport.await(() -> groups.getAdapter().getItemCount() == 3);
        // The badge shows the seeded unread count of 3.
        assertEquals("3", badge(home));

        Activity list = StartSupport.open(clickRow(home, groups, "Primer Bank d.d."));
        RecyclerView items = list.findViewById(R.id.rvNotifications);
        StartSupport.await(() -> items.getAdapter().getItemCount() == 2);
        Activity details = StartSupport.open(clickRow(list, items, "Statement ready"));
        TextView message = details.findViewById(R.id.tvNotificationMessage);
        StartSupport.await(() -> message.getText().toString().equals("Your account statement for March is ready."));
        // Opening the details marks the notification read on the server, polled because it does
        // not happen at once.
        StartSupport.await(() -> server.notificationRead("ntf-1"));

        details.onBackPressed();
        list.onBackPressed();
        // After two Backs, a new home screen opens; its badge is read from it, not from the old
        // one.
        Activity back = StartSupport.open(StartSupport.awaitNextActivity(list));
        // One notification read: the badge goes from 3 to 2.
        StartSupport.await(() -> "2".equals(badge(back)));
    }

    /** J13 refusal: a notification the server does not have (its push came late) is not shown; the details screen says so. */
    @Test
    public void unknownNotificationShowsError() throws Exception {
        StartSupport.toHome();
        // In the background a push becomes a system notification rather than a snackbar.
        StartSupport.toBackground();
        push("NOTIFICATION", "ntf-9");
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        Activity splash = StartSupport.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Activity details = StartSupport.open(StartSupport.awaitNextActivity(splash));
        // The server does not know the item, so the dialog carries code -2024 and the message
        // stays empty.
        assertTrue(StartSupport.awaitDialogText().startsWith(details.getString(R.string.unknown_error_with_code, -2024)));
        assertEquals("", ((TextView) details.findViewById(R.id.tvNotificationMessage)).getText().toString());
    }

    /**
     * J14, foreground: a push reaches the open screen as a local broadcast. Home offers the notifications tab; Login
     * (the user logged out) opens the notification; its details screen offers a new request's document.
     */
    @Test
    public void pushInForegroundReachesOpenScreen() throws Exception {
        Activity home = StartSupport.toHome();
        push("NOTIFICATION", "ntf-3");
        // The snackbar's action switches home to the notifications tab, index 2.
        snackbarAction(home, home.getString(R.string.request_new_notification_notification)).performClick();
        TabLayout tabs = home.findViewById(R.id.tabLayoutHomePage);
        StartSupport.await(() -> tabs.getSelectedTabPosition() == 2);

        ((NavigationView) home.findViewById(R.id.navigationViewHomePage)).getMenu().performIdentifierAction(R.id.logout, 0);
        // Logging out opens the login screen, which must still take pushes.
        Activity login = StartSupport.open(StartSupport.awaitNextActivity(home));
        push("NOTIFICATION", "ntf-3");
        snackbarAction(login, login.getString(R.string.request_new_notification_notification)).performClick();
        Activity details = StartSupport.open(StartSupport.awaitNextActivity(login));
        TextView message = details.findViewById(R.id.tvNotificationMessage);
        StartSupport.await(() -> message.getText().toString().equals("Two payroll documents wait for your signature."));
        // The overlay of the read confirmation leaves first: its fade waits on the looper's clock, which would otherwise
        // run on past the next snackbar's time.
        View pleaseWait = details.findViewById(R.id.tvPleaseWaitLabel);
        StartSupport.await(() -> pleaseWait == null || !pleaseWait.isShown());

        // A sign request push offers its document; the intent carries the context id as
        // documentContextId.
        push("SIGN_REQUEST", "env-loan");
        snackbarAction(details, details.getString(R.string.request_new_request_notification)).performClick();
        Intent document = StartSupport.awaitNextActivity(details);
        assertEquals(StartSupport.APP + ".activity.DocumentDetailsActivity", document.getComponent().getClassName());
        assertEquals("env-loan", document.getStringExtra("documentContextId"));
    }

    /** J14, background: a system notification on HalNotifications; tapped, it opens Splash, which leads to the item. */
    @Test
    public void pushInBackgroundOpensItemFromNotification() throws Exception {
        StartSupport.toHome();
        StartSupport.toBackground();
        push("NOTIFICATION", "ntf-3");
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one system notification, on HalNotifications, with the push's title.
        assertEquals(1, shown.size());
        assertEquals("HalNotifications", shown.get(0).getChannelId());
        assertEquals("Payroll documents", shown.get(0).extras.getString(Notification.EXTRA_TITLE));

        // Tapping it opens Splash first; Splash then opens the details.
        shown.get(0).contentIntent.send();
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartSupport.APP + ".activity.SplashActivity", splash.getComponent().getClassName());
        Activity details = StartSupport.open(StartSupport.awaitNextActivity(StartSupport.open(splash)));
        TextView message = details.findViewById(R.id.tvNotificationMessage);
        StartSupport.await(() -> message.getText().toString().equals("Two payroll documents wait for your signature."));
        StartSupport.await(() -> server.notificationRead("ntf-3"));
    }

    /**
     * J14: a push token that Firebase hands over while the device is being registered (the codes accepted) is saved
     * with the server for this device.
     */
    @Test
    public void newPushTokenIsSaved() throws Exception {
        Activity provisioning = StartSupport.openProvisioning(StartSupport.toLogin());
        ViewPager pages = provisioning.findViewById(R.id.viewPagerProvisioning);
        StartSupport.enterCodes(provisioning, "1234567890", "123456");
        // Page 1 means the codes were accepted; the token is handed over only then.
        StartSupport.await(() -> pages.getCurrentItem() == 1);
        Robolectric.setupService(OneIdFirebaseMessagingService.class).onNewToken("fcm-token-2");
        // The server records the push token by the user's alias, polled because the save does not
        // happen at once.
        StartSupport.await(() -> "fcm-token-2".equals(server.pushNotificationId("ana.novak")));
    }

    /**
     * J14 refusal: a message without data (no entity, no item) shows nothing, in the foreground or not; nor does one of
     * an entity type the app does not know, in the foreground.
     */
    @Test
    public void pushWithoutDataIsIgnored() throws Exception {
        Activity home = StartSupport.toHome();
        OneIdFirebaseMessagingService service = Robolectric.setupService(OneIdFirebaseMessagingService.class);
        // A message built with no data at all.
        service.onMessageReceived(new RemoteMessage.Builder("stand-in@fcm.googleapis.com").build());
        // An entity type the app does not know, sent while in the foreground.
        push("CERTIFICATE", "crt-1");
        StartSupport.toBackground();
        service.onMessageReceived(new RemoteMessage.Builder("stand-in@fcm.googleapis.com").build());
        // Posted work runs before asserting that nothing was shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        assertNull(home.findViewById(R.id.snackbar_action));
    }

    /** J15: the profile's header, data and certificates tabs, from the server's profile. */
    @Test
    public void profileShowsDataAndCertificates() throws Exception {
        Activity profile = openProfile(StartSupport.toHome());
        TextView name = profile.findViewById(R.id.tvProfileUserFullName);
        StartSupport.await(() -> name.getText().toString().equals("Ana Novak"));
        assertEquals("ana.novak", ((TextView) profile.findViewById(R.id.tvProfileUsername)).getText().toString());
        // Certificates with differing expiry dates show one label instead of a date.
        assertEquals(profile.getString(R.string.profile_label_certificate_multiple_dates),
                ((TextView) profile.findViewById(R.id.tvProfileCertificateExpirationTimestamp)).getText().toString());
        List<String> texts = StartSupport.texts(profile);
        assertTrue(texts.toString(), texts.containsAll(List.of("10293847", "ana.novak@example.org", "AB123456",
                profile.getString(R.string.personal_document_type_identity_card))));

        ((TabLayout) profile.findViewById(R.id.tabLayoutProfile)).getTabAt(1).select();
        RecyclerView certificates = profile.findViewById(R.id.rvCertificates);
        // Rows are matched by their texts, so waiting on the count alone is not enough.
        StartSupport.await(() -> certificates.getAdapter().getItemCount() == 3 && StartSupport.texts(profile).contains("1A2B3C4D"));
        // Only rows in view are bound, so the second certificate is scrolled in before its texts
        // are read.
        certificates.scrollToPosition(1);
        StartSupport.await(() -> StartSupport.texts(profile).containsAll(List.of("Gradnja d.o.o.", "87654321", "5E6F7A8B")));
    }

    /** J15 refusal: with the server out of reach the profile is not shown; a connection error says so. */
    @Test
    public void profileWithoutConnectionShowsError() throws Exception {
        Activity home = StartSupport.toHome();
        // Stopping the server before opening the profile makes the profile load fail.
        server.stop();
        Activity profile = openProfile(home);
        assertTrue(StartSupport.awaitDialogText().startsWith(profile.getString(R.string.unknown_error)));
        assertEquals("", ((TextView) profile.findViewById(R.id.tvProfileUsername)).getText().toString());
        // A running server is restarted so that tearDown has one to stop.
        server = StartSupport.startServer();
    }

    /** J16: a new e-mail address passes the checks, the PIN saves it, and the profile shows the server's new data. */
    @Test
    public void editProfileSavesWithPin() throws Exception {
        Activity edit = openEditProfile();
        TextInputLayout email = edit.findViewById(R.id.textInputEmail);
        email.getEditText().setText("ana@novak.example");
        // btnSign is looked up inside signingButtons.
        edit.findViewById(R.id.signingButtons).findViewById(R.id.btnSign).performClick();
        View pinPad = edit.findViewById(R.id.epvKeyboard);
        StartSupport.await(pinPad::isShown);
        StartSupport.typeDigits(pinPad, StartSupport.PIN);
        Intent next = StartSupport.awaitNextActivity(edit);
        // The success message reaches the profile screen as the snackbarMessage extra.
        assertEquals(edit.getString(R.string.profile_edit_profile_modal_success_label_message), next.getStringExtra("snackbarMessage"));
        Activity profile = StartSupport.open(next);
        StartSupport.await(() -> StartSupport.texts(profile).contains("ana@novak.example"));
    }

    /** J16 refusal: a postal code the server finds too long: its report marks the field, no PIN is asked, nothing saved. */
    @Test
    public void editProfileShowsServerValidationReport() throws Exception {
        Activity edit = openEditProfile();
        TextInputLayout zip = edit.findViewById(R.id.textInputPostalCode);
        // 61 characters is more than the server allows for a postal code.
        zip.getEditText().setText("2".repeat(61));
        edit.findViewById(R.id.signingButtons).findViewById(R.id.btnSign).performClick();
        assertTrue(StartSupport.awaitDialogText().startsWith(edit.getString(R.string.profile_edit_profile_modal_failure_label_message)));
        assertEquals(edit.getString(R.string.profile_validation_error_too_long), String.valueOf(zip.getError()));
        // The server's check comes before the PIN, so the pad never shows.
        assertFalse(edit.findViewById(R.id.epvKeyboard).isShown());
    }

    /** J16: a stored number whose leading zero belongs to it (a Rome landline) comes back whole from the form. */
    @Test
    public void editProfileKeepsTheLeadingZeroOfAnItalianLandline() throws Exception {
        PhoneNumberInputView phone = openEditProfile().findViewById(R.id.inputViewPhoneNumber);
        // The zero after the country code is part of the number and must survive parsing and
        // formatting.
        phone.setPhoneNumber("+39 06 6982 1234");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+39 06 6982 1234", phone.getEntirePhoneNumber());
    }

    /** J17: name, e-mail and a certificate chosen, the PIN given: the server's contact card is offered through the FileProvider. */
    @Test
    public void shareDataOffersContactCard() throws Exception {
        Activity share = openShareStep2();
        StartSupport.typeDigits(share.findViewById(R.id.epvKeyboard), StartSupport.PIN);
        Intent chooser = StartSupport.awaitNextActivity(share);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/x-vcard", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.toString(), uri.getAuthority().endsWith(".oneIdFileProvider"));
        File card = new File(share.getFilesDir(), "shareFileCache/contact.vcf");
        // The URI must be the FileProvider URI of the cached contact.vcf, so the card read below
        // is the one shared.
        assertEquals(FileProvider.getUriForFile(share, uri.getAuthority(), card), uri);
        String vCard = Files.readString(card.toPath());
        assertTrue(vCard, vCard.contains("ana.novak@example.org") && vCard.contains("Novak") && vCard.contains("1A2B3C4D"));
    }

    /** J17 refusal: a wrong PIN shares nothing; the user is told the PIN is wrong. */
    @Test
    public void shareDataWithWrongPinIsRefused() throws Exception {
        Activity share = openShareStep2();
        StartSupport.typeDigits(share.findViewById(R.id.epvKeyboard), "111111");
        assertTrue(StartSupport.awaitDialogText().startsWith(share.getString(R.string.common_error_invalid_pin)));
        // A wrong PIN starts no chooser.
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    /** Home → drawer → Profile. */
    private static Activity openProfile(Activity home) throws Exception {
        ((NavigationView) home.findViewById(R.id.navigationViewHomePage)).getMenu().performIdentifierAction(R.id.profile, 0);
        return StartSupport.open(StartSupport.awaitNextActivity(home));
    }

    private Activity openEditProfile() throws Exception {
        Activity profile = openProfile(StartSupport.toHome());
        // The username shows once the profile has loaded; Edit is pressed only then.
        StartSupport.await(() -> ((TextView) profile.findViewById(R.id.tvProfileUsername)).getText().length() > 0);
        profile.findViewById(R.id.buttonProfileEdit).performClick();
        return StartSupport.open(StartSupport.awaitNextActivity(profile));
    }

    /** Profile → Share; name, e-mail and the first certificate chosen; step 2 → Next: the PIN pad shows. */
    private Activity openShareStep2() throws Exception {
        Activity profile = openProfile(StartSupport.toHome());
        StartSupport.await(() -> ((TextView) profile.findViewById(R.id.tvProfileUsername)).getText().length() > 0);
        profile.findViewById(R.id.buttonProfileShare).performClick();
        Activity share = StartSupport.open(StartSupport.awaitNextActivity(profile));
        RadioGroup certificates = share.findViewById(R.id.radioGroupCertificate);
        StartSupport.await(() -> certificates.getChildCount() == 3);
        // Each option row reuses chkDetail, so it is found inside its own row.
        share.findViewById(R.id.chkName).findViewById(R.id.chkDetail).performClick();
        share.findViewById(R.id.chkEmail).findViewById(R.id.chkDetail).performClick();
        certificates.getChildAt(1).performClick();
        share.findViewById(R.id.btnNext).performClick();
        // The first Next leaves step 1; idling lets step 2 settle before the second Next.
        shadowOf(Looper.getMainLooper()).idle();
        share.findViewById(R.id.btnNext).performClick();
        View pinPad = share.findViewById(R.id.epvKeyboard);
        StartSupport.await(pinPad::isShown);
        return share;
    }

    /** A push as the host hands it to the app's messaging service. */
    private static void push(String entityType, String contextId) {
        // A new service instance per push, with the data keys the app reads: entity-type,
        // context-id, title and body.
        Robolectric.setupService(OneIdFirebaseMessagingService.class).onMessageReceived(
                new RemoteMessage.Builder("stand-in@fcm.googleapis.com").addData("entity-type", entityType)
                        .addData("context-id", contextId).addData("title", "Payroll documents")
                        .addData("body", "Two payroll documents wait for your signature.").build());
        // The main looper runs the work the push posted before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The action button of the snackbar that shows text, once it shows. */
    private static View snackbarAction(Activity activity, String text) throws InterruptedException {
        // A snackbar shown before (here or in an earlier test) leaves first: its exit animation runs on the looper's clock.
        for (int i = 0; i < 100 && !StartSupport.texts(activity).contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // If the text still has not shown, this wait fails the test.
        StartSupport.await(() -> StartSupport.texts(activity).contains(text));
        return activity.findViewById(R.id.snackbar_action);
    }

    private static String badge(Activity home) {
        // Until the tabs get their custom view there is no badge; a missing or hidden badge reads
        // as "".
        View tab = ((TabLayout) home.findViewById(R.id.tabLayoutHomePage)).getTabAt(2).getCustomView();
        TextView badge = tab == null ? null : tab.findViewById(R.id.notificationBadge);
        return badge == null || !badge.isShown() ? "" : badge.getText().toString();
    }

    /** Clicks the row of the list whose texts include text, and returns the screen it opens. */
    private static Intent clickRow(Activity activity, RecyclerView list, String text) throws InterruptedException {
        // Only rows the RecyclerView has laid out are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (rowTexts(row).contains(text)) {
                row.performClick();
                return StartSupport.awaitNextActivity(activity);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Collects texts depth-first; buttons and edit fields are TextViews too, so their texts count.
     */
    private static List<String> rowTexts(View view) {
        List<String> out = new java.util.ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(rowTexts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
