/*
 * Base fragment for a document details screen hosted by DocumentDetailsActivity, handling the
 * signing buttons, the status-driven button switch and the PIN keypad with its biometric listener.
 * Most work is passed to the hosting activity through getDocumentDetailsActivity, which returns
 * null once the fragment is detached, so most public methods return early in that case.
 * Document-specific steps, such as to-be-signed data, confirmation and rejection requests, header
 * filling and display, throw NotImplementedException here and are supplied by subclasses. onAttach
 * registers the fragment with the activity, and onViewCreated looks up the two button layouts that
 * the later status and keypad methods rely on.
 */
package com.dratarel.oneid.mobile.app.fragment.document_details;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.dratarel.mobile.oneid.R;
import com.dratarel.one.core.engineandmobile.consts.DocumentStatus;
import com.dratarel.one.core.engineandmobile.consts.SignEnvelopeStatus;
import com.dratarel.one.core.engineandmobile.model.codes.ConfirmationEntryType;
import com.dratarel.one.core.engineandmobile.model.codes.ConfirmationLevel;
import com.dratarel.oneid.mobile.app.OneIdApplication;
import com.dratarel.oneid.mobile.app.activity.DocumentDetailsActivity;
import com.dratarel.oneid.mobile.app.custom_view.ConsentView;
import com.dratarel.oneid.mobile.app.custom_view.DocumentHeaderView;
import com.dratarel.oneid.mobile.app.custom_view.EnterPinView;
import com.dratarel.oneid.mobile.app.custom_view.SigningButtonsLayout;
import com.dratarel.oneid.mobile.app.custom_view.SigningButtonsWrongStatusLayout;
import com.dratarel.oneid.mobile.app.dialog.ButtonType;
import com.dratarel.oneid.mobile.app.dialog.WarningDialog;
import com.dratarel.oneid.mobile.app.helper.ErrorDialogHelper;
import com.dratarel.oneid.mobile.app.otp.BioFingerprintAuth;
import com.dratarel.oneid.mobile.sdk.BiometricPromptTranslations;
import com.dratarel.oneid.mobile.sdk.exception.OneIDSDKException;

import java.util.Collections;
import java.util.List;

import androidx.annotation.NonNull;
import brarovik.annotation.Nullable2;
import brarovik.dialogs.MessageDialogBuilder;
import brarovik.dto.CertificateOtpRequest;
import brarovik.dto.SignRequesterRef;
import brarovik.exception.NotImplementedException;

import org.apache.commons.lang3.StringUtils;

public class BaseDocumentDetailsFragment extends Fragment {
    /**
     * Message carried by the NotImplementedException that each document-specific method below
     * throws in this base class.
     */
    private static final String NOT_IMPLEMENTED_MESSAGE = "This must be overridden in the fragment extending this one";

    /**
     * Assigned in onViewCreated and null before it, so the methods that touch it only work once
     * the view has been created.
     */
    public SigningButtonsLayout signingButtons;
    /**
     * Made visible by checkDocumentStatus for EXPIRED, CANCELLED and ERROR, and hidden for other
     * statuses when isTpaRequest is false.
     */
    public SigningButtonsWrongStatusLayout wrongStatusSigningButtons;

    /* Fragment specific methods */

    public List<byte[]> calculateTbs() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    /**
     * Listener for the reject confirmation dialog opened by setupSigningButtons: only the positive
     * button acts, while the negative button and cancel leave the screen unchanged.
     */
    @NonNull
    public WarningDialog.WarningDialogListener getRejectionConfirmationDialogInteractionListener() {
        return new WarningDialog.WarningDialogListener() {
            @Override
            public void onButtonPositiveClicked() {
                // The dialog can outlive the fragment's attachment, so the activity is checked
                // again at click time.
                if (getDocumentDetailsActivity() == null) return;

                // The overlay is shown before rejectSignEnvelopes is called on the activity.
                getDocumentDetailsActivity().getUiHelper().showOverlay();
                getDocumentDetailsActivity().rejectSignEnvelopes();
            }

            @Override
            public void onButtonNegativeClicked() {}

            @Override
            public void onDialogCanceled() {}
        };
    }

    public void enableSigningButtons(boolean enable) {
        if (getDocumentDetailsActivity() == null) return;

        signingButtons.enableButtons(enable);
    }

    /**
     * Builds one CertificateOtpRequest whose SU id is the document response's context id; a
     * detached fragment gets an empty list rather than null.
     */
    public List<SignRequesterRef> getArchiveRequests() {
        if (getDocumentDetailsActivity() == null) return Collections.emptyList();

        SignRequesterRef archiveRequest = new CertificateOtpRequest();
        archiveRequest.setIdForSU(getDocumentDetailsActivity().getDocumentRestResponse().getContextId());

        return Collections.singletonList(archiveRequest);
    }

    public List<CertificateOtpRequest> getConfirmationRequests() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    public List<SignRequesterRef> getRejectionRequests() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    public void fillHeaderData() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    public void fillViewWithHtmlData() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    public void displayDocument() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    public void handleBackgroundItemClicks(boolean enable) {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    public DocumentHeaderView getDocumentHeaderView() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    public String getModifiedTimestamp() {
        throw new NotImplementedException(NOT_IMPLEMENTED_MESSAGE);
    }

    /**
     * EXPIRED, CANCELLED and ERROR each hide the signing buttons, show the wrong-status layout,
     * label the header and store the status on the activity; only EXPIRED and CANCELLED also
     * archive the current envelopes. Any other status shows the signing buttons only when
     * isTpaRequest is false and otherwise leaves both layouts as they are.
     */
    public void checkDocumentStatus(SignEnvelopeStatus status) {

        if (getDocumentDetailsActivity() == null) return;

        // The error button is looked up on the activity, not on this fragment's view.
        Button error = getDocumentDetailsActivity().findViewById(R.id.btnWrongStatus);
        DocumentHeaderView headerView = getDocumentHeaderView();

        switch (status) {
            case EXPIRED:
                error.setText(R.string.document_details_request_status_expired);
                getDocumentDetailsActivity().archiveCurrentSignEnvelopes();
                signingButtons.changeVisibility(View.GONE);
                wrongStatusSigningButtons.changeVisibility(View.VISIBLE);
                // EXPIRED sets only the finished-time label; unlike CANCELLED and ERROR it writes
                // no modified timestamp value.
                headerView.setDocumentFinishedTimeLabel(status);
                getDocumentDetailsActivity().setSignEnvelopeStatus(status);
                break;
            case CANCELLED:
                error.setText(R.string.document_details_request_status_cancelled);
                getDocumentDetailsActivity().archiveCurrentSignEnvelopes();
                signingButtons.changeVisibility(View.GONE);
                wrongStatusSigningButtons.changeVisibility(View.VISIBLE);
                headerView.setDocumentFinishedTimeLabel(status);
                headerView.setDocumentFinishedTimeValue(getModifiedTimestamp());
                getDocumentDetailsActivity().setSignEnvelopeStatus(status);
                break;
            // ERROR updates the UI and stored status but does not archive the envelopes.
            case ERROR:
                error.setText(R.string.document_details_request_status_failed);
                signingButtons.changeVisibility(View.GONE);
                wrongStatusSigningButtons.changeVisibility(View.VISIBLE);
                headerView.setDocumentFinishedTimeLabel(status);
                headerView.setDocumentFinishedTimeValue(getModifiedTimestamp());
                getDocumentDetailsActivity().setSignEnvelopeStatus(status);
                break;
            default:
                if (!getDocumentDetailsActivity().isTpaRequest()) {
                    signingButtons.changeVisibility(View.VISIBLE);
                    wrongStatusSigningButtons.changeVisibility(View.GONE);
                }
        }
    }

    /**
     * Shows a message for the status; pressing OK does nothing for PENDING, keeps the screen open
     * for EXPIRED, CANCELLED and ERROR, and for any other status (e.g. CONFIRMED or REJECTED)
     * finishes the activity and passes the status name to restartThirdPartyApplication.
     */
    public void handleWrongStatusError(SignEnvelopeStatus status) {

        if (getDocumentDetailsActivity() == null) return;

        int errorMessage;

        switch (status) {
            case CONFIRMED:
                errorMessage = R.string.request_already_signed;
                break;
            case REJECTED:
                errorMessage = R.string.request_already_rejected;
                break;
            case TIMEOUT:
                errorMessage = R.string.request_has_timed_out;
                break;
            case EXPIRED:
                errorMessage = R.string.request_has_expired;
                break;
            case CANCELLED:
                errorMessage = R.string.request_was_cancelled;
                break;
            case ERROR:
                errorMessage = R.string.request_has_failed;
                break;
            // PENDING, and any status not listed above, gets the generic signing failure message.
            default:
                errorMessage = R.string.common_error_signing_was_not_successful;
                break;
        }

        MessageDialogBuilder.create(getDocumentDetailsActivity())
                .setMessage(errorMessage)
                .setOkListener(() -> {
                    if (status == SignEnvelopeStatus.PENDING) {
                        return;
                    }
                    if (status == SignEnvelopeStatus.EXPIRED || status == SignEnvelopeStatus.CANCELLED || status == SignEnvelopeStatus.ERROR) {
                        getDocumentDetailsActivity().setSignEnvelopeStatus(status);
                        hideEnterPinView();
                        // Runs after hideEnterPinView, which treats ERROR as non-final and shows
                        // the signing buttons, so this call hides them again for ERROR.
                        checkDocumentStatus(status);
                    } else {
                        // finish only asks the activity to close, so the two calls after it still
                        // run on the same activity.
                        getDocumentDetailsActivity().finish();
                        getDocumentDetailsActivity().setSignEnvelopeStatus(status);
                        getDocumentDetailsActivity().restartThirdPartyApplication(status.name());
                    }
                })
                .show();
    }

    public void hideEnterPinView() {
        if (getDocumentDetailsActivity() == null) return;

        // Statuses are compared by string id against DocumentStatus. When a status is stored and
        // it is not REJECTED, EXPIRED or CANCELLED, the biometric scan is cancelled and the
        // signing buttons and background clicks come back; for those three, the buttons stay as
        // they are.
        if (getDocumentDetailsActivity().getSignEnvelopeStatus() != null && (!DocumentStatus.REJECTED.getStringId().equals(getDocumentDetailsActivity().getSignEnvelopeStatus().getStringId()))
                && (!DocumentStatus.EXPIRED.getStringId().equals(getDocumentDetailsActivity().getSignEnvelopeStatus().getStringId()))
                && (!DocumentStatus.CANCELLED.getStringId().equals(getDocumentDetailsActivity().getSignEnvelopeStatus().getStringId()))) {
            getDocumentDetailsActivity().getSecurityProvider().cancelBioAuthScanner();
            signingButtons.changeVisibility(View.VISIBLE);
            handleBackgroundItemClicks(true);
        }

        // The overlay and keypad are hidden in every case, and clearData keeps entered digits from
        // carrying over to the next opening.
        getDocumentDetailsActivity().findViewById(R.id.vOverlay).setVisibility(View.GONE);
        EnterPinView enterPinView = getDocumentDetailsActivity().findViewById(R.id.epvKeyboard);
        enterPinView.setVisibility(View.GONE);
        enterPinView.clearData();

        // StringUtils.isBlank is applied to the key id from the response; when it holds, any key id chosen on the
        // activity is cleared so the next signing starts without one.
        if (StringUtils.isBlank(getDocumentDetailsActivity().getDocumentRestResponse().getCertificateKeyId())) {
            getDocumentDetailsActivity().setCertificateKeyId(null);
        }
    }

    /**
     * Three checks come before the keypad opens: unaccepted consents scroll to the consent view
     * and stop; QUALIFIED_CERT with a blank key id fetches certificates and stops; and a status
     * string other than PENDING's id stops silently. After that, the biometric listener starts and
     * the keypad appears over an overlay, with the signing buttons and background clicks turned
     * off.
     */
    public void showEnterPinView(ConfirmationLevel confirmationLevel, String signEnvelopeStatus) {

        if (getDocumentDetailsActivity() == null) return;

        if(!checkConsents()) {
            ScrollView scrollViewDocuments = getDocumentDetailsActivity().findViewById(R.id.scrollViewDocumentDetails);
            // post runs the scroll on a later UI pass, after pending layout work, and scrolls to
            // the bottom edge of the consent view.
            scrollViewDocuments.post(() -> scrollViewDocuments.smoothScrollTo(0, getDocumentDetailsActivity().findViewById(R.id.documentConsent).getBottom()));
            return;
        }

        // A qualified certificate with StringUtils.isBlank true for the chosen key id fetches signing
        // certificates first instead of opening the keypad.
        if (ConfirmationLevel.QUALIFIED_CERT.equals(confirmationLevel) &&
                StringUtils.isBlank(getDocumentDetailsActivity().getCertificateKeyId())) {
            getDocumentDetailsActivity().getCertificatesForSigning();
            return;
        }

        // signEnvelopeStatus must be non-null here, since equals is called on it.
        if (!signEnvelopeStatus.equals(SignEnvelopeStatus.PENDING.getStringId())) return;

        try {
            // Translated prompt texts come from the fragment's string resources; getString needs
            // the fragment to be attached, which the check above ensures.
            BiometricPromptTranslations translations = new BiometricPromptTranslations(
                    getString(R.string.biometric_prompt_title),
                    getString(R.string.biometric_prompt_subtitle),
                    getString(R.string.biometric_prompt_description),
                    getString(R.string.biometric_prompt_negative_button_text)
            );
            getDocumentDetailsActivity().getSecurityProvider().startBiometricListener(
                    new BioFingerprintAuth(getDocumentDetailsActivity()).createCallbacks(),
                    OneIdApplication.Companion.isBiometricPromptEnabled(), translations);

            EnterPinView enterPinView = getDocumentDetailsActivity().findViewById(R.id.epvKeyboard);
            View overlay = getDocumentDetailsActivity().findViewById(R.id.vOverlay);
            overlay.setVisibility(View.VISIBLE);
            // bringToFront puts the overlay above sibling views so the document beneath cannot be
            // touched while the keypad is open.
            overlay.bringToFront();
            getDocumentDetailsActivity().getUiHelper().configurePinView(enterPinView, true);
            enterPinView.setVisibility(View.VISIBLE);
            signingButtons.changeVisibility(View.GONE);
            handleBackgroundItemClicks(false);
        } catch (OneIDSDKException e) {
            // An OneIDSDKException skips the remaining view changes, so neither the overlay nor
            // the keypad appears and the signing buttons stay visible.
            ErrorDialogHelper.handleError(getDocumentDetailsActivity(), e);
        }
    }

    /**
     * No detach check here; its only caller, showEnterPinView, has already checked.
     * SIGN_ENVELOPE_GROUP entries and responses with a null consents value count as satisfied;
     * otherwise the ConsentView decides.
     */
    private boolean checkConsents() {
        if(ConfirmationEntryType.SIGN_ENVELOPE_GROUP == getDocumentDetailsActivity().getConfirmationEntryType()) {
            return true;
        }
        if(getDocumentDetailsActivity().getDocumentRestResponse().getConsents() == null) {
            return true;
        }
        return ((ConsentView) getDocumentDetailsActivity().findViewById(R.id.documentConsent)).allConsentsAccepted();
    }

    /**
     * True when the stored status's string id equals that of CANCELLED, EXPIRED or ERROR in
     * DocumentStatus; false when no activity is attached.
     */
    public boolean shouldRedirectToArchive () {
        if (getActivity() == null) return false;

        SignEnvelopeStatus status = getDocumentDetailsActivity().getSignEnvelopeStatus();
        return DocumentStatus.CANCELLED.getStringId().equals(status.getStringId())
                || DocumentStatus.EXPIRED.getStringId().equals(status.getStringId())
                || DocumentStatus.ERROR.getStringId().equals(status.getStringId());
    }

    /**
     * The cast assumes the fragment is always hosted by DocumentDetailsActivity.
     */
    public DocumentDetailsActivity getDocumentDetailsActivity() {
        if(getActivity() == null) return null;
        return (DocumentDetailsActivity) getActivity();
    }

    /* Base Fragment methods that do not need to be overridden */

    @Override
    public void onViewCreated(@NonNull View view, @Nullable2 Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        signingButtons = view.findViewById(R.id.signingButtons);
        wrongStatusSigningButtons = view.findViewById(R.id.wrongStatusSigningButtons);
        // Buttons are wired before the subclass's displayDocument runs.
        setupSigningButtons();
        displayDocument();
        // Background item clicks are enabled only while the stored status is PENDING.
        handleBackgroundItemClicks(getDocumentDetailsActivity().getSignEnvelopeStatus() == SignEnvelopeStatus.PENDING);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // super.onAttach has already run, so getActivity returns the host and the activity can
        // keep a reference to this fragment.
        getDocumentDetailsActivity().setDetailsFragment(this);
    }

    /**
     * The reject button opens a CANCEL-type warning dialog whose listener comes from
     * getRejectionConfirmationDialogInteractionListener, which subclasses may replace.
     */
    public void setupSigningButtons() {
        if (getDocumentDetailsActivity() == null) return;

        signingButtons.setRejectButtonClickAction(() -> WarningDialog.create(getDocumentDetailsActivity())
                .setType(ButtonType.CANCEL)
                .setTitleRes(R.string.homepage_item_label_reject_document)
                .setListener(getRejectionConfirmationDialogInteractionListener())
                .show());
        signingButtons.changeVisibility(View.VISIBLE);
    }
}
