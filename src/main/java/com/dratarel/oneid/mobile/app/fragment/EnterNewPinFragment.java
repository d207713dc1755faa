package com.dratarel.oneid.mobile.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.OneIdApplication;
import com.dratarel.oneid.mobile.app.custom_view.PinMaskView;
import com.dratarel.oneid.mobile.app.custom_view.PinStrengthIndicatorView;
import com.dratarel.oneid.mobile.app.keyboard.Pinpad;
import com.dratarel.oneid.mobile.sdk.PinAcceptable;
import com.dratarel.oneid.mobile.sdk.PinStrength;
import com.dratarel.oneid.mobile.sdk.oneid.IOneIDMobile;

import java.util.ArrayList;
import java.util.List;

import brarovik.dialogs.MessageDialogBuilder;
import androidx.annotation.NonNull;

import org.apache.commons.lang3.StringUtils;

/**
 * Component fragment used for entering new PIN.
 * Uses {@link Pinpad}, {@link PinMaskView} and {@link PinStrengthIndicatorView}
 */
public class EnterNewPinFragment extends Fragment implements PinFragment, Pinpad.OnPinpadKeyPressListener {

    //region [================================== Public interfaces ====================================]
    /**
     * For parent activity implement {@link OnEnterPinFragmentInteractionListener interface}
     */
    public interface OnEnterPinFragmentInteractionListener {
        /**
         * Parent activity can perform steps to register pin
         * @param newPin New pin user has entered and wants to register
         */
        void onValidNewPinButtonNextClick(String newPin);
    }
    //endregion

    //region [=================================== Class members =======================================]
    private Context context;
    /**
     * Fragment for entering a new PIN. Acceptance is decided by the security provider, and the
     * strength result is kept for choosing the error message.
     */
    private PinMaskView pinMaskView;
    private PinStrengthIndicatorView pinStrengthIndicator;
    private Pinpad pinPad;
    private PinStrength pinStrength;
    private OnEnterPinFragmentInteractionListener onEnterPinFragmentInteractionListener;
    private IOneIDMobile securityProvider;
    private String currentPin = null;
    //endregion

    //region [=======================================  Public methods  =======================================]
    /**
     * Clears pin entered in {@link Pinpad}
     */
    @Override
    public void clearData() {
        pinPad.clearPin();
    }

    /**
     *
     * @return Pin entered in {@link Pinpad}
     */
    public String getPin() {
        return pinPad.getPin();
    }

    /**
     *
     * @return True if the security provider accepts the entered pin as a new pin
     */
    public boolean isPinValid() {
        // A missing current PIN is passed to the provider as an empty string, as happens when
        // setting a PIN for the first time.
        String currentPinPom = currentPin == null ? "" : currentPin;
        PinAcceptable pinAcceptable = securityProvider.isNewPINAcceptable(currentPinPom, pinPad.getPin());
        return pinAcceptable == PinAcceptable.YES;
    }

    /**
     * Setter for current user pin, which is used when checking the new pin.
     * @param currentPin current user pin
     */
    public void setCurrentPin(String currentPin) {
        this.currentPin = currentPin;
    }
    //endregion

    @Override
    public void onAttach(@NonNull Context context) {
        this.context = context;
        super.onAttach(context);

        // The provider is looked up on every attach, so isPinValid and onInputChange need the
        // fragment to be attached.
        OneIdApplication ida = OneIdApplication.Companion.getInstance();
        securityProvider = ida.getSecurityProvider(context);

        if (this.context instanceof OnEnterPinFragmentInteractionListener) {
            onEnterPinFragmentInteractionListener = (OnEnterPinFragmentInteractionListener) this.context;
        } else {
            throw new IllegalStateException(this.context.toString() + " must implement OnEnterPinFragmentInteractionListener");
        }
    }

    /**
     * Displays error dialog if the entered pin is not acceptable.
     * If it is valid notifies parent <param>onEnterPinFragmentInteractionListener</param>
     */
    @Override
    public void onButtonNextClicked() {
        String newPin = pinPad.getPin();
        if(!isPinValid()) {
            showPinNotValidDialog();
            // The PIN is cleared right away and again when the dialog is dismissed through
            // setOkListener.
            clearData();
        }
        else
            onEnterPinFragmentInteractionListener.onValidNewPinButtonNextClick(newPin);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_enter_new_pin, container, false);
        pinMaskView = rootView.findViewById(R.id.pinMaskView);
        pinPad = rootView.findViewById(R.id.pinPad);
        pinPad.attachToFragment(this);
        pinStrength = PinStrength.WEAK;
        pinStrengthIndicator = rootView.findViewById(R.id.pinStrengthIndicator);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.onEnterPinFragmentInteractionListener = null;
    }

    /**
     * Updates UI when the entered pin changes
     * @param pin current value of entered pin in {@link Pinpad}
     */
    @Override
    public void onInputChange(String pin) {
        pinMaskView.setNumberOfColored(pin.length());
        pinPad.setKeyboardKeyNextEnabled(pin.length() == 6);
        // Strength is recalculated on every keystroke so that showPinNotValidDialog sees the value
        // for the current input.
        pinStrength = securityProvider.calculatePINStrength(pin);
        pinStrengthIndicator.setStrengthIndicator(pin);
    }

    /**
     * Displays error dialog to user based on the circumstance in which new pin is not valid.<p>
     * Checks if pin length is too short, if it doesn't pass pin strength check or it is same as a
     * pin user already have
     */
    public void showPinNotValidDialog() {
        int messageId;
        List<String> bulletPoints = new ArrayList<>();
        // Checks run in order: length first, then weakness, then sameness as the current PIN,
        // otherwise a generic invalid message. For example, a strong 6-digit PIN equal to the
        // current one gets the "must not be same" text.
        if(pinPad.getPin().length() < 6)
            messageId = R.string.change_pin_pin_must_contain_6_digits;
        else if(pinStrength == PinStrength.WEAK) {
            messageId = R.string.change_pin_modal_label_title;
            bulletPoints.add(getResources().getString(R.string.change_pin_modal_label_first_point));
            bulletPoints.add(getResources().getString(R.string.change_pin_modal_label_second_point));
            bulletPoints.add(getResources().getString(R.string.change_pin_modal_label_third_point));
        }
        else
            messageId = isNewPinSameAsOldPin() ? R.string.common_error_pin_must_not_be_same : R.string.common_error_invalid_pin;
        MessageDialogBuilder.create(context)
                .setMessage(messageId)
                .setOkListener(this::clearData)
                .setBulletLines(bulletPoints)
                .show();
    }

    //region [======================================= Helper methods ==========================================]
    /**
     * @return True if the current pin is set and equal to user entered pin in {@link Pinpad}
     */
    private boolean isNewPinSameAsOldPin() {
        // False when the current PIN is unset or blank, so the generic error is shown instead.
        return StringUtils.isNotBlank(currentPin) && currentPin.equals(pinPad.getPin());
    }
    //endregion
}
