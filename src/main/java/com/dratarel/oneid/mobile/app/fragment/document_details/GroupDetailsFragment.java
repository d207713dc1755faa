/*
 * Shows a group of sign envelopes as a selectable list and turns the user's selection into
 * signing, rejection and archive requests. The group response is read once from the hosting
 * details activity in onViewCreated and kept in a field. The per-envelope selection flags live in
 * the activity's selected-envelope list, which every request builder, warning dialog and list
 * refresh reads again each time. The confirm and reject buttons first check whether only part of
 * the group is selected and, if so, ask for confirmation before opening the PIN entry or
 * rejecting. Tapping a list item opens either an HTML view of that envelope or a full-screen PDF
 * view.
 */
package com.dratarel.oneid.mobile.app.fragment.document_details;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratarel.mobile.oneid.R;
import com.dratarel.one.core.engineandmobile.consts.SignEnvelopeStatus;
import com.dratarel.one.core.engineandmobile.model.codes.ConfirmationLevel;
import com.dratarel.oneid.mobile.app.adapter.SettingsAdapter;
import com.dratarel.oneid.mobile.app.custom_view.DocumentHeaderView;
import com.dratarel.oneid.mobile.app.custom_view.DocumentSigningTypeHolderView;
import com.dratarel.oneid.mobile.app.custom_view.EnterPinView;
import com.dratarel.oneid.mobile.app.dialog.ButtonType;
import com.dratarel.oneid.mobile.app.dialog.WarningDialog;
import com.dratarel.oneid.mobile.sdk.exception.OneIDSDKException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import brarovik.model.SelectableSignEnvelope;
import brarovik.util3.FieldFormatter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import brarovik.dto.CertificateKeyInfo;
import brarovik.dto.ConfirmationRequest;
import brarovik.dto.CertificateOtpRequest;
import brarovik.dto.SignEnvelope;
import brarovik.dto.SignRequesterRef;

/**
 * Implements the adapter's item listener so that taps on list rows arrive in onItemClick.
 */
public class GroupDetailsFragment extends BaseDocumentDetailsFragment implements SettingsAdapter.SettingsItemListener {
    /**
     * Group response read in onViewCreated; supplies the confirmation level, status, certificate
     * data, header data and the full envelope list used for archiving.
     */
    private ConfirmationRequest signEnvelopeGroupRestResponse;
    private SettingsAdapter adapter;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Assigned before super.onViewCreated, so overrides that read it, such as displayDocument
        // and fillHeaderData, find it set if the superclass calls them.
        signEnvelopeGroupRestResponse = getDocumentDetailsActivity().getSignEnvelopeGroupResponse();

        //recyclerView
        RecyclerView recyclerView = view.findViewById(R.id.rvGroupSignEnvelopes);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        // This fragment is passed as the listener, so item taps come back to onItemClick; the
        // adapter stays empty until fillViewWithHtmlData or updateGroupDetails gives it the
        // selection list.
        adapter = new SettingsAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        getDocumentDetailsActivity().setActionBarTitle(R.string.title_details);

        // Called last, after the adapter exists, because handleBackgroundItemClicks and
        // fillViewWithHtmlData dereference the adapter if the superclass reaches them.
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds one request per selected envelope carrying only its id; unselected envelopes are
     * skipped, so with nothing selected the result is an empty list.
     */
    @Override
    public List<SignRequesterRef> getRejectionRequests() {
        List<SignRequesterRef> signEnvelopeGroupRestRequest = new ArrayList<>();
        for (SelectableSignEnvelope signEnvelope : getDocumentDetailsActivity().getSelectedSignEnvelopes()) {
            if (!signEnvelope.isSelected()) {
                continue;
            }

            SignRequesterRef signEnvelopeRestRequest = new CertificateOtpRequest();
            signEnvelopeRestRequest.setIdForSU(signEnvelope.getSignEnvelope().getIdforSU());
            signEnvelopeGroupRestRequest.add(signEnvelopeRestRequest);
        }
        return signEnvelopeGroupRestRequest;
    }

    @Override
    public List<byte[]> calculateTbs() {
        if (getDocumentDetailsActivity() == null) {
            return Collections.emptyList();
        }
        List<byte[]> digestList = new ArrayList<>();

        // For qualified-certificate confirmation a certificate key id must already be set on the
        // activity; a null or blank id throws before any bytes are computed.
        if (ConfirmationLevel.QUALIFIED_CERT.equals(signEnvelopeGroupRestResponse.getConfirmationLevel())) {
            if (org.apache.commons.lang3.StringUtils.isBlank(getDocumentDetailsActivity().getCertificateKeyId())) {
                throw new OneIDSDKException("Confirmation level is QUALIFIED CERT so certificate key is mandatory");
            }
        }

        // Only selected envelopes are processed, in the activity's list order, so the result lines
        // up index by index with getConfirmationRequests, which filters the same list the same
        // way.
        List<SelectableSignEnvelope> selectableSignEnvelopes = getDocumentDetailsActivity().getSelectedSignEnvelopes()
                .stream()
                .filter(SelectableSignEnvelope::isSelected)
                .collect(Collectors.toList());
        for (SelectableSignEnvelope selectableSignEnvelope : selectableSignEnvelopes) {
            // Visualization bytes take priority; when they are absent the first document's
            // original hash is used, so an envelope without a visualization needs at least one
            // document.
            if (selectableSignEnvelope.getSignEnvelope().getVisualizationBytesBase64() != null) {
                digestList.add(getDocumentDetailsActivity().getSecurityProvider().generateByteArrayForTBS(decodeBase64Data(selectableSignEnvelope.getSignEnvelope().getVisualizationBytesBase64()), getDocumentDetailsActivity().getCertificateKeyId()));
            } else {
                digestList.add(getDocumentDetailsActivity().getSecurityProvider().generateByteArrayForTBS(decodeBase64Data(selectableSignEnvelope.getSignEnvelope().getDocuments().get(0).getOriginalDocumentHashBytesBase64()), getDocumentDetailsActivity().getCertificateKeyId()));
            }
        }
        return digestList;
    }

    /**
     * Decodes Base64 text into raw bytes; used both for the to-be-signed inputs and for the HTML
     * markup passed on in onItemClick.
     */
    public byte[] decodeBase64Data(String base64Data) {
        return Base64.decode(base64Data, Base64.NO_WRAP);
    }

    @Override
    public void setupSigningButtons() {
        if (getDocumentDetailsActivity() == null) {
            return;
        }
        // Both buttons go through the subset checks below instead of acting directly.
        signingButtons.setRejectButtonClickAction(this::displayWarningIfRejectingSubsetOfGroup);
        signingButtons.setConfirmButtonClickAction(this::displayWarningIfSigningSubsetOfGroup);
    }

    public void displayWarningIfRejectingSubsetOfGroup() {
        if (getDocumentDetailsActivity() == null) {
            return;
        }
        // A subset means at least one envelope is unselected. Example: with 2 of 5 envelopes
        // selected, the message is formatted with 2 and 5; with all 5 selected, this branch is
        // skipped.
        if (getDocumentDetailsActivity().getSelectedSignEnvelopes().stream().anyMatch(x -> !x.isSelected())) {
            String message = String.format(getResources().getString(R.string.request_reject_subset_of_group),
                    getDocumentDetailsActivity().getSelectedSignEnvelopes().stream().filter(SelectableSignEnvelope::isSelected).count(),
                    getDocumentDetailsActivity().getSelectedSignEnvelopes().size());
            // Not cancelable from outside the dialog, so the user must pick cancel or reject;
            // reject shows the overlay before asking the activity to reject.
            WarningDialog.create(getDocumentDetailsActivity())
                    .setType(ButtonType.CANCEL)
                    .setNegativeButtonText(R.string.common_button_cancel)
                    .setPositiveButtonText(R.string.common_button_reject)
                    .setMessage(message)
                    .setCancelable2(false)
                    .setListener(new WarningDialog.WarningDialogListener() {
                        @Override
                        public void onButtonPositiveClicked() {
                            getDocumentDetailsActivity().getUiHelper().showOverlay();
                            getDocumentDetailsActivity().rejectSignEnvelopes();
                        }

                        @Override
                        public void onButtonNegativeClicked() {}

                        @Override
                        public void onDialogCanceled() {}
                    }).show();
            return;
        }

        // The whole group is selected, so the plain rejection dialog is shown with the inherited
        // confirmation listener.
        WarningDialog.create(getDocumentDetailsActivity())
                .setType(ButtonType.CANCEL)
                .setTitleRes(R.string.homepage_item_label_reject_document)
                .setListener(getRejectionConfirmationDialogInteractionListener())
                .show();
    }

    public void displayWarningIfSigningSubsetOfGroup() {
        if (getDocumentDetailsActivity() == null) {
            return;
        }
        // Same subset test as for rejection; confirming the warning and selecting the whole group
        // both end in the PIN entry with the group's confirmation level and status id.
        if (getDocumentDetailsActivity().getSelectedSignEnvelopes().stream().anyMatch(x -> !x.isSelected())) {
            String message = String.format(getResources().getString(R.string.request_sign_subset_of_group),
                    getDocumentDetailsActivity().getSelectedSignEnvelopes().stream().filter(SelectableSignEnvelope::isSelected).count(),
                    getDocumentDetailsActivity().getSelectedSignEnvelopes().size());
            WarningDialog.create(getDocumentDetailsActivity())
                    .setType(ButtonType.CONFIRM)
                    .setNegativeButtonText(R.string.common_button_cancel)
                    .setPositiveButtonText(R.string.common_button_sign)
                    .setMessage(message)
                    .setCancelable2(false)
                    .setListener(new WarningDialog.WarningDialogListener() {
                        @Override
                        public void onButtonPositiveClicked() {
                            showEnterPinView(signEnvelopeGroupRestResponse.getConfirmationLevel(), signEnvelopeGroupRestResponse.getStatus().getStringId());
                        }
                        @Override
                        public void onButtonNegativeClicked() {}

                        @Override
                        public void onDialogCanceled() {}
                    }).show();
            return;
        }
        showEnterPinView(signEnvelopeGroupRestResponse.getConfirmationLevel(), signEnvelopeGroupRestResponse.getStatus().getStringId());
    }

    @Override
    public List<CertificateOtpRequest> getConfirmationRequests() {
        if (getDocumentDetailsActivity() == null) {
            return Collections.emptyList();
        }
        List<CertificateOtpRequest> signEnvelopeGroupRestRequest = new ArrayList<>();
        for (SelectableSignEnvelope signEnvelope : getDocumentDetailsActivity().getSelectedSignEnvelopes()) {
            if (!signEnvelope.isSelected()) {
                continue;
            }

            CertificateOtpRequest certificateOtpRequest = new CertificateOtpRequest();
            certificateOtpRequest.setIdForSU(signEnvelope.getSignEnvelope().getIdforSU());
            certificateOtpRequest.setCertificateKeyId(getDocumentDetailsActivity().getCertificateKeyId());
            signEnvelopeGroupRestRequest.add(certificateOtpRequest);
        }
        return signEnvelopeGroupRestRequest;
    }

    @Override
    public void displayDocument() {
        // The list and header are filled even for an empty group; the signing buttons are shown
        // only when there is at least one envelope.
        fillViewWithHtmlData();
        fillHeaderData();

        if (signEnvelopeGroupRestResponse.getSignEnvelopes().isEmpty()) {
            return;
        }

        signingButtons.changeVisibility(View.VISIBLE);
        // The status of the first envelope stands for the whole group, and the buttons are enabled
        // only while at least one envelope is selected.
        checkDocumentStatus(signEnvelopeGroupRestResponse.getSignEnvelopes().get(0).getStatus());
        enableSigningButtons(getDocumentDetailsActivity().checkIfAtLeastOneSignEnvelopeSelected());
    }

    @Override
    public void fillViewWithHtmlData() {
        if (getActivity() == null) {
            return;
        }
        // Feeds the adapter from the activity's selection list, the same source the request
        // builders read.
        adapter.setItems(getDocumentDetailsActivity().getSelectedSignEnvelopes());
    }

    @Override
    public void onItemClick(String documentContextId, String documentTitle, String htmlVisualization) {
        if (getDocumentDetailsActivity() == null) {
            return;
        }
        String decodedVisualization;
        Bundle bundle = new Bundle();
        // A non-null HTML visualization routes to the in-group HTML view with id, title and
        // decoded UTF-8 markup. Otherwise the full-screen PDF view gets only the id and a flag
        // marking it as opened from a group.
        if (htmlVisualization != null) {
            bundle.putString("documentContextId", documentContextId);
            bundle.putString("documentTitle", documentTitle);
            decodedVisualization = new String(decodeBase64Data(htmlVisualization), StandardCharsets.UTF_8);
            bundle.putString("htmlVisualization", decodedVisualization);
            getDocumentDetailsActivity().getNavController().navigate(R.id.groupXmlDocumentDetailsFragment, bundle);
        } else {
            bundle.putString("documentContextId", documentContextId);
            bundle.putBoolean("groupFullscreenDetails", true);
            getDocumentDetailsActivity().getNavController().navigate(R.id.fullScreenPdfFragment, bundle);
        }
    }

    @Override
    public boolean shouldRedirectToArchive() {
        if (getActivity() == null) {
            return false;
        }
        SignEnvelopeStatus statusForChecking = getDocumentDetailsActivity().getSignEnvelopeStatus();
        // Cancelled, expired and error statuses lead to the archive; a null status or any other
        // status gives false.
        return SignEnvelopeStatus.CANCELLED.equals(statusForChecking)
                || SignEnvelopeStatus.EXPIRED.equals(statusForChecking)
                || SignEnvelopeStatus.ERROR.equals(statusForChecking);
    }

    @Override
    public void fillHeaderData() {
        if (getDocumentDetailsActivity() == null) {
            return;
        }
        DocumentHeaderView groupDocumentHeader = getDocumentDetailsActivity().findViewById(R.id.groupDocumentHeader);
        DocumentSigningTypeHolderView documentSigningTypeHolder = getDocumentDetailsActivity().findViewById(R.id.groupDocumentSigningTypeHolder);

        CertificateKeyInfo certificateKeyInfo = signEnvelopeGroupRestResponse.getCertificateData();
        // Certificate data is optional; when it is null, null is passed on as the certificate info
        // instead of failing.
        documentSigningTypeHolder.displaySigningType(signEnvelopeGroupRestResponse.getConfirmationLevel(), certificateKeyInfo != null ? certificateKeyInfo.getCertificateInfo() : null);
        groupDocumentHeader.setGroupData(signEnvelopeGroupRestResponse);
    }

    @Override
    public DocumentHeaderView getDocumentHeaderView() {
        return getDocumentDetailsActivity().findViewById(R.id.groupDocumentHeader);
    }

    @Override
    public void hideEnterPinView() {
        if (getDocumentDetailsActivity() == null) {
            return;
        }
        // When a status is known and is not rejected, expired or cancelled, the biometric scan is
        // cancelled and the signing buttons and list taps are restored. With a null status or one
        // of those three, they stay as they are.
        if (getDocumentDetailsActivity().getSignEnvelopeStatus() != null
                && (!SignEnvelopeStatus.REJECTED.equals(getDocumentDetailsActivity().getSignEnvelopeStatus())
                && (!SignEnvelopeStatus.EXPIRED.equals(getDocumentDetailsActivity().getSignEnvelopeStatus())))
                && (!SignEnvelopeStatus.CANCELLED.equals(getDocumentDetailsActivity().getSignEnvelopeStatus()))) {
            getDocumentDetailsActivity().getSecurityProvider().cancelBioAuthScanner();
            ConstraintLayout cslSigningButtonsContainer = getDocumentDetailsActivity().findViewById(R.id.cslSigningButtonsContainer);
            cslSigningButtonsContainer.setVisibility(View.VISIBLE);
            signingButtons.changeVisibility(View.VISIBLE);
            handleBackgroundItemClicks(true);
        }
        // The PIN view and overlay are hidden and the entered PIN cleared whatever the status.
        EnterPinView fragmentView = getDocumentDetailsActivity().findViewById(R.id.epvKeyboard);
        fragmentView.setVisibility(View.GONE);
        fragmentView.clearData();
        getDocumentDetailsActivity().findViewById(R.id.vOverlay).setVisibility(View.GONE);
        // Without group certificate data the activity's key id is cleared, so a later calculateTbs
        // at the qualified level throws until a key is set again.
        if (signEnvelopeGroupRestResponse.getCertificateData() == null) {
            getDocumentDetailsActivity().setCertificateKeyId(null);
        }
    }

    /**
     * Refreshes the list after the selection changes, without touching the header or buttons.
     */
    public void updateGroupDetails() {
        if (getDocumentDetailsActivity() == null) {
            return;
        }
        adapter.setItems(getDocumentDetailsActivity().getSelectedSignEnvelopes());
    }

    @Override
    public void handleBackgroundItemClicks(boolean isEnabled) {
        adapter.setClickable(isEnabled);
    }

    @Override
    public List<SignRequesterRef> getArchiveRequests() {
        // Unlike rejection and confirmation, archiving covers every envelope in the group
        // response, selected or not.
        List<SignRequesterRef> signEnvelopeGroupRestRequest = new ArrayList<>();
        for (SignEnvelope signEnvelope : this.signEnvelopeGroupRestResponse.getSignEnvelopes()) {
            SignRequesterRef signEnvelopeRestRequest = new SignRequesterRef();
            signEnvelopeRestRequest.setIdForSU(signEnvelope.getIdforSU());
            signEnvelopeGroupRestRequest.add(signEnvelopeRestRequest);
        }
        return signEnvelopeGroupRestRequest;
    }

    @Override
    public String getModifiedTimestamp() {
        // Formats the group's status timestamp, passing the localized word for today to the
        // formatter.
        return FieldFormatter.formatDateOrTime(signEnvelopeGroupRestResponse.getStatusModifiedTimestamp(), getResources().getString(R.string.today));
    }
}
