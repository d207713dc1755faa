/*
 * Shows the details of a single PDF signing request and builds its signing, rejection and
 * confirmation requests. The request response is read from the hosting activity before the
 * superclass setup runs, and every request built here carries that one context id. Confirm asks
 * the activity for the document digest, and calculateTbs turns the activity's digest bytes into a
 * single to-be-signed entry.
 */
package com.dratarel.oneid.mobile.app.fragment.document_details;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratarel.mobile.oneid.R;
import com.dratarel.one.core.engineandmobile.model.codes.ConfirmationLevel;
import com.dratarel.oneid.mobile.app.custom_view.DocumentHeaderView;
import com.dratarel.oneid.mobile.app.custom_view.DocumentSigningTypeHolderView;
import com.dratarel.oneid.mobile.app.custom_view.SettingsListItemView;
import com.dratarel.oneid.mobile.sdk.exception.OneIDSDKException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import brarovik.util3.FieldFormatter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import brarovik.dto.SigningRequest;
import brarovik.dto.CertificateOtpRequest;
import brarovik.dto.SignRequesterRef;

public class PdfDocumentDetailsFragment extends BaseDocumentDetailsFragment {
    /**
     * Single request read in onViewCreated; its first document gives the title and its context id
     * identifies it in every request.
     */
    private SigningRequest clientDocumentRestResponse;
    /**
     * Set in displayDocument; handleBackgroundItemClicks depends on that having run first.
     */
    private SettingsListItemView settingsListItemOpenFullScreenPdf;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pdf_document_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        clientDocumentRestResponse = getDocumentDetailsActivity().getDocumentRestResponse();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void displayDocument() {
        if (getDocumentDetailsActivity() == null){
            return;
        }
        TextView tvTitle = getDocumentDetailsActivity().findViewById(R.id.tvSettingsLabel);
        // The file name is rendered as legacy-mode HTML, so markup or entities in it display as
        // formatted text.
        tvTitle.setText(Html.fromHtml(clientDocumentRestResponse.getDocuments().get(0).getFileName(), Html.FROM_HTML_MODE_LEGACY));

        settingsListItemOpenFullScreenPdf = getDocumentDetailsActivity().findViewById(R.id.settingsListItemOpenFullScreenPdf);
        // Opens the full-screen PDF with only the context id, without the group flag that
        // GroupDetailsFragment adds.
        settingsListItemOpenFullScreenPdf.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("documentContextId", clientDocumentRestResponse.getContextId());
            getDocumentDetailsActivity().getNavController().navigate(R.id.fullScreenPdfFragment, bundle);
        });

        fillHeaderData();

        // The raw status is mapped to a SignEnvelopeStatus before the shared status check.
        checkDocumentStatus(FieldFormatter.toSignEnvelopeStatus(clientDocumentRestResponse.getStatus()));
    }

    @Override
    public void fillViewWithHtmlData() {
        // A PDF request has no HTML view, so any call here throws.
        throw new IllegalStateException("Pdf document details can not display XML document");
    }

    @Override
    public DocumentHeaderView getDocumentHeaderView() {
        return getDocumentDetailsActivity().findViewById(R.id.pdfDocumentHeader);
    }

    @Override
    public void fillHeaderData() {
        if (getDocumentDetailsActivity() == null) {
            return;
        }
        DocumentHeaderView pdfDocumentHeader = getDocumentHeaderView();
        DocumentSigningTypeHolderView pdfDocumentSigningTypeHolder = getDocumentDetailsActivity().findViewById(R.id.pdfDocumentSigningTypeHolder);
        pdfDocumentSigningTypeHolder.displaySigningType(clientDocumentRestResponse.getConfirmationLevel(), clientDocumentRestResponse.getCertificateInfo());
        pdfDocumentHeader.setDocumentData(clientDocumentRestResponse);
    }

    @Override
    public void setupSigningButtons() {
        // Superclass setup runs first, and then the confirm action is replaced, so confirming
        // fetches the digest instead of running whatever the superclass set.
        super.setupSigningButtons();
        if (getDocumentDetailsActivity() == null) {
            return;
        }
        signingButtons.setConfirmButtonClickAction(() -> getDocumentDetailsActivity().getDocumentDigest());
    }

    @Override
    public List<byte[]> calculateTbs() {
        if (getDocumentDetailsActivity() == null) {
            return Collections.emptyList();
        }
        // Same qualified-certificate rule as in the group fragment: a null or blank key id throws.
        if (ConfirmationLevel.QUALIFIED_CERT.equals(clientDocumentRestResponse.getConfirmationLevel())) {
            if (org.apache.commons.lang3.StringUtils.isBlank(getDocumentDetailsActivity().getCertificateKeyId())) {
                throw new OneIDSDKException("Confirmation level is QUALIFIED CERT so certificate key is mandatory");
            }
        }
        // Always exactly one entry, built from the digest bytes the activity currently holds and
        // the current key id.
        return Collections.singletonList(getDocumentDetailsActivity().getSecurityProvider().generateByteArrayForTBS(getDocumentDetailsActivity().getDocumentDigestBytes(), getDocumentDetailsActivity().getCertificateKeyId()));
    }

    @Override
    public List<CertificateOtpRequest> getConfirmationRequests() {
        if (getDocumentDetailsActivity() == null) {
            return Collections.emptyList();
        }
        // One request with the context id and the current certificate key id, matching the single
        // to-be-signed entry.
        List<CertificateOtpRequest> signEnvelopeGroupRestRequest = new ArrayList<>();
        CertificateOtpRequest signEnvelopeRestRequest = new CertificateOtpRequest();
        signEnvelopeRestRequest.setIdForSU(clientDocumentRestResponse.getContextId());
        signEnvelopeRestRequest.setCertificateKeyId(getDocumentDetailsActivity().getCertificateKeyId());
        signEnvelopeGroupRestRequest.add(signEnvelopeRestRequest);
        return signEnvelopeGroupRestRequest;
    }

    @Override
    public List<SignRequesterRef> getRejectionRequests() {
        // Carries only the context id; no certificate key is set.
        SignRequesterRef signEnvelopeRestRequest = new CertificateOtpRequest();
        signEnvelopeRestRequest.setIdForSU(clientDocumentRestResponse.getContextId());
        return Collections.singletonList(signEnvelopeRestRequest);
    }

    @Override
    public void handleBackgroundItemClicks(boolean isEnabled) {
        settingsListItemOpenFullScreenPdf.setClickable(isEnabled);

        // While clicks are disabled the item is dimmed to half opacity, and it is restored to full
        // opacity when they are enabled again.
        if (!isEnabled) {
            settingsListItemOpenFullScreenPdf.setAlpha(0.5f);
        } else {
            settingsListItemOpenFullScreenPdf.setAlpha(1.0f);
        }
    }

    @Override
    public String getModifiedTimestamp() {
        // Same formatting as in the group fragment, applied to this request's status timestamp.
        return FieldFormatter.formatDateOrTime(clientDocumentRestResponse.getStatusModifiedTimestamp(), getResources().getString(R.string.today));
    }
}
