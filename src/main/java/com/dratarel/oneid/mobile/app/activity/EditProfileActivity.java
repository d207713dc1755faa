/*
 * Lets the user edit a profile passed in through the intent and save it in two server calls: a
 * validate-only check, then an authenticated save. The profile object is bound to the layout and
 * shared by every step, and the country spinner, the phone view and the save steps all write into
 * it. Pressing save runs local field validation, then checkProfile, which on success opens the PIN
 * pad and a biometric listener. A six-digit PIN or a recognised fingerprint both lead to
 * saveProfile. Back navigation goes through a confirmation dialog and is blocked while a save is
 * in flight.
 */
package com.dratarel.oneid.mobile.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;
import com.dratarel.mobile.oneid.R;
import com.dratarel.one.core.engineandmobile.consts.ProfileDataValidatorKey;
import com.dratarel.one.core.engineandmobile.model.codes.ValidationResult;
import com.dratarel.one.core.engineandmobile.util.SaveProfileDataProperties;
import com.dratarel.oneid.mobile.app.OneIdApplication;
import com.dratarel.oneid.mobile.app.adapter.CountriesAdapter;
import com.dratarel.oneid.mobile.app.custom_view.EnterPinView;
import com.dratarel.oneid.mobile.app.custom_view.PhoneNumberInputView;
import com.dratarel.oneid.mobile.app.custom_view.SigningButtonsLayout;
import com.dratarel.oneid.mobile.app.dialog.ButtonType;
import com.dratarel.oneid.mobile.app.dialog.WarningDialog;
import com.dratarel.oneid.mobile.app.helper.ErrorDialogHelper;
import com.dratarel.oneid.mobile.app.keyboard.Pinpad;
import com.dratarel.oneid.mobile.app.otp.BioFingerprintAuth;
import com.dratarel.oneid.mobile.sdk.AuthenticationInput;
import com.dratarel.oneid.mobile.sdk.BiometricPromptTranslations;
import com.dratarel.oneid.mobile.sdk.DataHolder;
import com.dratarel.oneid.mobile.sdk.exception.OneIDForbiddenException;
import com.dratarel.oneid.mobile.sdk.exception.OneIDSDKException;
import com.dratarel.oneid.mobile.sdk.oneid.IOneIDBioFingerAuthInput;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import androidx.annotation.NonNull;
import brarovik.binding.BaseBinding;
import androidx.databinding.DataBindingUtil;
import brarovik.dialogs.MessageDialogBuilder;
import io.reactivex.disposables.Disposable;
import brarovik.dto.Address;
import brarovik.dto.ProfileUpdateRequest;
import brarovik.dto.ResultCodeHolder;
import brarovik.util3.FieldFormatter;
import io.reactivex.Single;
import brarovik.appconfig.AppConfiguration;
import brarovik.validation.FormValidator;

/**
 * Controller class of activity "Edit Profile".
 * Component {@link SigningButtonsLayout} is defined in the layout xml file.
 */
public class EditProfileActivity extends BaseAppCompatActivity implements EnterPinView.OnEnterPinViewInteractionListener, Pinpad.OnPinpadKeyPressListener, BaseAppCompatActivity.IOneIDBioAuthentication {

    /**
     * Intent extra key under which the caller puts a serializable ProfileUpdateRequest; without it
     * the screen shows an error and closes.
     */
    public static final String EXTRA_PROFILE = "profile";

    /**
     * Set only by the warning dialog's confirm button; once true, the next back press leaves the
     * screen instead of asking again.
     */
    private boolean executeBackPressedSuperCall = false;
    /**
     * Result of the last local validation pass in onButtonSaveClicked, combining all four
     * validators.
     */
    private boolean noValidationErrors = false;

    private TextInputLayout textInputUsername;
    private TextInputLayout textInputEmail;
    private PhoneNumberInputView inputViewPhoneNumber;
    private TextInputLayout textInputAddress;
    private TextInputLayout textInputPostalCode;
    private TextInputLayout textInputCity;
    private TextInputLayout textInputCountry;
    private CountriesAdapter countriesAdapter;
    private SigningButtonsLayout signingButtons;
    private EnterPinView epvKeyboard;
    private View vOverlay;

    /**
     * The profile being edited; bound to the layout as view model and changed in place by the
     * country spinner, the phone field and the save steps before it is sent.
     */
    private ProfileUpdateRequest saveProfileDataRest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        final AppConfiguration validationRules = OneIdApplication.Companion.getConfiguration();

        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.profile_edit_profile_header));
        }

        saveProfileDataRest = (ProfileUpdateRequest) getIntent().getSerializableExtra(EXTRA_PROFILE);

        // With no profile there is nothing to bind, so onCreate stops here and the dialog's OK
        // closes the activity.
        if (saveProfileDataRest == null) {
            MessageDialogBuilder.create(this).setMessage(R.string.common_error_no_data_received).setOkListener(this::finish).show();
            return;
        }
        patchSaveHalAlias();

        // Later code reads getDeliveryAddress() without null checks (spinner selection, country
        // listener, address validation), so an empty Address is put in place.
        if (saveProfileDataRest.getDeliveryAddress() == null) {
            saveProfileDataRest.setDeliveryAddress(new Address());
        }


        // The binding sets the content view again and wires the profile to the layout; the views
        // looked up below come from this bound hierarchy.
        final BaseBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_profile);
        binding.setViewModel(saveProfileDataRest);
        epvKeyboard = findViewById(R.id.epvKeyboard);

        signingButtons = findViewById(R.id.signingButtons);
        signingButtons.setConfirmButtonClickAction(this::onButtonSaveClicked);
        signingButtons.setRejectButtonClickAction(this::onButtonCancelClicked);

        vOverlay = findViewById(R.id.vOverlay);

        textInputUsername = findViewById(R.id.textInputUsername);
        if (textInputUsername.getEditText() != null) {
            // Caps typing at the maximum username length from the app configuration; the email
            // field below gets its own configured maximum.
            FieldFormatter.setMaxLength(textInputUsername.getEditText(), validationRules.getUsernameRules().getLength().getMax());
        }


        textInputEmail = findViewById(R.id.textInputEmail);
        if (textInputEmail.getEditText() != null) {
            FieldFormatter.setMaxLength(textInputEmail.getEditText(), validationRules.getMailRules().getLength().getMax());
        }

        inputViewPhoneNumber = findViewById(R.id.inputViewPhoneNumber);

        textInputAddress = findViewById(R.id.textInputAddress);
        textInputPostalCode = findViewById(R.id.textInputPostalCode);
        textInputCity = findViewById(R.id.textInputCity);
        textInputCountry = findViewById(R.id.textInputCountry);

        // Each listener clears its field's error as soon as the text changes, so messages from
        // local or server validation disappear once the user edits; country has no listener
        // because it is picked from the spinner.
        setTextChangedListener(textInputUsername);
        setTextChangedListener(textInputEmail);
        setPhoneNumberChangedListener(inputViewPhoneNumber);
        setTextChangedListener(textInputAddress);
        setTextChangedListener(textInputPostalCode);
        setTextChangedListener(textInputCity);

        inputViewPhoneNumber.setPhoneNumber(saveProfileDataRest.getMobilePhone());

        countriesAdapter = new CountriesAdapter(this, android.R.layout.simple_spinner_item, null);

        Spinner spinnerCountries = findViewById(R.id.spinnerCountries);
        spinnerCountries.setAdapter(countriesAdapter);
        // Preselects the spinner item that matches the country code already stored in the profile.
        spinnerCountries.setSelection(countriesAdapter.findPositionByCountryCode(saveProfileDataRest.getDeliveryAddress().getCountry()));
        spinnerCountries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter returns a country code for the position, and that code, not a
                // display name, is stored in the address.
                final String selectedCountryName = countriesAdapter.getCountryCode(position);
                saveProfileDataRest.getDeliveryAddress().setCountry(selectedCountryName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every menu item, including the toolbar's up button, is handled as back, so it goes
        // through the same unsaved-changes warning.
        onBackPressed();
        return true;
    }

    @Override
    public void onPause() {
        // Hiding the PIN pad also cancels the biometric scanner, so no fingerprint listener keeps
        // running after the screen is left.
        if (epvKeyboard != null && epvKeyboard.getVisibility() == View.VISIBLE) {
            hideEnterPinView();
        }
        super.onPause();
    }

    /**
     * Stores the hal alias of the received profile in {@link DataHolder}.
     */
    private void patchSaveHalAlias() {
        // The alias is taken from the profile as received, before any edit.
        DataHolder.INSTANCE.setHalAlias(this, saveProfileDataRest.getHalAlias());
    }


    private void setTextChangedListener(@NonNull TextInputLayout textInputLayout) {

        // Relies on the layout giving each TextInputLayout an EditText; a null from getEditText()
        // would throw here.
        textInputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                textInputLayout.setError(null);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    private void setPhoneNumberChangedListener(@NonNull PhoneNumberInputView phoneNumberInputLayout) {

        phoneNumberInputLayout.getPhoneNumberLayout().getEditText().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                phoneNumberInputLayout.setPhoneNumberError(null);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }



    @Override
    public void onBackPressed() {
        // disableBackButton is set by saveProfile and cleared in handleSaveProfile, so back does
        // nothing while the save request runs.
        if (disableBackButton) {
            return;
        }
        // An open PIN pad is closed first, returning to the form; only with the pad hidden does
        // back either exit or warn.
        if (epvKeyboard.getVisibility() == View.VISIBLE) {
            hideEnterPinView();
        } else if (executeBackPressedSuperCall) {
            super.onBackPressed();
        } else {
            showEditProfileWarning();
        }
    }

    private void showEditProfileWarning() {
        WarningDialog.create(this)
                .setType(ButtonType.CANCEL)
                .setTitleRes(R.string.profile_edit_profile_modal_warning_label_message)
                .setListener(new WarningDialog.WarningDialogListener() {
                    @Override
                    public void onButtonPositiveClicked() {
                        // Setting the flag before re-entering onBackPressed makes that call reach
                        // super.onBackPressed and close the screen.
                        executeBackPressedSuperCall = true;
                        EditProfileActivity.this.onBackPressed();
                    }

                    @Override
                    public void onButtonNegativeClicked() {
                    }

                    @Override
                    public void onDialogCanceled() {
                    }
                }).show();
    }

    public void onButtonCancelClicked() {
        onBackPressed();
    }

    public void onButtonSaveClicked() {
        noValidationErrors = true;
        FormValidator validator = FormValidator.INSTANCE;

        // Each validator is called before the && so it always runs and marks its own field; e.g.
        // if the username fails (false), the email check still runs and can show its error, and
        // the result stays false.
        noValidationErrors = validator.validateUsername(this, textInputUsername);
        noValidationErrors = validator.validateEmail(this, textInputEmail) && noValidationErrors;
        noValidationErrors = validator.validatePhoneNumber(this, inputViewPhoneNumber) && noValidationErrors;
        noValidationErrors = validator.validateDeliveryAddress(this, saveProfileDataRest.getDeliveryAddress(), textInputAddress, textInputPostalCode, textInputCity) && noValidationErrors;

        // A partly filled delivery address is rejected with its own message whatever the other
        // results, and nothing is sent.
        if (validator.isPartiallyFilled(saveProfileDataRest.getDeliveryAddress())) {
            MessageDialogBuilder.create(this).setMessage(R.string.profile_edit_profile_modal_all_or_nothing_label_message).show();
            return;
        }

        if (noValidationErrors) {
            checkProfile();
        } else {
            showValidationErrorDialog();
        }
    }

    @Override
    public void onCloseClicked() {
        hideEnterPinView();
        epvKeyboard.clearData();
    }

    @Override
    public void onInputChange(@NonNull String pin) {
        int pinLength = pin.length();

        epvKeyboard.setNumberOfColored(pinLength);
        // The pad submits by itself on the sixth digit, so onButtonNextClicked has nothing to do.
        epvKeyboard.setButtonNextEnabled(pinLength == 6);

        if (pinLength != 6) {
            return;
        }

        // A complete PIN becomes the authentication input for the save; the fingerprint path below
        // reaches the same method.
        saveProfile(new AuthenticationInput(pin));
    }

    @Override
    public void onButtonNextClicked() {
        // no-op
    }

    @Override
    public void onFingerprintRecognized(IOneIDBioFingerAuthInput authenticator) {
        saveProfile(new AuthenticationInput(authenticator));
    }

    @Override
    public void updateUI(boolean enable) {
        uiHelper.configurePinView(epvKeyboard, enable);
    }

    @Override
    public IOneIDBioAuthentication getFingerprintAuthenticationInterface() {
        return this;
    }

    /**
     * Lets the edited profile be validated without saving it
     */
    private void checkProfile() {
        uiHelper.showOverlay();
        // The phone view keeps the full number separately, so it is copied into the profile before
        // each request.
        saveProfileDataRest.setMobilePhone(inputViewPhoneNumber.getEntirePhoneNumber());
        // Flags this request as validate-only before it is sent to checkProfile.
        saveProfileDataRest.setJustValidate(true);

        // The check runs on an IO thread and its result is handled on the main thread, where views
        // may be changed; the disposable goes into the base class's compositeDisposable.
        final Disposable disposable = Single
                .fromCallable(() -> securityProvider.checkProfile(saveProfileDataRest))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((report, throwable) -> {
                    uiHelper.hideOverlay();
                    if (throwable == null) {
                        // A FAILED report puts its messages on the matching fields; any other
                        // result passes the check and opens the PIN pad for authentication.
                        if (report.getResult() == ValidationResult.FAILED) {
                            showErrorMessages(report.getMessages());
                        } else {
                            showEnterPinView();
                        }
                    } else {
                        ErrorDialogHelper.handleError(this, throwable);
                    }
                });
        compositeDisposable.add(disposable);
    }


    private void saveProfile(@NonNull AuthenticationInput authInput) {
        uiHelper.showOverlay();
        saveProfileDataRest.setMobilePhone(inputViewPhoneNumber.getEntirePhoneNumber());
        // Blocks back navigation until handleSaveProfile runs, so the user can't leave while the
        // request is pending.
        disableBackButton = true;
        final Disposable disposable = Single
                .fromCallable(() -> {
                    // The property string is built on the IO thread from the profile as it stands
                    // then, after the phone number was copied in.
                    String propertyValue = new SaveProfileDataProperties(saveProfileDataRest).build();
                    return securityProvider.saveProfile(
                            saveProfileDataRest,
                            authInput,
                            propertyValue);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((report, throwable) -> handleSaveProfile(throwable));
        compositeDisposable.add(disposable);
    }

    private void handleSaveProfile(Throwable throwable) {
        // Back button, overlay and PIN pad are reset on every outcome before branching.
        disableBackButton = false;
        uiHelper.hideOverlay();
        hideEnterPinView();
        if (throwable == null) {
            Intent intent = new Intent(this, ProfileActivity.class);
            intent.putExtra("snackbarMessage", getResources().getString(R.string.profile_edit_profile_modal_success_label_message));
            intent.putExtra("successSnackBarMessage", true);
            // Success opens the profile screen with a success snackbar message; this activity is
            // not finished here.
            startActivity(intent);
        } else if (throwable instanceof OneIDForbiddenException) {
            // A forbidden response is handed to handleRemainingOTPAttempts from the base class.
            handleRemainingOTPAttempts();
        } else {
            ErrorDialogHelper.handleError(this, throwable);
        }
    }

    private void showEnterPinView() {
        try {
            final BiometricPromptTranslations translations = new BiometricPromptTranslations(getString(R.string.biometric_prompt_title), getString(R.string.biometric_prompt_subtitle), getString(R.string.biometric_prompt_description), getString(R.string.biometric_prompt_negative_button_text));
            // The biometric listener is started first; if it throws, the catch skips everything
            // below, so the PIN pad never appears.
            securityProvider.startBiometricListener(new BioFingerprintAuth(this).createCallbacks(), OneIdApplication.Companion.isBiometricPromptEnabled(), translations);
            uiHelper.configurePinView(epvKeyboard, true);
            vOverlay.setVisibility(View.VISIBLE);
            vOverlay.bringToFront();

            // Inputs are disabled behind the overlay so the form can't be edited while
            // authentication is pending.
            setInputsEnabled(false);
            uiHelper.hideKeyboard();

            epvKeyboard.setVisibility(View.VISIBLE);
            signingButtons.changeVisibility(View.GONE);

        } catch (OneIDSDKException e) {
            ErrorDialogHelper.handleError(this, e);
        }
    }

    private void hideEnterPinView() {
        // Cancels the scanner started in showEnterPinView; this runs from onPause, back, close and
        // after every save.
        securityProvider.cancelBioAuthScanner();

        vOverlay.setVisibility(View.GONE);

        setInputsEnabled(true);
        signingButtons.changeVisibility(View.VISIBLE);

        epvKeyboard.setVisibility(View.GONE);
        // Clears typed digits so reopening the pad starts from an empty PIN.
        epvKeyboard.clearData();
    }

    private void setInputsEnabled(boolean enabled) {
        textInputUsername.setEnabled(enabled);
        textInputEmail.setEnabled(enabled);
        inputViewPhoneNumber.getPhoneNumberLayout().setEnabled(enabled);
        textInputAddress.setEnabled(enabled);
        textInputPostalCode.setEnabled(enabled);
        textInputCity.setEnabled(enabled);
        // The country TextInputLayout is toggled too, though the country value itself comes from
        // the spinner.
        textInputCountry.setEnabled(enabled);
    }

    private void showValidationErrorDialog() {
        MessageDialogBuilder.create(this).setMessage(R.string.profile_edit_profile_modal_failure_label_message).show();
    }
    /**
     * Server validation errors keyed by ProfileDataValidatorKey are mapped to their fields, and
     * each result code is turned into text by FormValidator.
     */
    private void showErrorMessages(Map<String, ResultCodeHolder> messages) {
        final FormValidator formValidator = FormValidator.INSTANCE;
        for(final Map.Entry<String, ResultCodeHolder> entry : messages.entrySet()) {
            final String message = formValidator.getErrorMessage(this, entry.getValue().getResultCode());
            final String key = entry.getKey();

            // Each matching key sets one field's error and moves to the next entry; an entry whose
            // key matches none is dropped.
            if(ProfileDataValidatorKey.HAL_ALIAS.getKey().equals(key)) {
                textInputUsername.setError(message);
                continue;
            }
            if(ProfileDataValidatorKey.EMAIL.getKey().equals(key)) {
                textInputEmail.setError(message);
                continue;
            }
            if(ProfileDataValidatorKey.MOBILE_PHONE.getKey().equals(key)) {
                inputViewPhoneNumber.setPhoneNumberError(message);
                continue;
            }
            if(ProfileDataValidatorKey.DELIVERY_ADDRESS_ADDRESS.getKey().equals(key)) {
                textInputAddress.setError(message);
                continue;
            }
            if(ProfileDataValidatorKey.DELIVERY_ADDRESS_ZIP.getKey().equals(key)) {
                textInputPostalCode.setError(message);
                continue;
            }
            if(ProfileDataValidatorKey.DELIVERY_ADDRESS_CITY.getKey().equals(key)) {
                textInputCity.setError(message);
                continue;
            }
            if(ProfileDataValidatorKey.DELIVERY_ADDRESS_COUNTRY.getKey().equals(key)) {
                textInputCountry.setError(message);
            }
        }
        // The general failure dialog is shown after the loop in every case, even for an empty map.
        MessageDialogBuilder.create(this).setMessage(R.string.profile_edit_profile_modal_failure_label_message).show();
    }
}
