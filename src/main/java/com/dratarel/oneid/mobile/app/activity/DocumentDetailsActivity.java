/*
 * Loads a signing request on a background thread, keeps it in fields and starts the nav graph at
 * the fragment that fits it: the group screen for a ConfirmationRequest, the XML screen when a
 * SigningRequest has HTML, otherwise the PDF screen. That fragment registers itself through
 * setDetailsFragment and reads and sets the shared state (status, certificate key id, digest,
 * selection) through the public accessors. A six-digit PIN or a recognised fingerprint starts
 * confirmSignEnvelopes; success, like a rejection, leaves through finishWithStatus. Back handling
 * steps through the PIN view, then the nav stack, then the activity.
 */
package com.dratarel.oneid.mobile.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.dratarel.mobile.oneid.R;
import com.dratarel.one.core.engineandmobile.consts.SignEnvelopeStatus;
import com.dratarel.one.core.engineandmobile.model.codes.ConfirmationEntryType;
import com.dratarel.oneid.mobile.app.custom_view.EnterPinView;
import com.dratarel.oneid.mobile.app.fragment.document_details.BaseDocumentDetailsFragment;
import com.dratarel.oneid.mobile.app.helper.ErrorDialogHelper;
import com.dratarel.oneid.mobile.app.keyboard.Pinpad;
import com.dratarel.oneid.mobile.sdk.AuthenticationInput;
import com.dratarel.oneid.mobile.sdk.exception.OneIDForbiddenException;
import com.dratarel.oneid.mobile.sdk.exception.OneIDWrongStatusException;
import com.dratarel.oneid.mobile.sdk.oneid.IOneIDBioFingerAuthInput;
import com.dratarel.oneid.mobile.sdk.oneid.OTP;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import brarovik.dto.CertificateKeyInfo;
import brarovik.dto.CertificateOtpRequest;
import brarovik.dto.ConfirmationRequest;
import brarovik.dto.SignEnvelope;
import brarovik.dto.SigningRequest;
import brarovik.model.SelectableSignEnvelope;
import brarovik.util3.FieldFormatter;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows one request ("documentContextId", "confirmationEntryType"): a single document (XML or PDF) or a group of
 * sign envelopes, in the fragments of res/xml/nav_document_details.xml, and signs or rejects it. Signing computes one
 * OTP per to-be-signed block with the PIN or the fingerprint; the fragment on screen supplies the blocks and the
 * requests.
 */
public class DocumentDetailsActivity extends BaseAppCompatActivity implements EnterPinView.OnEnterPinViewInteractionListener,
        Pinpad.OnPinpadKeyPressListener, BaseAppCompatActivity.IOneIDBioAuthentication {

    /**
     * Read once from the intent; every server call of this screen is keyed by it.
     */
    private String documentContextId;
    /**
     * Without the extra it defaults to SIGN_ENVELOPE; only SIGN_ENVELOPE_GROUP makes loadDocument
     * call the group endpoint.
     */
    private ConfirmationEntryType confirmationEntryType;
    private boolean openedFromPushNotification;
    /**
     * showDocument fills either this field or signEnvelopeGroupResponse, depending on the response
     * type. Several methods test signEnvelopeGroupResponse for null to choose the group or
     * single-document path.
     */
    private SigningRequest documentRestResponse;
    private ConfirmationRequest signEnvelopeGroupResponse;
    /**
     * Final list that showDocument refills on each group load; getSelectedSignEnvelopes hands out
     * this same live list.
     */
    private final List<SelectableSignEnvelope> selectedSignEnvelopes = new ArrayList<>();
    private SignEnvelopeStatus signEnvelopeStatus;
    private String certificateKeyId;
    /**
     * Stays null until getDocumentDigest succeeds.
     */
    private byte[] documentDigestBytes;
    /**
     * Null until a fragment calls setDetailsFragment. Several methods below dereference it without
     * a check, so they must only run after that call.
     */
    private BaseDocumentDetailsFragment detailsFragment;
    private NavController navController;
    private EnterPinView epvKeyboard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_details);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.title_details);
        }
        documentContextId = getIntent().getStringExtra("documentContextId");
        String entryType = getIntent().getStringExtra("confirmationEntryType");
        // valueOf throws IllegalArgumentException for a name that is not a ConfirmationEntryType
        // constant, which fails onCreate.
        confirmationEntryType = entryType == null ? ConfirmationEntryType.SIGN_ENVELOPE : ConfirmationEntryType.valueOf(entryType);
        openedFromPushNotification = getIntent().getBooleanExtra("openedFromPushNotification", false);
        epvKeyboard = findViewById(R.id.epvKeyboard);
        // The cast expects the layout to hold a NavHostFragment under this id; no fragment there
        // gives a NullPointerException.
        navController = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.navHostFragmentDocumentDetails)).getNavController();
        // Called last because showDocument, run when the response arrives, needs navController to
        // be set.
        loadDocument();
    }

    /** Loads the request, then opens its first screen. */
    protected void loadDocument() {
        uiHelper.showOverlay();
        // Typed as Single<Object> because the two branches return different response types;
        // showDocument tells them apart with instanceof.
        compositeDisposable.add(Single.<Object>fromCallable(() -> ConfirmationEntryType.SIGN_ENVELOPE_GROUP == confirmationEntryType
                        ? securityProvider.getSignEnvelopeGroup(documentContextId)
                        : securityProvider.getDocument(documentContextId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    // The overlay is hidden before branching, so it goes away on both success and
                    // error.
                    uiHelper.hideOverlay();
                    if (throwable != null) {
                        // On error no graph is set, so no details fragment is shown behind the
                        // dialog.
                        ErrorDialogHelper.handleError(this, throwable);
                        return;
                    }
                    showDocument(response);
                }));
    }

    /**
     * Stores the response in the fields the fragments read, then builds the nav graph with the
     * matching start screen.
     */
    private void showDocument(Object response) {
        int startDestination;
        if (response instanceof ConfirmationRequest) {
            signEnvelopeGroupResponse = (ConfirmationRequest) response;
            // Cleared first so that a repeated load does not append the envelopes twice.
            selectedSignEnvelopes.clear();
            for (SignEnvelope signEnvelope : signEnvelopeGroupResponse.getSignEnvelopes()) {
                // Every envelope starts selected; the user can deselect them through
                // toggleSelectedSignEnvelopeStatus.
                selectedSignEnvelopes.add(new SelectableSignEnvelope(signEnvelope, true));
            }
            signEnvelopeStatus = signEnvelopeGroupResponse.getStatus();
            // Certificate data are optional; without them certificateKeyId keeps whatever value it
            // had before.
            if (signEnvelopeGroupResponse.getCertificateData() != null) {
                certificateKeyId = signEnvelopeGroupResponse.getCertificateData().getCertificateKeyId();
            }
            startDestination = R.id.groupDetailsFragment;
        } else {
            documentRestResponse = (SigningRequest) response;
            // A single document carries its status as a string, which is converted here; the group
            // response already holds a SignEnvelopeStatus.
            signEnvelopeStatus = FieldFormatter.toSignEnvelopeStatus(documentRestResponse.getStatus());
            certificateKeyId = documentRestResponse.getCertificateKeyId();
            // Example: a SigningRequest whose getHtml() is non-null opens
            // xmlDocumentDetailsFragment, while one with null HTML opens
            // pdfDocumentDetailsFragment.
            startDestination = documentRestResponse.getHtml() != null ? R.id.xmlDocumentDetailsFragment : R.id.pdfDocumentDetailsFragment;
        }
        // The graph is inflated anew and its start destination is changed before setGraph, because
        // the start screen depends on the response rather than on the XML.
        NavGraph graph = navController.getNavInflater().inflate(R.xml.nav_document_details);
        graph.setStartDestination(startDestination);
        navController.setGraph(graph);
    }

    /** Opens the PIN entry for the request on screen (the fragment checks consents, certificate and status first). */
    private void showEnterPinView() {
        // The group's status is an enum passed by its string id, while a single document's status
        // string is passed as it is.
        if (signEnvelopeGroupResponse != null) {
            detailsFragment.showEnterPinView(signEnvelopeGroupResponse.getConfirmationLevel(), signEnvelopeGroupResponse.getStatus().getStringId());
        } else {
            detailsFragment.showEnterPinView(documentRestResponse.getConfirmationLevel(), documentRestResponse.getStatus());
        }
    }

    /** Fetches the digest of the PDF to sign, then asks for the PIN. */
    public void getDocumentDigest() {
        // Used for PDF signing: the digest is fetched and stored before the PIN entry opens, so it
        // is ready when signing starts.
        uiHelper.showOverlay();
        compositeDisposable.add(Single.fromCallable(() -> securityProvider.getDocumentDigest(documentContextId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((digest, throwable) -> {
                    uiHelper.hideOverlay();
                    if (throwable != null) {
                        ErrorDialogHelper.handleError(this, throwable);
                        return;
                    }
                    // Kept for the fragment, which reads it through getDocumentDigestBytes.
                    documentDigestBytes = digest;
                    showEnterPinView();
                }));
    }

    /** A qualified signature needs a certificate: the user picks one, then the PIN entry opens. */
    public void getCertificatesForSigning() {
        uiHelper.showOverlay();
        // For a group the list is requested without a context id; for a single document it is
        // requested with documentContextId.
        compositeDisposable.add(Single.fromCallable(() -> signEnvelopeGroupResponse != null
                        ? securityProvider.getCertificatesForSigning()
                        : securityProvider.getCertificatesForSigning(documentContextId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((certificates, throwable) -> {
                    uiHelper.hideOverlay();
                    if (throwable != null) {
                        ErrorDialogHelper.handleError(this, throwable);
                        return;
                    }
                    // The which argument of the callback is the index of the chosen entry in the
                    // certificates list.
                    messageDialogHelper.showCertificateSelection(certificates, (dialog, which) -> {
                        CertificateKeyInfo certificate = certificates.get(which);
                        // The chosen certificate replaces any key id taken from the loaded
                        // request.
                        certificateKeyId = certificate.getCertificateKeyId();
                        showEnterPinView();
                    });
                }));
    }

    /**
     * Computes the OTPs and sends the confirmation on the io thread, with back navigation blocked
     * until a result arrives.
     */
    private void confirmSignEnvelopes(@NonNull AuthenticationInput authenticationInput) {
        uiHelper.showOverlay();
        // Blocks onBackPressed while the request runs; both the success and the error branch reset
        // it.
        disableBackButton = true;
        compositeDisposable.add(Completable.fromAction(() -> {
                    // Fragment methods are called here on the io thread, not the main thread.
                    List<byte[]> tbsList = detailsFragment.calculateTbs();
                    List<CertificateOtpRequest> requests = detailsFragment.getConfirmationRequests();
                    List<OTP> otps = securityProvider.generateOTPsFromTBSList(authenticationInput, tbsList);
                    // OTPs pair with requests by index. Example: requests [A, B] with tbsList [t0,
                    // t1] give A the OTP of t0 and B the OTP of t1.
                    for (int i = 0; i < requests.size(); i++) {
                        requests.get(i).setOtp(otps.get(i).getOtpValue());
                    }
                    // The TBS blocks are sent along with the requests that now carry their OTPs.
                    securityProvider.confirmSignEnvelopes(requests, tbsList);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    uiHelper.hideOverlay();
                    disableBackButton = false;
                    finishWithStatus(SignEnvelopeStatus.CONFIRMED, R.string.document_details_signed_message);
                }, throwable -> {
                    uiHelper.hideOverlay();
                    disableBackButton = false;
                    // OneIDForbiddenException clears the entered digits and goes to
                    // handleRemainingOTPAttempts, keeping the PIN view open. Every other error
                    // goes to handleRequestError.
                    if (throwable instanceof OneIDForbiddenException) {
                        epvKeyboard.clearData();
                        handleRemainingOTPAttempts();
                    } else {
                        handleRequestError(throwable);
                    }
                }));
    }

    /** Rejects the requests the fragment on screen names; the caller shows the loading overlay. */
    public void rejectSignEnvelopes() {
        // No overlay is shown here, although both branches hide one; the caller shows it before
        // calling.
        disableBackButton = true;
        compositeDisposable.add(Completable.fromAction(() -> securityProvider.rejectSignEnvelopes(detailsFragment.getRejectionRequests()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    uiHelper.hideOverlay();
                    disableBackButton = false;
                    finishWithStatus(SignEnvelopeStatus.REJECTED, R.string.document_details_rejected_message);
                }, throwable -> {
                    uiHelper.hideOverlay();
                    disableBackButton = false;
                    handleRequestError(throwable);
                }));
    }

    /** Moves finished (expired, cancelled) requests to the archive. */
    public void archiveCurrentSignEnvelopes() {
        // Runs without an overlay and with the back button enabled; success does nothing on
        // screen.
        compositeDisposable.add(Completable.fromAction(() -> securityProvider.archiveSignEnvelopes(detailsFragment.getArchiveRequests()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                }, throwable -> ErrorDialogHelper.handleError(this, throwable)));
    }

    private void handleRequestError(Throwable throwable) {
        // A wrong-status error is passed to the fragment with the reported status and returns
        // early, so the PIN view is not hidden on this path.
        if (throwable instanceof OneIDWrongStatusException) {
            detailsFragment.handleWrongStatusError(((OneIDWrongStatusException) throwable).getSignEnvelopeStatus());
            return;
        }
        detailsFragment.hideEnterPinView();
        ErrorDialogHelper.handleError(this, throwable);
    }

    /** Back to the home screen with a message, or, for another app's request, back to that app. */
    private void finishWithStatus(SignEnvelopeStatus status, int messageRes) {
        // The final status is stored before the activity leaves.
        signEnvelopeStatus = status;
        // In this class isTpaRequest returns false, so the home-screen path is taken unless a
        // subclass overrides it.
        if (isTpaRequest()) {
            restartThirdPartyApplication(status.name());
            finish();
            return;
        }
        Intent intent = new Intent(this, HomepageActivity.class);
        // CLEAR_TOP reuses an existing HomepageActivity in the task; tab 0 is opened with the
        // success snackbar.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("activeTab", 0);
        intent.putExtra("snackbarMessage", getString(messageRes));
        intent.putExtra("successSnackBarMessage", true);
        startActivity(intent);
        finish();
    }

    /** Requests of the app itself have no caller to return to; ThirdPartyDocumentDetailsActivity has one. */
    public void restartThirdPartyApplication(String status) {
    }

    /**
     * Subclasses that handle another app's request override this together with
     * restartThirdPartyApplication.
     */
    public boolean isTpaRequest() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while a confirmation or rejection is in flight.
        if (disableBackButton) {
            return;
        }
        // An open PIN entry is closed first, without leaving the screen.
        if (epvKeyboard.getVisibility() == View.VISIBLE && detailsFragment != null) {
            detailsFragment.hideEnterPinView();
            return;
        }
        // Below the start screen, back pops the nav stack instead of closing the activity.
        if (navController.getCurrentDestination() != null
                && navController.getCurrentDestination().getId() != navController.getGraph().getStartDestination()) {
            navController.popBackStack();
            return;
        }
        // The archive check needs both a registered fragment and a known status; otherwise it is
        // false.
        boolean toArchive = detailsFragment != null && signEnvelopeStatus != null && detailsFragment.shouldRedirectToArchive();
        if (openedFromPushNotification || toArchive) {
            Intent intent = new Intent(this, HomepageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Example: a status the fragment redirects to the archive opens tab 1; a push-opened
            // request that is not archived opens tab 0.
            intent.putExtra("activeTab", toArchive ? 1 : 0);
            startActivity(intent);
        }
        // Reached on every path that did not return earlier, with or without the home intent.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow behaves like back; the method returns true for every menu item.
        onBackPressed();
        return true;
    }

    /* PIN entry and fingerprint */

    @Override
    public void onCloseClicked() {
        detailsFragment.hideEnterPinView();
    }

    @Override
    public void onInputChange(@NonNull String pin) {
        // One dot is coloured per entered digit.
        epvKeyboard.setNumberOfColored(pin.length());
        epvKeyboard.setButtonNextEnabled(pin.length() == 6);
        // Exactly six digits submit at once, which is why onButtonNextClicked has nothing to do.
        if (pin.length() == 6) {
            confirmSignEnvelopes(new AuthenticationInput(pin));
        }
    }

    @Override
    public void onButtonNextClicked() {
    }

    @Override
    public void onFingerprintRecognized(IOneIDBioFingerAuthInput fingerPrintInput) {
        confirmSignEnvelopes(new AuthenticationInput(fingerPrintInput));
    }

    @Override
    public void updateUI(boolean bioAuthEnabled) {
        uiHelper.configurePinView(epvKeyboard, bioAuthEnabled);
    }

    @Override
    public IOneIDBioAuthentication getFingerprintAuthenticationInterface() {
        // The activity itself handles fingerprint results, through onFingerprintRecognized.
        return this;
    }

    /* Group selection */

    private SelectableSignEnvelope findSignEnvelope(String idForSU) {
        // Linear search that returns the first envelope whose idforSU equals the argument, or null
        // when none matches or no group is loaded.
        for (SelectableSignEnvelope signEnvelope : selectedSignEnvelopes) {
            if (signEnvelope.getSignEnvelope().getIdforSU().equals(idForSU)) {
                return signEnvelope;
            }
        }
        return null;
    }

    public boolean checkIfSignEnvelopeIsSelected(String idForSU) {
        SelectableSignEnvelope signEnvelope = findSignEnvelope(idForSU);
        // An unknown id counts as not selected.
        return signEnvelope != null && signEnvelope.isSelected();
    }

    public void toggleSelectedSignEnvelopeStatus(String idForSU) {
        SelectableSignEnvelope signEnvelope = findSignEnvelope(idForSU);
        // An unknown id is ignored.
        if (signEnvelope != null) {
            signEnvelope.setSelected(!signEnvelope.isSelected());
        }
    }

    public boolean checkIfAtLeastOneSignEnvelopeSelected() {
        // False when the list is empty, as it is for a single document.
        return selectedSignEnvelopes.stream().anyMatch(SelectableSignEnvelope::isSelected);
    }

    public List<SelectableSignEnvelope> getSelectedSignEnvelopes() {
        // Returns the live list, so changes to it are seen by this activity's selection checks.
        return selectedSignEnvelopes;
    }

    /* State the fragments read and set */

    public void setActionBarTitle(int titleRes) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleRes);
        }
    }

    /**
     * Fragments call this to register; the PIN, signing, rejection and archive calls act on the
     * fragment registered last.
     */
    public void setDetailsFragment(BaseDocumentDetailsFragment detailsFragment) {
        this.detailsFragment = detailsFragment;
    }

    public NavController getNavController() {
        return navController;
    }

    public String getDocumentContextId() {
        return documentContextId;
    }

    public ConfirmationEntryType getConfirmationEntryType() {
        return confirmationEntryType;
    }

    public SigningRequest getDocumentRestResponse() {
        return documentRestResponse;
    }

    public ConfirmationRequest getSignEnvelopeGroupResponse() {
        return signEnvelopeGroupResponse;
    }

    public SignEnvelopeStatus getSignEnvelopeStatus() {
        return signEnvelopeStatus;
    }

    public void setSignEnvelopeStatus(SignEnvelopeStatus signEnvelopeStatus) {
        this.signEnvelopeStatus = signEnvelopeStatus;
    }

    public String getCertificateKeyId() {
        return certificateKeyId;
    }

    public void setCertificateKeyId(String certificateKeyId) {
        this.certificateKeyId = certificateKeyId;
    }

    /**
     * Null until getDocumentDigest has succeeded.
     */
    public byte[] getDocumentDigestBytes() {
        return documentDigestBytes;
    }
}
