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
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.activity.DevelopmentSettingsActivity;
import com.dratarel.oneid.mobile.app.activity.DocumentDetailsActivity;
import com.dratarel.oneid.mobile.app.activity.EnableFingerprintActivity;
import com.dratarel.oneid.mobile.app.activity.HomepageActivity;
import com.dratarel.oneid.mobile.app.activity.ImportDocumentActivity;
import com.dratarel.oneid.mobile.app.activity.ThirdPartyDocumentDetailsActivity;
import com.dratarel.oneid.mobile.app.fragment.DocumentArchiveFragment;
import com.dratarel.oneid.mobile.app.fragment.EnterCurrentPinFragment;
import com.dratarel.oneid.mobile.app.fragment.EnterNewPinFragment;
import com.dratarel.oneid.mobile.app.fragment.NewDocumentsFragment;
import com.dratarel.oneid.mobile.app.fragment.NotificationsFragment;
import com.dratarel.oneid.mobile.app.fragment.ReenterNewPinFragment;
import com.dratarel.oneid.mobile.app.fragment.RegistrationFragment;
import com.dratarel.oneid.mobile.app.fragment.SelectLanguageFragment;
import com.dratarel.oneid.mobile.app.fragment.SetPinFragment;
import com.dratarel.oneid.mobile.app.fragment.ShareDataStep1Fragment;
import com.dratarel.oneid.mobile.app.fragment.ShareDataStep2Fragment;
import com.dratarel.oneid.mobile.app.fragment.UserCertificateFragment;
import com.dratarel.oneid.mobile.app.fragment.UserDataFragment;
import com.dratarel.oneid.mobile.app.fragment.UsernameFragment;
import com.dratarel.oneid.mobile.app.fragment.document_details.FullScreenPdfFragment;
import com.dratarel.oneid.mobile.app.fragment.document_details.GroupDetailsFragment;
import com.dratarel.oneid.mobile.app.fragment.document_details.GroupXmlDocumentDetailsFragment;
import com.dratarel.oneid.mobile.app.fragment.document_details.PdfDocumentDetailsFragment;
import com.dratarel.oneid.mobile.app.fragment.document_details.XmlDocumentDetailsFragment;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.oneid.OneIdServer;

/**
 * Every screen of the manifest and every fragment they host, created once, each showing its own view: the start and
 * registration screens, those the home screen's menu and tabs lead to, and the document screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private OneIdServer server;

    @Before
    public void setUp() throws Exception {
        server = StartSupport.startHost();
    }

    @After
    public void tearDown() {
        // This runs after every test, including a failed one, so a failing test does not leave the
        // host running for the next.
        server.stop();
    }

    @Test
    public void startAndRegistrationScreens() throws Exception {
        // setup() takes the launcher through its lifecycle. The first screen it starts must be
        // language selection.
        Activity splash = Robolectric.buildActivity(StartSupport.launcher()).setup().get();
        Intent first = StartSupport.awaitNextActivity(splash);
        assertEquals(StartSupport.APP + ".activity.SetLanguageActivity", first.getComponent().getClassName());
        Activity language = StartSupport.open(first);
        // Tapping English in the language list is what leads on to the login screen.
        shown(fragment(language, SelectLanguageFragment.class), R.id.settingsListItemLanguageEnglish).performClick();
        Activity login = StartSupport.open(StartSupport.awaitNextActivity(language));
        shown(login, R.id.btnRegister);

        Activity registration = StartSupport.openRegistration(login);
        shown(registration, R.id.optionItemExistingUser).performClick();
        shown(StartSupport.open(StartSupport.awaitNextActivity(registration)), R.id.editTextNewCodesUsername);
        // The registration screen stays the starter, so the second option is tapped on the same
        // instance.
        registration.findViewById(R.id.optionItemNewUser).performClick();
        Activity provisioning = StartSupport.open(StartSupport.awaitNextActivity(registration));
        // find recurses into child fragment managers, so fragments nested inside another fragment
        // are found as well as those the activity holds directly.
        shown(fragment(provisioning, RegistrationFragment.class), R.id.editTextRegistrationCode);
        shown(fragment(provisioning, UsernameFragment.class), R.id.editTextUsername);
        shown(fragment(provisioning, SetPinFragment.class), R.id.viewPagerPinFragments);
        shown(fragment(provisioning, EnterNewPinFragment.class), R.id.pinStrengthIndicator);
        shown(fragment(provisioning, ReenterNewPinFragment.class), R.id.pinMatchingIndicator);
    }

    @Test
    public void homeAndMenuScreens() throws Exception {
        // The cast is needed because menu() takes a HomepageActivity to reach its drawer.
        HomepageActivity home = (HomepageActivity) StartSupport.toHome();
        shown(fragment(home, NewDocumentsFragment.class), R.id.rvDocuments);
        shown(fragment(home, DocumentArchiveFragment.class), R.id.chkArchiveFilterSign);
        shown(fragment(home, NotificationsFragment.class), R.id.rvGroupNotifications);
        // These two screens are opened directly by class, not through the home screen.
        shown(open(EnableFingerprintActivity.class), R.id.btnEnable);
        shown(open(DevelopmentSettingsActivity.class), R.id.editTextSetEndpoint);
        shown(menu(home, R.id.aboutApp), R.id.iconDataItemApplicationVersion);
        shown(menu(home, R.id.help), R.id.tvHelpInstructions);

        Activity settings = menu(home, R.id.settings);
        shown(settings, R.id.settingsListItemChangeLanguage).performClick();
        shown(fragment(StartSupport.open(StartSupport.awaitNextActivity(settings)), SelectLanguageFragment.class),
                R.id.settingsListItemLanguageSlovene);
        settings.findViewById(R.id.settingsListItemChangePin).performClick();
        Activity changePin = StartSupport.open(StartSupport.awaitNextActivity(settings));
        shown(fragment(changePin, EnterCurrentPinFragment.class), R.id.pinPad);
        shown(fragment(changePin, EnterNewPinFragment.class), R.id.pinStrengthIndicator);
        shown(fragment(changePin, ReenterNewPinFragment.class), R.id.pinMatchingIndicator);

        Activity profile = menu(home, R.id.profile);
        // The profile fills in after loading. Waiting for the username keeps the text search below
        // from running on an empty view.
        StartSupport.await(() -> "ana.novak".equals(((TextView) profile.findViewById(R.id.tvProfileUsername)).getText().toString()));
        ArrayList<View> taxNumber = new ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains the given
        // string. Exactly one view must show the tax number.
        fragment(profile, UserDataFragment.class).requireView().findViewsWithText(taxNumber, "10293847", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, taxNumber.size());
        shown(fragment(profile, UserCertificateFragment.class), R.id.rvCertificates);
        profile.findViewById(R.id.buttonProfileEdit).performClick();
        TextInputLayout email = shown(StartSupport.open(StartSupport.awaitNextActivity(profile)), R.id.textInputEmail);
        assertEquals("ana.novak@example.org", email.getEditText().getText().toString());
        profile.findViewById(R.id.buttonProfileShare).performClick();
        Activity share = StartSupport.open(StartSupport.awaitNextActivity(profile));
        shown(fragment(share, ShareDataStep1Fragment.class), R.id.chkEmail);
        // Next on step 1 moves to step 2 after the tap returns, so the test waits for the second
        // fragment before checking it.
        fragment(share, ShareDataStep1Fragment.class).requireView().findViewById(R.id.btnNext).performClick();
        StartSupport.await(() -> fragment(share, ShareDataStep2Fragment.class) != null);
        shown(fragment(share, ShareDataStep2Fragment.class), R.id.btnNext);

        // This second home screen is built with the activeTab extra set to 2. It is expected to
        // hold the notifications list, whose first group opens a list of notifications.
        Intent notificationsTab = new Intent(home, HomepageActivity.class).putExtra("activeTab", 2);
        Activity home2 = StartSupport.open(notificationsTab);
        Activity list = StartSupport.open(clickFirst(home2, fragment(home2, NotificationsFragment.class).requireView()
                .findViewById(R.id.rvGroupNotifications)));
        Activity details = StartSupport.open(clickFirst(list, list.findViewById(R.id.rvNotifications)));
        // The message is filled in later, so the wait ends once its text is non-empty.
        StartSupport.await(() -> ((TextView) details.findViewById(R.id.tvNotificationMessage)).length() > 0);

        File pdf = new File(home.getCacheDir(), "imported.pdf");
        // A two-line file with a PDF header and end marker in the cache directory. Its path is
        // passed as the URI extra.
        Files.writeString(pdf.toPath(), "%PDF-1.4\n%%EOF\n");
        Activity imported = StartSupport.open(new Intent(home, ImportDocumentActivity.class)
                .putExtra("importDocumentFileUri", pdf.getPath()).putExtra("importDocumentFileName", "imported.pdf")
                .putExtra("isImportedDocument", true));
        shown(imported, R.id.btnSignatureArea);
        // The document is shown in a web view, and its last loaded URL must name viewer.html.
        assertTrue(shadowOf((WebView) imported.findViewById(R.id.wvImportDocument)).getLastLoadedUrl().contains("viewer.html"));
    }

    @Test
    public void documentScreens() throws Exception {
        Activity home = StartSupport.toHome();
        DocumentDetailsActivity xml = document(home, DocumentDetailsActivity.class, "env-login", "SIGN_ENVELOPE");
        shown(awaitFragment(xml, XmlDocumentDetailsFragment.class), R.id.wvDocumentDetails);
        DocumentDetailsActivity pdf = document(home, DocumentDetailsActivity.class, "env-loan", "SIGN_ENVELOPE");
        // The full-screen entry navigates within the same activity, so the fragment is awaited on
        // the same screen.
        shown(awaitFragment(pdf, PdfDocumentDetailsFragment.class), R.id.settingsListItemOpenFullScreenPdf).performClick();
        shown(awaitFragment(pdf, FullScreenPdfFragment.class), R.id.wvFullScreenPdf);

        DocumentDetailsActivity group = document(home, DocumentDetailsActivity.class, "grp-payroll", "SIGN_ENVELOPE_GROUP");
        RecyclerView envelopes = shown(awaitFragment(group, GroupDetailsFragment.class), R.id.rvGroupSignEnvelopes);
        boolean sawXml = false;
        boolean sawPdf = false;
        // Each pass opens one envelope of the group, records whether it showed XML or PDF, and
        // navigates back before the next row.
        for (int i = 0; i < envelopes.getAdapter().getItemCount(); i++) {
            // The list is looked up again from the fragment shown now. After a return from a
            // detail, the list found before the loop may no longer be the one on screen.
            RecyclerView list = current(group).requireView().findViewById(R.id.rvGroupSignEnvelopes);
            int row = i;
            list.scrollToPosition(row);
            // Idling the main looper for a second lets the scroll and layout run, so the holder
            // for this row can be bound.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            StartSupport.await(() -> list.findViewHolderForAdapterPosition(row) != null);
            list.findViewHolderForAdapterPosition(row).itemView.performClick();
            // current() can be null during a transition, hence the null check before the type
            // test.
            StartSupport.await(() -> current(group) != null && !(current(group) instanceof GroupDetailsFragment));
            if (current(group) instanceof GroupXmlDocumentDetailsFragment) {
                shown(current(group), R.id.wvDocumentDetails);
                sawXml = true;
            } else {
                shown((FullScreenPdfFragment) current(group), R.id.groupButtons);
                sawPdf = true;
            }
            // The next pass may start only once the group fragment is back and has its view again.
            group.getNavController().popBackStack();
            StartSupport.await(() -> current(group) instanceof GroupDetailsFragment && current(group).getView() != null);
        }
        // The group must contain at least one XML envelope and at least one PDF envelope.
        assertTrue(sawXml && sawPdf);

        ThirdPartyDocumentDetailsActivity third = document(home, ThirdPartyDocumentDetailsActivity.class, "env-tax", "SIGN_ENVELOPE");
        shown(awaitFragment(third, PdfDocumentDetailsFragment.class), R.id.pdfDocumentHeader);
        // Given the caller's extras, the third-party screen must stay open rather than finish.
        assertFalse(third.isFinishing());
    }

    /** Opens a details screen with the extras the home screen's list (or another app) passes. */
    private static <T extends DocumentDetailsActivity> T document(Activity from, Class<T> type, String id, String entryType)
            throws Exception {
        Intent intent = new Intent(from, type).putExtra("documentContextId", id).putExtra("confirmationEntryType", entryType);
        // Only the third-party screen gets actionName and packageName, which name the caller and
        // the result action.
        if (type == ThirdPartyDocumentDetailsActivity.class) {
            intent.putExtra("actionName", "com.example.caller.RESULT").putExtra("packageName", "com.example.caller");
        }
        return type.cast(StartSupport.open(intent));
    }

    private static Activity open(Class<? extends Activity> type) throws Exception {
        // The application context is used because these screens are started outside any other
        // screen.
        return StartSupport.open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type));
    }

    /** Taps a drawer entry of the home screen and opens the screen it starts. */
    private static Activity menu(HomepageActivity home, int item) throws Exception {
        NavigationView drawer = home.findViewById(R.id.navigationViewHomePage);
        // performIdentifierAction with flags 0 runs the item's action as a tap does; the screen it
        // starts is then opened.
        drawer.getMenu().performIdentifierAction(item, 0);
        return StartSupport.open(StartSupport.awaitNextActivity(home));
    }

    /** Waits for the list's first row, taps it and returns the screen that it starts. */
    private static Intent clickFirst(Activity activity, RecyclerView list) throws Exception {
        // Rows exist only after the adapter has data, so the tap waits for the first child.
        StartSupport.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        return StartSupport.awaitNextActivity(activity);
    }

    private static Fragment current(DocumentDetailsActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragmentDocumentDetails);
        // The primary navigation fragment of the nav host is the destination currently shown. It
        // may be null while navigation is in progress.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static <T extends Fragment> T awaitFragment(FragmentActivity activity, Class<T> type) throws Exception {
        // A fragment can be present before its view is created, so the wait checks both.
        StartSupport.await(() -> fragment(activity, type) != null && fragment(activity, type).getView() != null);
        return fragment(activity, type);
    }

    static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        // The activity must be a FragmentActivity; a plain Activity throws ClassCastException
        // here.
        return find(((FragmentActivity) activity).getSupportFragmentManager(), type);
    }

    /**
     * Depth-first search in manager order that returns the first match or null. Each fragment is
     * tested before its children.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            // Children are searched only for added fragments, because a fragment without a host
            // throws when asked for its child manager.
            T inner = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V shown(Fragment fragment, int id) {
        // Fails with the fragment's description when its view has not been created yet.
        assertNotNull("no " + fragment, fragment.getView());
        return (V) shown(fragment.getView(), id);
    }

    private static <V extends View> V shown(Activity activity, int id) {
        // Searching from the decor view covers the whole window, not only the content layout.
        return shown(activity.getWindow().getDecorView(), id);
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V shown(View root, int id) {
        View view = root.findViewById(id);
        // The resource name is the failure message, so a missing view is reported by its id name.
        assertNotNull(root.getResources().getResourceName(id), view);
        // Only the view's own visibility is checked; a parent that is hidden or gone still passes.
        assertEquals(View.VISIBLE, view.getVisibility());
        return (V) view;
    }
}
