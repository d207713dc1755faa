/*
 * Builds a PIN entry screen block by inflating a layout that holds a PinMaskView, a fingerprint
 * icon and a Pinpad, then forwards calls to them. The host context must implement
 * OnEnterPinViewInteractionListener, and it receives close clicks from the pinpad's hide button.
 * Every public method uses child views that only init assigns, after inflation. In edit mode, or
 * when no inflater is available, those fields stay null.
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
import com.dratarel.oneid.mobile.app.AppAttrs;
import com.dratarel.oneid.mobile.app.OneIdApplication;
import com.dratarel.oneid.mobile.app.keyboard.Pinpad;
import com.dratarel.oneid.mobile.sdk.BiometricPromptTranslations;
import com.dratarel.oneid.mobile.sdk.oneid.IOneIDMobile;
import com.dratarel.oneid.mobile.sdk.oneid.IOneIdBioFingerprintAuthenticationCallbacks;

public class EnterPinView extends LinearLayout {
    private PinMaskView pinMaskView;
    private ImageView ivPinMaskFingerprint;
    private Pinpad pinPad;

    public EnterPinView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public EnterPinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public EnterPinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Index 0 of the styleable is the title text. The TypedArray is recycled as soon as that
        // value is read.
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, AppAttrs.Styleables.EnterPinView, defStyleAttr, 0);
        String pinMaskText = a.getString(0);
        a.recycle();
        // In layout preview the method returns before inflation, so the child fields are never
        // assigned.
        if (isInEditMode()) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) return;
        // The check runs before inflation, so a host context without the listener fails with
        // IllegalStateException and no children are added.
        if (!(context instanceof OnEnterPinViewInteractionListener)) {
            throw new IllegalStateException(context.toString() + " must implement OnEnterPinViewInteractionListener");
        }
        final OnEnterPinViewInteractionListener listener = (OnEnterPinViewInteractionListener) context;
        inflater.inflate(R.layout.enter_pin_view, this, true);
        pinMaskView = findViewById(R.id.pinMaskView);
        ivPinMaskFingerprint = findViewById(R.id.ivPinMaskFingerprint);
        pinPad = findViewById(R.id.pinPad);
        pinPad.attachToActivity(context);
        TextView tvLabel = findViewById(R.id.tvPinViewTitle);
        tvLabel.setText(pinMaskText);
        TextView btnHide = pinPad.getButtonHide();
        // The hide button is optional. When the pinpad has none, onCloseClicked is never fired.
        if (btnHide != null) {
            btnHide.setOnClickListener(v -> listener.onCloseClicked());
        }
    }

    public String getPin() {
        return pinPad.getPin();
    }

    public interface OnEnterPinViewInteractionListener {
        void onCloseClicked();
    }

    public void setBiometricOnClickListener(boolean biometricEnabledAndSet, IOneIDMobile oneIDMobile, IOneIdBioFingerprintAuthenticationCallbacks oCallbacks, BiometricPromptTranslations translations) {
        // A handler is attached only when the caller's flag and the application-wide biometric
        // prompt flag are both true. Otherwise the icon keeps whatever listener it already had.
        if (!biometricEnabledAndSet || !OneIdApplication.Companion.isBiometricPromptEnabled()) {
            return;
        }
        ivPinMaskFingerprint.setOnClickListener(v -> {
            // Each tap starts a new biometric listener on the SDK, passing the caller's callbacks
            // and translations with the flag true.
            oneIDMobile.startBiometricListener(oCallbacks,true, translations);
        });
    }

    public void setButtonNextEnabled(boolean enabled) {
        pinPad.setKeyboardKeyNextEnabled(enabled);
    }
    /**
     * The count goes straight to PinMaskView, which has six squares, so it must not exceed 6.
     */
    public void setNumberOfColored(int number) {
        pinMaskView.setNumberOfColored(number);
    }
    /**
     * The icon's visibility is set apart from setBiometricOnClickListener, so the icon can be
     * shown without a click handler.
     */
    public void setPinMaskView(String pinTitle, boolean biometric) {
        pinMaskView.setText(pinTitle);
        if (biometric) {
            ivPinMaskFingerprint.setVisibility(VISIBLE);
        } else {
            ivPinMaskFingerprint.setVisibility(GONE);
        }

    }

    /**
     * Only the pinpad's entered PIN is cleared. The mask squares keep their state until
     * setNumberOfColored is called.
     */
    public void clearData() {
        pinPad.clearPin();
    }
}
