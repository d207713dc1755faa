/*
 * Offers to turn on biometric login: declining disables it and opens the login screen, accepting
 * opens a PIN pad. A six-digit PIN first authorizes the ACTIVE and PRELOGIN roles with one OTP
 * each, then the PIN is verified and biometric authentication enabled, moving to the home screen
 * on success. The PIN pad, overlay and button row swap visibility between the two states, and back
 * closes the pad before leaving.
 */
package com.dratarel.oneid.mobile.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dratarel.mobile.oneid.R;
import com.dratarel.one.core.engineandmobile.consts.JWTRole;
import com.dratarel.oneid.mobile.app.custom_view.EnterPinView;
import com.dratarel.oneid.mobile.app.helper.ErrorDialogHelper;
import com.dratarel.oneid.mobile.app.keyboard.Pinpad;
import com.dratarel.oneid.mobile.sdk.AuthenticationInput;
import com.dratarel.oneid.mobile.sdk.DataHolder;
import com.dratarel.oneid.mobile.sdk.exception.OneIDBioAuthNotSupported;
import com.dratarel.oneid.mobile.sdk.exception.OneIDDeviceCompromisedException;
import com.dratarel.oneid.mobile.sdk.exception.OneIDForbiddenException;
import com.dratarel.oneid.mobile.sdk.exception.OneIDSDKException;
import com.dratarel.oneid.mobile.sdk.oneid.OTP;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import androidx.annotation.NonNull;
import brarovik.auth.AuthorizeService;
import brarovik.dialogs.MessageDialogBuilder;
import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

public class EnableFingerprintActivity extends BaseAppCompatActivity implements
        EnterPinView.OnEnterPinViewInteractionListener, Pinpad.OnPinpadKeyPressListener {

    /**
     * Runs the role authorization in onInputChange and continues through its success or error
     * callback.
     */
    private final AuthorizeService authorizeService = new AuthorizeService();

    private EnterPinView epvKeyboard;
    private View vOverlay;
    private LinearLayout llFingerprintButtons;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enable_fingerprint);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.navigation_bar_enable_bio_auth_touch_id_title));
        }

        epvKeyboard = findViewById(R.id.epvKeyboard);
        vOverlay = findViewById(R.id.vOverlay);
        llFingerprintButtons = findViewById(R.id.llFingerprintButtons);

        final Button btnEnable = findViewById(R.id.btnEnable);
        btnEnable.setOnClickListener(v -> enableBioAuth());

        final Button btnNo = findViewById(R.id.btnNo);
        btnNo.setOnClickListener(v -> closeAndContinue());

        // Records that this screen has been shown, stored through the application context.
        DataHolder.INSTANCE.setEnableFingerprintActivityShown(getApplicationContext(), true);
    }


    private void enableBioAuth() {
        showEnterPinView();
    }

    private void closeAndContinue() {
        try {
            // Biometric auth is switched off before moving on; if that throws, the error is shown
            // and the user stays here.
            securityProvider.disableBioAuth();
            startLoginActivity();
        } catch (OneIDSDKException e) {
            ErrorDialogHelper.handleError(this, e);
        }
    }

    /**
     * Only swaps visibility; no fingerprint listener is started on this screen.
     */
    private void showEnterPinView() {
        epvKeyboard.setVisibility(View.VISIBLE);
        llFingerprintButtons.setVisibility(View.GONE);
        vOverlay.setVisibility(View.VISIBLE);
        vOverlay.bringToFront();
    }

    private void hideEnterPinView() {
        epvKeyboard.setVisibility(View.GONE);
        llFingerprintButtons.setVisibility(View.VISIBLE);
        epvKeyboard.clearData();
        vOverlay.setVisibility(View.GONE);
    }

    private void enableBioAuth(String pin) {
        try {
            // Runs after authorization succeeded; the PIN is checked on an IO thread and the
            // result handled on the main thread.
            final Disposable disposable = Single.fromCallable(() -> securityProvider.verifyPIN(pin))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((isPinValid, throwable) -> {
                        // Removes the overlay shown by onInputChange, whatever the outcome.
                        uiHelper.hideOverlay();
                        if (throwable != null) {
                            ErrorDialogHelper.handleError(this, throwable);
                        } else {
                            // A null result is reported as an SDK error rather than treated as a
                            // wrong PIN.
                            if (isPinValid == null) {
                                ErrorDialogHelper.handleError(this, new OneIDSDKException("isPinValid returned null!"));
                            } else if (Boolean.valueOf(true).equals(isPinValid)) {
                                try {
                                    // If enabling fails, a dialog is shown and the return leaves
                                    // the PIN pad open.
                                    securityProvider.enableBioAuth(pin);
                                } catch (OneIDBioAuthNotSupported e) {
                                    MessageDialogBuilder.create(this).setMessage(R.string.bio_auth_label_not_supported).show();
                                    return;
                                } catch (OneIDDeviceCompromisedException e) {
                                    ErrorDialogHelper.handleError(this, e);
                                    return;
                                }
                                hideEnterPinView();
                                startHomePageActivity();
                            } else {
                                // A false result counts as a wrong PIN: remaining attempts are
                                // handled and the entered digits cleared for a new try.
                                handleRemainingOTPAttempts();
                                epvKeyboard.clearData();
                            }
                        }
                    });

            compositeDisposable.add(disposable);
        } catch (OneIDBioAuthNotSupported e) {
            MessageDialogBuilder.create(this).setMessage(R.string.bio_auth_label_not_supported).show();
        } catch (OneIDDeviceCompromisedException e) {
            ErrorDialogHelper.handleError(this, e);
        }
    }



    private void startLoginActivity() {
        final Intent intent = new Intent(this, LoginActivity.class);
        // Tells the login screen to open with its keyboard showing.
        intent.putExtra("showKeyboard", true);
        startActivity(intent);
    }

    private void startHomePageActivity() {
        Intent intent = new Intent(this, HomepageActivity.class);
        // Clears the task so back from the home screen does not return to this setup step.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (disableBackButton) {
            return;
        }
        // With the pad open, back only closes it.
        if (epvKeyboard.getVisibility() == View.VISIBLE) {
            hideEnterPinView();
        } else {
            super.onBackPressed();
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
        epvKeyboard.setButtonNextEnabled(pinLength == 6);

        if(pinLength != 6) {
            return;
        }
        // The overlay stays until enableBioAuth or the error callback below removes it.
        uiHelper.showOverlay();

        // The same list builds the OTP inputs and pairs each OTP with its role by index, e.g.
        // OTPs.get(0) goes with ACTIVE and OTPs.get(1) with PRELOGIN, so its order matters.
        List<JWTRole> roles = Arrays.asList(JWTRole.ACTIVE, JWTRole.PRELOGIN);

        try {

            // authorize gets the work to run, a success callback that continues with
            // enableBioAuth(pin), and an error callback.
            authorizeService.authorize(this, () -> {

                // Each role name's bytes form one to-be-signed entry, so one OTP is made per role
                // from the same PIN.
                List<OTP> OTPs = securityProvider.generateOTPsFromTBSList(new AuthenticationInput(pin), roles.stream().map(r -> r.name().getBytes()).collect(Collectors.toList()));

                for (int i = 0; i < roles.size(); i++) {

                    getSecurityProvider().authorize(OTPs.get(i), roles.get(i));
                }

            }, () -> enableBioAuth(pin), throwable -> {

                // On failure the overlay and entered digits are cleared and back is re-enabled; a
                // forbidden response goes to remaining-attempt handling.
                uiHelper.hideOverlay();
                disableBackButton = false;
                epvKeyboard.clearData();

                if (throwable instanceof OneIDForbiddenException) {
                    handleRemainingOTPAttempts();
                } else {
                    ErrorDialogHelper.handleError(this, throwable);
                }
            });
        } catch (OneIDBioAuthNotSupported e) {
            MessageDialogBuilder.create(this).setMessage(R.string.bio_auth_label_not_supported).show();
        } catch (OneIDDeviceCompromisedException e) {
            ErrorDialogHelper.handleError(this, e);
        }
    }

    @Override
    public void onButtonNextClicked() {
        // not needed
    }
}
