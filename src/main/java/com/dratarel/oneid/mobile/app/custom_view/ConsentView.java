/*
 * Builds one ConsentViewItem row per consent link of a SigningRequest inside llConsentContainer
 * and keeps the rows in the consents list. allConsentsAccepted marks every unchecked row with its
 * error text, and each row's checkbox listener updates that error as the box is toggled.
 * setupConsentView relies on init having inflated the layout and found the container.
 */
package com.dratarel.oneid.mobile.app.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratarel.mobile.oneid.R;

import java.util.ArrayList;
import java.util.List;

import brarovik.dto.ConsentLink;
import brarovik.dto.SigningRequest;

public class ConsentView extends ConstraintLayout {

    private LinearLayout llConsentContainer;
    private final Context context;
    /**
     * Grows with each setupConsentView call and is never cleared, so a second call appends its
     * rows after the first ones.
     */
    private List<ConsentViewItem> consents = new ArrayList<>();

    public ConsentView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ConsentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ConsentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private boolean checkAllConsents() {
        boolean accepted = true;

        // The loop does not stop at the first unchecked row, so every unchecked row shows its
        // error and every checked row hides it; an empty list returns true.
        for (ConsentViewItem oneConsent : consents) {
            if (!oneConsent.isConsentAccepted()) {
                oneConsent.showErrorText();
                accepted = false;
            } else {
                oneConsent.hideErrorText();
            }
        }

        return accepted;
    }

    private void init() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater == null) {
            return;
        }

        layoutInflater.inflate(R.layout.document_consent_view, this, true);
        llConsentContainer = findViewById(R.id.llConsentContainer);
    }

    public boolean allConsentsAccepted() {
        return checkAllConsents();
    }

    /**
     * Affects only rows already added, so call it after setupConsentView.
     */
    public void setClickableConsentCheckBoxes(boolean enable) {
        for (ConsentViewItem oneConsent : consents) {
            oneConsent.getConsentCheckBox().setClickable(enable);
        }
    }

    public void setupConsentView(SigningRequest signingRequest) {
        if (signingRequest.getConsents() == null) {
            // With no consents nothing is added, so allConsentsAccepted later returns true.
            return;
        }

        for (ConsentLink oneConsent : signingRequest.getConsents()) {
            ConsentViewItem consentViewItem = new ConsentViewItem(context);
            consentViewItem.setupConsentText(oneConsent.getLabel(), oneConsent.getUrl());
            // Keeps the error text in step with the box while the user toggles it, without waiting
            // for allConsentsAccepted.
            consentViewItem.getConsentCheckBox().setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    consentViewItem.hideErrorText();
                } else {
                    consentViewItem.showErrorText();
                }
            });

            consents.add(consentViewItem);
            llConsentContainer.addView(consentViewItem);
        }
    }

}
