/*
 * One consent row: a checkbox, an HTML consent text with a link, and a mandatory-field error line
 * that ConsentView shows or hides. setupConsentText turns a resource reference plus a URL into the
 * displayed text.
 */
package com.dratarel.oneid.mobile.app.custom_view;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratarel.mobile.oneid.R;

public class ConsentViewItem extends ConstraintLayout {

    private CheckBox chkConsent;
    private TextView tvConsent;
    private TextView tvConsentError;
    private final Context context;

    public ConsentViewItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ConsentViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ConsentViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater == null) {
            return;
        }

        layoutInflater.inflate(R.layout.document_consent_item, this, true);

        chkConsent = findViewById(R.id.chkConsent);
        tvConsent = findViewById(R.id.tvConsent);
        tvConsentError = findViewById(R.id.tvConsentError);

        // Prefixes the shared mandatory-field message with "* "; whether the error starts out
        // visible depends on the layout.
        tvConsentError.setText("* " + this.context.getString(R.string.common_error_mandatory_field));
    }

    public CheckBox getConsentCheckBox() {
        return chkConsent;
    }

    public TextView getConsentTextView() {
        return tvConsent;
    }

    public void hideErrorText() {
        tvConsentError.setVisibility(GONE);
    }

    public boolean isConsentAccepted() {
        return chkConsent.isChecked();
    }

    public void setupConsentText(String consentSchemeSpecificPart, String consentUrl) {
        // Without LinkMovementMethod, links in the parsed HTML would be drawn but would not react
        // to taps.
        tvConsent.setMovementMethod(LinkMovementMethod.getInstance());
        // The label is parsed as a URI, and its scheme-specific part is used as a string resource
        // name in this package; e.g. "res:consent_terms" gives "consent_terms". That resource is
        // the format string, with consentUrl as its argument. If no resource has that name,
        // getIdentifier returns 0 and getString throws Resources.NotFoundException.
        String consentTextHTML = String.format(getResources().getString(this.context.getResources().getIdentifier(Uri.parse(consentSchemeSpecificPart).getSchemeSpecificPart(), "string", this.context.getPackageName())), consentUrl);
        tvConsent.setText(Html.fromHtml(consentTextHTML, Html.FROM_HTML_MODE_LEGACY));
    }

    public void showErrorText() {
        tvConsentError.setVisibility(VISIBLE);
    }
}
