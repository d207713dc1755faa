package com.dratarel.oneid.mobile.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.custom_view.PinMaskView;
import com.dratarel.oneid.mobile.app.keyboard.Pinpad;

import brarovik.dialogs.MessageDialogBuilder;
import androidx.annotation.NonNull;

/**
 * Component fragment used for entering current user PIN.
 * Uses Pinpad and PinMaskView
 */
public class EnterCurrentPinFragment extends Fragment implements PinFragment, Pinpad.OnPinpadKeyPressListener {
    /**
     * Fragment for entering the current PIN. The host activity must implement
     * OnFragmentInteractionListener, or attach fails.
     */
    private Context context;
    private PinMaskView pinMaskView;
    private Pinpad pinPad;
    private OnFragmentInteractionListener onFragmentInteractionListener;

    /**
     * For parent activity implement {@link OnFragmentInteractionListener interface}
     */
    public interface OnFragmentInteractionListener {
        void onEnteredCurrentPinButtonNextClick();
    }

    //region [=======================================  Public methods  =======================================]
    /**
     *
     * @return new instance of EnterCurrentPinFragment
     */
    public static EnterCurrentPinFragment newInstance() {
        EnterCurrentPinFragment fragment = new EnterCurrentPinFragment();
        return fragment;
    }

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
    //endregion

    @Override
    public void onAttach(@NonNull Context context) {
        // The context is stored before the listener check so that the exception message can name
        // it.
        this.context = context;
        super.onAttach(context);
        if (this.context instanceof OnFragmentInteractionListener) {
            onFragmentInteractionListener = (OnFragmentInteractionListener) this.context;
        } else {
            throw new IllegalStateException(this.context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Checks if entered pin has 6 digits, if it has notifies parent activity.
     * If it has not displays dialog to user
     */
    @Override
    public void onButtonNextClicked() {
        String pin = pinPad.getPin();
        // Exactly 6 digits are required, matching onInputChange, which enables the next key only
        // at length 6.
        if(pin.length() == 6) {
            onFragmentInteractionListener.onEnteredCurrentPinButtonNextClick();
        }
        else {
            MessageDialogBuilder.create(context)
                    .setMessage(R.string.change_pin_pin_must_contain_6_digits)
                    .show();
            // The PIN is cleared right after the dialog is shown, not when it is dismissed.
            clearData();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_enter_current_pin, container, false);
        pinMaskView = rootView.findViewById(R.id.pinMaskView);
        pinPad = rootView.findViewById(R.id.pinPad);
        pinPad.attachToFragment(this);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.onFragmentInteractionListener = null;
    }

    /**
     * Update activity UI when pin has changed in {@link Pinpad}
     * @param pin current value of Pin entered in {@link Pinpad}
     */
    @Override
    public void onInputChange(String pin) {
        pinMaskView.setNumberOfColored(pin.length());
        pinPad.setKeyboardKeyNextEnabled(pin.length() == 6);
    }
}
