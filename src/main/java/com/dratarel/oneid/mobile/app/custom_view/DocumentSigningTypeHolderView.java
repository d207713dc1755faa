/*
 * Shows how a document is signed. For a mobile token it shows a fixed text; otherwise it shows a
 * name built from the signing certificate, with the company appended for company-owned
 * certificates. displaySigningType chooses the case and makes the view visible, and it relies on
 * init having inflated the layout.
 */
package com.dratarel.oneid.mobile.app.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratarel.mobile.oneid.R;
import com.dratarel.one.core.engineandmobile.model.codes.CertificateOwnerType;
import com.dratarel.one.core.engineandmobile.model.codes.ConfirmationLevel;

import androidx.annotation.NonNull;
import brarovik.dto.CertificateInfo;

import org.apache.commons.lang3.StringUtils;

public class DocumentSigningTypeHolderView extends LinearLayout {

    private TextView tvSigningTypeValue;
    private TextView tvSigningTypeLabel;
    private final Context context;

    public DocumentSigningTypeHolderView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DocumentSigningTypeHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public DocumentSigningTypeHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater == null) {
            return;
        }
        layoutInflater.inflate(R.layout.document_signing_type_holder_view, this, true);
        tvSigningTypeValue = findViewById(R.id.tvSigningTypeValue);
        tvSigningTypeLabel = findViewById(R.id.tvSigningTypeLabel);
    }

    private void setCertificateData(CertificateInfo certificateInfo) {
        if (certificateInfo != null) {

            // Name assembly: the given name and surname are joined by a space, and either one
            // alone is used as is. E.g. given "G" with surname "S" gives "G S", an empty given
            // name with surname "S" gives "S", and both empty give "".
            String detailsText = "";

            if (!StringUtils.isEmpty(certificateInfo.getGivenName()))
                detailsText = certificateInfo.getGivenName();
            if (StringUtils.isEmpty(detailsText) && !StringUtils.isEmpty(certificateInfo.getSurname()))
                detailsText = certificateInfo.getSurname();
            else if (!StringUtils.isEmpty(detailsText) && !StringUtils.isEmpty(certificateInfo.getSurname()))
                detailsText += " " + certificateInfo.getSurname();


            // if certificate is owned by company, then show that company
            if (certificateInfo.getOwnerType().equals(CertificateOwnerType.COMPANY)
                    && certificateInfo.getCompany() != null) {
                // A company owner with company name "C" turns "G S" into "G S - C"; with both
                // names empty the text is " - C".
                detailsText += " - " + certificateInfo.getCompany().getName();
            }

            tvSigningTypeValue.setText(detailsText);
        } else {
            // A null certificate hides llDocumentSigningTypeContainer instead of setting any text.
            findViewById(R.id.llDocumentSigningTypeContainer).setVisibility(GONE);
        }
    }

    public void displaySigningType(ConfirmationLevel confirmationLevel, CertificateInfo certificateInfo) {
        // MOBILE_TOKEN.equals tolerates a null level, which then takes the certificate path.
        if (ConfirmationLevel.MOBILE_TOKEN.equals(confirmationLevel)) {
            // The label is hidden so that only the mobile-token text remains.
            tvSigningTypeLabel.setVisibility(GONE);
            tvSigningTypeValue.setText(R.string.common_label_mobile_token);
            setVisibility(VISIBLE);
        } else {
            // With a null certificate and any level other than MOBILE_TOKEN, nothing changes,
            // visibility included.
            if (certificateInfo != null)
            {
                setCertificateData(certificateInfo);
                setVisibility(VISIBLE);
            }
        }
    }
}
