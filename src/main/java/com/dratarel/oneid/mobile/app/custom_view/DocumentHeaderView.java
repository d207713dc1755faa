/*
 * Fills a document header: the provider icon and name, the title, the received time, and a status
 * label with its time. setDocumentData reads a single SigningRequest, and setGroupDataWithTitle
 * reads a ConfirmationRequest with its sign envelopes. Both load the icon through the
 * DocumentIconLoader created in init and set the label through setDocumentFinishedTimeLabel, which
 * also picks the colors. All setters rely on init having inflated the layout.
 */
package com.dratarel.oneid.mobile.app.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratarel.mobile.oneid.R;
import com.dratarel.one.core.engineandmobile.consts.SignEnvelopeStatus;
import com.dratarel.oneid.mobile.app.AppAttrs;

import java.util.List;

import brarovik.util2.DocumentIconLoader;
import brarovik.util3.FieldFormatter;
import brarovik.dto.SignEnvelope;
import brarovik.dto.SigningRequest;
import brarovik.dto.ConfirmationRequest;

import org.apache.commons.lang3.StringUtils;

public class DocumentHeaderView extends LinearLayout {
    private final Context context;

    private TextView tvProviderName;
    private TextView tvDocumentTitle;
    private TextView tvDocumentExpirationTimestamp;
    private TextView tvDocumentReceiveTimeStamp;
    private TextView tvDocumentExpirationLabel;
    /**
     * Bound to the provider icon view in init and reused for every later load.
     */
    private DocumentIconLoader glideHelper;

    public DocumentHeaderView(Context context) {
        super(context);
        this.context = context;
        init(null, 0);
    }

    public DocumentHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs, 0);
    }

    public DocumentHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, AppAttrs.Styleables.DocumentHeaderView, defStyle, 0);
        // Attribute index 0 shows the arrow icon; it is hidden by default.
        boolean showArrowIcon = a.getBoolean(0, false);
        a.recycle();

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater == null) {
            return;
        }

        layoutInflater.inflate(R.layout.document_header_view, this, true);

        ImageView ivArrowIcon = findViewById(R.id.ivDocumentArrowIcon);
        ivArrowIcon.setVisibility(showArrowIcon ? VISIBLE : GONE);

        ImageView ivProviderIcon = findViewById(R.id.ivProviderIcon);

        tvProviderName = findViewById(R.id.tvProviderName);
        tvDocumentTitle = findViewById(R.id.tvDocumentTitle);
        tvDocumentExpirationTimestamp = findViewById(R.id.tvDocumentExpirationTimestamp);
        tvDocumentExpirationLabel = findViewById(R.id.tvDocumentExpirationLabel);
        tvDocumentReceiveTimeStamp = findViewById(R.id.tvDocumentReceiveTimeStamp);
        glideHelper = new DocumentIconLoader(context, ivProviderIcon);
    }

    /**
     * Resets only the label to the secondary color.
     */
    private void setTextColorToDefault() {
        tvDocumentExpirationLabel.setTextColor(FieldFormatter.resolveThemeAttribute(R.attr.secondaryTextColor, context.getTheme()));
    }

    /**
     * The error color goes on both the label and the time.
     */
    private void setTextColorToRed() {
        tvDocumentExpirationLabel.setTextColor(FieldFormatter.resolveThemeAttribute(R.attr.errorTextColor, context.getTheme()));
        tvDocumentExpirationTimestamp.setTextColor(FieldFormatter.resolveThemeAttribute(R.attr.errorTextColor, context.getTheme()));
    }

    public void setDocumentData(SigningRequest signingRequest) {
        glideHelper.loadForCompany(
                signingRequest.getProvider().getServiceProviderId(),
                signingRequest.getApplicationId(),
                signingRequest.getOnBehalfOf()
        );

        tvDocumentTitle.setText(signingRequest.getTitle());

        tvDocumentReceiveTimeStamp.setText(FieldFormatter.formatDateOrTime(signingRequest.getTimestamp(), (String) context.getResources().getString(R.string.today)));

        // Name precedence: the app name when the service provider id is blank; otherwise the
        // on-behalf-of company name when it is present and not blank; otherwise the provider's
        // company. E.g. a set provider id with a blank on-behalf-of name shows the provider
        // company.
        if (StringUtils.isBlank(signingRequest.getProvider().getServiceProviderId())) {
            tvProviderName.setText(R.string.app_name);
        } else {
            if (signingRequest.getOnBehalfOf() != null && StringUtils.isNotBlank(signingRequest.getOnBehalfOf().getCompany().getName())) {
                tvProviderName.setText(signingRequest.getOnBehalfOf().getCompany().getName());
            } else {
                tvProviderName.setText(signingRequest.getProvider().getCompany());
            }
        }

        // The status is compared as a raw string: "CANCELLED" and "ERROR" show the time the status
        // changed, while any other status, null included, shows the expiration time.
        if (!"CANCELLED".equals(signingRequest.getStatus()) && !"ERROR".equals(signingRequest.getStatus())) {
            tvDocumentExpirationTimestamp.setText(FieldFormatter.formatDateOrTime(signingRequest.getExpirationTimestamp(), (String) context.getResources().getString(R.string.today)));
        } else {
            tvDocumentExpirationTimestamp.setText(FieldFormatter.formatDateOrTime(signingRequest.getStatusModifiedTimestamp(), (String) context.getResources().getString(R.string.today)));
        }

        // If the conversion gives null, the label text and colors are left as they were.
        setDocumentFinishedTimeLabel(FieldFormatter.toSignEnvelopeStatus(signingRequest.getStatus()));
    }

    public void setDocumentFinishedTimeLabel(SignEnvelopeStatus documentState) {
        if (documentState == null) {
            return;
        }

        // PENDING takes request_status_valid_until with the default color; EXPIRED and CANCELLED
        // take their own strings. ERROR falls through to default, so it and any other status show
        // request_status_failed. Every case except PENDING is red.
        switch (documentState) {
            case PENDING:
                tvDocumentExpirationLabel.setText(context.getResources().getText(R.string.request_status_valid_until));
                setTextColorToDefault();

                break;

            case EXPIRED:
                tvDocumentExpirationLabel.setText(context.getResources().getText(R.string.request_status_expired));
                setTextColorToRed();

                break;

            case CANCELLED:
                tvDocumentExpirationLabel.setText(context.getResources().getText(R.string.request_status_cancelled));
                setTextColorToRed();

                break;

            case ERROR:

            default:
                tvDocumentExpirationLabel.setText(context.getResources().getText(R.string.request_status_failed));
                setTextColorToRed();

                break;
        }
    }

    /**
     * Sets the time text directly, replacing whatever setDocumentData or setGroupDataWithTitle
     * chose; the label is untouched.
     */
    public void setDocumentFinishedTimeValue(String documentFinished) {
        tvDocumentExpirationTimestamp.setText(documentFinished);
    }

    public void setGroupData(ConfirmationRequest request) {
        setGroupDataWithTitle(request, request.getTitle());
    }

    public void setGroupDataWithTitle(ConfirmationRequest request, String customTitle) {
        // Here the icon key is the requester user's uid, where setDocumentData uses the provider's
        // service provider id.
        glideHelper.loadForCompany(
                request.getSignRequesterUser().getSignRequesterUserUid(),
                request.getSruApplicationId(),
                request.getOnBehalfOf()
        );

        tvDocumentTitle.setText(customTitle);

        tvDocumentReceiveTimeStamp.setText(FieldFormatter.formatDateOrTime(request.getCreatedTimestamp(), (String) context.getResources().getString(R.string.today)));

        // Unlike setDocumentData, there is no app-name fallback: without a usable on-behalf-of
        // name, the requester user's company is shown.
        if (request.getOnBehalfOf() != null && StringUtils.isNotBlank(request.getOnBehalfOf().getCompany().getName())) {
            tvProviderName.setText(request.getOnBehalfOf().getCompany().getName());
        } else {
            tvProviderName.setText(request.getSignRequesterUser().getCompany());
        }

        List<SignEnvelope> signEnvelopes = request.getSignEnvelopes();
        // Each envelope's status is applied in turn, so the last envelope decides the label and
        // its colors.
        signEnvelopes.forEach(signEnvelope -> setDocumentFinishedTimeLabel(signEnvelope.getStatus()));

        // The time follows the first envelope instead: e.g. envelopes [PENDING, CANCELLED] give
        // the red cancelled label with the expiration time. An empty list reaches get(0) and
        // throws IndexOutOfBoundsException.
        if (SignEnvelopeStatus.CANCELLED != signEnvelopes.get(0).getStatus() && SignEnvelopeStatus.ERROR != signEnvelopes.get(0).getStatus()) {
            tvDocumentExpirationTimestamp.setText(FieldFormatter.formatDateOrTime(request.getExpirationTimestamp(), (String) context.getResources().getString(R.string.today)));
        } else {
            tvDocumentExpirationTimestamp.setText(FieldFormatter.formatDateOrTime(request.getStatusModifiedTimestamp(), (String) context.getResources().getString(R.string.today)));
        }
    }
}
