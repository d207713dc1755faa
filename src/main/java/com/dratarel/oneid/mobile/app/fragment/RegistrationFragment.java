/*
 * Collects a registration code and a numeric, masked activation code, checks both against rules
 * from the application configuration, and hands valid values to the host activity through
 * OnRegistrationFragmentInteractionListener. onAttach binds the host as the listener, onCreateView
 * wires the fields, text watchers and Next button, and onViewCreated applies an optional prefilled
 * activation code. The Next button first moves focus from the registration field to the activation
 * field. It validates only on a press made while the registration field is not focused. Failed
 * validation marks each invalid field with an error instead of calling the listener.
 */
package com.dratarel.oneid.mobile.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.OneIdApplication;
import com.dratarel.oneid.mobile.app.activity.ProvisioningActivity;

import brarovik.util3.FieldFormatter;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RegistrationFragment extends Fragment {

    /**
     * Host context saved in onAttach; showErrors uses it to resolve the error message text.
     */
    private Context context;
    private TextInputLayout textInputRegistrationCode;
    private TextInputEditText editTextRegistrationCode;
    private TextInputLayout textInputActivationCode;
    private TextInputEditText editTextActivationCode;
    /**
     * Set through setPrefilledActivationCode; while null, the activation field stays editable and
     * empty.
     */
    private String prefilledActivationCode;
    private OnRegistrationFragmentInteractionListener onRegistrationFragmentInteractionListener;

    /**
     * Public for the fragment manager, which re-creates the fragment with the activity. Neither it
     * nor newInstance sets arguments, so a prefilled activation code must be set again through
     * setPrefilledActivationCode after re-creation.
     */
    public RegistrationFragment() {}

    private void clearActivationCodeError() {
        setActivationCodeError(null);
    }

    private void clearRegistrationCodeError() {
        setRegistrationCodeError(null);
    }

    /**
     * Editable text can be null, so missing text maps to an empty string, which the configured
     * rules then judge like any other value.
     */
    private String getActivationCode() {
        Editable activationCode = editTextActivationCode.getText();
        return activationCode == null ? "" : activationCode.toString();
    }

    private String getRegistrationCode() {
        Editable registrationCode = editTextRegistrationCode.getText();
        return registrationCode == null ? "" : registrationCode.toString();
    }

    /**
     * Rules are read from the application configuration on every call, so each check uses the
     * configuration current at that moment.
     */
    private boolean isActivationCodeValid() {
        final String activationCode = getActivationCode();
        return OneIdApplication.Companion.getConfiguration().getActivationCodeRules().isValid(activationCode);
    }

    private boolean isRegistrationCodeValid() {
        final String registrationCode = getRegistrationCode();
        return OneIdApplication.Companion.getConfiguration().getRegistrationIdRules().isValid(registrationCode);
    }

    /**
     * Short-circuits, so when the registration code fails the activation rules are not consulted.
     */
    private boolean isRegistrationDataValid() {
        return isRegistrationCodeValid() && isActivationCodeValid();
    }

    public static RegistrationFragment newInstance() {
        return new RegistrationFragment();
    }

    private void setActivationCodeError(final String errorText) {
        textInputActivationCode.setError(errorText);
    }

    private void setRegistrationCodeError(final String errorText) {
        textInputRegistrationCode.setError(errorText);
    }

    private void setupTextChangeListeners(TextInputEditText editTextActivationCode,
                                          TextInputEditText editTextRegistrationCode) {
        // The maximum from the configured registration rules is applied to the field before the
        // watcher is attached.
        FieldFormatter.setMaxLength(editTextRegistrationCode, OneIdApplication.Companion.getConfiguration().getRegistrationIdRules().getLength().getMax());
        editTextRegistrationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                clearRegistrationCodeError();
            }

        });

        FieldFormatter.setMaxLength(editTextActivationCode, OneIdApplication.Companion.getConfiguration().getActivationCodeRules().getLength().getMax());
        editTextActivationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (isActivationCodeValid()) {
                    clearActivationCodeError();
                }
            }

        });
    }

    /**
     * Each field is checked on its own, so both can show an error at once; the same too-short
     * message is used for any rule failure.
     */
    private void showErrors() {
        if (!isRegistrationCodeValid()) {
            setRegistrationCodeError(FieldFormatter.getValueTooShortMessage(context));
        }
        if (!isActivationCodeValid()) {
            setActivationCodeError(FieldFormatter.getValueTooShortMessage(context));
        }
    }

    private void validateRegistrationData() {
        // The listener receives the raw field texts, read the same way the getters read them, with
        // null text sent as an empty string.
        if (isRegistrationDataValid()) {
            Editable registrationIdEditable = editTextRegistrationCode.getText();
            String registrationIdString = registrationIdEditable == null ? "" : registrationIdEditable.toString();

            Editable activationCodeEditable = editTextActivationCode.getText();
            String activationCodeString = activationCodeEditable == null ? "" : activationCodeEditable.toString();
            onRegistrationFragmentInteractionListener.onRegistrationDataValidButtonNextClick(registrationIdString, activationCodeString);
        } else {
            showErrors();
        }
    }

    /**
     * Needs the views from onCreateView and is called from onViewCreated, so a code set before the
     * view exists is applied then; the field is disabled so the user cannot change the prefilled
     * value.
     */
    public void handlePrefilledActivationCode() {
        if (prefilledActivationCode != null) {
            editTextActivationCode.setText(prefilledActivationCode);
            editTextActivationCode.setEnabled(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Stored before super.onAttach; a host that does not implement the listener stops
        // attachment with IllegalStateException.
        this.context = context;
        super.onAttach(this.context);
        if (this.context instanceof OnRegistrationFragmentInteractionListener) {
            onRegistrationFragmentInteractionListener = (OnRegistrationFragmentInteractionListener) this.context;
        } else {
            throw new IllegalStateException(this.context.toString()
                    + " must implement OnRegistrationFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_registration, container, false);
        textInputRegistrationCode = rootView.findViewById(R.id.textInputRegistrationCode);
        editTextRegistrationCode = rootView.findViewById(R.id.editTextRegistrationCode);

        textInputActivationCode = rootView.findViewById(R.id.textInputActivationCode);
        editTextActivationCode = rootView.findViewById(R.id.editTextActivationCode);
        // Watchers are attached before any prefilled text is set, so setting that text also runs
        // the activation watcher.
        setupTextChangeListeners(editTextActivationCode, editTextRegistrationCode);
        editTextActivationCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Set after the input type so the digits end up masked.
        editTextActivationCode.setTransformationMethod(PasswordTransformationMethod.getInstance());

        Button buttonNext = rootView.findViewById(R.id.btnNext);
        buttonNext.setOnClickListener(clickedButton -> {
                // jump to next edit text option
                if (editTextRegistrationCode.hasFocus()) {
                    editTextRegistrationCode.clearFocus();
                    editTextActivationCode.requestFocus();
                // validate registration data
                } else {
                    // The cast requires the host activity to be a ProvisioningActivity; when
                    // getActivity is null only the keyboard step is skipped and validation still
                    // runs.
                    if (getActivity() != null) {
                        ((ProvisioningActivity) getActivity()).hideSoftKeyboard(clickedButton);
                    }
                    validateRegistrationData();
                }
        });

        // Pressing the keyboard's Next action on the activation field reaches the validating
        // branch: that field has focus, so performClick skips the focus jump, hides the keyboard
        // and validates. Other actions return false and keep their default handling.
        editTextActivationCode.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                buttonNext.performClick();
                handled = true;
            }
            return handled;
        });
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the detached host.
        onRegistrationFragmentInteractionListener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handlePrefilledActivationCode();
    }

    /**
     * Only stores the value; it reaches the field when handlePrefilledActivationCode runs, either
     * from onViewCreated or through a direct call once the view exists.
     */
    public void setPrefilledActivationCode(String activationCode) {
        prefilledActivationCode = activationCode;
    }

    public interface OnRegistrationFragmentInteractionListener {
        void onRegistrationDataValidButtonNextClick(String registrationId, String activationCode);
    }
}
