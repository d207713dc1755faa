/*
 * Shows the second share-data step: the client profile passed in the arguments is bound to a
 * data-bound layout, and a Next button can be swapped for a PIN keyboard with an overlay. The host
 * activity supplies the Next callback. It must also be a ShareDataActivity and a
 * BaseAppCompatActivity, because the show and hide methods cast it to start or stop its
 * fingerprint scanner and to build the biometric callbacks. The view fields are set only in
 * onCreateView, so showEnterPinView, hideEnterPinView, setNumberOfColored and refreshVisibleData
 * need the view to exist; only isEnterPinViewVisible checks for null.
 */
package com.dratarel.oneid.mobile.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.OneIdApplication;
import com.dratarel.oneid.mobile.app.activity.BaseAppCompatActivity;
import com.dratarel.oneid.mobile.app.activity.ShareDataActivity;
import com.dratarel.oneid.mobile.app.custom_view.EnterPinView;
import com.dratarel.oneid.mobile.app.otp.BioFingerprintAuth;
import com.dratarel.oneid.mobile.sdk.BiometricPromptTranslations;
import com.dratarel.oneid.mobile.sdk.oneid.IOneIDMobile;

import brarovik.annotation.NonNullValue;
import brarovik.annotation.NullableValue;
import brarovik.binding.FragmentShareDataStep2Binding;
import androidx.databinding.DataBindingUtil;
import brarovik.dto.ClientProfile;
import brarovik.dto.ClientSelector;

public class ShareDataStep2Fragment extends BaseShareDataFragment {

    private FragmentShareDataStep2Binding binding;
    private IOneIDMobile securityProvider;

    private EnterPinView epvKeyboard;
    private Button btnNext;
    private View vOverlay;

    private OnFragmentInteractionListener mListener;

    public interface OnFragmentInteractionListener {
        void onStep2ButtonNextClicked();
    }

    /**
     * The profile is stored as a Serializable argument under the same key that onCreate reads
     * back, so it survives the fragment being recreated.
     */
    public static ShareDataStep2Fragment getInstance(ClientProfile clientProfile) {
        ShareDataStep2Fragment fragment = new ShareDataStep2Fragment();
        Bundle args = new Bundle(2);
        args.putSerializable("clientProfile", clientProfile);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that is not the listener fails at once. The security provider is
        // fetched here so it is ready before any PIN view is shown.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;

            securityProvider = OneIdApplication.Companion.getInstance().getSecurityProvider(context);
        } else {
            throw new IllegalStateException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@NullableValue Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            clientProfileRest = (ClientProfile) getArguments().getSerializable("clientProfile");
        }
    }

    @Override
    public View onCreateView(@NonNullValue LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        binding = (FragmentShareDataStep2Binding) DataBindingUtil.inflate(
                inflater, R.layout.fragment_share_data_step2, container, false);
        // clientProfileRest stays null if no arguments were set, and the layout is then bound with
        // a null model.
        binding.setModel(clientProfileRest);
        View view = binding.getRoot();

        btnNext = (Button) view.findViewById(R.id.btnNext);
        // mListener is cleared in onDetach, so this click relies on the fragment still being
        // attached.
        btnNext.setOnClickListener(v -> mListener.onStep2ButtonNextClicked());

        vOverlay = view.findViewById(R.id.vOverlay);

        epvKeyboard = (EnterPinView) view.findViewById(R.id.epvKeyboard);

        return view;
    }

    public EnterPinView getEnterPinView() {
        return epvKeyboard;
    }

    // biometrics are offered only when enabled on the device and requested by the caller
    private void refreshPinMaskView(EnterPinView epvKeyboard, boolean isAuth) {
        // Example: if the provider has biometrics enabled but isAuth is false, enableBio is false,
        // so the plain PIN label is shown and the keyboard is set up without biometrics.
        boolean enableBio = securityProvider.isBioAuthEnabled() && isAuth;

        // set mask label
        String maskText = enableBio
                ? getString(R.string.bio_auth_confirm_label_confirm_enter_pin_or_scan)
                : getString(R.string.bio_auth_confirm_label_confirm_enter_pin);

        epvKeyboard.setPinMaskView(maskText, enableBio);

        // set biometric click listener
        BiometricPromptTranslations translations = new BiometricPromptTranslations(
                getString(R.string.biometric_prompt_title),
                getString(R.string.biometric_prompt_subtitle),
                getString(R.string.biometric_prompt_description),
                getString(R.string.biometric_prompt_negative_button_text));

        // A new authenticator is built on each refresh, and its callbacks go to the keyboard
        // together with the translated prompt texts.
        BioFingerprintAuth authenticator = new BioFingerprintAuth((BaseAppCompatActivity) getActivity());
        epvKeyboard.setBiometricOnClickListener(enableBio,
                securityProvider,
                authenticator.createCallbacks(),
                translations);
    }

    /**
     * Undoes showEnterPinView: it stops the scanner, clears any typed digits, hides the keyboard
     * and the overlay, and brings back Next.
     */
    public void hideEnterPinView() {
        ((ShareDataActivity) getActivity()).cancelFingerprintScanner();

        epvKeyboard.clearData();
        epvKeyboard.setVisibility(View.GONE);

        btnNext.setVisibility(View.VISIBLE);

        vOverlay.setVisibility(View.GONE);
    }

    public boolean isEnterPinViewVisible() {
        return epvKeyboard != null && epvKeyboard.getVisibility() == View.VISIBLE;
    }

    public void setNumberOfColored(int count) {
        epvKeyboard.setNumberOfColored(count);
    }

    public void showEnterPinView() {
        ((ShareDataActivity) getActivity()).activateFingerprintScanner();

        // isAuth is passed as true here, so biometrics are offered whenever the provider has them
        // enabled.
        refreshPinMaskView(epvKeyboard, true);

        btnNext.setVisibility(View.GONE);

        epvKeyboard.setVisibility(View.VISIBLE);

        vOverlay.setVisibility(View.VISIBLE);
        // bringToFront raises the overlay above its sibling views in the same parent.
        vOverlay.bringToFront();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Sets the click-listener object and the subtitle text on the existing binding, then asks the
     * binding to refresh.
     */
    public void refreshVisibleData(ClientSelector clientSelector, String maskedText) {
        binding.setListener(clientSelector);
        binding.setSubtitle(maskedText);
        binding.notifyPropertyChanged(6);
    }

}
