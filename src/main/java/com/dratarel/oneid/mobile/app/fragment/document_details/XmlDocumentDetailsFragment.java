/*
 * Shows a signing request whose content is HTML, using one response cached from the hosting
 * activity when the view is created. displayDocument loads that HTML into a WebView, fills the
 * header and signing-type views, then passes the parsed status to the base class. The signing flow
 * calls calculateTbs for the bytes to sign, and getConfirmationRequests or getRejectionRequests
 * for the request bodies; all three read the same cached response. Requests of type PROFILE get a
 * share label on the confirm button and consent checkboxes whose clickability follows
 * handleBackgroundItemClicks. Several methods return early or return empty when the fragment has
 * no DocumentDetailsActivity.
 */
package com.dratarel.oneid.mobile.app.fragment.document_details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dratarel.mobile.oneid.R;
import com.dratarel.one.core.engineandmobile.consts.SignEnvelopeStatus;
import com.dratarel.one.core.engineandmobile.model.codes.ConfirmationLevel;
import com.dratarel.oneid.mobile.app.activity.DocumentDetailsActivity;
import com.dratarel.oneid.mobile.app.custom_view.ConsentView;
import com.dratarel.oneid.mobile.app.custom_view.DocumentHeaderView;
import com.dratarel.oneid.mobile.app.custom_view.DocumentSigningTypeHolderView;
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

import org.apache.commons.lang3.StringUtils;

public class XmlDocumentDetailsFragment extends BaseDocumentDetailsFragment {

    /**
     * Request type that relabels the confirm button to share, lets background clicks toggle
     * consent checkboxes, and suppresses the automatic PIN prompt.
     */
    private static final String REQUEST_TYPE_PROFILE = "PROFILE";

    /**
     * Cached in onViewCreated from the hosting activity; every override reads it, so none of them
     * may run before the view is created.
     */
    private SigningRequest clientDocumentRestResponse;

    /**
     * Produces a single to-be-signed byte array: the activity's security provider turns the HTML
     * into bytes, then generateByteArrayForTBS combines those bytes with the certificate key id;
     * the list is empty when the fragment has no activity.
     */
    @Override
    public List<byte[]> calculateTbs() {
        if (getDocumentDetailsActivity() == null) {
            return Collections.emptyList();
        }

        // StringUtils.isBlank is used as the "key id missing" test here; a qualified-certificate request without
        // a certificate key id fails before any bytes are generated.
        if (ConfirmationLevel.QUALIFIED_CERT.equals(clientDocumentRestResponse.getConfirmationLevel()) && StringUtils.isBlank(getDocumentDetailsActivity().getCertificateKeyId())) {
            throw new OneIDSDKException("Confirmation level is QUALIFIED CERT so certificate key is mandatory");
        }

        return Collections.singletonList(getDocumentDetailsActivity().getSecurityProvider().generateByteArrayForTBS(
                getDocumentDetailsActivity().getSecurityProvider().documentStringToBytes(clientDocumentRestResponse.getHtml()),
                getDocumentDetailsActivity().getCertificateKeyId()
        ));

    }

    /**
     * Fills the content, then the header, then hands the status to the base class's
     * checkDocumentStatus after FieldFormatter parses it from its string form.
     */
    @Override
    public void displayDocument() {
        fillViewWithHtmlData();
        fillHeaderData();
        checkDocumentStatus(FieldFormatter.toSignEnvelopeStatus(clientDocumentRestResponse.getStatus()));
    }

    @Override
    public void fillHeaderData() {
        if (getDocumentDetailsActivity() == null) {
            return;
        }

        DocumentHeaderView documentHeaderView = getDocumentHeaderView();
        // The signing-type view shows the confirmation level together with the certificate info
        // from the response.
        DocumentSigningTypeHolderView documentSigningTypeHolderView = getDocumentDetailsActivity().findViewById(R.id.xmlDocumentSigningTypeHolder);
        documentSigningTypeHolderView.displaySigningType(clientDocumentRestResponse.getConfirmationLevel(), clientDocumentRestResponse.getCertificateInfo());

        documentHeaderView.setDocumentData(clientDocumentRestResponse);
    }

    @Override
    public void fillViewWithHtmlData() {
        if (getDocumentDetailsActivity() == null) {
            return;
        }

        // A third-party request that is still pending opens the PIN entry view at once, without
        // waiting for the confirm button; for example, a TPA request with status PENDING and type
        // other than PROFILE opens it, while the same request with type PROFILE does not.
        if (getDocumentDetailsActivity().isTpaRequest()
                && !REQUEST_TYPE_PROFILE.equals(clientDocumentRestResponse.getRequestType())
                && SignEnvelopeStatus.PENDING.getStringId().equals(clientDocumentRestResponse.getStatus())) {
            showEnterPinView(clientDocumentRestResponse.getConfirmationLevel(), clientDocumentRestResponse.getStatus());
        }

        ConsentView documentConsent = getDocumentDetailsActivity().findViewById(R.id.documentConsent);
        documentConsent.setupConsentView(clientDocumentRestResponse);

        WebView documentWebView = getDocumentDetailsActivity().findViewById(R.id.wvDocumentDetails);
        // The HTML is rendered straight from the response string as UTF-8, with no base URL and no
        // history URL.
        documentWebView.loadDataWithBaseURL(null, clientDocumentRestResponse.getHtml(),
                "text/html", "utf-8", null);

        // The consent view is configured before loading, but it only becomes visible once the page
        // content is first committed for drawing, and only if the activity's response has a
        // non-null consents value.
        documentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageCommitVisible(WebView wv, String url) {
                super.onPageCommitVisible(wv, url);

                if (getDocumentDetailsActivity() != null && getDocumentDetailsActivity().getDocumentRestResponse().getConsents() != null) {
                    documentConsent.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Builds one confirmation request that pairs the response's context id with the activity's
     * current certificate key id; the list is empty when the fragment is detached.
     */
    @Override
    public List<CertificateOtpRequest> getConfirmationRequests() {
        if (getDocumentDetailsActivity() == null) {
            return Collections.emptyList();
        }

        List<CertificateOtpRequest> certificateOtpRequestList = new ArrayList<>();
        CertificateOtpRequest requesterRef = new CertificateOtpRequest();
        requesterRef.setIdForSU(clientDocumentRestResponse.getContextId());
        requesterRef.setCertificateKeyId(getDocumentDetailsActivity().getCertificateKeyId());
        certificateOtpRequestList.add(requesterRef);

        return certificateOtpRequestList;

    }

    @Override
    public DocumentHeaderView getDocumentHeaderView() {
        return getDocumentDetailsActivity().findViewById(R.id.xmlDocumentHeaderView);
    }

    /**
     * FieldFormatter receives the localized today label along with the status-modified timestamp
     * and chooses the displayed form.
     */
    @Override
    public String getModifiedTimestamp() {
        return FieldFormatter.formatDateOrTime(clientDocumentRestResponse.getStatusModifiedTimestamp(), getResources().getString(R.string.today));
    }

    /**
     * Rejection needs only the context id, so a CertificateOtpRequest is used through its
     * SignRequesterRef type with no key id set. Unlike the other request builders, this one does
     * not check for a missing activity.
     */
    @Override
    public List<SignRequesterRef> getRejectionRequests() {
        SignRequesterRef requesterRef = new CertificateOtpRequest();
        requesterRef.setIdForSU(clientDocumentRestResponse.getContextId());
        return Collections.singletonList(requesterRef);

    }

    /**
     * Only PROFILE requests have their consent checkboxes toggled; for other request types the
     * flag has no effect.
     */
    @Override
    public void handleBackgroundItemClicks(boolean areEnabled) {
        if (getDocumentDetailsActivity() == null) {
            return;
        }

        if (REQUEST_TYPE_PROFILE.equals(clientDocumentRestResponse.getRequestType())) {
            ConsentView consentView = getDocumentDetailsActivity().findViewById(R.id.documentConsent);
            consentView.setClickableConsentCheckBoxes(areEnabled);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_xml_document_details, container, false);
    }

    /**
     * The response is cached before super.onViewCreated so the field is already set if the base
     * class calls any override during its setup.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        clientDocumentRestResponse = ((DocumentDetailsActivity) getActivity()).getDocumentRestResponse();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Runs the base setup first, then replaces the confirm action so it opens the PIN entry view;
     * PROFILE requests also relabel the button to share.
     */
    @Override
    public void setupSigningButtons() {
        super.setupSigningButtons();

        if (getDocumentDetailsActivity() == null) {
            return;
        }

        signingButtons.setConfirmButtonClickAction(() -> showEnterPinView(clientDocumentRestResponse.getConfirmationLevel(), clientDocumentRestResponse.getStatus()));

        if (REQUEST_TYPE_PROFILE.equals(clientDocumentRestResponse.getRequestType())) {
            signingButtons.setConfirmButtonText(R.string.common_button_share);
        }

    }
}
