package com.dratarel.oneid.mobile.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.custom_view.PinMaskView;
import com.dratarel.oneid.mobile.app.custom_view.PinMatchingIndicatorView;
import com.dratarel.oneid.mobile.app.helper.PinValidator;
import com.dratarel.oneid.mobile.app.keyboard.Pinpad;

import brarovik.dialogs.MessageDialogBuilder;
import androidx.annotation.NonNull;

/**
 * Component fragment used for reentering new pin user entered in {@link EnterNewPinFragment}.
 * Uses {@link Pinpad} and {@link PinMaskView}, {@link PinMatchingIndicatorView}
 */
public class ReenterNewPinFragment extends Fragment implements PinFragment, Pinpad.OnPinpadKeyPressListener {

    //region [================================== Public interfaces ====================================]
    /**
     * For parent activity implement {@link OnReenterPinFragmentInteractionListener interface}
     */
    public interface OnReenterPinFragmentInteractionListener {
        /**
         * Parent activity can perform steps to register pin after this method is called
         * @param pin pin after it was re-entered
         */
        void onValidReenteredPinButtonNextClicked(String pin);
    }
    //endregion

    //region [=================================== Class members =======================================]
    private Context context;
    /**
     * Fragment for confirming the new PIN. It compares each keystroke with the PIN from
     * EnterNewPinFragment.
     */
    private PinMaskView pinMaskView;
    private PinMatchingIndicatorView pinMatchingIndicator;
    private Pinpad pinPad;
    private OnReenterPinFragmentInteractionListener onReenterPinFragmentInteractionListener;
    private boolean isReenteredPinValid;
    /**
     * Must be set through setEnteredPin after onCreateView, because onCreateView resets it to
     * null.
     */
    private String enteredPin;
    private String pin = "";
    //endregion

    //region [=======================================  Public methods  =======================================]
    /**
     *
     * @return new instance of ReenterNewPinFragment
     */
    public static ReenterNewPinFragment newInstance() {
        ReenterNewPinFragment fragment = new ReenterNewPinFragment();
        return fragment;
    }

    /**
     * Sets pin user entered in {@link EnterNewPinFragment}, to compare it with
     * new one user writes in
     * @param enteredPin pin user entered in {@link EnterNewPinFragment}
     */
    public void setEnteredPin(String enteredPin) {
        this.enteredPin = enteredPin;
    }

    /**
     * Clears pin entered in {@link Pinpad}
     */
    @Override
    public void clearData() {
        pinPad.clearPin();
    }
    //endregion

    @Override
    public void onAttach(@NonNull Context context) {
        this.context = context;
        super.onAttach(context);
        if (this.context instanceof OnReenterPinFragmentInteractionListener) {
            onReenterPinFragmentInteractionListener = (OnReenterPinFragmentInteractionListener) this.context;
        } else {
            throw new IllegalStateException(this.context.toString() + " must implement OnReenterPinFragmentInteractionListener");
        }
    }

    /**
     * Checks if user has reentered correctly pin, if it is correct notifies parent activity
     * <i>onReenterPinFragmentInteractionListener</i>
     */
    @Override
    public void onButtonNextClicked() {
        // Relies on the match state from the last onInputChange, not on a fresh comparison.
        if(isReenteredPinValid) {
            onReenterPinFragmentInteractionListener.onValidReenteredPinButtonNextClicked(pin);
        }
        else {
            MessageDialogBuilder.create(context)
                    .setMessage(R.string.pins_match_label_pins_do_not_match)
                    .setOkListener(this::clearData)
                    .show();
            // Clears immediately, and again when the dialog closes, through setOkListener.
            clearData();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reenter_new_pin, container, false);
        pinMaskView = rootView.findViewById(R.id.pinMaskView);
        pinPad = rootView.findViewById(R.id.pinPad);
        pinPad.attachToFragment(this);
        pinMatchingIndicator = rootView.findViewById(R.id.pinMatchingIndicator);
        isReenteredPinValid = false;
        enteredPin = null;

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.onReenterPinFragmentInteractionListener = null;
    }

    /**
     * Updates UI of activity when user enters new value to re-entered pin field in {@link Pinpad}
     * @param pin new value of entered pin
     */
    @Override
    public void onInputChange(String pin) {
        pinMaskView.setNumberOfColored(pin.length());
        pinPad.setKeyboardKeyNextEnabled(pin.length() == 6);
        PinValidator.PinMatchResult pinMatchResult = PinValidator.comparePins(enteredPin, pin);
        pinMatchingIndicator.setPinMatchingIndicator(pinMatchResult);
        // Only the MATCHING result allows the next step; every other result leaves the flag false.
        isReenteredPinValid = pinMatchResult == PinValidator.PinMatchResult.MATCHING;

        // This is the value handed to the listener when the next button is pressed.
        this.pin = pin;
    }
}
