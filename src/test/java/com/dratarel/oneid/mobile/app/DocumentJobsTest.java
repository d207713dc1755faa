/*
 * Drives the home screen, document details, archive and PDF import of a logged-in user under
 * Robolectric, checking views, the intents each screen starts and what the OneIdServer recorded
 * for each envelope. Every test begins at StartSupport.toHome() and moves through the app only by
 * taps, key presses and delivered results. The helpers locate lists and rows by their visible
 * text. awaitList waits for a RecyclerView to bind an exact row count, clickRow and openRow tap
 * rows, and pickPdf feeds a file through the Picker provider and the shadow content resolver into
 * the import flow. Tests share the server field, the static Picker.file, the DataHolder singleton
 * and Robolectric's latest-dialog tracking, which some steps reset so that awaitDialogText reads
 * only the next dialog.
 */
package com.dratarel.oneid.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.activity.DocumentDetailsActivity;
import com.dratarel.oneid.mobile.sdk.DataHolder;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stub.oneid.OneIdServer;

/** J7 to J12 from the home screen of a provisioned, logged-in user, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DocumentJobsTest {

    /**
     * Tests read server.iconRequests and server.envelope(id); each envelope string starts with its
     * status, such as PENDING, CONFIRMED, REJECTED or EXPIRED, followed by fields like archived=
     * and key=.
     */
    private OneIdServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test keeps one test's signing or rejecting from changing the
        // envelopes the next test sees.
        server = StartSupport.startHost();
    }

    @After
    public void tearDown() {
        // Runs after every test, including failed ones, so the server started in setUp is always
        // stopped.
        server.stop();
    }

    /** J7: three tabs, the unread badge, the drawer's items (DEV adds two, which PROD hides), back → confirm → logged out to Login. */
    @Test
    public void homeShowsTabsDrawerAndLogsOutOnBack() throws Exception {
        Activity home = StartSupport.toHome();
        TabLayout tabs = home.findViewById(R.id.tabLayoutHomePage);
        assertEquals(3, tabs.getTabCount());
        assertEquals("New", tabs.getTabAt(0).getText().toString());
        assertEquals("Archive", tabs.getTabAt(1).getText().toString());
        // The third tab's custom view may not exist yet when home opens, so the test polls for it
        // before reading the title and the badge.
        StartSupport.await(() -> tabs.getTabAt(2).getCustomView() != null);
        View badge = tabs.getTabAt(2).getCustomView();
        assertEquals("Notifications", ((TextView) badge.findViewById(R.id.tvTabTitle)).getText().toString());
        assertEquals("3", ((TextView) badge.findViewById(R.id.notificationBadge)).getText().toString());

        NavigationView drawer = home.findViewById(R.id.navigationViewHomePage);
        // drawerItems puts '|' after every visible title, so the expected string ends with '|';
        // under the starting configuration the two development items are visible.
        assertEquals("Profile|Help|Settings|About the app|Provisioning|Development settings|Log out|", drawerItems(home));
        // Changes the application-wide configuration. The hidden items are checked on a newly
        // opened HomepageActivity, while the steps after it keep using the first home.
        OneIdApplication.Companion.getConfiguration().getEnvironmentConfiguration().setEnvironmentType("PROD");
        assertEquals("Profile|Help|Settings|About the app|Log out|",
                drawerItems(StartSupport.open(new Intent(home, com.dratarel.oneid.mobile.app.activity.HomepageActivity.class))));
        // Selects Profile by its menu id, as a tap in the drawer would; awaitNextActivity returns
        // the intent that home started.
        drawer.getMenu().performIdentifierAction(R.id.profile, 0);
        assertEquals(StartSupport.APP + ".activity.ProfileActivity",
                StartSupport.awaitNextActivity(home).getComponent().getClassName());

        // Back on home asks for confirmation instead of closing; the positive button starts
        // LoginActivity, finishes home and clears the active token.
        home.onBackPressed();
        assertTrue(StartSupport.awaitDialogText().contains(home.getString(R.string.homepage_popup_logout_message)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWarningDialogTwoButtonPositive).performClick();
        assertEquals(StartSupport.APP + ".activity.LoginActivity",
                StartSupport.awaitNextActivity(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals(null, DataHolder.INSTANCE.getActiveAccessToken());
    }

    /** J8: the server's entries listed with their providers; icons fetched with the token; a tap opens the details. */
    @Test
    public void newDocumentsListedAndOpened() throws Exception {
        Activity home = StartSupport.toHome();
        // Five rows must be bound and laid out before any row text is read or tapped.
        RecyclerView list = awaitList(home, R.id.rvDocuments, 5);
        List<String> shown = StartSupport.texts(home);
        for (String text : new String[] {"Log in to Primer Bank", "Loan agreement 2024-118", "Tax return 2023",
                "Payroll documents, March", "Primer Bank d.d.", "e-Government Portal", "Gradnja d.o.o."}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // The awaited request carries the provider's applicationId and on-behalf-of tax number as
        // query parameters.
        StartSupport.await(() -> server.iconRequests.stream().anyMatch(r -> r.contains("/oneid/icons/sru-bank/icon?applicationId=bank-portal&onBehalfOfCompanyTaxNumber=12345678")));

        // A group opens the same details activity as a single request; the two are told apart only
        // by the confirmationEntryType extra.
        clickRow(list, "Payroll documents, March");
        Intent details = StartSupport.awaitNextActivity(home);
        assertEquals(DocumentDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("grp-payroll", details.getStringExtra("documentContextId"));
        assertEquals("SIGN_ENVELOPE_GROUP", details.getStringExtra("confirmationEntryType"));
        // Only the intent was taken, not a new activity, so home and its list are still the ones
        // being tapped.
        clickRow(list, "Loan agreement 2024-118");
        details = StartSupport.awaitNextActivity(home);
        assertEquals("env-loan", details.getStringExtra("documentContextId"));
        assertEquals("SIGN_ENVELOPE", details.getStringExtra("confirmationEntryType"));
    }

    /** J9: an XML request in its web view, a PDF request and its full screen in the pdf.js viewer, a group and one member. */
    @Test
    public void documentDetailsShowXmlPdfAndGroup() throws Exception {
        Activity home = StartSupport.toHome();
        RecyclerView list = awaitList(home, R.id.rvDocuments, 5);

        DocumentDetailsActivity xml = openRow(home, list, "Log in to Primer Bank");
        assertTrue(StartSupport.texts(xml).contains("Log in to Primer Bank"));
        // XML requests are loaded as data with a base URL, so the check reads the last data passed
        // to loadDataWithBaseURL.
        assertTrue(shadowOf((WebView) xml.findViewById(R.id.wvDocumentDetails)).getLastLoadDataWithBaseURL().data
                .contains("Confirm the login to Primer Bank online banking."));

        DocumentDetailsActivity pdf = openRow(home, list, "Loan agreement 2024-118");
        assertTrue(StartSupport.texts(pdf).contains("env-loan.pdf"));
        pdf.findViewById(R.id.settingsListItemOpenFullScreenPdf).performClick();
        // The full-screen web view exists only after the tap.
        StartSupport.await(() -> pdf.findViewById(R.id.wvFullScreenPdf) != null);
        String url = shadowOf((WebView) pdf.findViewById(R.id.wvFullScreenPdf)).getLastLoadedUrl();
        android.net.Uri viewer = android.net.Uri.parse(url);
        assertTrue(url, url.startsWith("file:///android_asset/pdfjs/web/viewer.html?"));
        // viewer.html gets the PDF's server URL in the file parameter and the Authorization header
        // value in auth.
        assertEquals("http://127.0.0.1:" + StartSupport.PORT + "/oneid/pdfs/env-loan", viewer.getQueryParameter("file"));
        assertEquals("Bearer " + DataHolder.INSTANCE.getAccessToken().getAccessTokenValue(), viewer.getQueryParameter("auth"));
        // ISO_8859_1 maps each byte to one char, so the binary body decodes without loss. A body
        // starting with "%PDF-" shows the server accepts that URL together with that header.
        java.net.URLConnection fetch = new java.net.URL(viewer.getQueryParameter("file")).openConnection();   // as viewer.html fetches it
        fetch.setRequestProperty("Authorization", viewer.getQueryParameter("auth"));
        assertTrue(new String(fetch.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.ISO_8859_1).startsWith("%PDF-"));

        DocumentDetailsActivity group = openRow(home, list, "Payroll documents, March");
        // The group must list exactly its two members before its texts are checked.
        RecyclerView members = awaitList(group, R.id.rvGroupSignEnvelopes, 2);
        assertTrue(StartSupport.texts(group).contains("env-pay-1.pdf"));
        // A tapped member's XML is loaded into the same details screen, so the test waits for the
        // member header before reading the web view.
        clickRow(members, "Travel expenses, March");
        StartSupport.await(() -> group.findViewById(R.id.groupXmlDocumentHeader) != null);
        assertTrue(shadowOf((WebView) group.findViewById(R.id.wvDocumentDetails)).getLastLoadDataWithBaseURL().data
                .contains("Travel expenses: 3 trips, 412.50 EUR"));
    }

    /** J10: an XML request signed with the PIN (it leaves the list), a PDF request rejected; each ends on Home with its message. */
    @Test
    public void signWithPinAndReject() throws Exception {
        Activity home = StartSupport.toHome();
        RecyclerView list = awaitList(home, R.id.rvDocuments, 5);

        DocumentDetailsActivity xml = openRow(home, list, "Log in to Primer Bank");
        xml.findViewById(R.id.btnSign).performClick();
        StartSupport.await(() -> xml.findViewById(R.id.epvKeyboard).isShown());
        StartSupport.typeDigits(xml.findViewById(R.id.epvKeyboard), StartSupport.PIN);
        // After a correct PIN the details screen starts HomepageActivity with the message in the
        // snackbarMessage extra.
        Intent back = StartSupport.awaitNextActivity(xml);
        assertEquals(StartSupport.APP + ".activity.HomepageActivity", back.getComponent().getClassName());
        assertEquals("The request was confirmed.", back.getStringExtra("snackbarMessage"));
        assertTrue(server.envelope("env-login"), server.envelope("env-login").startsWith("CONFIRMED "));
        // The new home shows four rows, since the signed request left the list, and shows the
        // message.
        Activity after = StartSupport.open(back);
        assertFalse(contains(awaitList(after, R.id.rvDocuments, 4), "Log in to Primer Bank"));
        assertTrue(StartSupport.texts(after).contains("The request was confirmed."));

        // home and list are still the first home, so they can open the next row.
        DocumentDetailsActivity pdf = openRow(home, list, "Loan agreement 2024-118");
        pdf.findViewById(R.id.btnReject).performClick();
        // Rejecting asks for confirmation first; only the positive button sends the rejection.
        StartSupport.awaitDialogText();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWarningDialogTwoButtonPositive).performClick();
        back = StartSupport.awaitNextActivity(pdf);
        assertEquals("The request was rejected.", back.getStringExtra("snackbarMessage"));
        assertTrue(server.envelope("env-loan"), server.envelope("env-loan").startsWith("REJECTED "));
    }

    /** J10: a qualified request asks for a certificate (getCertificatesForSigning), then the PIN signs the PDF's digest with it. */
    @Test
    public void signQualifiedWithChosenCertificate() throws Exception {
        Activity home = StartSupport.toHome();
        DocumentDetailsActivity tax = openRow(home, awaitList(home, R.id.rvDocuments, 5), "Tax return 2023");
        tax.findViewById(R.id.btnSign).performClick();
        StartSupport.awaitDialogText();
        // The certificates come in a platform AlertDialog list with a single entry; clicking
        // position 0 chooses it, and only then does the PIN keyboard show.
        android.widget.ListView certificates = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, certificates.getAdapter().getCount());
        certificates.performItemClick(null, 0, 0);
        StartSupport.await(() -> tax.findViewById(R.id.epvKeyboard).isShown());
        StartSupport.typeDigits(tax.findViewById(R.id.epvKeyboard), StartSupport.PIN);
        assertEquals("The request was confirmed.", StartSupport.awaitNextActivity(tax).getStringExtra("snackbarMessage"));
        // The recorded envelope carries the key of the chosen certificate.
        assertTrue(server.envelope("env-tax"), server.envelope("env-tax").startsWith("CONFIRMED archived=false key=key-ana-personal"));
    }

    /** J10: one member taken out of a group; signing warns that only 1 of 2 is signed and confirms just that one. */
    @Test
    public void signSubsetOfGroup() throws Exception {
        Activity home = StartSupport.toHome();
        DocumentDetailsActivity group = openRow(home, awaitList(home, R.id.rvDocuments, 5), "Payroll documents, March");
        clickRow(awaitList(group, R.id.rvGroupSignEnvelopes, 2), "Travel expenses, March");
        // The remove button exists and shows only while a member is open.
        StartSupport.await(() -> group.findViewById(R.id.btnRemoveFromGroup) != null && group.findViewById(R.id.btnRemoveFromGroup).isShown());
        group.findViewById(R.id.btnRemoveFromGroup).performClick();
        // Removing the member brings the group list back, which must exist before Sign is tapped.
        StartSupport.await(() -> group.findViewById(R.id.rvGroupSignEnvelopes) != null);
        group.findViewById(R.id.btnSign).performClick();
        // With one of two members left, signing warns first. After the PIN, env-pay-1 is confirmed
        // and env-pay-2 stays PENDING.
        assertTrue(StartSupport.awaitDialogText().contains("You are signing 1 of 2 requests of the group."));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWarningDialogTwoButtonPositive).performClick();
        StartSupport.await(() -> group.findViewById(R.id.epvKeyboard).isShown());
        StartSupport.typeDigits(group.findViewById(R.id.epvKeyboard), StartSupport.PIN);
        StartSupport.awaitNextActivity(group);
        assertTrue(server.envelope("env-pay-1"), server.envelope("env-pay-1").startsWith("CONFIRMED "));
        assertTrue(server.envelope("env-pay-2"), server.envelope("env-pay-2").startsWith("PENDING "));
    }

    /** J10: an expired request shows its status instead of the buttons, is archived, and back leads to the archive tab. */
    @Test
    public void expiredRequestIsArchived() throws Exception {
        Activity home = StartSupport.toHome();
        DocumentDetailsActivity expired = openRow(home, awaitList(home, R.id.rvDocuments, 5), "Parking permit renewal");
        // An expired request shows its status in btnWrongStatus in place of the signing buttons.
        StartSupport.await(() -> expired.findViewById(R.id.btnWrongStatus).isShown());
        assertEquals(expired.getString(R.string.document_details_request_status_expired),
                ((TextView) expired.findViewById(R.id.btnWrongStatus)).getText().toString());
        assertFalse(expired.findViewById(R.id.btnSign).isShown());
        // Archiving can finish after the screen shows, so the test polls the server's record.
        StartSupport.await(() -> server.envelope("env-expired").startsWith("EXPIRED archived=true"));
        expired.onBackPressed();
        // Tab index 1 is Archive. getIntExtra falls back to 0, so a missing extra fails the check.
        assertEquals(1, StartSupport.awaitNextActivity(expired).getIntExtra("activeTab", 0));
    }

    /** J10 refused: a wrong PIN is refused by the server, the remaining attempts are shown and nothing is signed. */
    @Test
    public void signingWithWrongPinRefused() throws Exception {
        Activity home = StartSupport.toHome();
        DocumentDetailsActivity xml = openRow(home, awaitList(home, R.id.rvDocuments, 5), "Log in to Primer Bank");
        xml.findViewById(R.id.btnSign).performClick();
        StartSupport.await(() -> xml.findViewById(R.id.epvKeyboard).isShown());
        StartSupport.typeDigits(xml.findViewById(R.id.epvKeyboard), "111111");
        // The refusal shows as a dialog with the invalid-PIN text; the details screen stays open
        // and the envelope stays PENDING.
        assertTrue(StartSupport.awaitDialogText().contains(xml.getString(R.string.common_error_invalid_pin)));
        assertFalse(xml.isFinishing());
        assertTrue(server.envelope("env-login"), server.envelope("env-login").startsWith("PENDING "));
    }

    /** J11: the archive tab lists the finished requests; unticking Logins and Data sharing leaves the signatures. */
    @Test
    public void archiveListsAllAndFiltered() throws Exception {
        Activity home = StartSupport.toHome();
        ((TabLayout) home.findViewById(R.id.tabLayoutHomePage)).getTabAt(1).select();
        // The archive list only appears after the tab is selected; awaitList first waits for the
        // view itself.
        RecyclerView archive = awaitList(home, R.id.rvArchiveDocuments, 4);
        for (String title : new String[] {"Parking permit renewal", "Account opening contract", "Share profile with e-Government", "Log in to e-Government"}) {
            assertTrue(title, contains(archive, title));
        }
        // Unticking Logins drops one row, from four to three. The next tap waits until the profile
        // checkbox is clickable, since an earlier tap would not register.
        home.findViewById(R.id.chkArchiveFilterAuth).performClick();
        awaitList(home, R.id.rvArchiveDocuments, 3);
        StartSupport.await(() -> home.findViewById(R.id.chkArchiveFilterProfile).isClickable());
        home.findViewById(R.id.chkArchiveFilterProfile).performClick();
        awaitList(home, R.id.rvArchiveDocuments, 2);
        // archive is the same RecyclerView, so after both filters it holds the two remaining rows.
        assertTrue(contains(archive, "Account opening contract"));
        assertFalse(contains(archive, "Share profile with e-Government"));
    }

    /** J12: the FAB, the e-mail notice, a PDF picked, the signature corner chosen: the server holds the new request. */
    @Test
    public void importPdfCreatesSigningRequest() throws Exception {
        Activity home = StartSupport.toHome();
        Activity imported = importAtLowerRight(home);
        String viewer = shadowOf((WebView) imported.findViewById(R.id.wvImportDocument)).getLastLoadedUrl();
        // Before a corner is chosen, the picked file is previewed from its cached copy in the
        // pdf.js viewer.
        assertTrue(viewer, viewer.startsWith("file:///android_asset/pdfjs/web/viewer.html?file=") && viewer.contains("cached_pdf_document.pdf"));
        Intent details = StartSupport.awaitNextActivity(imported);
        String id = details.getStringExtra("documentContextId");
        // The new request has no key yet, keeps the picked file's name and records the chosen
        // corner.
        assertEquals("PENDING archived=false key=null file=contract.pdf corner=1:LOWER_RIGHT", server.envelope(id));
        DocumentDetailsActivity shown = (DocumentDetailsActivity) StartSupport.open(details);
        StartSupport.await(() -> StartSupport.texts(shown).contains("contract.pdf"));
        assertTrue(StartSupport.texts(shown).contains("contract"));
    }

    /** J12 refused: the same PDF again at the same place: the server's refusal shows, the overlay goes and Back works. */
    @Test
    public void overlappingImportShowsError() throws Exception {
        Activity home = StartSupport.toHome();
        // The first import's details intent is taken here, and ShadowDialog.reset drops its
        // dialogs, so the second import is judged only by what it raises.
        StartSupport.awaitNextActivity(importAtLowerRight(home));
        ShadowDialog.reset();
        Activity imported = importAtLowerRight(home);
        assertTrue(StartSupport.awaitDialogText().contains(home.getString(R.string.import_document_overlapping_signature_message)));
        StartSupport.dismissDialogs();
        // After the refusal no details screen starts and disableBackButton is false again, so Back
        // is not blocked.
        assertEquals(null, shadowOf(imported).getNextStartedActivity());
        assertFalse(((com.dratarel.oneid.mobile.app.activity.BaseAppCompatActivity) imported).disableBackButton);
    }

    /** J12 refused: a picked file over the configured 10 MB is not imported; the size warning shows. */
    @Test
    public void oversizedImportRefused() throws Exception {
        Activity home = StartSupport.toHome();
        // 11 * 1024 * 1024 = 11534336 bytes, reported as "11.00 MB", so a MB here is 1048576
        // bytes. The small PDF fills the start of the buffer and zeros fill the rest.
        byte[] big = new byte[11 * 1024 * 1024];
        System.arraycopy(pdf(), 0, big, 0, pdf().length);
        pickPdf(home, "big.pdf", big);
        assertTrue(StartSupport.awaitDialogText().contains("The document is too large (11.00 MB)."));
        // No import screen is started from home.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    /* helpers */

    /** The titles of the drawer's visible items. */
    private static String drawerItems(Activity home) {
        // Skips hidden items; an empty or fully hidden menu gives "".
        android.view.Menu menu = ((NavigationView) home.findViewById(R.id.navigationViewHomePage)).getMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                items.append(menu.getItem(i).getTitle()).append('|');
            }
        }
        return items.toString();
    }

    /**
     * Waits for the view to exist, then for both the adapter count and the laid-out child count to
     * equal rows. The child count only reaches rows when every row fits on screen, which the
     * h1600dp qualifier's tall screen allows.
     */
    private static RecyclerView awaitList(Activity activity, int id, int rows) throws InterruptedException {
        StartSupport.await(() -> activity.findViewById(id) != null);
        RecyclerView list = activity.findViewById(id);
        StartSupport.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    /** Taps the row of a list that shows the text. */
    private static void clickRow(RecyclerView list, String text) {
        // Only laid-out children are searched, so a row off screen is not found. Idling the main
        // looper runs the work the click posted before returning.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (contains(row, text)) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean contains(View view, String text) {
        // contentEquals needs the whole text to match, not part of it. The search goes depth-first
        // through every nested ViewGroup.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps a row of the home list and shows the details screen it opens, once its request is loaded. */
    private static DocumentDetailsActivity openRow(Activity home, RecyclerView list, String title) throws Exception {
        // The details screen is cast, so any other activity fails here. The signing buttons only
        // exist once the request has loaded.
        clickRow(list, title);
        DocumentDetailsActivity details = (DocumentDetailsActivity) StartSupport.open(StartSupport.awaitNextActivity(home));
        StartSupport.await(() -> details.findViewById(R.id.signingButtons) != null);
        assertNotNull(details);
        assertFalse(details.isFinishing());
        return details;
    }

    /** A small one-page PDF. */
    private static byte[] pdf() {
        // A minimal PDF with a catalog, a page tree and one page of 595 by 842 points. ISO_8859_1
        // makes each char one byte, and every call returns a new array.
        return ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n")
                .getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** Imports contract.pdf and asks for the signature at the lower right corner; returns the import screen. */
    private static Activity importAtLowerRight(Activity home) throws Exception {
        // Item position 3 of the signature area list is the one the server later records as
        // LOWER_RIGHT.
        pickPdf(home, "contract.pdf", pdf());
        Activity imported = StartSupport.open(StartSupport.awaitNextActivity(home));
        imported.findViewById(R.id.btnSignatureArea).performClick();
        // Waits for the signature area chooser before an item is clicked.
        StartSupport.awaitDialogText();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        return imported;
    }

    /** The FAB, the first-time notice with the profile's e-mail (the first time only), then the system picker answers with the file. */
    private static void pickPdf(Activity home, String name, byte[] content) throws Exception {
        // The file exists only so Picker can report its name and length. Picker.file is static and
        // is set before the provider is registered under picker.documents.
        java.io.File file = new java.io.File(home.getCacheDir(), name);
        java.nio.file.Files.write(file.toPath(), content);
        Picker.file = file;
        org.robolectric.Robolectric.setupContentProvider(Picker.class, "picker.documents");
        // The notice appears only while DataHolder says it has not been shown yet, so the flag is
        // read before the tap; a second import in one test skips the notice.
        boolean first = !DataHolder.INSTANCE.getUploadPdfModalWindowShown();
        home.findViewById(R.id.fab_upload_pdf).performClick();
        if (first) {
            assertTrue(StartSupport.awaitDialogText().contains("ana.novak@example.org"));
            ShadowDialog.getLatestDialog().findViewById(R.id.btnWarningDialogTwoButtonPositive).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The app asks for the picker by ACTION_OPEN_DOCUMENT with the PDF type; the result is
        // later delivered against this same intent.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        assertEquals("application/pdf", pick.intent.getType());
        shadowOf(home).getNextStartedActivity();
        android.net.Uri picked = android.net.Uri.parse("content://picker.documents/" + name);
        // The supplier makes a new stream on each call, so every read starts at the first byte.
        shadowOf(home.getContentResolver()).registerInputStreamSupplier(picked, () -> new java.io.ByteArrayInputStream(content));
        // Clears earlier dialogs, so the next awaitDialogText reads one raised by handling the
        // file, such as the size warning or the area chooser.
        ShadowDialog.reset();
        // Delivers RESULT_OK with the picked URI as data, as the system picker would; the idle
        // after it runs the app's handling.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host's document picker: the name and size of the one file picked (its bytes come through the resolver). */
    public static class Picker extends android.content.ContentProvider {
        /**
         * Set by pickPdf; every Picker instance reads this one field.
         */
        static java.io.File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            // Ignores the projection and selection and always returns one row. The size comes from
            // file.length(), so big.pdf reports 11534336.
            android.database.MatrixCursor c = new android.database.MatrixCursor(
                    new String[] {android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE});
            c.addRow(new Object[] {file.getName(), file.length()});
            return c;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return "application/pdf";
        }

        /**
         * insert, delete and update do nothing, since the import flow only reads from the
         * provider.
         */
        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
