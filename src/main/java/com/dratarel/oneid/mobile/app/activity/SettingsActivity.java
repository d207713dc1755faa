/*
 * Lets the user open the change-PIN and change-language screens and switch biometric login on or
 * off. Switching it on opens a PIN entry view over an overlay instead of enabling it at once: six
 * digits are verified on an io thread, and only a correct PIN calls enableBioAuth with it.
 * Switching it off calls disableBioAuth at once. Each time the PIN view closes, the switch is
 * reset from securityProvider.isBioAuthEnabled(), so a cancelled or failed attempt puts it back.
 */
package com.dratarel.oneid.mobile.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import com.dratarel.mobile.oneid.R;
import com.dratarel.oneid.mobile.app.custom_view.EnterPinView;
import com.dratarel.oneid.mobile.app.custom_view.SettingsListItemTouchIdView;
import com.dratarel.oneid.mobile.app.custom_view.SettingsListItemView;
import com.dratarel.oneid.mobile.app.helper.ErrorDialogHelper;
import com.dratarel.oneid.mobile.app.keyboard.Pinpad;
import com.dratarel.oneid.mobile.sdk.DataHolder;
import com.dratarel.oneid.mobile.sdk.exception.OneIDBioAuthNotSupported;
import com.dratarel.oneid.mobile.sdk.exception.OneIDDeviceCompromisedException;
import com.dratarel.oneid.mobile.sdk.exception.OneIDSDKException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import androidx.annotation.NonNull;
import brarovik.dialogs.MessageDialogBuilder;
import io.reactivex.disposables.Disposable;
import brarovik.util3.FieldFormatter;
import io.reactivex.Single;

public class SettingsActivity extends BaseAppCompatActivity implements EnterPinView.OnEnterPinViewInteractionListener,
                                                                       Pinpad.OnPinpadKeyPressListener {
    /**
     * Stays null when the biometric row is hidden because biometrics are unsupported or not
     * configured.
     */
    private Switch swEnableFingerprint;
    private EnterPinView epvKeyboard;
    private View overlay;

    private void handleSwitch(boolean checkedState) {
        if (checkedState) {
            showEnterPinView();
        } else {
            try {
                securityProvider.disableBioAuth();
                // The switch is reset to the provider's actual state after disabling, so if
                // biometrics are still reported as enabled, it shows on again.
                swEnableFingerprint.setChecked(securityProvider.isBioAuthEnabled());
            } catch (OneIDSDKException e) {
                ErrorDialogHelper.handleError(this, e);
            }
        }
    }

    private void hideEnterPinView() {
        epvKeyboard.setVisibility(View.GONE);
        epvKeyboard.clearData();
        overlay.setVisibility(View.GONE);

        // setChecked notifies the change listener when the state actually changes. Resetting from
        // on to off after a cancel therefore also runs handleSwitch(false).
        swEnableFingerprint.setChecked(securityProvider.isBioAuthEnabled());
    }

    private void showEnterPinView() {
        epvKeyboard.setVisibility(View.VISIBLE);
        overlay.setVisibility(View.VISIBLE);
        overlay.bringToFront();
    }

    private void startSettingsActivity(Class<?> screen, View view) {
        FieldFormatter.disableBriefly(view);
        startActivity(new Intent(this, screen));
    }

    @Override
    public void onBackPressed() {
        if (disableBackButton) {
            return;
        }
        // While the PIN view is open, back closes it, which also resets the switch, instead of
        // leaving the screen.
        if (epvKeyboard.getVisibility() == View.VISIBLE) {
            hideEnterPinView();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCloseClicked() {
        // hideEnterPinView has already cleared the input, so the second clear has no further
        // effect.
        hideEnterPinView();
        epvKeyboard.clearData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.title_settings));
        }

        epvKeyboard = findViewById(R.id.epvKeyboard);
        overlay = findViewById(R.id.vOverlay);

        SettingsListItemView settingsListItemChangePin = findViewById(R.id.settingsListItemChangePin);
        settingsListItemChangePin.setOnClickListener(view -> startSettingsActivity(ChangePinActivity.class, view));

        SettingsListItemView settingsListItemChangeLanguage = findViewById(R.id.settingsListItemChangeLanguage);
        settingsListItemChangeLanguage.setOnClickListener(view -> startSettingsActivity(ChangeLanguageActivity.class, view));

        SettingsListItemTouchIdView settingsListItemTouchId = findViewById(R.id.settingsListItemTouchId);

        if (securityProvider.isBioAuthSupported() && securityProvider.isBioAuthConfigured()) {
            swEnableFingerprint = settingsListItemTouchId.findViewById(R.id.swEnableFingerprint);
            // The initial state comes from the DataHolder fingerprint flag. Later resets read
            // securityProvider.isBioAuthEnabled() instead.
            swEnableFingerprint.setChecked(DataHolder.INSTANCE.getFingerprintEnabled());
            swEnableFingerprint.setOnCheckedChangeListener((buttonView, isChecked) -> handleSwitch(isChecked));

        } else {
            settingsListItemTouchId.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty because verification starts on its own when the sixth digit is typed.
     */
    @Override
    public void onButtonNextClicked() {
    }

    @Override
    public void onInputChange(@NonNull String input) {
        int currentPinLength = input.length();

        epvKeyboard.setNumberOfColored(currentPinLength);
        // Next is enabled only at exactly six digits, and verification starts at that length.
        // Example: five digits colour five dots, keep Next disabled and return; the sixth digit
        // starts the check.
        epvKeyboard.setButtonNextEnabled(currentPinLength == 6);

        if (currentPinLength != 6) {
            return;
        }

        uiHelper.showOverlay();

        try {
            final Disposable disposable =
                    Single.fromCallable(() -> securityProvider.verifyPIN(input))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((isValid, throwable) -> {
                                uiHelper.hideOverlay();

                                if (throwable != null) {
                                    ErrorDialogHelper.handleError(this, throwable);
                                    return;
                                }

                                if (isValid == null) {
                                    ErrorDialogHelper.handleError(this, new OneIDSDKException("isPinValid returned null!"));
                                    return;
                                }

                                // A correct PIN enables biometrics with that same PIN, records the
                                // enable screen as shown, and closes the view. A wrong PIN leaves
                                // the view open with the input cleared so the user can try again.
                                if (Boolean.TRUE.equals(isValid)) {
                                    // Pin is correct
                                    securityProvider.enableBioAuth(input);
                                    DataHolder.INSTANCE.setEnableFingerprintActivityShown(this, true);
                                    hideEnterPinView();
                                } else {
                                    // Pin is not correct
                                    handleRemainingOTPAttempts();
                                    epvKeyboard.clearData();
                                }
                            });

            compositeDisposable.add(disposable);
        } catch (OneIDBioAuthNotSupported e) {
            MessageDialogBuilder.create(this).setMessage(R.string.bio_auth_label_not_supported).show();
        } catch (OneIDDeviceCompromisedException e) {
            ErrorDialogHelper.handleError(this, e);
        }
    }
}
